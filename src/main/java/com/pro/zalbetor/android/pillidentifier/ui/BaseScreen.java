/*
 * Base activity for the app's screens. onCreate records the display size and then calls
 * createScreen, which inflates the shared base layout, shows only the home subtitle bar, sets the
 * subtitle text and makes the result the content view. Subclasses override createScreen, call the
 * base version first, and then fill the parent_layout container through inflateChildLayout,
 * addView and getAllView. The class also provides navigation helpers that return to the home or
 * search screen with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetor.android.pillidentifier.db.DatabaseHandler;
import com.zalbetor.android.pillidentifier.db.PillDbAdapter;

public abstract class BaseScreen extends FragmentActivity implements View.OnClickListener {
	private Display mDisplay;
	protected int mScreenWidth;
	protected int mScreenHeight;
	PillDbAdapter pillAdapter;

	LayoutInflater layoutInflater;
	LinearLayout layout;

	ImageView imgTitle;
	TextView subtitleText;
	LinearLayout parentLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The display must be captured before the two size getters run, because both return 0
		// while mDisplay is null. createScreen comes last so that overrides can already use
		// mScreenWidth.
		mDisplay = getWindowManager().getDefaultDisplay();
		mScreenWidth = getScreenWidth();
		mScreenHeight = getScreenHeight();
		createScreen();
	}

	public int getScreenHeight() {
		int screenHeight = 0;
		if (mDisplay != null) {
			screenHeight = mDisplay.getHeight();
		}
		return screenHeight;
	}

	public int getScreenWidth() {
		int screenWidth = 0;
		if (mDisplay != null) {
			screenWidth = mDisplay.getWidth();
		}
		return screenWidth;
	}

	public abstract void addView();

	public abstract void getAllView();

	protected void createScreen() {
		if (layoutInflater == null) {
			layoutInflater = LayoutInflater.from(this);
		}
		View baseLayout = layoutInflater.inflate(R.layout.layout_base_screen, null);
		baseLayout.findViewById(R.id.homeSubTitlebar).setVisibility(View.VISIBLE);
		baseLayout.findViewById(R.id.pilllistSubTitlebar).setVisibility(View.GONE);
		baseLayout.findViewById(R.id.pillresultscreen).setVisibility(View.GONE);
		baseLayout.findViewById(R.id.homeSubTitlebarScoring).setVisibility(View.GONE);
		subtitleText = (TextView) baseLayout.findViewById(R.id.subTitleTxt);
		subtitleText.setText("Search for anything on Pill Identifier by imprint, color, shape, scoring and size");
		showView(baseLayout);

	}

	private void showView(View view) {
		layout = (LinearLayout) view;
		setContentView(layout);
		// parentLayout is only found after setContentView, so any child view must be added after
		// this class's createScreen has run.
		parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
	}

	protected View inflateChildLayout(int layout) {
		if (layoutInflater == null) {
			layoutInflater = LayoutInflater.from(this);
		}
		return layoutInflater.inflate(layout, null);
	}

	@Override
	public void onClick(View v) {

	}

	public void callDatabase() {
		DatabaseHandler.getInstance(BaseScreen.this);
	}

	public void finishAllActivity() {
		Intent intent = new Intent();
		intent.setClass(this, HomeScreen.class);
		// CLEAR_TOP closes any activities stacked above an existing HomeScreen in the task, and
		// finish closes this one as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}

	public void exit() {
		Intent intent = new Intent();
		intent.setClass(this, PillIdentifierScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

}
