/*
 * Static factories that build the text views and buttons of a detail row in code, each taking a
 * Context and assigning the given view id so callers can find the view later.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class UIUtils {

	public static TextView getTextView(Context appContext, String initialText,
			int backgroundColor, int textColor, int gravity, int id) {

		TextView textView = new TextView(appContext);
		textView.setText(initialText);
		textView.setBackgroundColor(backgroundColor);
		textView.setTextColor(textColor);
		textView.setGravity(gravity);
		// Bold sans-serif marks these views; getTextViewDb below leaves the default typeface.
		textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		textView.setId(id);
		return textView;
	}

	public static TextView getTextViewDb(Context appContext,
			String initialText, int backgroundColor, int textColor,
			int gravity, int id) {
		TextView textView = new TextView(appContext);
		textView.setText(initialText);
		textView.setId(id);
		// Caps the width at about seven ems, so longer values wrap onto extra lines.
		textView.setMaxEms(7);
		textView.setBackgroundColor(backgroundColor);
		textView.setTextColor(textColor);
		textView.setGravity(gravity);
		return textView;
	}

	public static ImageButton getButtonHelp(Context appContext, String label,
			int id) {
		ImageButton imgButton = new ImageButton(appContext);
		imgButton.setId(id);
		imgButton.setBackgroundResource(R.drawable.help_btn);
		// Starts GONE so a row without help takes no space; the label check below may make it
		// visible.
		imgButton.setVisibility(View.GONE);

		boolean flag = ((label == "Drug Class:")
				| (label == "Inactive Ingredients:")
				| (label == "Generic Name:") | (label == "Pregnancy Category:"));
		flag = flag | (label == "CSA Schedule:");
		if (flag) {
			imgButton.setVisibility(View.VISIBLE);
		}
		return imgButton;
	}

	public static Button getButton(Context appContext, String label, int id) {
		Button button = new Button(appContext);
		button.setId(id);
		// Starts INVISIBLE rather than GONE, so the button keeps its space in the row even when
		// hidden; the check below may make it visible.
		button.setVisibility(View.INVISIBLE);
		button.setClickable(true);
		boolean flag = ((label == "Manufacturer:")
				| (label == "Inactive Ingredients:")
				| (label == "Generic Name:") | (label == "Drug Class:"));
		if (flag) {
			button.setVisibility(View.VISIBLE);
		}
		button.setPadding(20, 0, 0, 0);
		return button;
	}
}
