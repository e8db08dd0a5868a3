/*
 * Grid adapter whose cell style is fixed by the first title. "#222222" makes every title a color
 * string painted as the cell background. "gallery" uses a wallpaper cell with an image per
 * position. Any other value uses the plain cell with an image. Titles and image ids are parallel
 * lists read by position.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter {

	/**
	 * Titles for the cells. Its size is the grid's item count, and its first entry picks the mode.
	 */
	private ArrayList<String> listCountry;
	/**
	 * Drawable ids. In the image modes it needs at least as many entries as listCountry.
	 */
	private ArrayList<Integer> listFlag;
	private Activity activity;

	public GridviewAdapter(Activity activity, ArrayList<String> listCountry, ArrayList<Integer> listFlag) {
		this.listCountry = listCountry;
		this.listFlag = listFlag;

		this.activity = activity;
	}

	@Override
	public int getCount() {
		return listCountry.size();
	}

	@Override
	public String getItem(int location) {
		return listCountry.get(location);
	}

	@Override
	public long getItemId(int i) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		GridviewAdapter.ViewHolder holder;
		LayoutInflater inflater = activity.getLayoutInflater();
		View gridView = convertView;

		// A recycled view keeps its holder via setTag, so a layout is chosen only when inflating.
		// This stays consistent because the mode depends on entry 0, not on i. Inflating with a
		// null root drops the XML root's layout params.
		if(convertView == null) {
			holder = new GridviewAdapter.ViewHolder();
			if(listCountry.get(0).equals("#222222")) {
				gridView = inflater.inflate(R.layout.grid_item_bg, null);
			}
			else if(listCountry.get(0).equals("gallery")){
				gridView = inflater.inflate(R.layout.grid_item_wallpaper, null);
			}
			else {
				gridView = inflater.inflate(R.layout.grid_item, null);
			}
			holder.txtViewTitle = (TextView) gridView.findViewById(R.id.screen_title4);
			holder.imgViewFlag = (ImageView) gridView.findViewById(R.id.IMAGE_VIEW13);

			gridView.setTag(holder);
		}
		else {
			holder = (GridviewAdapter.ViewHolder) convertView.getTag();
		}

		holder.txtViewTitle.setText(listCountry.get(i));
		if(listCountry.get(0).equals("#222222")) {
			// In color mode every title must parse as a color, or Color.parseColor throws
			// IllegalArgumentException.
			holder.imgViewFlag.setBackgroundColor(Color.parseColor(listCountry.get(i)));
		}
		else {
			holder.imgViewFlag.setImageResource(listFlag.get(i));
		}

		return gridView;
	}

	public static class ViewHolder {
		public TextView txtViewTitle;
		public ImageView imgViewFlag;
	}

}
