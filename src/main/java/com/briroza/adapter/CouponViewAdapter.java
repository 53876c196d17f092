package com.briroza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.briroza.customview.CouponView;
import com.briroza.model.CouponData;
import com.custom.util.Constants;
import com.pro.zalbetor.android.pillidentifier.ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * <h1>CouponViewAdapter</h1>
 * 
 * <h3>Description</h3> </br><code>CouponViewAdapter</code> is used to bind
 * <code>Coupon information</code> to <code>CouponView</code>.</br>
 */
public class CouponViewAdapter extends PagerAdapter implements Constants {

	// context variable
	Context mContext;

	// Coupon data list
	ArrayList<CouponData> mCouponList;

	// Instance of AQuery
	AQuery mAQuery;

	// Instance of CouponView
	CouponView mCouponView;

	// Main layout of the individual coupon
	RelativeLayout mParentLayout;

	/**
	 * Constructor of <code>CouponViewAdapter</code> to initialise variables with data.
	 * 
	 * @param context
	 *            Current Fragment or Activity
	 * @param mainList
	 *            Coupon list
	 * @param mAquery
	 *            Instance of AQuery to perform any task
	 * @param couponView
	 *            Instance of CouponView
	 * 
	 */
	public CouponViewAdapter(Context context, ArrayList<CouponData> mainList,
			AQuery mAquery, CouponView couponView) {
		// Keeps the caller's list reference rather than a copy. A change made to that list becomes
		// visible only after notifyDataSetChanged.
		mContext = context;
		mCouponList = mainList;
		mAQuery = mAquery;
		mCouponView = couponView;
	}

	/**
	 * Gets the number of pages
	 * 
	 * @return <code>int</code> Size of the coupon list
	 */
	@Override
	public int getCount() {
		// Returns the total number of coupons
		return mCouponList.size();
	}

	/**
	 * Inflates a new page for each position. Every field is read from mCouponList.get(position),
	 * so position must be below getCount().
	 */
	@Override
	public Object instantiateItem(View collection, int position) {
		// Get service from the current fragment or activity
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// To get the coupon_adapter_lyt
		View view = inflater.inflate(R.layout.coupon_adapter_lyt, null);
		// Replaces the instance passed to the constructor with one bound to this page's view, so
		// the id() lookups below find this page's widgets.
		mAQuery = new AQuery(view);

		mParentLayout = (RelativeLayout) view.findViewById(R.id.parent);
		// The parent layout takes focus before its children, so the whole coupon card acts as one
		// focus and click target.
		mParentLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

		// Image view to show the coupon image
		ImageView couponImage = (ImageView) view.findViewById(R.id.coupnImage);

		// Progressbar
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.progress);

		// Text view to show Coupon name
		TextView couponName = (TextView) view.findViewById(R.id.name);

		// Text view to show Issuer name
		TextView couponIssuer = (TextView) view.findViewById(R.id.issuer);

		// Text view to show Coupon Description
		TextView couponDescription = (TextView) view
				.findViewById(R.id.description);

		// Text view to show the coupon code
		TextView couponCode = (TextView) view.findViewById(R.id.code);

		// Clicking functionality is disabled
		couponImage.setClickable(false);
		// The text children are made non-clickable so that taps on them reach the parent layout's
		// click listener.
		couponName.setClickable(false);
		couponDescription.setClickable(false);
		couponCode.setClickable(false);

		// Load the coupon image while the progress bar is shown
		mAQuery.id(R.id.coupnImage).progress(R.id.progress).image(
				mCouponList.get(position).getCouponImageUrl(), false, true, 0,
				0, null, -1);

		// With a null or blank URL there is nothing to load, so the spinner is hidden here.
		// Otherwise it would stay on screen.
		if (mCouponList.get(position).getCouponImageUrl() == null
				|| mCouponList.get(position).getCouponImageUrl().trim().length() == 0) {
			progressBar.setVisibility(View.GONE);
		}
		// Simpledateformat to change the date format
		SimpleDateFormat simpleDateformat = new SimpleDateFormat(EXPIRY_DATE_FORMATE);

		// Setting the coupon name
		couponName.setText(mCouponList.get(position).getName());

		// Setting the coupon description
		StringBuffer sb = new StringBuffer();
		sb.append(mCouponList.get(position).getDescription());
		couponDescription.setText(sb.toString());

		StringBuffer expiryText = new StringBuffer();
		expiryText.append(HTML_ITALIC_TAG);
		expiryText.append(EXPIRY_TEXT);
		expiryText.append(simpleDateformat.format(new Date(mCouponList
				.get(position).getEndDate())));
		expiryText.append(HTML_ITALIC_TAG_END);

		// Setting the Coupon code
		couponCode.setText(mCouponList.get(position).getCode());

		// Setting Issuer name
		couponIssuer.setText(mCouponList.get(position).getIssuer());

		// On click of parent layout
		mParentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Launching the fragment
				mCouponView.launchFragment();
			}
		});
		// Adding view
		((ViewPager) collection).addView(view, 0);
		// The page view itself is the key object, which isViewFromObject compares by identity.
		return view;
	}

	/**
	 * The object is the view returned by instantiateItem, so this cast always holds.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		(( ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison, because the key object and the page view are the same instance.
		return view == object;
	}
}
