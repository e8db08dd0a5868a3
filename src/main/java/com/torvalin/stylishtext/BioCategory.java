/*
 * Shows a grid of six bio categories and, when one is tapped, stores its key and title as session
 * values, logs the choice and pushes the "bio" screen. The root view is kept through getV/setV and
 * reused when the view is recreated, after being detached from any old parent. onScreenLoad builds
 * the lists and wires up the grid and the header back gesture. The click handler reads those lists
 * by grid position, so they must stay aligned. Load events are dropped unless their control is
 * visible.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BioCategory extends BaseFragment {
    final String TAG = getClass().getName();
    private ArrayList<String> listCategory;
    View mainView;
    private Context mContext;
    private GridviewAdapterStatusCategory mAdapter;
    GridView gridView;
   /**
    * Parallel lists indexed by grid position: listCountry holds the titles saved on tap, listFlag
    * the second label list handed to the adapter, and listSet the category keys saved on tap.
    */
   private ArrayList<String> listCountry, listFlag, listSet;
    private ArrayList<Integer> listBG;
    /**
     * Both attach overloads funnel into _onAttach, so the context is stored whichever callback the
     * platform invokes.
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

    @Override
    public void onDestroyView() {
        // Reads the cached view before super runs, then removes the cached view from its current
        // parent so it is unattached when it is reused later.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        mainView = getV();

        // A cached view is reused instead of re-inflated, but it must first leave its old parent,
        // because a view can have only one parent.
        if (mainView == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            mainView = inflater.inflate(R.layout.bio_category, container, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Bio Category - Screen Loaded");
        // prepareList looks up the grid inside mainView, so it depends on onCreateView having
        // assigned it.
        prepareList();

    }



    /**
     * Rebuilds all three lists and rebinds the grid each time it runs, replacing any earlier
     * adapter, item listener and touch listener.
     */
    private void prepareList() {
        listCountry = new ArrayList<String>();
        listCountry.add(getResources().getString(R.string.shortbio));
        listCountry.add(getResources().getString(R.string.girls));
        listCountry.add(getResources().getString(R.string.boys));
        listCountry.add("Savage Bio");
        listCountry.add("Inspirational Bio");
        listCountry.add("Unique Bio");
        listFlag = new ArrayList<String>();

        listFlag.add(getResources().getString(R.string.shortbio));
        listFlag.add(getResources().getString(R.string.girls));
        listFlag.add(getResources().getString(R.string.boys));
        listFlag.add("Savage Bio");
        listFlag.add("Inspirational Bio");
        listFlag.add("Unique Bio");

        listSet = new ArrayList<String>();

        // Keys in the same order as the titles; tapping position 3, for example, saves
        // "savage_bio" as status_category and "Savage Bio" as status_title.
        listSet.add(getResources().getString(R.string.short_bio));
        listSet.add(getResources().getString(R.string.girl_bio));
        listSet.add(getResources().getString(R.string.boy_bio));
        listSet.add("savage_bio");
        listSet.add("inspirational_bio");
        listSet.add("unique_bio");


        mAdapter = new GridviewAdapterStatusCategory(getActivity(), listCountry, listFlag, listBG);

        gridView = (GridView) mainView.findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {
                // Stores the key and title for the tapped position before navigating. The position
                // indexes listSet and listCountry directly, so both lists need an entry for every
                // grid cell.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "status_category", listSet.get(position), true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "status_title", listCountry.get(position), true);
                Map<String, String> category = new HashMap<>();
                category.put("Category", listCountry.get(position));
                FlurryAgent.logEvent("Bio - Category Selected",category);
                redirect("bio", getCitCoreActivity().getFragmentFromLayout("bio"),
                        "push", true, false, false, false);


            }

        });
        //attach Gesture Listener
        ((View) findControlByID("IMAGE_VIEW").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            // A single tap on the header image goes back first and then logs the event.
            public void singleFingerTap(View v) {
                onBack("", false, true);
                FlurryAgent.logEvent("Bio Category - Header Back");

            }

        });
    }


    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Bio Category - Screen Viewed");


    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    @Override
    public void onLoad(String controlId, int eventId, ArrayList<Object> inputParams) {
        super.onLoad(controlId, eventId, inputParams);
        // Events for controls that are not currently visible are ignored before any input
        // parameters are stored.
        if (!(((View) findControlByID(controlId).getControlAsObject()).getVisibility() == View.VISIBLE)) {
            return;
        }
        setInputParams(inputParams);
        // Only the language view's event is dispatched, and handleMainViewLoadevent has an empty
        // body, so the dispatch has no visible effect.
        if (eventId == R.id.MAIN_VIEW_language) {
            handleMainViewLoadevent();
        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String controlID) {
        // Matching ignores case; any other ID, including null, returns false.
        if ("MAIN_VIEW_language".equalsIgnoreCase(controlID)) {
            return true;
        }
        if ("VIEW2".equalsIgnoreCase(controlID)) {
            return true;
        }
        return false;
    }

    public void handleMainViewLoadevent() {
    }
}
