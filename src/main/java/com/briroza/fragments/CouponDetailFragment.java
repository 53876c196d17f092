/*
 * Shows one coupon's details. The fragment reads a CouponData parcelable from its arguments,
 * copies its text fields into the detail layout, and lets AQuery load the coupon and barcode
 * images, each with its own progress bar. The arguments must hold that parcelable before
 * onCreateView runs, because mCouponData is read without a null check.
 */
package com.briroza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.briroza.model.CouponData;
import com.pro.zalbetor.android.pillidentifier.ui.R;

public class CouponDetailFragment extends BaseFragment {

	CouponData mCouponData;
	AQuery mAQuery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.detail_screen_lyt, container,
				false);
		mAQuery = new AQuery(getActivity());

		System.out.println("Fragment Launched");

		ImageView couponImage = (ImageView) mView.findViewById(R.id.coupnImage);
		ProgressBar progress = (ProgressBar) mView.findViewById(R.id.progress);
		ProgressBar progress2 = (ProgressBar) mView
				.findViewById(R.id.progress2);
		TextView name = (TextView) mView.findViewById(R.id.name);
		TextView code = (TextView) mView.findViewById(R.id.code);
		TextView description = (TextView) mView
				.findViewById(R.id.description);
		TextView issuerText = (TextView) mView.findViewById(R.id.issuerText);
		TextView offerDate = (TextView) mView.findViewById(R.id.offerDate);
		TextView expiryDate = (TextView) mView.findViewById(R.id.expiryDate);
		TextView termsAndCondition = (TextView) mView
				.findViewById(R.id.terms);
		ImageView barcodeImage = (ImageView) mView
				.findViewById(R.id.barcodeImage);

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// The key must match the one used by whoever builds this fragment's arguments bundle.
			mCouponData = bundle.getParcelable("coupon_data");

		}
		name.setText(mCouponData.getName());
		code.setText(mCouponData.getCode());
		description.setText(mCouponData.getDescription());
		issuerText.setText(mCouponData.getIssuer());
		offerDate.setText(mCouponData.getStartDate());
		expiryDate.setText(mCouponData.getEndDate());
		termsAndCondition.setText(mCouponData.getTerms());
		// Each load pairs an ImageView with its own ProgressBar, so the two downloads show their
		// progress independently of each other.
		mAQuery.id(couponImage).progress(progress).image(mCouponData.getCouponImageUrl());
		mAQuery.id(barcodeImage).progress(progress2).image(mCouponData.getBarcodeImageUrl());
		System.out.println("Fragment Launched End");

		return mView;
	}

}
