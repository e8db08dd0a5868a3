/*
 * Grid adapter that pairs each title with a drawable in the font cell layout. Both lists are read
 * at the same position, and the title list's size sets the item count.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapterFontType extends BaseAdapter {

    private ArrayList<String> listCountry;
    /**
     * Needs at least as many ids as listCountry has titles, since getView reads both at index i.
     */
    private ArrayList<Integer> listFlag;
    private Activity activity;
    public GridviewAdapterFontType(Activity activity, ArrayList<String> listCountry, ArrayList<Integer> listFlag) {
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
        // All items share id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        GridviewAdapterFontType.ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        View gridView = convertView;
        // A new cell is inflated only when there is no view to recycle. Its two child lookups are
        // cached in a ViewHolder stored as the view tag, and recycled views get that holder back
        // from getTag instead of searching again. Inflating with a null root drops the XML root's
        // layout params.
        if(convertView == null) {
            holder = new GridviewAdapterFontType.ViewHolder();
            gridView = inflater.inflate(R.layout.grid_item_font, null);
            holder.txtViewTitle = (TextView) gridView.findViewById(R.id.screen_title4);
            holder.imgViewFlag = (ImageView) gridView.findViewById(R.id.IMAGE_VIEW13);

            gridView.setTag(holder);
        }
        else {
            holder = (GridviewAdapterFontType.ViewHolder) convertView.getTag();
        }

        // Both values are set on every bind, since a recycled cell still shows the last item it
        // held.
        holder.txtViewTitle.setText(listCountry.get(i));
        holder.imgViewFlag.setImageResource(listFlag.get(i));

        return gridView;
    }

    public static class ViewHolder {
        public TextView txtViewTitle;
        public ImageView imgViewFlag;
    }

}
