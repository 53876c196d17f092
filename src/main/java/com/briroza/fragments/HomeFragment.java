/*
 * Drives the pill search screen: the user picks imprint, shape, colour, scoring and size filters,
 * and a search builds a query URL, runs it on an HttpConnectionManager and parses the XML reply
 * into the shared Session. The reply comes back through receiveResponse, which either parses it
 * and opens ResultScreenTwo or sets message and shows it as a toast through the handler. The
 * chosen shape's and colour's display names are kept apart from the IDs that go into the query.
 * The screen also hosts a CouponView whose details are requested while the view is built.
 */
package com.briroza.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.briroza.api.AppApi;
import com.briroza.customview.CouponView;
import com.zalbetor.android.pillidentifier.bean.Session;
import com.zalbetor.android.pillidentifier.handler.HttpConnectionListener;
import com.zalbetor.android.pillidentifier.handler.HttpConnectionManager;
import com.zalbetor.android.pillidentifier.handler.XMLParser;
import com.zalbetor.android.pillidentifier.util.AppConstants;
import com.zalbetor.android.pillidentifier.util.Utility;
import com.pro.zalbetor.android.pillidentifier.ui.PillList;
import com.pro.zalbetor.android.pillidentifier.ui.R;
import com.pro.zalbetor.android.pillidentifier.ui.ResultScreenTwo;
import com.pro.zalbetor.android.pillidentifier.ui.ScoringActvity;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class HomeFragment extends Fragment implements HttpConnectionListener,
		View.OnKeyListener, AppConstants {

	private HttpConnectionManager conn;
	private ProgressDialog mProgressDialog;
	/**
	 * Static and public, so it gates searches for every instance; while it is false, taps on
	 * search do nothing.
	 */
	public static boolean mEnableViews = true;
	private Button mShapeBtn, mScoreBtn, mColorBtn;
	private EditText mImprint;
	private String mEnteredImprint, mSelectedColorID, mSelectedShapeID;
	View view;
	String shapeValue = null;
	String colorList = null;
	String colorValue = null;
	String mScoringValues = null;

	/**
	 * Cleared by onRequestCancel, so a reply that still arrives after a cancel is parsed but does
	 * not open the result screen.
	 */
	private boolean showNextScreen = true;
	/**
	 * Upper bound of records requested so far; reset to TOTAL_RECORDS for each new search and
	 * raised by TOTAL_RECORDS in reConnect.
	 */
	private int records = TOTAL_RECORDS;
	int mSizeVal = 0;
	SeekBar mSizeSeekBar;
	TextView mSizeValText;
	boolean mColorShow = false;
	private String url;

	private View.OnClickListener mSearchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mEnableViews) {
				showNextScreen = true;
				message = "Success";
				hideSoftKeyboard();
				Session.getInstance().resetSession();
				PillList.getInstance().clear();

				// Order matters: isDataEntered stores the trimmed imprint that getServerURL reads,
				// so validation must run before the URL is built. Session and PillList are already
				// cleared, even if validation then rejects the form.
				if (isDataEntered()) {

					records = TOTAL_RECORDS;

					showProgressDialog();
					connect(getServerURL());
				} 
			}
		}

	};
	private String message = "Success";
	int duration = 0;
	/**
	 * A Handler is bound to the thread that creates it, so sendEmptyMessage(0) shows the toast
	 * there, whatever thread calls receiveResponse. The text is read from message when the toast
	 * is handled, and duration 0 is Toast.LENGTH_SHORT.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Toast toast = Toast.makeText(context, message, duration);
			toast.show();
		}
	};
	Context context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.layout_search_screen, container,
				false);
		context=getActivity();
		getAllView();

		return view;
	}

	public void getAllView() {
		mImprint = (EditText) view.findViewById(R.id.edit);
		mImprint.setOnKeyListener(this);

		mShapeBtn = (Button) view.findViewById(R.id.btn_shape);
		mScoreBtn = (Button) view.findViewById(R.id.btn_scoring);
		mColorBtn = (Button) view.findViewById(R.id.btn_color);
		
		mSizeValText=(TextView)view.findViewById(R.id.txt_sizes_val);
		mSizeValText.setText("(0-2)");

		TextView copyrightTV=(TextView)view.findViewById(R.id.copyrightTV);
		copyrightTV.setText(Html.fromHtml("<b>\u00a9 2011 - 2012 Medivera Labs Ltd</b> - All Rights Reserved.<br><br>Disclaimer: The information given by Pill Identifier is not intended as medical advice or prescription. The information is only to help the user in identifying the medicines based on physical properties. Medivera does not endorse any of the medications listed in the application. Medivera is not responsible for any of the data entered by the user. The data entered by the user is at own risk.<br>Medivera provides no warranty for any of the pricing data or other information for Discount Program. The service is a free service offered by Medivera. The promotion are owned by their respective right holders and for any queries, please contact their customer care mentioned on Discount Card."));
		
		mShapeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// colorList and mColorShow are always set together: colorList picks the dialog
				// title and the adapter data, and mColorShow picks which fields a tap updates.
				colorList = null;
				mColorShow = false;
				
				createAlertBuilder();
			}
		});

	
			mScoreBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(getActivity(), ScoringActvity.class);
						intent.putExtra("resultBack", "firstScreen");
					
					startActivityForResult(intent, 1);

				}
			});
	

		mColorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				colorList = "color";
				mColorShow = true;
				createAlertBuilder();

			}
		});

		LinearLayout button = (LinearLayout) view.findViewById(R.id.lin_search);
		button.setOnClickListener(mSearchListener);

		LinearLayout btnReset = (LinearLayout) view.findViewById(R.id.lin_reset);
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mImprint.setText("");
				// Clears every filter, both IDs and display names, and restores the default
				// labels, so isDataEntered sees an empty form again.
				mSizeSeekBar.setProgress(0);
				mSizeVal=0;
				mEnteredImprint = null;
				mScoringValues = null;
				mSelectedShapeID = null;
				mSelectedColorID = null;
				colorValue = null;
				shapeValue = null;
				mShapeBtn.setText("Select Shape");
				mColorBtn.setText("Select Color");
				mScoreBtn.setText("Scoring");
				mSizeValText.setText("(0-2)");
			}
		});
		
		mSizeSeekBar=(SeekBar)view.findViewById(R.id.seekBarDistance);
		mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mSizeVal=progress;
				String sizeTxt;
				// Shows a window of two around the chosen size, floored at zero: progress 5 gives
				// (3-7), and progress 1 gives (0-3).
				if(mSizeVal>=3)
					sizeTxt="("+(mSizeVal-2)+"-"+(mSizeVal+2)+")";
				else
					sizeTxt="(0-"+(mSizeVal+2)+")";
				
				mSizeValText.setText(sizeTxt);
			}
		});
		CouponView couponView = (CouponView) view.findViewById(R.id.couponView);
		// The CouponView gets its activity, fragment manager and parent layout before the request,
		// and it is passed as both arguments. Any exception is printed and dropped, so the screen
		// still finishes building.
		couponView.setCurrentActivity(getActivity());
		couponView.setFragmentManager(getFragmentManager());
		couponView.setParentId(R.id.parent_layout);
		try {
			AppApi.getInstance().getCouponDetails(couponView, couponView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hideSoftKeyboard();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only replies to request code 1 that carry data are used. mScoringValues keeps any result
		// string, but the button label changes only for 1 to 4.
		if (requestCode == 1 && data != null) {

			mScoringValues = data.getStringExtra("result");
			
			if ( mScoringValues.equalsIgnoreCase("1")) {
				mScoreBtn.setText("One");

			} else if (mScoringValues.equalsIgnoreCase("2")) {
				mScoreBtn.setText("Two");
				
			} else if (mScoringValues.equalsIgnoreCase("3")) {
				mScoreBtn.setText("Three");
				
			} else if (mScoringValues.equalsIgnoreCase("4")) {
				mScoreBtn.setText("Four");

			}
		}
	}

	private void showProgressDialog() {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.please_wait_retrieving));
		// Outside touches and the back key reach the cancel listener, and the Cancel button
		// reaches its click listener; both end in onRequestCancel.
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.setButton(Dialog.BUTTON_POSITIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onRequestCancel();
					}
				});
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						onRequestCancel();
					}
				});

		mProgressDialog.show();
	}

	private void onRequestCancel() {
		showNextScreen = false;
		// The connection is stopped only while its thread is alive, and conn is nulled so a later
		// check sees no running request.
		if (conn != null && conn.isAlive()) {
			conn.stopThread();
			conn = null;
		}
	}

	private String getServerURL() {

		url = "http://pillbox.nlm.nih.gov/PHP/pillboxAPIService.php?&key=YOUR_API_KEY";
		
		// Each filter is appended only when it is set, and the imprint is URI-encoded: imprint "M
		// 30" with size 5 adds &imprint=M%2030&size=5. The score is appended whenever it is
		// non-null, even if it is empty.
		if (mEnteredImprint!= null && !mEnteredImprint.equals("")) {
			url += "&imprint=" + Uri.encode(mEnteredImprint);
			
		}
		if (mSelectedColorID!= null && !mSelectedColorID.equals("")) {
			url += "&color=" + mSelectedColorID;
		}
		if (mSelectedShapeID!= null && !mSelectedShapeID.equals("")) {
			url += "&shape=" + mSelectedShapeID; 
		}
		if(mSizeVal>0){
			url += "&size=" + mSizeVal;
		}
		
		if (mScoringValues != null) {
			url += "&score=" + mScoringValues;
		}
		System.out.println("url: " + url);
		return url;
	}

	private boolean isDataEntered() {
		boolean entered = true;
		mEnteredImprint = mImprint.getText().toString().trim();
		// Shape and colour are tested by display name, not ID; the form counts as empty only when
		// the imprint is blank, no shape, colour or scoring is chosen, and size is 0.
		if (mEnteredImprint.trim().length() == 0 && shapeValue == null
				&& colorValue == null&&mScoringValues==null&&mSizeVal==0) {

			Toast.makeText(getActivity(), "Please enter atleast one field",
					Toast.LENGTH_LONG).show();
			entered = false;
		}
		return entered;
	}

	private void connect(String url) {
		conn = new HttpConnectionManager(url, this);
		conn.start();
	}

	public boolean validateInputType() {
		return mImprint.getText().toString().matches("[a-zA-Z0-9,;-]+");
	}

	@Override
	public void receiveResponse(String response, int responseCode) {

		switch (responseCode) {

		case 200:
			parseResponse(response);
			break;

		case 9994:
			message = getString(R.string.request_cancelled);
			break;

		case 400:
			message = getString(R.string.bad_request);
			break;

		case 408:
			message = getString(R.string.network_timeout);
			break;

		case 500:
			message = getString(R.string.internal_error);
			break;

		case 9999:
			message = getString(R.string.io_exception);
			break;

		case 9995:
			message = getString(R.string.device_radio_error);
			break;

		default:
			message = getString(R.string.unknown_error);
			break;
		}

		// && binds tighter than ||, so the toast shows for any code other than 200 and 9994, or
		// when message is a no-results text. So 500 shows internal_error, 9994 stays silent, and a
		// 200 whose parse found nothing shows no_results.
		if (responseCode != 200
				&& responseCode != 9994
				|| message.equals("No records found")
				|| message.equals(getString(R.string.no_results))) {
			disMissDialog();
			handler.sendEmptyMessage(0);

		}
	}

	private void parseResponse(String response) {
		// A null body, or the exact text No records found, skips parsing and only sets the
		// no-results message for receiveResponse to show.
		if (response != null && !response.equals("No records found")) {
			try {

				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser saxParser = factory.newSAXParser();
				// The parser receives the selected shape ID; results are then read back from
				// Session's pill list, which the search listener emptied beforehand.
				XMLParser parserHandler = new XMLParser(mSelectedShapeID);

				ByteArrayInputStream bis = new ByteArrayInputStream(
						response.getBytes());
				saxParser.parse(bis, parserHandler);

				if (Session.getInstance().getPillList() == null
						|| Session.getInstance().getPillList().size() == 0) {
					disMissDialog();
					message = getString(R.string.no_results);
				} else {
					disMissDialog();
					if (showNextScreen) {
						message = "Success";

						Session.getInstance().setShape(mSelectedShapeID);

						Intent intent = new Intent();
						if (mEnteredImprint != null) {
							intent.putExtra("mEnteredImprint", mEnteredImprint);
						}
						// The result screen gets the base URL, the current record bound, and only
						// the filters that were set, matching what getServerURL sent.
						intent.putExtra("url", url);
						intent.putExtra("record", records);

						if (colorValue != null && !colorValue.equals("")) {
							intent.putExtra("color", colorValue);
						}
						if (shapeValue != null && !shapeValue.equals("")) {
							intent.putExtra("shape", shapeValue);
						}
						if (mScoringValues != null
								&& !mScoringValues.equals("")) {
							intent.putExtra("score", mScoringValues);
						}
						if(mSizeVal>0){
							intent.putExtra("size", mSizeVal);
						}

						intent.setClass(getActivity(), ResultScreenTwo.class);
						startActivity(intent);
					}
				}

			} catch (ParserConfigurationException e) {
				// A configuration or XML error hands over to reConnect, which asks for the next
				// block or reports no results; an IOException is only printed.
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
		// Both parse paths and receiveResponse call this, so it guards against a missing dialog
		// and against dismissing twice.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void hideSoftKeyboard() {
		if (getActivity().getCurrentFocus() != null
				&& getActivity().getCurrentFocus() instanceof EditText) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mImprint.getWindowToken(), 0);
		}
	}

	// Requests the next block of 200 records, or reports no results once all are fetched.
	private void reConnect() {
		// Paging continues while fewer than Session.recordCount records have been requested: with
		// records at TOTAL_RECORDS, the next request starts at TOTAL_RECORDS + 1. The url field
		// itself is never changed, so each lower_limit is added to the original query.
		if (records < Session.recordCount) {
			connect(url + "&lower_limit=" + (records + 1));
			records = records + TOTAL_RECORDS;
		} else {
			message = getString(R.string.no_results);
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter is consumed for both key down and key up, so it only hides the keyboard and never
		// reaches the EditText.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			hideSoftKeyboard();
			return true;
		}
		return false;
	}

	public void createAlertBuilder() {
		final Dialog dia = new Dialog(context);

		dia.setContentView(R.layout.alert);
		if (colorList != null) {
			dia.setTitle("Select Color");
		} else {
			dia.setTitle("Select Shape");
		}
		dia.setCancelable(true);

		ListView list_alert = (ListView) dia.findViewById(R.id.alert_list);
		list_alert.setAdapter(new ListAdapter());
		list_alert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The tapped position indexes the display-name array, and that name is then looked
				// up in the name-to-ID map. The name labels the button, and the ID goes into the
				// query.
				if (mColorShow) {
					colorValue = Utility.colorMapArray[pos];
					mSelectedColorID = Utility.colorMapNew.get(colorValue);
					mColorBtn.setText(colorValue);
				} else {
					shapeValue = Utility.shapeMapArray[pos];
					mSelectedShapeID = Utility.shapeMapNew.get(shapeValue);
					mShapeBtn.setText(shapeValue);
				}
				dia.dismiss();
			}
		});
		dia.show();
	}

	/**
	 * Reads colorList on every call, so the same adapter serves both lists. The image arrays are
	 * indexed by the same positions as the name arrays, so they must be at least as long.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return (colorList != null) ? Utility.colorMapArray.length
					: Utility.shapeMapArray.length;
		}

		@Override
		public Object getItem(int position) {
			return (colorList != null) ? Utility.colorMapArray[position]
					: Utility.shapeMapArray[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RelativeLayout listLayout;

			if (convertView == null) {

				listLayout = (RelativeLayout) LayoutInflater.from(context)
						.inflate(R.layout.list_adapter, parent, false);
			} else {
				listLayout = (RelativeLayout) convertView;
			}

			TextView title = (TextView) listLayout
					.findViewById(R.id.title_text);
			ImageView icon = (ImageView) listLayout.findViewById(R.id.icon);
			if (colorList != null) {
				title.setText(Utility.colorMapArray[position]);
				icon.setImageResource(Utility.COLOR_IMAGES_ARRAY[position]);
			}

			else {

				title.setText(Utility.shapeMapArray[position]);
				icon.setImageResource(Utility.SHAPE_IMAGES[position]);

			}
			return listLayout;
		}

	}
}
