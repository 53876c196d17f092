/*
 * Lets the user pick one of four score images and hands the choice back to the activity that
 * started it: each image finishes with RESULT_OK and a "result" extra of "1" to "4". The optional
 * "resultBack" extra, read when the views are set up, decides where the back key leads.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ScoringActvity extends BaseScreen {

	ImageView imgScore1;
	ImageView imgScore2;
	ImageView imgScore3;
	ImageView imgScore4;

	LinearLayout layout;
	
	String resultBack;

	@Override
	protected void createScreen() {
		super.createScreen();
		addView();
		getAllView();

	}

	public void addView() {
		parentLayout
				.addView(inflateChildLayout(R.layout.layout_scoring_screen));
	}

	public void getAllView() {
		findViewById(R.id.homeSubTitlebar).setVisibility(View.GONE);
		findViewById(R.id.pilllistSubTitlebar).setVisibility(View.GONE);
		findViewById(R.id.pillresultscreen).setVisibility(View.GONE);
		findViewById(R.id.homeSubTitlebarScoring).setVisibility(View.VISIBLE);
		// Extras may be absent; resultBack then stays null and back navigation falls through both
		// branches.
		Bundle b = getIntent().getExtras();
		if(b!=null){
			resultBack = b.getString("resultBack");
		}
		imgScore1 = (ImageView) findViewById(R.id.img_score1);
		imgScore2 = (ImageView) findViewById(R.id.img_score2);
		imgScore3 = (ImageView) findViewById(R.id.img_score3);
		imgScore4 = (ImageView) findViewById(R.id.img_score4);
		
		imgScore1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("Image Score 1 Click");
				// A caller that started this for a result receives "result" as a String, not an
				// int; setResult must come before finish() to be delivered.
				Intent returnIntent = new Intent();
				returnIntent.putExtra("result","1");
				setResult(RESULT_OK,returnIntent);
				finish();
			}
		});
		
		imgScore2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("result","2");
				setResult(RESULT_OK,returnIntent);
				finish();
			}
		});
		imgScore3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("result","3");
				setResult(RESULT_OK,returnIntent);
				finish();
			}
		});
		imgScore4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("result","4");
				setResult(RESULT_OK,returnIntent);
				finish();
			}
		});
		
		
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first and finishes this activity; the branches below then
		// also start a screen, with CLEAR_TOP removing the activities above an existing instance
		// of it.
		super.onBackPressed();
		// Matching ignores case, so "RESULTSCREEN" also leads to ResultScreenTwo; any other value
		// just goes back.
		if("resultScreen".equalsIgnoreCase(resultBack)){
			Intent i = new Intent(ScoringActvity.this,ResultScreenTwo.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		else if("firstScreen".equalsIgnoreCase(resultBack)){
			Intent i = new Intent(ScoringActvity.this,PillIdentifierScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}
}
