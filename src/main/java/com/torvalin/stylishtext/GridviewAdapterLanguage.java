/*
 * List-cell adapter for the language table. Each position shows the listCountry entry in one label
 * and the listFlag entry at the same index in the other. The item count comes from listCountry
 * alone.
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

public class GridviewAdapterLanguage extends BaseAdapter {
    private ArrayList<Integer> listBG;
    private ArrayList<String> listCountry;
    /**
     * Text for the second label at each position. It needs at least as many entries as
     * listCountry, or getView throws IndexOutOfBoundsException.
     */
    private ArrayList<String> listFlag;
    private Activity activity;
    public GridviewAdapterLanguage(Activity activity, ArrayList<String> listCountry,ArrayList<String> listFlag,
                                   ArrayList<Integer> listBG) {
        this.listCountry = listCountry;
        this.listFlag = listFlag;
        this.listBG = listBG;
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
        // Every item returns id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {



        GridviewAdapterLanguage.ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        View gridView = convertView;
        // Inflates the table cell only when nothing can be recycled, and caches both label lookups
        // in a ViewHolder set as the view tag. A recycled view gets its holder back through
        // getTag, which avoids repeated findViewById calls.
        if(convertView == null) {
            holder = new GridviewAdapterLanguage.ViewHolder();
            gridView = inflater.inflate(R.layout.language_tablecell1, null);
            holder.txtViewTitle = (TextView) gridView.findViewById(R.id.LABEL1);
            holder.txtViewTitle1 = (TextView) gridView.findViewById(R.id.LABEL3);

            gridView.setTag(holder);
        }
        else {
            holder = (GridviewAdapterLanguage.ViewHolder) convertView.getTag();
        }

        // Both labels are rewritten on each bind, so a recycled cell never keeps text from an
        // earlier position.
        holder.txtViewTitle.setText(listCountry.get(i));
        holder.txtViewTitle1.setText(listFlag.get(i));

        return gridView;
    }

    public static class ViewHolder {
        public TextView txtViewTitle;
        public TextView txtViewTitle1;
        public ImageView imgViewFlag;
    }
}
