/*
 * Shows a grid of status categories and, when one is tapped, saves it to the session and opens the
 * status list screen. prepareList fills three lists in the same order: display titles, the values
 * handed to the grid adapter as flags, and the category strings stored as "status_category". The
 * Status screen later reads "status_category" to find the string array to show and "status_title"
 * for its heading. A tap on the header image returns to the previous screen.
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

import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatusCategory extends BaseFragment {

	// Log Tag
	final String TAG = getClass().getName();

	public StatusCategory() {
		// Required empty public constructor
	}

	/**
	 * Root view, kept through setV and getV so onCreateView reuses it; prepareList looks the grid
	 * up in it.
	 */
	View mainView;

	// Context
	private Context mContext;

	/*
	 ********* Must Implemented Method Start
	 *******************************************
	 */

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Initialize
		// Calling Fragment Initialization via Method
		_onAttach(activity);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		// Initialize
		// Calling Fragment Initialization via Method
		_onAttach(activity);
	}

	private void _onAttach(Context activity) {

		// Application Context
		mContext = activity;

	}

	@Override
	public void onDestroyView() {
		mainView = getV();
		super.onDestroyView();

		// Detach the retained view from its old parent so it can be reused when coming back
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) {
				parent.removeView(mainView);
			}
		}
	}

	/**
	 * Reuses the view kept by setV, detaching it from any old parent; only the first call inflates
	 * R.layout.status_category.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mainView = getV();
		if (mainView == null) {
			// Inflate the layout for this fragment
			mainView = inflater.inflate(R.layout.status_category, container, false);

			setV(mainView);
		} else {
			// Avoid already associated with parent error
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) {
				parent.removeView(mainView);
			}
		}
		return mainView;
	}

	private GridviewAdapterStatusCategory mAdapter;

	GridView gridView;

	/**
	 * listCountry, listFlag and listSet are indexed by grid position: position 0 is the love entry
	 * in each and position 8 the inspirational one, so a new category must be appended to all
	 * three at the same index.
	 */
	private ArrayList<String> listCountry;
	private ArrayList<String> listFlag;
	private ArrayList<String> listSet;
	private ArrayList<Integer> listBG;

	@Override
	public void onScreenLoad() {
		super.onScreenLoad();

		FlurryAgent.logEvent("Status Category - Screen Loaded");

		prepareList();

	}


	/**
	 * Preparing the list data
	 */
	private void prepareList() {

		// Titles shown in the grid and saved as "status_title" on selection.
		listCountry = new ArrayList<>();

		listCountry.add(getResources().getString(R.string.love1));

		listCountry.add(getResources().getString(R.string.attitude));

		listCountry.add(getResources().getString(R.string.friendship));

		listCountry.add(getResources().getString(R.string.life));

		listCountry.add(getResources().getString(R.string.fun));

		listCountry.add(getResources().getString(R.string.sad));

		listCountry.add(getResources().getString(R.string.motivation));

		listCountry.add(getResources().getString(R.string.caption));

		listCountry.add(getResources().getString(R.string.inspirational));


		// Repeats the same titles in the same order; it is handed to the adapter alongside
		// listCountry.
		listFlag = new ArrayList<>();

		listFlag.add(getResources().getString(R.string.love1));

		listFlag.add(getResources().getString(R.string.attitude));

		listFlag.add(getResources().getString(R.string.friendship));

		listFlag.add(getResources().getString(R.string.life));

		listFlag.add(getResources().getString(R.string.fun));

		listFlag.add(getResources().getString(R.string.sad));

		listFlag.add(getResources().getString(R.string.motivation));

		listFlag.add(getResources().getString(R.string.caption));

		listFlag.add(getResources().getString(R.string.inspirational));

		// Values saved as "status_category"; Status passes them to getIdentifier as array resource
		// names, so each must match the name of a string array.
		listSet = new ArrayList<>();

		listSet.add(getResources().getString(R.string.love_status));

		listSet.add(getResources().getString(R.string.attitude_status));

		listSet.add(getResources().getString(R.string.friendship_status));

		listSet.add(getResources().getString(R.string.life_status));

		listSet.add(getResources().getString(R.string.fun_status));

		listSet.add(getResources().getString(R.string.sad_status));

		listSet.add(getResources().getString(R.string.motivation_status));

		listSet.add(getResources().getString(R.string.caption_status));

		listSet.add(getResources().getString(R.string.inspirational_status));

		// The adapter takes the hosting activity as its context; the grid lookup needs mainView
		// from onCreateView.
		mAdapter = new GridviewAdapterStatusCategory(getActivity(), listCountry, listFlag, listBG);
		gridView = (GridView) mainView.findViewById(R.id.gridView);
		gridView.setAdapter(mAdapter);

		// on selecting a category, open the status list for it
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Both session values are saved before the redirect so Status reads the new
				// category on its screen load; position indexes listSet and listCountry together,
				// e.g. tapping the third cell saves the friendship entries.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "status_category", listSet.get(position), true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "status_title", listCountry.get(position), true);

				Map<String, String> articleParams = new HashMap<String, String>();
				articleParams.put("Category", listCountry.get(position));

				FlurryAgent.logEvent("Status - Category Selected", articleParams);

				// Status is pushed onto the stack, so its back actions return to this grid.
				redirect("status", getCitCoreActivity().getFragmentFromLayout("status"), "push", true, false, false, false);

			}
		});

		// A single tap on the header image goes back and logs its own event.
		View imageView = (View) findControlByID("IMAGE_VIEW").getControlAsObject();

		imageView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View v) {

				StatusCategory.this.onBack("", false, true);

				FlurryAgent.logEvent("Status Category - Header Back");

			}

		});
	}

	@Override
	public void onViewWillAppear() {
		super.onViewWillAppear();
		// Logged on each appearance of the screen, separately from the Screen Loaded event sent by
		// onScreenLoad.
		FlurryAgent.logEvent("Status Category - Screen Viewed");

	}

	@Override
	public void onViewDidAppear() {
		super.onViewDidAppear();
	}

	@Override
	public void onViewWillDisAppear() {
		super.onViewWillDisAppear();

	}

    /*
     ********* Special Methods Start
     *******************************************
     */

	@Override
	public void onLoad(String nodeName, int ctrlId, ArrayList<Object> arrayList) {
		super.onLoad(nodeName, ctrlId, arrayList);

		// Load handling runs only for a visible control, and the params are stored before the
		// handler is chosen.
		View view = (View) findControlByID(nodeName).getControlAsObject();
		if (view.getVisibility() == View.VISIBLE) {
			setInputParams(arrayList);

			switch (ctrlId) {
				case R.id.MAIN_VIEW_language:
					handleMainViewLoadevent();
					break;
			}
		}
	}

	/* Handles particular control load event. */
	public void handleMainViewLoadevent() {
	}

	/**
	 * Reports load events for MAIN_VIEW_language and VIEW2, ignoring case; onLoad acts only on
	 * MAIN_VIEW_language, and that handler is empty.
	 */
	@Override
	public boolean isControlLoadEventConfigured(String controlId) {
		if ("MAIN_VIEW_language".equalsIgnoreCase(controlId)) {
			return true;
		}
		if ("VIEW2".equalsIgnoreCase(controlId)) {
			return true;
		}
		return false;
	}
}
