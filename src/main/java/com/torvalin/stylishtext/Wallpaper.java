/*
 * Shows a grid of wallpaper categories and announces the tapped one to the rest of the app.
 * onCreateView builds two index-aligned lists of names and drawable ids, hands both to a
 * GridviewAdapter and binds it to the GridView. A tap logs a Flurry event and sends a local
 * broadcast with CUSTOM_ACTION, carrying the adapter's item as the "WALLPAPER" extra; any receiver
 * registered for that action gets it. The context used for the broadcast is the one saved in
 * onAttach.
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
 * Use the {@link Wallpaper#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Wallpaper extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Receivers must register for this exact action string to get the "WALLPAPER" extra sent on a
     * tap.
     */
    public static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION";

    /**
     * Filled in onCreate from the arguments bundle; they stay null when the fragment is built
     * through the no-argument constructor.
     */
    private String mParam1;
    private String mParam2;

    TextView textView;
    GridView gridView;
    private GridviewAdapter mAdapter;
    private Context mContext;
    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;

    public Wallpaper() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Wallpaper.
     */
    public static Wallpaper newInstance(String param1, String param2) {
        Wallpaper fragment = new Wallpaper();
        Bundle args = new Bundle();
        // The keys written here are the ones onCreate reads back, so the two must stay in step.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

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

    /**
     * Both attach overloads land here, so mContext is set before onCreateView and is available to
     * the click broadcast.
     */
    private void _onAttach(Context context) {
        // Set context variable.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when no bundle was set, in which case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds two parallel lists by index: entry i of listCountry is the label for drawable i of
     * listFlag, so index 0 pairs "gallery" with R.drawable.addimage. A new item must be appended
     * to both lists at the same position. Each call replaces the previous lists.
     */
    public void prepareList() {

        listCountry = new ArrayList<>();
        listCountry.add("gallery");
        listCountry.add("animal");
        listCountry.add("birthday_balloon");
        listCountry.add("confetti_circle");
        listCountry.add("confetti");
        listCountry.add("valentine_circle");
        listCountry.add("valentines");

        listFlag = new ArrayList<>();
        listFlag.add(R.drawable.addimage);
        listFlag.add(R.drawable.animal);
        listFlag.add(R.drawable.birthday_balloon);
        listFlag.add(R.drawable.confetti_circle);
        listFlag.add(R.drawable.confetti);
        listFlag.add(R.drawable.valentine_circle);
        listFlag.add(R.drawable.valentines);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        prepareList();
        // The adapter receives both aligned lists and the host activity.
        mAdapter = new GridviewAdapter(getActivity(), listCountry, listFlag);

        gridView = (GridView) v.findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);

        // implement setOnItemClickListener event on GridView
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlurryAgent.logEvent("Create2 - Category");
                Log.d("ContentValues", "Text" + mAdapter.getItem(position));
                // The item is whatever String GridviewAdapter returns for the tapped position.
                String item = mAdapter.getItem(position);
                Intent intent = new Intent(CUSTOM_ACTION);
                intent.putExtra("WALLPAPER", item);
                // LocalBroadcastManager delivers only inside this app's process, and only to
                // receivers registered for CUSTOM_ACTION.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        return v;
    }
}
