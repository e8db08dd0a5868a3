/*
 * Shows one string array as a grid and broadcasts each tapped symbol on a local action that other
 * pages share. Subclasses fix their array in a no-arg constructor, which fragment recreation needs
 * and this class lacks.
 */
package com.torvalin.stylishtext;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * One page of FragmentAdapter: a grid of the symbols in its string array. Tapping one broadcasts
 * it under the "SYMBOL" extra, which Edit inserts at the cursor.
 */
public class SymbolPageFragment extends Fragment {

    public static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION";
    // FontType, the colour pages and the purchase state use the same action with other keys.
    public static final String EXTRA_SYMBOL = "SYMBOL";

    /**
     * A string array resource id, read again each time the view is created.
     */
    private final int arrayId;

    public SymbolPageFragment(int arrayId) {
        this.arrayId = arrayId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.symbol_page, container, false);
        // Captured by the listener, so position indexes the same array the adapter shows; position
        // 2 sends symbols[2].
        final String[] symbols = getResources().getStringArray(arrayId);
        GridView gridView = (GridView) v.findViewById(R.id.gridView);
        gridView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, symbols));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(CUSTOM_ACTION);
                intent.putExtra(EXTRA_SYMBOL, symbols[position]);
                // Local broadcasts reach only receivers registered in this process, such as Edit's
                // receiver while Edit is resumed.
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
            }
        });
        return v;
    }
}
