/*
 * Search activity for pills. It hosts a HomeFragment in the base layout, turns the imprint, color
 * and shape choices into a query URL, and runs the request on a connection object that is given
 * this activity as its listener. A 200 response is parsed with SAX; if the session then holds
 * pills, the result screen is started with the search terms, and otherwise a message is shown as a
 * toast through a Handler. Cancelling the progress dialog stops a running connection and clears
 * showNextScreen. Back at the root fragment asks whether to leave the app.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.briroza.fragments.HomeFragment;
import com.zalbetor.android.pillidentifier.bean.Session;
import com.zalbetor.android.pillidentifier.constants.AppConstants;
import com.zalbetor.android.pillidentifier.handler.HttpConnectionListener;
import com.zalbetor.android.pillidentifier.handler.HttpConnectionManager;
import com.zalbetor.android.pillidentifier.handler.XMLParser;
import com.zalbetor.android.pillidentifier.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class PillIdentifierScreen extends BaseScreen
		implements HttpConnectionListener, View.OnKeyListener {

	private static EditText mImprint;
	private static Spinner mCSpinner, mSSpinner;
	/**
	 * Gates the search listener, which ignores clicks while this is false. onBackPressed sets it,
	 * and the fragment's copy, back to true.
	 */
	public static boolean mEnableViews = true;

	private String shape, color, imprint;
	private String selectedShapeID, selectedColorID;
	private HttpConnectionManager conn;
	private ProgressDialog mProgressDialog;
	private PillIdentifierScreen myInstance;
	private boolean showNextScreen = true;
	/**
	 * Paging marker holding the number of records covered so far. It is reset to 200 for each
	 * search and raised by 200 on each reConnect.
	 */
	private int records = 200;
	private String url;

	@Override
	protected void createScreen() {
		super.createScreen();
		myInstance = this;

		HomeFragment fragHome = new HomeFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.parent_layout, fragHome);
		// Putting the fragment on the back stack gives a count of 1 at the root, which
		// onBackPressed relies on.
		ft.addToBackStack(null);
		ft.commit();
	}

	public void addView() {
		parentLayout.addView(inflateChildLayout(R.layout.layout_search_screen));
	}

	public void onBackPressed() {
		mEnableViews = true;
		HomeFragment.mEnableViews = true;
		int stackcount = getSupportFragmentManager().getBackStackEntryCount();
		// A count of 1 means only the HomeFragment from createScreen is left. Popping it would
		// empty parent_layout, so the exit dialog is shown instead.
		if (stackcount == 1) {
			showAlertDialog();
		} else
			super.onBackPressed();

	}

	public static void toggleVisibleViews() {
		mImprint.setEnabled(mEnableViews);
		mCSpinner.setEnabled(mEnableViews);
		mSSpinner.setEnabled(mEnableViews);
	}

	public void getAllView() {
		hideSoftKeyboard();

	}

	private void showProgressDialog() {
		mProgressDialog = new ProgressDialog(myInstance);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.please_wait_retrieving));
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						onRequestCancel();
					}
				});
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				onRequestCancel();
			}
		});
		mProgressDialog.show();
	}

	private void onRequestCancel() {
		showNextScreen = false;
		// Only a running thread is stopped, and conn is dropped so a later cancel does nothing.
		if (conn != null && conn.isAlive()) {
			conn.stopThread();
			conn = null;
		}
	}

	private String getServerURL() {
		url = "http://pillbox.nlm.nih.gov/PHP/pillboxAPIService.php?&key=YOUR_API_KEY";
		// With an imprint, at most one more filter is added, and color takes priority over shape;
		// without an imprint, color and shape are both added when set. E.g. imprint "A 12" with a
		// color and a shape gives "&imprint=A%2012&color=<color id>", and the shape is left out.
		if (imprint != null && !imprint.equals("")) {
			url += "&imprint=" + Uri.encode(imprint);
			if (selectedColorID != null && !selectedColorID.equals("")) {
				url += "&color=" + selectedColorID;
			} else if (selectedShapeID != null && !selectedShapeID.equals("")) {
				url += "&shape=" + selectedShapeID;
			}
		} else {
			if (selectedColorID != null && !selectedColorID.equals("")) {
				url += "&color=" + selectedColorID;
			}
			if (selectedShapeID != null && !selectedShapeID.equals("")) {
				url += "&shape=" + selectedShapeID;
			}
		}
		return url;

	}

	private boolean isDataEntered() {
		boolean isDataEntered = false;
		imprint = mImprint.getText().toString().trim();
		shape = mSSpinner.getSelectedItem().toString();
		color = mCSpinner.getSelectedItem().toString();

		if (imprint.equals("") && shape.equals(AppConstants.SELECT_SHAPE)
				&& color.equals(AppConstants.SELECT_COLOR)) {
			Toast.makeText(this, AppConstants.TOAST_DATA_INVALID,
					Toast.LENGTH_LONG).show();
		} else if (!imprint.equals("") && !validateInputType()) {
			Toast.makeText(this, AppConstants.INVALID_IMPRINT_CHARACTERS, Toast.LENGTH_LONG)
					.show();
			// An imprint with characters outside the allowed set is cleared so the user can start
			// again.
			mImprint.setText("");
		} else {
			// IDs are only filled for real selections. The search listener nulls them first, so a
			// placeholder leaves the ID null and getServerURL skips that filter.
			if (!shape.equals(AppConstants.SELECT_SHAPE)) {
				selectedShapeID = Utility.getShapeID(shape);
			}

			if (!color.equals(AppConstants.SELECT_COLOR)) {
				selectedColorID = Utility.getColorID(color);
			}

			isDataEntered = true;
		}
		return isDataEntered;
	}

	/**
	 * Old IDs, the message, the session and the list are reset before validation, so a previous
	 * search cannot leak into this one.
	 */
	private View.OnClickListener mSearchListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mEnableViews) {
				showNextScreen = true;
				message = "Success";
				hideSoftKeyboard();
				selectedColorID = null;
				selectedShapeID = null;
				imprint = null;
				Session.getInstance().resetSession();
				PillList.getInstance().clear();
				if (isDataEntered()) {
					// records goes back to the first page, so reConnect pages from 201 again for
					// this search.
					records = 200;
					showProgressDialog();
					connect(getServerURL());
				}
			}
		}
	};

	private void connect(String str) {
		conn = new HttpConnectionManager(str, this);
		conn.start();
	}

	public boolean validateInputType() {
		// Accepts one or more letters, digits, spaces, commas, semicolons or hyphens; e.g. "AB
		// 12-3" passes and "A/12" fails.
		return mImprint.getText().toString().matches("[a-zA-Z0-9 ,;-]+");
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	private String message = "Success";

	Context context = this;
	int duration = Toast.LENGTH_SHORT;

	/**
	 * 200 goes to parseResponse, each other listed code picks its message string, and any unlisted
	 * code gets unknown_error.
	 */
	public void receiveResponse(String result, int responseCode) {
		switch (responseCode) {

		case 200:
			parseResponse(result);
			break;
		default:
			message = getString(R.string.unknown_error);
			break;
		case 9999:
			message = getString(R.string.io_exception);
			break;
		case 408:
			message = getString(R.string.network_timeout);
			break;
		case 9995:
			message = getString(R.string.device_radio_error);
			break;
		case 400:
			message = getString(R.string.bad_request);
			break;
		case 500:
			message = getString(R.string.internal_error);
			break;
		case 9994:
			message = getString(R.string.request_cancelled);
			break;
		}

		// 200 is a successful response, 9994 a cancelled request
		if ((responseCode != 200 && responseCode != 9994)
				|| message.equals(AppConstants.NO_RECORD_FOUND)
				|| message.equals(getString(R.string.no_results))) {
			// A 200 that finds no pills leaves message at no_results, so it is reported here.
			disMissDialog();
			// Posting to the handler shows the toast on the thread that built this activity,
			// whichever thread delivers the response. A cancelled request (9994) shows nothing.
			handler.sendEmptyMessage(0);
		}
	}

	private void parseResponse(String response) {
		// A null body or the NO_RECORD_FOUND text skips parsing and sets no_results, which
		// receiveResponse then reports.
		if (response != null && !response.equals(AppConstants.NO_RECORD_FOUND)) {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser saxParser = factory.newSAXParser();
				XMLParser parserHandler = new XMLParser(selectedShapeID);
				ByteArrayInputStream bis = new ByteArrayInputStream(
						response.getBytes());
				saxParser.parse(bis, parserHandler);
				// Success is judged only by the session's pill list being non-empty after parsing.
				if (Session.getInstance().getPillList() != null
						&& Session.getInstance().getPillList().size() != 0) {
					disMissDialog();
					// After a cancel, showNextScreen is false, so the dialog is dismissed without
					// leaving this screen.
					if (showNextScreen) {
						message = "Success";
						Session.getInstance().setShape(selectedShapeID);
						Intent intent = new Intent();
						if (imprint != null) {

							intent.putExtra("imprint", imprint);
						}
						intent.putExtra("url", url);
						intent.putExtra("record", records);
						if (!color.equals(AppConstants.SELECT_COLOR)) {
							intent.putExtra("color", color);
						}
						if (!shape.equals(AppConstants.SELECT_SHAPE)) {
							intent.putExtra("shape", shape);
						}
						intent.setClass(this, ResultScreenTwo.class);
						startActivity(intent);
					}
				} else {
					disMissDialog();
					message = getString(R.string.no_results);
				}
			} catch (ParserConfigurationException e) {
				// A parser failure moves on to the next page through reConnect. An IOException is
				// only logged and leaves message unchanged.
				reConnect();
				e.printStackTrace();
			} catch (SAXException e) {
				reConnect();
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			message = getString(R.string.no_results);
		}
	}

	private void disMissDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast toast = Toast.makeText(context, message, duration);
			toast.show();
		}
	};

	private void hideSoftKeyboard() {
		// The keyboard is hidden only when an EditText has focus, and the imprint field's window
		// token is used to do it.
		if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mImprint.getWindowToken(), 0);
		}
	}

	private void reConnect() {
		// Asks for the next block while records is below Session.recordCount. E.g. with 450
		// records: lower_limit=201 and records becomes 400, then lower_limit=401 and 600, then
		// no_results is shown. url holds the base query, so only one lower_limit is ever appended.
		if (records < Session.recordCount) {
			connect(url + "&lower_limit=" + (records + 1));
			records += 200;
		} else {
			message = getString(R.string.no_results);
			handler.sendEmptyMessage(0);

		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			hideSoftKeyboard();
			return true;
		}
		return false;
	}

	public void showAlertDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle("Pill Identifier");

		alertDialog.setMessage("Do you want to exit the application");

		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Yes sends the user to the launcher's home screen and finishes this
						// activity.
						Intent i = new Intent(Intent.ACTION_MAIN);

						i.addCategory(Intent.CATEGORY_HOME);

						startActivity(i);
						finish();

					}
				});
		alertDialog.create().show();

	}

}
