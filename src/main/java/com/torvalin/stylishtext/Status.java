/*
 * Shows a list of status texts for the category chosen on the previous screen and leads to the
 * edit screen. onScreenLoad sets the title from the "status_title" session value and resolves a
 * string-array resource named by "status_category". It wraps each entry in a Contact and binds
 * them to a RecyclerView through ContactsAdapterStatus. It also increments a "status_loaded"
 * OneSignal tag and wires the header image and the device back key to onBack, and the root view is
 * kept across view destruction and reused.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.json.JSONObject;

public class Status extends BaseFragment {

	// Log Tag
	final String TAG = getClass().getName();

	int date =1, month=1, rank = 0;

	public Status() {
		// Required empty public constructor
	}

	View mainView;

	TextView textView;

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
	 * R.layout.status.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mainView = getV();
		if (mainView == null) {
			// Inflate the layout for this fragment
			mainView = inflater.inflate(R.layout.status, container, false);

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


	/**
	 * Builds one Contact per array entry, pairing the text with a key of category + language +
	 * index, e.g. category "love", language "en" and index 2 give "loveen2". A resource id of 0
	 * from a failed lookup makes getStringArray throw Resources.NotFoundException.
	 */
	private ArrayList<Contact> createContactsList(int arrayResourceId, String selection) {
		ArrayList<Contact> contacts = new ArrayList<>();

		for (int i = 0; i < getResources().getStringArray(arrayResourceId).length; i++) {

			contacts.add(new Contact(getResources().getStringArray(arrayResourceId)[i], selection + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language") + i));

		}
		return contacts;
	}

	ListView listView;
	ArrayAdapter adapter;

	ArrayList<Contact> contacts;

	/**
	 * Reads all OneSignal tags asynchronously and writes "status_loaded" back as its value plus
	 * one; a missing or non-numeric tag counts as 0, so the first load stores "1".
	 */
	public void updateScreenLoadCount() {
		// Call the OneSignal.getTags method
		OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
			@Override
			public void tagsAvailable(JSONObject tags) {
				try {
					String key = "status_loaded";
					int i = tags.optInt(key,  0); // Get the existing integer value
					OneSignal.sendTag(key, String.valueOf(i + 1)); // Increment and update the key
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onScreenLoad() {
		super.onScreenLoad();

		FlurryAgent.logEvent("Status - Screen Loaded");

		updateScreenLoadCount();

		changeObjectProperty(R.id.screen_title6, ConfigTags.PROPERTY_TYPE.VALUE, getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "status_title"));

		// mainView comes from onCreateView, so this lookup requires the view to exist when
		// onScreenLoad runs.
		RecyclerView rvContacts = (RecyclerView) mainView.findViewById(R.id.rvContacts);

		String selection = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "status_category");
		// getIdentifier turns the saved category string into an array resource id in this package;
		// it returns 0 when no array has that name.
		int resId = getResources().getIdentifier(selection, "array", mContext.getPackageName());

		contacts = createContactsList(resId, selection);

		ContactsAdapterStatus adapter = new ContactsAdapterStatus(contacts);

		 	// Item taps do nothing; only the share action opens the edit screen.
		 	adapter.setOnItemClickListener(new ContactsAdapterStatus.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

			}

			@Override
			public void onShareClick(int position) {

				redirect("edit", getCitCoreActivity().getFragmentFromLayout("edit"), "push", true, false, false, false);

			}
		});

		rvContacts.setAdapter(adapter);
		rvContacts.setLayoutManager(new LinearLayoutManager(getContext()));
		rvContacts.setNestedScrollingEnabled(false);

		View imageView = (View) findControlByID("IMAGE_VIEW").getControlAsObject();

		// A single tap on the header image goes back the same way as the device back key, logging
		// its own event.
		imageView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View v) {

				Status.this.onBack("", false, true);
				FlurryAgent.logEvent("Status - Header Back");
			}

		});

	}

	@Override
	public void onViewWillAppear() {
		super.onViewWillAppear();

	}

	@Override
	public void onViewDidAppear() {
		super.onViewDidAppear();
	}

	@Override
	public void onViewWillDisAppear() {
		super.onViewWillDisAppear();
	}

	// Returning true intercepts the device back press.
	@Override
	public boolean onDeviceBack() {

		onBack("", false, true);

		FlurryAgent.logEvent("Status - Device Back");

		return true;
	}

    /*
	 ********* Special Methods Start
	 *******************************************
	 */


	@Override
	public void onLoad(String nodeName, int ctrlId, ArrayList<Object> arrayList) {
		super.onLoad(nodeName, ctrlId, arrayList);

		View view = (View) findControlByID(nodeName).getControlAsObject();
		if (view.getVisibility() == View.VISIBLE) {
			setInputParams(arrayList);

			switch (ctrlId) {
				case R.id.MAIN_VIEW_create:
					handleMainViewLoadevent();
					break;
			}
		}
	}

	/**
	 * Stores the clicked control's params and hides the keyboard; no click is routed further.
	 */
	@Override
	public void onClickEvent(CITControl citControl, int ctrlId, View view, ArrayList<Object> arrayList) {
		setInputParams(arrayList);
		hideSoftKeyboard(view);
	}

	@Override
	public void alertButtonClicked(CITControl citControl, String controlName, String buttonText, int buttonIndex, ArrayList<Object> arrayList) {
		setInputParams(arrayList);

		switch (controlName) {
			case "":
				break;
		}
	}

	/* Handles particular control load event. */
	public void handleMainViewLoadevent() {
	}

	/**
	 * Only MAIN_VIEW_create reports a load event, matching the single case in onLoad, and its
	 * handler is empty.
	 */
	@Override
	public boolean isControlLoadEventConfigured(String controlId) {
		if ("MAIN_VIEW_create".equalsIgnoreCase(controlId)) {
			return true;
		}
		return false;
	}

}
