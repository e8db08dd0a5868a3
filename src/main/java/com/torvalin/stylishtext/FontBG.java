/*
 * Shows a grid of colour swatches and, when one is tapped, broadcasts that cell's hex string
 * within the app under CUSTOM_ACTION with the extra key "DATE". onCreateView calls prepareList to
 * build three parallel lists and hands the label and drawable lists to GridviewAdapter. The click
 * listener then maps the tapped position back into hexCode. It reaches LocalBroadcastManager
 * through the Context stored by onAttach, which the fragment lifecycle runs before onCreateView,
 * so mContext is set by the time any cell can be tapped.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FontBG#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FontBG extends Fragment {
    /**
     * Grid taken from the inflated fragment_bg layout; it is reassigned each time onCreateView
     * builds a new view.
     */
    GridView gridView;
    /**
     * Built from listCountry and listFlag; the click listener reads it only to write the log line.
     */
    private GridviewAdapter mAdapter;
    /**
     * Set in onAttach and read on each tap to obtain the LocalBroadcastManager instance; it is
     * null until the fragment is attached.
     */
    private Context mContext;
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * The framework re-creates fragments through this no-argument constructor, so setup data must
     * travel in the arguments Bundle rather than in constructor parameters.
     */
    public FontBG() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FontBG.
     */
    public static FontBG newInstance(String param1, String param2) {
        // The values go into the arguments Bundle so they survive the framework re-creating the
        // fragment; a null param is stored and read back as null.
        FontBG fragment = new FontBG();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both attach overloads funnel into _onAttach, so mContext is set whichever one the framework
     * calls.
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
     * Three parallel lists filled by prepareList. Index i of listCountry (grid label), listFlag
     * (swatch drawable) and hexCode (the value broadcast) all describe the same cell.
     */
    private ArrayList<String> listCountry;
    private ArrayList<String> hexCode;
    private ArrayList<Integer> listFlag;
    TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor rather than
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Replaces all three lists with new 29-entry lists on every call, so running it again when the
     * view is recreated does not duplicate items. Order is the contract: position 0 pairs
     * "#222222" with R.drawable.black, and position 28 pairs "#FFFFFF" with R.drawable.white.
     * Adding a colour means inserting it at the same index in every list.
     */
    public void prepareList() {
        listCountry = new ArrayList<>();
        listCountry.add("#222222");
        listCountry.add("#E15140");
        listCountry.add("#D83863");
        listCountry.add("#9131AB");
        listCountry.add("#603DB0");
        listCountry.add("#4350B2");
        listCountry.add("#54B9D2");
        listCountry.add("#429489");
        listCountry.add("#67AE5C");
        listCountry.add("#98BF5B");
        listCountry.add("#D0DB59");
        listCountry.add("#FCEC60");
        listCountry.add("#F4C345");
        listCountry.add("#F19D38");
        listCountry.add("#74574A");
        listCountry.add("#9E9E9E");
        listCountry.add("#667C89");
        listCountry.add("#D5D5D5");
        listCountry.add("#FBF8CC");
        listCountry.add("#FDE4CF");
        listCountry.add("#FFCFD2");
        listCountry.add("#F1C0E8");
        listCountry.add("#CFBAF0");
        listCountry.add("#A3C4F3");
        listCountry.add("#90DBF4");
        listCountry.add("#8EECF5");
        listCountry.add("#98F5E1");
        listCountry.add("#B9FBC0");
        listCountry.add("#FFFFFF");

        // Swatch drawable for each cell, in the same order as listCountry.
        listFlag = new ArrayList<>();
        listFlag.add(R.drawable.black);
        listFlag.add(R.drawable.red);
        listFlag.add(R.drawable.pink);
        listFlag.add(R.drawable.fuschia);
        listFlag.add(R.drawable.purple);
        listFlag.add(R.drawable.darkblue);
        listFlag.add(R.drawable.bluegreen);
        listFlag.add(R.drawable.darkgreen);
        listFlag.add(R.drawable.green);
        listFlag.add(R.drawable.lightgreen);
        listFlag.add(R.drawable.lemongreen);
        listFlag.add(R.drawable.yellow);
        listFlag.add(R.drawable.mustard);
        listFlag.add(R.drawable.orange);
        listFlag.add(R.drawable.brown);
        listFlag.add(R.drawable.darkgray);
        listFlag.add(R.drawable.bluegray);
        listFlag.add(R.drawable.lightgray);
        listFlag.add(R.drawable.lightyellow);
        listFlag.add(R.drawable.peach);
        listFlag.add(R.drawable.lightred);
        listFlag.add(R.drawable.lightpink);
        listFlag.add(R.drawable.lightpurple);
        listFlag.add(R.drawable.lightblue);
        listFlag.add(R.drawable.skyblue);
        listFlag.add(R.drawable.ferozi);
        listFlag.add(R.drawable.cyan);
        listFlag.add(R.drawable.mintgreen);
        listFlag.add(R.drawable.white);

        // Same strings in the same order as listCountry. This copy is the one the click handler
        // indexes, so the broadcast value is read directly from this list.
        hexCode = new ArrayList<>();
        hexCode.add("#222222");
        hexCode.add("#E15140");
        hexCode.add("#D83863");
        hexCode.add("#9131AB");
        hexCode.add("#603DB0");
        hexCode.add("#4350B2");
        hexCode.add("#54B9D2");
        hexCode.add("#429489");
        hexCode.add("#67AE5C");
        hexCode.add("#98BF5B");
        hexCode.add("#D0DB59");
        hexCode.add("#FCEC60");
        hexCode.add("#F4C345");
        hexCode.add("#F19D38");
        hexCode.add("#74574A");
        hexCode.add("#9E9E9E");
        hexCode.add("#667C89");
        hexCode.add("#D5D5D5");
        hexCode.add("#FBF8CC");
        hexCode.add("#FDE4CF");
        hexCode.add("#FFCFD2");
        hexCode.add("#F1C0E8");
        hexCode.add("#CFBAF0");
        hexCode.add("#A3C4F3");
        hexCode.add("#90DBF4");
        hexCode.add("#8EECF5");
        hexCode.add("#98F5E1");
        hexCode.add("#B9FBC0");
        hexCode.add("#FFFFFF");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_bg, container, false);
        // The lists must exist before the adapter is constructed from them.
        prepareList();
        mAdapter = new GridviewAdapter(getActivity(), listCountry, listFlag);
        gridView = (GridView) v.findViewById(R.id.gridView);

        gridView.setAdapter(mAdapter);
        // position is the tapped cell's index in the adapter and is used directly as an index into
        // hexCode. For example, tapping the second cell (position 1) sends "#E15140". This holds
        // only while hexCode has at least as many entries as the adapter shows.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every tap is logged as an analytics event before the broadcast, under the same
                // event name the colour and font-type grids use.
                FlurryAgent.logEvent("Create2 - Category");
                Log.d("ContentValues", "Text" + mAdapter.getItem(position));
                mAdapter.getItem(position);
                String hexColor = hexCode.get(position);
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // for CUSTOM_ACTION get it; the colour rides under the key "DATE".
                Intent intent = new Intent(CUSTOM_ACTION);
                intent.putExtra("DATE", hexColor);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        return v;
    }

    /**
     * FontColor and FontType broadcast under this same action string, and the extra key ("DATE",
     * "COLOR" or "FONT") is what tells the three apart.
     */
    public static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION";
}
