/*
 * List adapter that renders the shared PillList as rows showing each pill's rx text, shape, color,
 * score, size and imprint, plus an image. It registers itself as an observer of the list when it
 * is constructed, and each update call re-reads PillList.getInstance() and tells the list view to
 * redraw. Images for pills flagged HAS_IMAGE are fetched through its ImageLoader; all other pills
 * get a fixed drawable.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetor.android.pillidentifier.bean.Pill;
import com.zalbetor.android.pillidentifier.constants.AppConstants;

import java.util.Observable;
import java.util.Observer;

public class LazyAdapter extends BaseAdapter implements Observer {
	/**
	 * Static, so every adapter shares one inflater, and each new construction replaces it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	private PillList searchData;
	private Activity activity;

	public LazyAdapter(Activity a, PillList pillList) {
		activity = a;
		searchData = pillList;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		searchData.addObserver(this);
	}

	@Override
	public int getCount() {
		return searchData.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the Pill, so a caller that needs the pill must read it
		// from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		Pill pill = searchData.get(position);

		if (convertView == null) {
			// A recycled row is reused as it is. Every field below is overwritten, so values from
			// a previous pill never stay visible.
			vi = inflater.inflate(R.layout.item, null);
		}
		
		TextView tex = (TextView) vi.findViewById(R.id.tex);
		TextView shape = (TextView) vi.findViewById(R.id.text);
		TextView color = (TextView) vi.findViewById(R.id.text1);
		TextView imprint = (TextView) vi.findViewById(R.id.text2);
		TextView txtScore = (TextView) vi.findViewById(R.id.scoretext);
		TextView txtSize = (TextView) vi.findViewById(R.id.sizetext);
		ImageView image = (ImageView) vi.findViewById(R.id.image);

		tex.setText(pill.rxString);
		
		shape.setText(": " + pill.shape);
		shape.setSingleLine(true);
		
		color.setText(": " + pill.color);
		color.setSingleLine(true);
		
		txtScore.setText(": " + pill.score);
		txtScore.setSingleLine(true);
		
		txtSize.setText(": " + pill.size);
		txtSize.setSingleLine(true);

		// A null, empty or all-space imprint, e.g. "  ", is shown as ": " followed by SET_N_A.
		if (pill.imprint != null && !pill.imprint.trim().equals("")) {
			
			imprint.setText(": " + pill.imprint);
		} else {
			imprint.setText(": " + AppConstants.SET_N_A);
		}
		imprint.setSingleLine(true);
		
		if (pill.hasImage == AppConstants.HAS_IMAGE) {
			imageLoader.DisplayImage(pill.imageURL, image);

		} else {
			image.setImageResource(R.drawable.nolist);
		}
		
		return vi;
	}

	@Override
	public void update(Observable observable, Object data) {
		// New data is being added
		searchData = PillList.getInstance();
		notifyDataSetChanged();

	}

	public void clearCache() {
		imageLoader.clearCache();
	}
}
