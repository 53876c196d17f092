/*
 * Draws a horizontal row of equal circles, one per page, colouring the circle at the active index
 * differently. Changing the count alters the measured width and so triggers a new layout, while
 * changing the active index only needs a redraw. Sizes are set in density-independent units and
 * converted to pixels once, at construction.
 */
package com.briroza.pagging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, with the active page's dot marked.
 */
public class PageIndicator extends View {

	private static final int ACTIVE_COLOR = Color.rgb(21, 101, 192);
	private static final int INACTIVE_COLOR = Color.rgb(176, 190, 197);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;
	private int dotCount;
	private int activeDot;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// At density 2.0 the radius is 8 px and the gap between dots is 12 px.
		radius = 4 * density;
		spacing = 6 * density;
	}

	public void setDotCount(int count) {
		dotCount = count;
		requestLayout();
		invalidate();
	}

	public void setActiveDot(int index) {
		activeDot = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example at density 2.0: three dots need 3*16 + 2*12 = 72 px plus padding; zero dots give
		// only the padding, since max keeps the gap count from going negative.
		int width = (int) (dotCount * 2 * radius + Math.max(0, dotCount - 1) * spacing)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		// resolveSize lets an exact or smaller limit from the parent override the wanted size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dots are centred vertically in the height the view was given and start one radius in
		// from the left padding.
		float cy = getHeight() / 2f;
		float x = getPaddingLeft() + radius;
		for (int i = 0; i < dotCount; i++) {
			// An active index outside 0 to count-1 leaves every dot inactive.
			paint.setColor(i == activeDot ? ACTIVE_COLOR : INACTIVE_COLOR);
			canvas.drawCircle(x, cy, radius, paint);
			x += 2 * radius + spacing;
		}
	}
}
