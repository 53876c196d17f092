/*
 * Shows the details of one pill picked by its list position: createScreen looks the pill up in the
 * shared PillList, inflates the result layout into the base screen's parent layout, then
 * getAllView fills each detail field and wires the buttons. Empty or missing text fields show a
 * not-available marker, and the CSA field is mapped through the Utility schedule lookup. Tapping
 * the pill image loads a medium image into a WebView dialog behind a spinner. The three help
 * labels open a help dialog whose WebView loads the page for that topic.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetor.android.pillidentifier.bean.Pill;
import com.zalbetor.android.pillidentifier.constants.AppConstants;
import com.zalbetor.android.pillidentifier.util.Utility;

import java.util.ArrayList;

public class ResultScreen extends BaseScreen {

	String TAG;

	Button arrowBtn;

	ArrayList<String> drugDetails;

	Cursor cursor;

	private ResultScreen myInstance;

	Button btnList;

	ImageButton helpBtn;

	Pill selectedPill;

	private ProgressDialog mProgressDialog;

	WebView helpWebView;

	ImageLoader imgLoader;

	int idData;

	int currentId;

	public ResultScreen() {
		drugDetails = new ArrayList<String>();
	}

	@Override
	protected void createScreen() {
		super.createScreen();
		// The launching intent must carry extras, or getExtras() returns null and this throws; a
		// missing "position" key reads as 0, the first pill.
		idData = getIntent().getExtras().getInt("position");
		// The position indexes the PillList singleton, so that list must already be filled when
		// this screen starts.
		selectedPill = PillList.getInstance().get(idData);
		myInstance = this;
		// Created before getAllView, which uses it to load the thumbnail.
		imgLoader = new ImageLoader(this);
		// The layout must be inflated before getAllView looks up its views by id.
		addView();
		getAllView();
	}

	public void addView() {
		parentLayout.addView(inflateChildLayout(R.layout.layout_result_screen));
	}

	Button btnHome;

	public void getAllView() {
		// The inflated layout holds several subtitle bars; only the result one is left visible.
		findViewById(R.id.homeSubTitlebar).setVisibility(View.GONE);
		findViewById(R.id.pilllistSubTitlebar).setVisibility(View.GONE);
		findViewById(R.id.pillresultscreen).setVisibility(View.VISIBLE);
		btnHome = (Button) findViewById(R.id.btn_home);
		btnHome.setVisibility(View.VISIBLE);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ResultScreen.this,PillIdentifierScreen.class);
				// CLEAR_TOP removes the activities above an existing PillIdentifierScreen from the
				// back stack instead of stacking a new copy, and finish() closes this one.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				ResultScreen.this.finish();
			}
		});
		btnList = (Button) findViewById(R.id.btn_list);
		btnList.setVisibility(View.GONE);

		// Set up before Utility.getSchedule is called for the CSA field below.
		Utility.initializeSchedule();

		TextView btnInactive = (TextView) findViewById(R.id.imgHelpInactive);
		TextView btnCsa = (TextView) findViewById(R.id.imgHelpCsa);
		TextView btnActiveIngre = (TextView) findViewById(R.id.imgHelpActiveIngre);
		TextView txtDrugName = (TextView) findViewById(R.id.txtDrugName);
		TextView txtImprint = (TextView) findViewById(R.id.txtXmlImprint);
		TextView txtColor = (TextView) findViewById(R.id.txtXmlColor);
		TextView txtSize = (TextView) findViewById(R.id.txtXmlSize);
		TextView txtShape = (TextView) findViewById(R.id.txtXmlShape);
		TextView txtInactive = (TextView) findViewById(R.id.txtXmlInactive);
		TextView txtCsa = (TextView) findViewById(R.id.txtXmlCsaSchedule);
		TextView txtManu = (TextView) findViewById(R.id.txtXmlManufact);
		TextView txtNdc = (TextView) findViewById(R.id.txtXmlNdc);
		TextView txtActiveIngre = (TextView) findViewById(R.id.txtXmlActiveIngre);
		ImageView pillImage = (ImageView) findViewById(R.id.pillImg);

		txtDrugName.setText(selectedPill.rxString);

		// The thumbnail is set only when the pill is flagged as having an image; otherwise the
		// ImageView is left as inflated.
		if (selectedPill.hasImage == AppConstants.HAS_IMAGE) {
			pillImage.setImageBitmap(imgLoader
					.getBitmap(selectedPill.imageURL));
		}

		// Each field below follows one rule: a non-null value with text left after trimming is
		// shown trimmed, otherwise SET_N_A; for example "  M 30 " shows as "M 30" and "   " as
		// N/A.
		if (selectedPill.imprint != null
				&& !selectedPill.imprint.trim().equals("")) {
			txtImprint.setText(selectedPill.imprint.trim());
		} else {
			txtImprint.setText(AppConstants.SET_N_A);
		}

		if (selectedPill.color != null && !selectedPill.color.trim().equals("")) {
			txtColor.setText(selectedPill.color.trim());
		} else {
			txtColor.setText(AppConstants.SET_N_A);
		}

		if (selectedPill.size != null && !selectedPill.size.trim().equals("")) {
			txtSize.setText(selectedPill.size.trim());
		} else {
			txtSize.setText(AppConstants.SET_N_A);
		}

		if (selectedPill.shape != null && !selectedPill.shape.trim().equals("")) {
			txtShape.setText(selectedPill.shape.trim());
		} else {
			txtShape.setText(AppConstants.SET_N_A);
		}

		if (selectedPill.splInactive != null
				&& !selectedPill.splInactive.trim().equals("")) {
			txtInactive.setText(selectedPill.splInactive.trim());
		} else {
			txtInactive.setText(AppConstants.SET_N_A);
		}

		// Unlike the other fields, the schedule code goes through Utility.getSchedule untrimmed,
		// and an empty code shows NO_CSA rather than N/A.
		if (selectedPill.deaScheduleCode != null
				&& !selectedPill.deaScheduleCode.trim().equals("")) {
			txtCsa.setText(Utility.getSchedule(selectedPill.deaScheduleCode));
		} else {
			txtCsa.setText(AppConstants.NO_CSA);
		}

		if (selectedPill.author != null
				&& !selectedPill.author.trim().equals("")) {
			txtManu.setText(selectedPill.author.trim());
		} else {
			txtManu.setText(AppConstants.SET_N_A);
		}

		

		if (selectedPill.ndc9 != null && !selectedPill.ndc9.trim().equals("")) {
			txtNdc.setText(selectedPill.ndc9.trim());
		} else {
			txtNdc.setText(AppConstants.SET_N_A);
		}

		if (selectedPill.ingredients != null
				&& !selectedPill.ingredients.trim().equals("")) {

			txtActiveIngre.setText(selectedPill.ingredients.trim());
		} else {
			txtActiveIngre.setText(AppConstants.SET_N_A);
		}

		pillImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedPill.hasImage == AppConstants.HAS_NOIMAGE) {
					showToast(AppConstants.IMAGE_NOT_AVAIL);
				} else {
					// The medium image URL is the base plus the image ID plus "md.jpg"; an imageID
					// of 12345 gives SS_IMAGE_MEDIUM_URL + "12345md.jpg".
					String imgMedUrl = AppConstants.SS_IMAGE_MEDIUM_URL
							+ selectedPill.imageID + "md.jpg";

					// The spinner is shown before imagePopup starts loading; the popup's
					// page-finished callback dismisses it and only then shows the image dialog.
					mProgressDialog = new ProgressDialog(myInstance);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.setMessage(getString(R.string.please_wait_retrieving));
					mProgressDialog.show();
					imagePopup(imgMedUrl);

				}
			}
		});
		// Each help label opens helpButtonActivity with its own bookmark.
		btnInactive.setOnClickListener(mInactiveClick);
		btnCsa.setOnClickListener(mCsaClick);
		btnActiveIngre.setOnClickListener(mActiveIngre);
	}

	/**
	 * Shows a long toast with the given text.
	 */
	private void showToast(String dataForToast) {
		Toast.makeText(this, dataForToast, Toast.LENGTH_LONG).show();
	}

	/**
	 * Method inactive Listener Event
	 */
	View.OnClickListener mInactiveClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			helpButtonActivity(AppConstants.INACTIVE_BOOKMARK);
		}
	};

	/**
	 * Method Csa Listener Event
	 */
	View.OnClickListener mCsaClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			helpButtonActivity(AppConstants.CSA_BOOKMARK);
		}
	};

	/**
	 * Method active Listener Event
	 */
	View.OnClickListener mActiveIngre = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			helpButtonActivity(AppConstants.ACTIVE_BOOKMARK);
		}
	};

	/**
	 * Method Home Listener Event
	 */
	View.OnClickListener mHomeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishAllActivity();
		}
	};

	/**
	 * Shows a help dialog with the asset page for the given topic.
	 */
	private void helpButtonActivity(String bookmarks) {
		Dialog dialog = new Dialog(myInstance);
		dialog.setContentView(R.layout.layout_help);
		dialog.setTitle("Help");
		helpWebView = (WebView) dialog.findViewById(R.id.web_pill_help);
		helpWebView.getSettings().setJavaScriptEnabled(true);
		// bookmarks must not be null, or equals throws; the three checks are independent, and a
		// value matching none leaves the WebView empty while the dialog still shows.
		if (bookmarks == AppConstants.CSA_BOOKMARK || bookmarks.equals(AppConstants.CSA_BOOKMARK)) {
			helpWebView.loadUrl(AppConstants.HTML_URL_CSA_BOOKMARK);
		}

		if (bookmarks == AppConstants.ACTIVE_BOOKMARK || bookmarks.equals(AppConstants.ACTIVE_BOOKMARK)) {
			helpWebView
					.loadUrl(AppConstants.HTML_URL_ACTIVE_BOOKMARK);
		}

		if (bookmarks == AppConstants.INACTIVE_BOOKMARK || bookmarks.equals(AppConstants.INACTIVE_BOOKMARK)) {
			helpWebView
					.loadUrl(AppConstants.HTML_URL_INACTIVE_BOOKMARK);
		}
		dialog.show();
	}

	/**
	 * Builds the image dialog but does not show it here; the dialog appears from onPageFinished,
	 * so a load that never finishes leaves only the spinner on screen.
	 */
	private void imagePopup(String Url) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.imagedialog);
		WebView image = (WebView) dialog.findViewById(R.id.web_pill_img);
		image.loadUrl(Url);

		image.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog shows only if the spinner is still up, so the title and show run once
				// even if onPageFinished fires again, and not at all if the spinner was dismissed
				// first.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					dialog.setTitle("Pill Image");
					dialog.show();
				}
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
