/*
 * Agreement screen. After the base layout is built, it adds the home content, hides the subtitle
 * bars and wires the accept and decline buttons to one shared listener. Accepting records the
 * agreement in the EULA table and moves on to the search screen; declining only closes this
 * screen.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zalbetor.android.pillidentifier.constants.DatabaseConstants;
import com.zalbetor.android.pillidentifier.db.DatabaseHandler;

public class HomeScreen extends BaseScreen {

	@Override
	protected void createScreen() {
		super.createScreen();
		// addView must run before getAllView, because the buttons looked up there only exist once
		// the home content is in parentLayout.
		addView();
		getAllView();
	}

	public void addView() {
		parentLayout.addView(inflateChildLayout(R.layout.homescreen));
	}

	public void getAllView() {
		findViewById(R.id.homeSubTitlebar).setVisibility(View.GONE);
		findViewById(R.id.pilllistSubTitlebar).setVisibility(View.GONE);
		findViewById(R.id.pillresultscreen).setVisibility(View.GONE);
		Button agree = (Button) findViewById(R.id.agree_btn);
		agree.setOnClickListener(mAgreementListener);
		agree.setWidth(mScreenWidth / 2);
		// The tags carry the accept and decline strings so the shared listener can tell the two
		// buttons apart.
		agree.setTag(getString(R.string.accept));
		Button disagree = (Button) findViewById(R.id.disagree_btn);
		disagree.setOnClickListener(mAgreementListener);
		disagree.setWidth(mScreenWidth / 2);
		disagree.setTag(getString(R.string.decline));
	}

	private void callNextActivity() {
		Intent intent = new Intent();
		DatabaseHandler dbHandler = DatabaseHandler.getInstance(HomeScreen.this);
		dbHandler.insert(DatabaseConstants.EULA_TABLE_NAME, DatabaseConstants.INSERT_INTO_EULA);
		intent.setClass(this, PillIdentifierScreen.class);
		startActivity(intent);
		// Finishing removes this screen, so Back from the search screen does not return to the
		// agreement.
		finish();
	}

	View.OnClickListener mAgreementListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof Button) {
				Button button = ((Button) v);
				if (button.getTag().equals(getString(R.string.accept))) {
					callNextActivity();
				} else if (button.getTag().equals(getString(R.string.decline))) {
					finish();
				}
			}

		}
	};

}
