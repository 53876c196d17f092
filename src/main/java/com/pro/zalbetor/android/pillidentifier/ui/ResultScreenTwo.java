/*
 * Shows the pills held in the session as a list that the user narrows by imprint text and by
 * color, shape, score and size pickers, and loads more records from the server on demand.
 * createScreen inflates the layout, and getAllView then wires the controls, reads the launching
 * intent's extras, dims the filters those extras fix, and fills the shared PillList from the
 * session's pill list. Each filter change stores its value in a field and calls search, which
 * rebuilds PillList from the session list and refreshes the adapter. The more button calls
 * connect, which starts an HttpConnectionManager thread. receiveResponse and parseResponse set
 * message and the record offset on that thread, and the handler then acts on message on the UI
 * thread.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import com.zalbetor.android.pillidentifier.bean.Pill;
import com.zalbetor.android.pillidentifier.bean.Session;
import com.zalbetor.android.pillidentifier.constants.AppConstants;
import com.zalbetor.android.pillidentifier.handler.HttpConnectionListener;
import com.zalbetor.android.pillidentifier.handler.HttpConnectionManager;
import com.zalbetor.android.pillidentifier.handler.XMLParser;
import com.zalbetor.android.pillidentifier.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * The activity is its own listener for several roles: TextWatcher for the imprint field,
 * HttpConnectionListener for downloads, OnKeyListener for Enter in that field, and onClick below
 * for the more button it is registered on in getAllView.
 */
public class ResultScreenTwo extends BaseScreen implements TextWatcher,
		HttpConnectionListener, View.OnKeyListener {
	public static List<Integer> pilledImages = new ArrayList<Integer>();
	/**
	 * Adapter over pillList. search and searchall change pillList in place and then call
	 * notifyDataSetChanged on it, so the list view shows the new contents.
	 */
	LazyAdapter adapter;
	private Button btnHome;
	private Button btnList;
	/**
	 * Filter values read by search. A null value means that filter is not set. They are set by the
	 * pickers and onActivityResult, and searchall clears those whose button is enabled.
	 */
	private String btnScoringText;
	private String btnSizeText;
	private String btncolorText;
	private String btnshapeText;
	private String color;
	/**
	 * Sized in getAllView from the session color set. resetColor grows it and copies the session
	 * colors into it after a successful download.
	 */
	private String[] colorList;
	protected boolean[] colorSelection;
	private LinkedList<String> colorSet;
	/**
	 * Mode flag shared by the picker dialog and ListAdapter. Any non-null value selects the color
	 * lists, and null selects the shape lists.
	 */
	String colorValueArray;
	private HttpConnectionManager conn;
	Button downloadMoreBtn;
	View footerView;
	/**
	 * Imprint passed in by the launching screen. It fills the field at start, and searchall puts
	 * it back.
	 */
	String imprintValue;
	ListView list;
	EditText mImprintEdit;
	private ProgressDialog mProgressDialog;
	TextView mTextColor;
	TextView mTextScore;
	TextView mTextShape;
	TextView mTextSize;
	private ResultScreenTwo myInstance;
	/**
	 * Shared PillList singleton shown by the adapter. showNextScreen also checks its size before
	 * opening a detail screen.
	 */
	PillList pillList;
	/**
	 * Number of records already fetched. connect asks the server for the records after it with
	 * lower_limit = records + 1, and parseResponse raises it by 200 for each response it parses.
	 */
	private int records;
	private String score;

	protected boolean[] scoreSelection;
	private LinearLayout selectColorBtn;
	private LinearLayout selectScoringButton;
	private LinearLayout selectShapeBtn;
	private LinearLayout selectSizeButton;
	private String shape;
	protected boolean[] shapeSelection;
	private LinkedList<String> shapeSet;
	protected boolean[] sizeSelection;
	private LinkedList<String> sizeSet;
	private String url;
	/**
	 * Starts empty so the trim and contains calls in search have a string before anything is
	 * typed. An empty string is contained in every imprint, so it filters nothing.
	 */
	private String imprintText = "";
	/**
	 * Last position of the size seek bar. It survives between dialogs, so a new dialog opens where
	 * the previous one was left unless seekReset is set.
	 */
	int seekValues = 0;
	/**
	 * Size passed in by the launching screen. Any value above zero fixes the size filter. Here it
	 * only sets the label, and btnSizeText stays null until the size dialog sets it.
	 */
	int sizeText = 0;
	/**
	 * The four lists are parallel pairs. Index i of mColorName goes with index i of
	 * mColorImageIndex, and likewise for the shape lists, so ListAdapter can draw a name and its
	 * icon from one position.
	 */
	ArrayList<Integer> mColorImageIndex = new ArrayList<Integer>();
	ArrayList<String> mColorName = new ArrayList<String>();
	ArrayList<Integer> mShapeImageIndex = new ArrayList<Integer>();
	ArrayList<String> mShapeName = new ArrayList<String>();
	String totalValue = null;
	/**
	 * Returning false leaves each touch to the list's own handling, so scrolling and item clicks
	 * work as usual.
	 */
	private OnTouchListener mInputListOnTouchListener = new OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
	/**
	 * Outcome of the last download. It is written on the connection thread and read by the
	 * handler. Only "Success" and the parse-error text lead to further work.
	 */
	private String message = "Success";

	/**
	 * The handler responsible to sync the UI thread.
	 */
	private Handler handler = new Handler() {
		// Runs on the UI thread. receiveResponse sets message on the connection thread and then
		// posts an empty message here; the text of message picks the action.
		public void handleMessage(Message msg) {
			if (message.equalsIgnoreCase("success")) {
				resetColor();
				search();
			} else if (message.equalsIgnoreCase(getString(R.string.parse_error))
					&& records < Session.recordCount) {
				// A parse error asks for the page after the failed one, records having been raised
				// by parseResponse, while the server still holds more records.
				connect();
			}
		}
	};
	/**
	 * Set while searchall puts text back into the imprint field. That setText fires onTextChanged,
	 * and this flag keeps it from running a search on half-reset filters.
	 */
	boolean showAllEnable = false;
	/**
	 * Set by searchall so the next size dialog starts the seek bar at 0 instead of the last chosen
	 * value.
	 */
	boolean seekReset = false;

	@Override
	protected void createScreen() {
		super.createScreen();
		addView();
		getAllView();
	}

	/**
	 * Finds and wires the views, reads the intent extras, and fills the list. colorSet must be
	 * filled by populateColorFilterList before colorList is sized, and the footer must be added
	 * before the adapter is set.
	 */
	public void getAllView() {
		findViewById(R.id.homeSubTitlebar).setVisibility(View.GONE);
		findViewById(R.id.pilllistSubTitlebar).setVisibility(View.VISIBLE);
		findViewById(R.id.pillresultscreen).setVisibility(View.GONE);

		btnHome = (Button) findViewById(R.id.btn_home);
		btnHome.setVisibility(View.VISIBLE);
		mTextColor = (TextView) findViewById(R.id.txtColor);
		mTextShape = (TextView) findViewById(R.id.txtShape);
		mTextScore = (TextView) findViewById(R.id.txtScoring);
		mTextSize = (TextView) findViewById(R.id.txtSize);
		ImageView colorImage = (ImageView) findViewById(R.id.img_color);
		ImageView shapeImage = (ImageView) findViewById(R.id.img_shape);
		ImageView scoreImage = (ImageView) findViewById(R.id.img_score);
		ImageView sizeImage = (ImageView) findViewById(R.id.img_size);
		btnList = (Button) findViewById(R.id.btn_list);
		btnList.setVisibility(View.GONE);
		myInstance = this;
		sizeSet = Session.getInstance().getSizeList();

		// Returns to PillIdentifierScreen with CLEAR_TOP, so the screens above it are removed from
		// the back stack, and finishes this one as well.
		btnHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ResultScreenTwo.this,
						PillIdentifierScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		// The label and the icon of each filter open the same picker. colorValueArray is set
		// before createAlertBuilder because both the dialog title and ListAdapter read it when
		// they are built.
		mTextColor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				colorValueArray = "colorSelected";
				createAlertBuilder();
			}
		});

		mTextShape.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				colorValueArray = null;
				createAlertBuilder();
			}
		});

		mTextScore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 is the code onActivityResult checks to read the chosen score
				// back.
				Intent intent = new Intent();
				intent.setClass(ResultScreenTwo.this, ScoringActvity.class);
				intent.putExtra("resultBack", "resultScreen");
				startActivityForResult(intent, 1);
			}
		});

		mTextSize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectSeekAlertDialog();
			}
		});

		colorImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				colorValueArray = "colorSelected";
				createAlertBuilder();
			}
		});
		shapeImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				colorValueArray = null;
				createAlertBuilder();
			}
		});
		scoreImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ResultScreenTwo.this, ScoringActvity.class);
				intent.putExtra("resultBack", "resultScreen");
				startActivityForResult(intent, 1);
			}
		});
		sizeImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectSeekAlertDialog();
			}
		});
		// Both picker lists are built here, before colorSet.size() is read just below. The shape
		// list is also needed before any shape dialog opens.
		populateColorFilterList();
		populateShapeFilterList();
		findViewById(R.id.btn_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchall(v);
			}
		});
		// colorList gets the length of the session color set but is left unfilled here. resetColor
		// copies the names in later.
		int sizeInt = this.colorSet.size();
		this.colorSelection = new boolean[25];
		this.colorList = new String[sizeInt];

		this.shapeSelection = new boolean[50];

		this.scoreSelection = new boolean[50];

		this.sizeSelection = new boolean[50];

		this.list = (ListView) findViewById(R.id.list);

		this.pillList = PillList.getInstance();

		// create a footerView.

		LayoutInflater infalInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, because the list view adopts it as a footer.
		this.footerView = infalInflater.inflate(R.layout.listfooter, null,
				false);

		this.mImprintEdit = (EditText) findViewById(R.id.imprint);
		// Extras are optional. Without them the url stays null, records starts at 0, and every
		// filter stays open.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			imprintValue = extra.getString("mEnteredImprint");
			this.url = extra.getString("url");
			this.records = extra.getInt("record");
			color = extra.getString("color");
			shape = extra.getString("shape");
			score = extra.getString("score");
			sizeText = extra.getInt("size");
		}

		if (imprintValue != null) {
			this.mImprintEdit.setText(imprintValue);
		}

		this.mImprintEdit.addTextChangedListener(this);
		this.downloadMoreBtn = (Button) this.footerView
				.findViewById(R.id.btn_more);

		// More than 200 records on the server means paging is needed. With no offset passed in,
		// records is taken as 200, so the first press of more asks for lower_limit=201.
		if (Session.recordCount > 200) {
			if (this.records == 0) {
				this.records = 200;
			}
			// The footer is added here, before setAdapter runs further down, because older
			// ListView versions accept footers only before an adapter is set.
			list.addFooterView(footerView);
			this.downloadMoreBtn.setOnClickListener(this);
			this.downloadMoreBtn.setVisibility(View.VISIBLE);
		}
		mImprintEdit.setOnKeyListener(this);
		this.selectColorBtn = (LinearLayout) findViewById(R.id.colorSpinner);
		this.selectColorBtn.setTag("color");
		// A color fixed by the caller dims the button to alpha 145 of 255, disables it, and shows
		// the color as its label. btncolorText stays null, so search does not filter on it.
		// searchall and parseResponse skip this filter because they test isEnabled.
		if (color != null) {
			this.selectColorBtn.setEnabled(false);
			this.selectColorBtn.setClickable(false);
			colorImage.setEnabled(false);
			mTextColor.setEnabled(false);
			this.selectColorBtn.getBackground().setAlpha(145);
			colorImage.setAlpha(145);
			mTextColor.setText(color);
		} else {
			selectColorBtn.setEnabled(true);
			selectColorBtn.setClickable(true);
			colorImage.setEnabled(true);
			mTextColor.setEnabled(true);
			this.selectColorBtn.getBackground().setAlpha(255);
			colorImage.setAlpha(255);
			this.selectColorBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					colorValueArray = "colorSelected";
					createAlertBuilder();
				}
			});
		}

		this.selectShapeBtn = (LinearLayout) findViewById(R.id.shapeSpinner);
		this.selectShapeBtn.setTag("shape");
		if (shape != null) {
			this.selectShapeBtn.setEnabled(false);
			this.selectShapeBtn.setClickable(false);
			shapeImage.setEnabled(false);
			mTextShape.setEnabled(false);
			this.selectShapeBtn.getBackground().setAlpha(145);
			shapeImage.setAlpha(145);
			mTextShape.setText(shape);
		} else {
			this.selectShapeBtn.setEnabled(true);
			this.selectShapeBtn.setClickable(true);
			shapeImage.setEnabled(true);
			mTextShape.setEnabled(true);
			this.selectShapeBtn.getBackground().setAlpha(255);
			shapeImage.setAlpha(255);
			selectShapeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					colorValueArray = null;
					createAlertBuilder();
				}
			});
		}

		this.selectScoringButton = (LinearLayout) findViewById(R.id.btn_scoring);
		this.selectScoringButton.setTag("score");
		if (score != null) {
			this.selectScoringButton.setEnabled(false);
			this.selectScoringButton.setClickable(false);
			scoreImage.setEnabled(false);
			mTextScore.setEnabled(false);
			this.selectScoringButton.getBackground().setAlpha(145);
			scoreImage.setAlpha(145);
			// Score values "1" to "4" are shown as words. Any other value leaves the label text
			// unchanged.
			if (score.equalsIgnoreCase("1")) {
				mTextScore.setText("One");
			} else if (score.equalsIgnoreCase("2")) {
				mTextScore.setText("Two");
			} else if (score.equalsIgnoreCase("3")) {
				mTextScore.setText("Three");
			} else if (score.equalsIgnoreCase("4")) {
				mTextScore.setText("Four");
			}
		} else {
			this.selectScoringButton.setEnabled(true);
			this.selectScoringButton.setClickable(true);
			scoreImage.setEnabled(true);
			mTextScore.setEnabled(true);
			this.selectScoringButton.getBackground().setAlpha(255);
			scoreImage.setAlpha(255);
			this.selectScoringButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ResultScreenTwo.this, ScoringActvity.class);
					intent.putExtra("resultBack", "resultScreen");
					startActivityForResult(intent, 1);
				}
			});
		}

		this.selectSizeButton = (LinearLayout) findViewById(R.id.btn_size);
		this.selectSizeButton.setTag("sizeText");
		// A fixed size dims the size button and shows a range around the value. For example, 5
		// gives "(3-7)", 1 gives "(1-3)", 2 gives "(2-4)", 24 gives "(22-24)", and 25 gives
		// "(23-25)".
		if (sizeText > 0) {
			this.selectSizeButton.setEnabled(false);
			sizeImage.setEnabled(false);
			mTextSize.setEnabled(false);
			this.selectSizeButton.setClickable(false);
			this.selectSizeButton.getBackground().setAlpha(145);
			sizeImage.setAlpha(145);
			if (sizeText == 1) {
				int upperDist = sizeText + 2;
				String upDist = String.valueOf(upperDist);
				// This totalValue is a local that hides the field of the same name, so the field
				// is left unchanged.
				String totalValue = "1" + "-" + upDist;
				mTextSize.setText("(" + totalValue + ")");
			} else if (sizeText == 2) {
				int upperDist = sizeText + 2;
				String upDist = String.valueOf(upperDist);
				String totalValue = "2" + "-" + upDist;
				mTextSize.setText("(" + totalValue + ")");
			} else if (sizeText == 25) {
				int lowerInt = sizeText - 2;
				String lowDis = String.valueOf(lowerInt);
				String totalValue = lowDis + "-" + "25";
				mTextSize.setText("(" + totalValue + ")");
			} else if (sizeText == 24) {
				int lowerInt = sizeText - 2;
				String lowDis = String.valueOf(lowerInt);
				String totalValue = lowDis + "-" + "24";
				mTextSize.setText("(" + totalValue + ")");
			} else {
				int lowerInt = sizeText - 2;
				String lowDis = String.valueOf(lowerInt);
				int upperDist = sizeText + 2;
				String upDist = String.valueOf(upperDist);
				String totalValue = lowDis + "-" + upDist;
				mTextSize.setText("(" + totalValue + ")");
			}
		} else {
			selectSizeButton.setEnabled(true);
			sizeImage.setEnabled(true);
			mTextSize.setEnabled(true);
			this.selectSizeButton.setClickable(true);
			this.selectSizeButton.getBackground().setAlpha(255);
			sizeImage.setAlpha(255);
			this.selectSizeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					selectSeekAlertDialog();
				}
			});
		}
		// The screen starts with every session pill, sorted with Pill as the comparator, before
		// any filter is applied.
		addToPillList();
		Collections.sort(pillList, new Pill());
		this.adapter = new LazyAdapter(this, pillList);
		this.list.setAdapter(this.adapter);

		this.list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemID) {
				// The row id is passed on as the position for ResultScreen to show.
				showNextScreen((int) itemID);
			}
		});
		this.list.setOnTouchListener(mInputListOnTouchListener);
	}

	/**
	 * Builds the shape picker contents. It walks Utility.shapeMapArray in its own order and keeps
	 * each name the session's shape set contains. For example, a session name equal to
	 * shapeMapArray[3] adds that name and SHAPE_IMAGES[3]. Session names missing from the map
	 * array are dropped.
	 */
	private void populateShapeFilterList() {
		shapeSet = Session.getInstance().getShapeList();

		List<Integer> shapeValueIndex = new ArrayList<Integer>();
		mShapeName = new ArrayList<String>();
		mShapeImageIndex = new ArrayList<Integer>();
		// The outer loop over the map array fixes the picker order. A name that appears twice in
		// the session set is added twice.
		for (int j = 0; j < Utility.shapeMapArray.length; j++) {
			for (String str : shapeSet) {
				if (str.equals(Utility.shapeMapArray[j])) {
					shapeValueIndex.add(j);
					mShapeName.add(Utility.shapeMapArray[j]);
				}
			}
		}
		// The image for each kept name is taken from the same index of SHAPE_IMAGES, which keeps
		// the two lists parallel.
		for (Integer index : shapeValueIndex) {
			mShapeImageIndex.add(Utility.SHAPE_IMAGES[index]);
		}
	}

	/**
	 * Same matching as populateShapeFilterList, against Utility.colorMapArray and
	 * COLOR_IMAGES_ARRAY. The lists are rebuilt from scratch, so calling it again after a download
	 * does not add duplicates.
	 */
	private void populateColorFilterList() {
		colorSet = Session.getInstance().getColorList();
		List<Integer> colorValueIndex = new ArrayList<Integer>();
		mColorName = new ArrayList<String>();
		mColorImageIndex = new ArrayList<Integer>();
		for (int i = 0; i < Utility.colorMapArray.length; i++) {
			for (String s : colorSet) {
				if (s.equals(Utility.colorMapArray[i])) {
					colorValueIndex.add(i);
					mColorName.add(Utility.colorMapArray[i]);
				}
			}
		}
		for (Integer index : colorValueIndex) {
			mColorImageIndex.add(Utility.COLOR_IMAGES_ARRAY[index]);
		}
	}

	/**
	 * Receives the score picked in ScoringActvity under request code 1. It expects data carrying a
	 * "result" string. The label is updated for "1" to "4", the score filter is set, and the list
	 * is searched again.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			String mScoringValues = data.getStringExtra("result");
			if (mScoringValues.equalsIgnoreCase("1")) {
				mTextScore.setText("One");
			} else if (mScoringValues.equalsIgnoreCase("2")) {
				mTextScore.setText("Two");
			} else if (mScoringValues.equalsIgnoreCase("3")) {
				mTextScore.setText("Three");
			} else if (mScoringValues.equalsIgnoreCase("4")) {
				mTextScore.setText("Four");
			}
			btnScoringText = mScoringValues;
			search();
		}
	}

	/**
	 * Rebuilds pillList from the session's pill list using the current filter fields. The adapter
	 * is then refreshed, and a no-results alert is shown when nothing matches.
	 */
	private void search() {
		// Once records reaches the server's total count there is no further page to fetch, so the
		// footer holding the more button is removed.
		if (this.records >= Session.recordCount) {
			list.removeFooterView(footerView);
		}
		this.pillList.clear();

		// This sorts the session's own list in place, so the order persists for later searches and
		// for searchall.
		ArrayList<Pill> list = Session.getInstance().pillList;
		try {
			Collections.sort(list, new Pill());
		} catch (Exception e) {
			this.mProgressDialog.dismiss();
		}
		// with no filter set every pill is already listed, so the loop is skipped
		boolean allAdded = false;
		if (imprintText.trim().length() == 0 && btncolorText == null
				&& btnshapeText == null && btnScoringText == null
				&& btnSizeText == null) {
			this.pillList.addAll(list);
			allAdded = true;
		}

		// The else-if chain lists combinations of set and unset filters. A branch is taken only
		// when exactly its filters are set, with each set filter matched and each other filter
		// null. Color and shape match as trimmed substrings, score matches case-insensitively, and
		// size must equal the seek value as a float.
		for (int i = 0; !allAdded && i < list.size(); i++) {
			// All five filters set. For example, imprint "ab", color "WHITE", shape "ROUND", score
			// "2" and size "8" add only pills whose imprint contains "ab", whose color and shape
			// contain those words, whose score is "2", and whose size parses to 8.0.
			if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText != null
					&& Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {

				// The double test that the size is above zero has the same result as a single one.
				// A size of "0" fails it, and because btnSizeText is then not null, the branches
				// that need a null size fail too.
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText == null) {

				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText == null

					&& btnSizeText != null && Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText == null

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText != null && Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText == null && btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText != null && Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {
				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText != null && Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {

				this.pillList.add(list.get(i));
			}

			else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText == null && btnSizeText == null) {
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText == null

					&& btnScoringText == null && btnSizeText != null
					&& Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText == null && btnshapeText == null

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText != null && Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {
				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText == null && btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText != null && Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {
				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText == null) {

				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText == null && btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText == null) {
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText == null

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText == null) {
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText == null && btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText == null

					&& btnSizeText != null && Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat(btnSizeText)) {
				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText == null

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText != null && Float.parseFloat((btnSizeText)) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {

				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText == null

					&& btnScoringText == null

					&& btnSizeText == null) {
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText == null

					&& btnshapeText == null

					&& btnScoringText == null

					&& btnSizeText != null && Float.parseFloat(btnSizeText) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {

				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText == null && btnshapeText == null

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText != null && Float.parseFloat(btnSizeText) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {

				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText == null

					&& btnScoringText == null

					&& btnSizeText != null && Float.parseFloat(btnSizeText) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {

				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText == null && btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText == null

					&& btnSizeText != null && Float.parseFloat(btnSizeText) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {
				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText == null && btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText == null) {
				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText == null

					&& btnSizeText == null) {
				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText == null

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText == null) {
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText == null

					&& btnshapeText == null

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText == null) {
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText == null

					&& btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText == null

					&& btnSizeText == null) {
				this.pillList.add(list.get(i));
			} else if (imprintText != null
					&& list.get(i).imprint.toLowerCase().contains(
							imprintText.toLowerCase())

					&& btncolorText == null

					&& btnshapeText == null

					&& btnScoringText == null

					&& btnSizeText == null) {

				// Only the imprint is set. Since imprintText is never null here, this branch keeps
				// pills by imprint substring alone.
				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText == null

					&& btnshapeText != null
					&& list.get(i).shape != null
					&& list.get(i).shape.trim().contains(btnshapeText.trim())

					&& btnScoringText == null

					&& btnSizeText == null) {

				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText == null

					&& btnshapeText == null

					&& btnScoringText != null
					&& list.get(i).score.equalsIgnoreCase(btnScoringText)

					&& btnSizeText == null) {

				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText == null

					&& btnshapeText == null

					&& btnScoringText == null

					&& btnSizeText != null && Float.parseFloat(btnSizeText) > 0
					&& Float.parseFloat(list.get(i).size) == Float
							.parseFloat((btnSizeText))) {
				this.pillList.add(list.get(i));
			} else if (imprintText.trim().length() == 0

					&& btncolorText != null
					&& list.get(i).color != null
					&& list.get(i).color.trim().contains(btncolorText.trim())

					&& btnshapeText == null

					&& btnScoringText == null

					&& btnSizeText == null) {

				// Only the color is set, with an empty imprint. A pill that matches no branch is
				// simply left out.
				this.pillList.add(list.get(i));
			}
		}
		// The adapter reads pillList directly, so it needs this call after the in-place rebuild
		// above.
		this.adapter.notifyDataSetChanged();
		if (this.pillList.size() == 0) {
			// alert where its shows the pillid not found
			createAlertforZero();
			// With no results there is nothing to append to, so the more button is hidden until
			// pills are listed again.
			this.downloadMoreBtn.setVisibility(View.GONE);
		} else {
			this.downloadMoreBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the session pills into the shared PillList one by one, after anything it already
	 * holds. getAllView sorts the result afterwards.
	 */
	private void addToPillList() {
		ArrayList<Pill> list = Session.getInstance().pillList;

		for (int i = 0; i < list.size(); i++) {
			this.pillList.add(list.get(i));
		}
	}

	/**
	 * An id of -1, or an empty PillList, shows a toast instead of opening ResultScreen.
	 */
	private void showNextScreen(int selectedItemID) {
		if ((selectedItemID != -1) && (PillList.getInstance().size() > 0)) {
			Intent intent = new Intent();
			intent.setClass(this, ResultScreen.class);
			intent.putExtra("position", selectedItemID);
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.item_not_selected), Toast.LENGTH_LONG).show();
		}
	}

	public void addView() {
		// Inflates the main layout into the parentLayout supplied by BaseScreen, so getAllView can
		// then find its views.
		this.parentLayout.addView(super.inflateChildLayout(R.layout.main));
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Each keystroke stores the whole field text and searches again. The search is skipped while
	 * searchall is resetting the field.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		imprintText = s.toString();
		if (!showAllEnable) {
			search();
		}
	}

	/**
	 * Runs on the connection thread. Only HTTP_OK is parsed, and every other code just picks an
	 * error text for message. The dialog is then dismissed and the handler is posted, so UI work
	 * happens on the main thread.
	 */
	public void receiveResponse(String response, int responseCode) {
		switch (responseCode) {

		case HttpURLConnection.HTTP_OK:
			parseResponse(response);
			break;
		case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
			message = getString(R.string.network_timeout);
			break;
		case HttpURLConnection.HTTP_INTERNAL_ERROR:
			message = getString(R.string.internal_error);
			break;
		case 9995:
			message = getString(R.string.device_radio_error);
			break;
		case 9999:
			message = getString(R.string.io_exception);
			break;
		case HttpURLConnection.HTTP_BAD_REQUEST:
			message = getString(R.string.bad_request);
			break;
		default:
			message = getString(R.string.unknown_error);
			break;
		}

		// The dialog may already be gone if the user cancelled it, so it is dismissed only when it
		// is still showing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Grows colorList only when the session now has more colors than it holds, and then copies
	 * them in. The same or a smaller count leaves the array as it is.
	 */
	private void resetColor() {
		int size = Session.getInstance().getColorList().size();
		if (colorList.length < size) {
			colorList = new String[size];
			addColorToArray();
		}
	}

	/**
	 * Copies entries 0 to colorList.length-1 from the session color list, which must hold at least
	 * that many.
	 */
	private void addColorToArray() {
		int size = colorList.length;
		for (int i = 0; i < size; i++) {
			colorList[i] = Session.getInstance().getColorList().get(i);
		}
	}

	/**
	 * Method to show the progress only when the service request is made
	 * 
	 */
	private void showProgressDialog() {
		// A new dialog is built for each request and kept in mProgressDialog, where
		// receiveResponse and onDestroy find it to dismiss it.
		mProgressDialog = new ProgressDialog(myInstance);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.please_wait_retrieving));

		// The Cancel button, a touch outside, and back all route to onRequestCancel, so closing
		// the dialog any of these ways stops the download thread.
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.setButton(Dialog.BUTTON_POSITIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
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

	/**
	 * Starts one page request on a new HttpConnectionManager thread. The result comes back through
	 * receiveResponse. The url comes from the launching intent's extras.
	 */
	private void connect() {
		showProgressDialog();
		// For example, with records at 400 the request ends in "&lower_limit=401".
		String lowerlimit = "&lower_limit=" + (records + 1);
		String urlToConnect = url + lowerlimit;

		this.conn = new HttpConnectionManager(urlToConnect, this);
		this.conn.start();
	}

	/**
	 * Stop the http download connection
	 * 
	 */
	private void onRequestCancel() {
		// Only a live thread is stopped. conn is cleared afterwards, so a later cancel does
		// nothing until connect makes a new one.
		if (this.conn != null)
			if (this.conn.isAlive()) {
				this.conn.stopThread();
				this.conn = null;
			}
	}

	/**
	 * The click listener of the more button, which asks for the next page.
	 */
	public void onClick(View v) {
		connect();
	}

	@Override
	protected void onDestroy() {
		// A running more-records download is stopped and its dialog closed with the screen.
		onRequestCancel();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// The adapter is created in getAllView, so the null check covers a screen destroyed before
		// that ran.
		if (this.adapter != null) {
			this.adapter.clearCache();
		}
		super.onDestroy();
	}

	/**
	 * Parses a page of XML and sets message for the handler. A null response or the no-record text
	 * leaves records unchanged. Otherwise records rises by 200 before parsing, so a failed parse
	 * still moves past that page.
	 */
	private void parseResponse(String response) {
		if ((response == null) || (response.equals(AppConstants.NO_RECORD_FOUND))) {
			message = getString(R.string.no_results);
		} else {
			try {
				// Raised before parsing. For example, 200 becomes 400, so the next request starts
				// at 401 even if this page fails to parse.
				this.records += 200;
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser saxParser;

				saxParser = factory.newSAXParser();

				// The parser is given the session's shape value. After parsing, the session's pill
				// list is checked to decide the outcome.
				XMLParser parserHandler = new XMLParser(Session.getInstance()
						.getShape());
				ByteArrayInputStream bis = new ByteArrayInputStream(response
						.getBytes());
				saxParser.parse(bis, parserHandler);

				if ((Session.getInstance().getPillList() == null)
						|| (Session.getInstance().getPillList().size() == 0)) {
					message = getString(R.string.no_results);
				} else {
					message = "Success";
					// Picker lists are refreshed only for filters the caller left open. A disabled
					// button keeps its fixed value and its old list.
					if (selectColorBtn.isEnabled()) {
						populateColorFilterList();
					}
					if (selectShapeBtn.isEnabled()) {
						populateShapeFilterList();
					}
				}
			} catch (ParserConfigurationException e) {
				message = getString(R.string.parse_error);
				e.printStackTrace();
			} catch (SAXException e) {
				message = getString(R.string.parse_error);
				e.printStackTrace();
			} catch (IOException e) {
				// A read failure is reported as no results rather than as a parse error, so the
				// handler does not request another page.
				message = getString(R.string.no_results);

				e.printStackTrace();
			}

		}
	}

	/**
	 * Opens one dialog for either picker, with colorValueArray choosing between color and shape.
	 * ListAdapter fills its rows from the matching name and image lists, and a tap stores the
	 * picked name as the filter before searching.
	 */
	public void createAlertBuilder() {
		final Dialog dia = new Dialog(this);
		dia.setContentView(R.layout.alert);
		if (colorValueArray != null) {
			dia.setTitle("Select Color");
		} else {
			dia.setTitle("Select Shape");
		}
		dia.setCancelable(true);
		ListView list_alert = (ListView) dia.findViewById(R.id.alert_list);
		list_alert.setAdapter(new ListAdapter());
		list_alert.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes the same list the adapter drew from, because the flag has not
				// changed since the dialog was built.
				if (colorValueArray != null) {
					String colorValue = mColorName.get(pos);
					mTextColor.setText(colorValue);
					btncolorText = colorValue;
					search();
				} else {
					String shapeValue = mShapeName.get(pos);
					mTextShape.setText(shapeValue);
					btnshapeText = shapeValue;
					search();
				}
				dia.dismiss();
			}
		});
		dia.show();
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning true consumes Enter in the imprint field, while every other key is passed on.
		return keyCode == KeyEvent.KEYCODE_ENTER;
	}

	/**
	 * Shows a seek bar dialog for the size filter. OK turns seekValues into a range label and sets
	 * btnSizeText to the single value, while Cancel only closes the dialog.
	 */
	public void selectSeekAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.seek_dialog, null);
		builder.setView(v);
		builder.setTitle("Select Size");
		SeekBar sbBetVal = (SeekBar) v.findViewById(R.id.seekBarDistance);
		// After searchall, the first dialog opened starts from 0, and the flag is then cleared.
		if (seekReset == true) {
			seekValues = 0;
			seekReset = false;
		}
		sbBetVal.setProgress(seekValues);
		// The label shows the value plus or minus 2, clamped at the ends. For example, 0 gives
		// "(0-2)", 10 gives "(8-12)", and 25 gives "(23-25)". The filter itself uses only the
		// single value, such as "10".
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// User clicked OK button
						if (seekValues == 0) {
							int upperDist = seekValues + 2;
							String upDist = String.valueOf(upperDist);
							String totalValue = "0" + "-" + upDist;
							mTextSize.setText("(" + totalValue + ")");
						} else if (seekValues == 1) {
							int upperDist = seekValues + 2;
							String upDist = String.valueOf(upperDist);
							String totalValue = "1" + "-" + upDist;
							mTextSize.setText("(" + totalValue + ")");
						} else if (seekValues == 2) {
							int upperDist = seekValues + 2;
							String upDist = String.valueOf(upperDist);
							String totalValue = "2" + "-" + upDist;
							mTextSize.setText("(" + totalValue + ")");
						} else if (seekValues == 25) {
							int lowerInt = seekValues - 2;
							String lowDis = String.valueOf(lowerInt);
							String totalValue = lowDis + "-" + "25";
							mTextSize.setText("(" + totalValue + ")");
						} else if (seekValues == 24) {
							int lowerInt = seekValues - 2;
							String lowDis = String.valueOf(lowerInt);
							String totalValue = lowDis + "-" + "24";
							mTextSize.setText("(" + totalValue + ")");
						} else {
							int lowerInt = seekValues - 2;
							String lowDis = String.valueOf(lowerInt);
							int upperDist = seekValues + 2;
							String upDist = String.valueOf(upperDist);
							String totalValue = lowDis + "-" + upDist;
							mTextSize.setText("(" + totalValue + ")");
						}
						btnSizeText = String.valueOf(seekValues);
						search();
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// User cancelled the dialog
						dialog.dismiss();
					}
				});

		sbBetVal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The field changes while the bar is dragged, so a drag followed by Cancel still
				// changes where the next dialog starts.
				seekValues = progress;
			}
		});
		// Create the AlertDialog object
		builder.create();
		builder.show();
	}

	/**
	 * Clears every filter whose button is enabled and shows all session pills, sorted. Fixed
	 * filters keep their labels. showAllEnable keeps the setText calls below from starting a
	 * search midway.
	 */
	public void searchall(View view) {
		showAllEnable = true;
		seekReset = true;
		// The imprint field goes back to the caller's imprint, not to empty, when one was passed
		// in. imprintText follows through onTextChanged.
		if (imprintValue != null) {
			this.mImprintEdit.setText(imprintValue);
		} else {
			this.mImprintEdit.setText("");
		}
		if (selectColorBtn.isEnabled()) {
			mTextColor.setText("Color");
			btncolorText = null;
		}
		if (selectShapeBtn.isEnabled()) {
			mTextShape.setText("Shape");
			btnshapeText = null;
		}
		if (selectScoringButton.isEnabled()) {
			mTextScore.setText("Score");
			btnScoringText = null;
		}
		if (selectSizeButton.isEnabled()) {
			mTextSize.setText("Size");
			btnSizeText = null;
		}

		// The list is refilled directly instead of through search, which would filter by the
		// restored imprint.
		this.pillList.clear();
		ArrayList<Pill> list = Session.getInstance().pillList;
		this.pillList.addAll(list);
		Collections.sort(this.pillList, new Pill());
		this.adapter.notifyDataSetChanged();
		this.downloadMoreBtn.setVisibility(View.VISIBLE);
		// Cleared only after the list is rebuilt, so later typing searches again.
		showAllEnable = false;
	}

	/**
	 * Modal alert shown when a search leaves no pills. It uses the same no-record text that
	 * parseResponse compares responses against.
	 */
	public void createAlertforZero() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(myInstance);
		alertDialog.setTitle("Pill Identifier");
		alertDialog.setMessage(AppConstants.NO_RECORD_FOUND);
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Rows for the picker dialog, drawn from the color or shape lists according to
	 * colorValueArray.
	 */
	class ListAdapter extends BaseAdapter {

		public int getCount() {
			return (colorValueArray != null) ? mColorName.size() : mShapeName
					.size();
		}

		public Object getItem(int position) {
			return (colorValueArray != null) ? mColorName.get(position)
					: mShapeName.get(position);
		}

		public long getItemId(int position) {
			// Ids are unused, because the picker's click handler works from the position.
			return 0;
		}

		public View getView(int position, View v, ViewGroup parent) {
			RelativeLayout listLayout;
			// A recycled row is reused as it is, and only its text and icon are set again.
			if (v == null) {
				listLayout = (RelativeLayout) LayoutInflater.from(
						ResultScreenTwo.this).inflate(R.layout.list_adapter,
						parent, false);
			} else {
				listLayout = (RelativeLayout) v;
			}
			TextView title = (TextView) listLayout.findViewById(R.id.title_text);
			ImageView icon = (ImageView) listLayout.findViewById(R.id.icon);
			if (colorValueArray != null) {
				title.setText(mColorName.get(position));
				icon.setImageResource(mColorImageIndex.get(position));
			} else {
				title.setText(mShapeName.get(position));
				icon.setImageResource(mShapeImageIndex.get(position));
			}
			
			return listLayout;
		}
	}

}
