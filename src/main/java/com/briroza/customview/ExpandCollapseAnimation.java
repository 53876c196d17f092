/*
 * Animates a view's layout height between zero and its measured content height to open or close
 * it. The constructor measures the view once against its parent's width, and for SHOW it collapses
 * the view to zero and makes it visible before the first frame. Each frame writes a fraction of
 * that height into the view's LayoutParams and asks for layout; the last frame restores the
 * original height setting and leaves a HIDE view GONE.
 */
package com.briroza.customview;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.custom.util.Constants;

/**
 * Grows a view from no height to its full height (type SHOW, 0), or shrinks it to nothing and
 * leaves it GONE (type HIDE, 1).
 */
public class ExpandCollapseAnimation extends Animation {

	private final View mAnimatedView;
	private final int mType;
	private final int mFullHeight;
	private final ViewGroup.LayoutParams mLayoutParams;
	/**
	 * Kept so the last frame can restore the layout's own setting, such as WRAP_CONTENT, instead
	 * of a fixed pixel height.
	 */
	private final int mOriginalHeight;

	public ExpandCollapseAnimation(View view, int duration, int type) {
		setDuration(duration);
		mAnimatedView = view;
		mType = type;
		mLayoutParams = view.getLayoutParams();
		mOriginalHeight = mLayoutParams.height;
		// The view must have a View parent; a parent not yet laid out has width 0, and the width
		// is then left unconstrained.
		int width = ((View) view.getParent()).getWidth();
		view.measure(View.MeasureSpec.makeMeasureSpec(width,
				width > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		mFullHeight = view.getMeasuredHeight();
		if (type == Constants.SHOW) {
			mLayoutParams.height = 0;
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime < 1.0f) {
			float shown = mType == Constants.SHOW ? interpolatedTime : 1 - interpolatedTime;
			// Example: with a full height of 200 px at time 0.25, SHOW sets 50 px and HIDE sets
			// 150 px; the cast truncates.
			mLayoutParams.height = (int) (mFullHeight * shown);
		} else {
			mLayoutParams.height = mOriginalHeight;
			if (mType == Constants.HIDE) {
				mAnimatedView.setVisibility(View.GONE);
			}
		}
		// The height lives in LayoutParams, so it takes effect only on the next layout pass.
		mAnimatedView.requestLayout();
	}
}
