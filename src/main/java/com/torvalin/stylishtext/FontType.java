/*
 * Shows a grid of font previews and, when one is tapped, broadcasts that font's name within the
 * app under CUSTOM_ACTION with the extra key "FONT". prepareList loads the names from the
 * font_name string array and the preview drawables from the font_image typed array. Both lists go
 * to GridviewAdapterFontType, while the click listener takes the name from font_name by position.
 * The Context saved in onAttach provides both the resources and the LocalBroadcastManager used on
 * each tap.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FontType#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FontType extends Fragment {
    GridView gridView;
    /**
     * Grid adapter over the font names and preview images; the tap handler reads it only for
     * logging.
     */
    private GridviewAdapterFontType mAdapter;
    /**
     * Assigned on attach; the tap handler uses it for resources and broadcasting, so it must be
     * set before any tap.
     */
    private Context mContext;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public FontType() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FontType.
     */
    public static FontType newInstance(String param1, String param2) {
        FontType fragment = new FontType();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both attach overloads route through _onAttach, so mContext is assigned either way.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }

    /**
     * Font names and preview drawable ids, filled by prepareList from array resources.
     */
    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;
    TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without newInstance there are no arguments, and both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Needs the fragment attached, because getResources goes through the host. Rebuilding both
     * lists on every call keeps a recreated view from doubling them.
     */
    private void prepareList() {
        listCountry = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.font_name)));

        listFlag = new ArrayList<>();
        // The TypedArray must be recycled once read, so the ids are copied into listFlag first.
        TypedArray imgs = getResources().obtainTypedArray(R.array.font_image);
        // Collect the font preview images, skipping entries without a resource
        for (int i = 0; i < imgs.length(); ++i) {
            int id = imgs.getResourceId(i, 0);
            // getResourceId returns the default 0 for an entry that is not a resource reference,
            // so such entries add nothing to listFlag. In that case listFlag ends up shorter than
            // listCountry.
            if (id != 0) {
                listFlag.add(imgs.getResourceId(i, 0));
                Log.d("Diary", String.valueOf(imgs.getResourceId(i, 0)));
            }
        }
        // Releases the TypedArray back to the framework; it must not be read after this.
        imgs.recycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_font_type, container, false);
        // Runs before the adapter is built so it receives filled lists.
        prepareList();
        mAdapter = new GridviewAdapterFontType(getActivity(), listCountry, listFlag);
        gridView = (GridView) v.findViewById(R.id.gridView);

        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                FlurryAgent.logEvent("Create2 - Category");
                Log.d("ContentValues", "Text" + mAdapter.getItem(position));
                mAdapter.getItem(position);
                // The name is read again from the font_name array, the same source as listCountry,
                // so position n yields the nth entry of both. A position past the array's end
                // would throw.
                String fontName = mContext.getResources().getStringArray(R.array.font_name)[position];
                Intent intent = new Intent(CUSTOM_ACTION);
                // Goes out as a local broadcast with the name under "FONT", the key that
                // distinguishes it from the colour pickers' broadcasts.
                intent.putExtra("FONT", fontName);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        return v;
    }

    /**
     * Identical to the action string FontBG and FontColor use.
     */
    public static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION";
}
