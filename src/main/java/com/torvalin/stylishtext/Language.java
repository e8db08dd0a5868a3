package com.torvalin.stylishtext;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.configureit.apicall.utils.IApiConstants;
import com.configureit.citapp.BaseFragment;
import com.configureit.screennavigation.CITCoreActivity;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Language picker screen. listCountry, listFlag and listSet are parallel lists, so the same index
 * names one language in all three, and the grid position is used to read them.
 */
public class Language extends BaseFragment {

	final String TAG = getClass().getName();
	GridView gridView;
	private GridviewAdapterLanguage mAdapter;
	private ArrayList<String> listCountry;
	private ArrayList<String> listFlag;
	private ArrayList<String> listSet;
	private ArrayList<Integer> listBG;
	private String localListCountry;
	private String localListFlag;
	/**
	 * Code used by BUTTON1 when the session has no language yet. It stays "EN" unless the device
	 * language is listed after English.
	 */
	private String localListSet = "EN";
	private Context context;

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
	 * This context is later used to read the device locale and to check permissions and schedule
	 * work.
	 */
	private void _onAttach(Context context) {
		this.context = context;

	}

	View mainView;

	@Override
	public void onDestroyView() {
		// The view is kept through getV(), so it is detached from its old parent here and can be
		// reused by onCreateView.
		mainView = getV();
		super.onDestroyView();
		if (null != mainView) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (null != parent) {
				parent.removeView(mainView);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = getV();
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.language, container, false);
			setV(mainView);
		} else {
			// A reused view still attached to its old parent cannot be returned, because Android
			// allows a view only one parent.
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (null != parent) {
				parent.removeView(mainView);
			}
		}
		return mainView;
	}

	@Override
	public void onScreenLoad() {
		super.onScreenLoad();
		FlurryAgent.logEvent("Language - Screen Loaded");
		prepareList();
	}

	/**
	 * Builds the three lists, moves the device language to second place, then binds the grid. Any
	 * edit must keep the three lists the same length and order.
	 */
	private void prepareList() {
		listCountry = new ArrayList<String>();
		listCountry.add("English");
		listCountry.add("bahasa Indonesia");
		listCountry.add("Español");
		listCountry.add("Português");
		listCountry.add("Français");
		listCountry.add("Bahasa Melayu");
		listCountry.add("हिंदी");
		listCountry.add("Deutsche");
		listCountry.add("русский");
		listCountry.add("ไทย");
		listCountry.add("Tiếng Việt");
		listCountry.add("عربي");
		listCountry.add("فارسی");
		listCountry.add("o'zbek");
		listCountry.add("Azərbaycanca");
		listCountry.add("မြန်မာ");
		listCountry.add("Nederlands");
		listCountry.add("Română");
		listCountry.add("Magyar");
		listCountry.add("Italiano");
		listCountry.add("ខ្មែរ");
		listCountry.add("Pilipino");
		listCountry.add("Türk");
		listCountry.add("বাংলা");
		listCountry.add("తెలుగు");
		listCountry.add("मराठी");
		listCountry.add("தமிழ்");
		listCountry.add("ಕನ್ನಡ");
		listCountry.add("മലയാളം");
		listFlag = new ArrayList<String>();
		listFlag.add("English");
		listFlag.add("Indonesian");
		listFlag.add("Spanish");
		listFlag.add("Portugese");
		listFlag.add("French");
		listFlag.add("Malay");
		listFlag.add("Hindi");
		listFlag.add("German");
		listFlag.add("Russian");
		listFlag.add("Thai");
		listFlag.add("Vietnamese");
		listFlag.add("Arabic");
		listFlag.add("Persian");
		listFlag.add("Uzbek");
		listFlag.add("Azerbaijani");
		listFlag.add("Burmese");
		listFlag.add("Dutch");
		listFlag.add("Romanian");
		listFlag.add("Hungarian");
		listFlag.add("Italian");
		listFlag.add("Khmer");
		listFlag.add("Filipino");
		listFlag.add("Turkish");
		listFlag.add("Bangla");
		listFlag.add("Telugu");
		listFlag.add("Marathi");
		listFlag.add("Tamil");
		listFlag.add("Kannada");
		listFlag.add("Malayalam");
		listSet = new ArrayList<String>();
		listSet.add("EN");
		listSet.add("ID");
		listSet.add("ES");
		listSet.add("PT");
		listSet.add("FR");
		listSet.add("MS");
		listSet.add("HI");
		listSet.add("DE");
		listSet.add("RU");
		listSet.add("TH");
		listSet.add("VI");
		listSet.add("AR");
		listSet.add("FA");
		listSet.add("UZ");
		listSet.add("AZ");
		listSet.add("MY");
		listSet.add("NL");
		listSet.add("RO");
		listSet.add("HU");
		listSet.add("IT");
		listSet.add("KM");
		listSet.add("TL");
		listSet.add("TR");
		listSet.add("BN");
		listSet.add("TE");
		listSet.add("MR");
		listSet.add("TA");
		listSet.add("KN");
		listSet.add("ML");

		// Takes the first two characters of the locale string, for example "in_ID" gives "IN". A
		// locale string shorter than two characters would make substring throw.
		String language = String.valueOf(context.getResources().getConfiguration().locale).substring(0, 2).toUpperCase();

		// Filipino ("fil") shares its first two letters with Finnish ("fi").
		if (context.getResources().getConfiguration().locale.getLanguage().equals("fil")) {
			language = "TL";
		}
		// Java reports Indonesian with the legacy code "in", while this list uses "ID".
		if (language.equalsIgnoreCase("in")) {
			language = "ID";
		}
		// The value is -1 if the language is not listed and 0 for English. In both cases the
		// default order is kept.
		int indexOf = listSet.indexOf(language);
		Log.d("Language", listSet.indexOf(language)+"");

		// Move the device language right after English
		if (indexOf > 0) {
			// Example: for device "DE" at index 7, the rebuilt lists hold DE at 1 and again at 8.
			// The de-duplication below keeps index 1, so the length returns to 29.
			localListCountry = listCountry.get(indexOf);
			localListFlag = listFlag.get(indexOf);
			localListSet = listSet.get(indexOf);
			listCountry.clear();
			listFlag.clear();
			listSet.clear();
			listCountry.add("English");
			listCountry.add(localListCountry);
			listCountry.add("bahasa Indonesia");
			listCountry.add("Español");
			listCountry.add("Português");
			listCountry.add("Français");
			listCountry.add("Bahasa Melayu");
			listCountry.add("हिंदी");
			listCountry.add("Deutsche");
			listCountry.add("русский");
			listCountry.add("ไทย");
			listCountry.add("Tiếng Việt");
			listCountry.add("عربي");
			listCountry.add("فارسی");
			listCountry.add("o'zbek");
			listCountry.add("Azərbaycanca");
			listCountry.add("မြန်မာ");
			listCountry.add("Nederlands");
			listCountry.add("Română");
			listCountry.add("Magyar");
			listCountry.add("Italiano");
			listCountry.add("ខ្មែរ");
			listCountry.add("Pilipino");
			listCountry.add("Türk");
			listCountry.add("বাংলা");
			listCountry.add("తెలుగు");
			listCountry.add("मराठी");
			listCountry.add("தமிழ்");
			listCountry.add("ಕನ್ನಡ");
			listCountry.add("മലയാളം");
			listFlag.add("English");
			listFlag.add(localListFlag);
			listFlag.add("Indonesian");
			listFlag.add("Spanish");
			listFlag.add("Portugese");
			listFlag.add("French");
			listFlag.add("Malay");
			listFlag.add("Hindi");
			listFlag.add("German");
			listFlag.add("Russian");
			listFlag.add("Thai");
			listFlag.add("Vietnamese");
			listFlag.add("Arabic");
			listFlag.add("Persian");
			listFlag.add("Uzbek");
			listFlag.add("Azerbaijani");
			listFlag.add("Burmese");
			listFlag.add("Dutch");
			listFlag.add("Romanian");
			listFlag.add("Hungarian");
			listFlag.add("Italian");
			listFlag.add("Khmer");
			listFlag.add("Filipino");
			listFlag.add("Turkish");
			listFlag.add("Bangla");
			listFlag.add("Telugu");
			listFlag.add("Marathi");
			listFlag.add("Tamil");
			listFlag.add("Kannada");
			listFlag.add("Malayalam");
			listSet.add("EN");
			listSet.add(localListSet);
			listSet.add("ID");
			listSet.add("ES");
			listSet.add("PT");
			listSet.add("FR");
			listSet.add("MS");
			listSet.add("HI");
			listSet.add("DE");
			listSet.add("RU");
			listSet.add("TH");
			listSet.add("VI");
			listSet.add("AR");
			listSet.add("FA");
			listSet.add("UZ");
			listSet.add("AZ");
			listSet.add("MY");
			listSet.add("NL");
			listSet.add("RO");
			listSet.add("HU");
			listSet.add("IT");
			listSet.add("KM");
			listSet.add("TL");
			listSet.add("TR");
			listSet.add("BN");
			listSet.add("TE");
			listSet.add("MR");
			listSet.add("TA");
			listSet.add("KN");
			listSet.add("ML");

			// Drop the later duplicate of the moved language
			listCountry = new ArrayList<String>(new LinkedHashSet<String>(listCountry));
			listFlag = new ArrayList<String>(new LinkedHashSet<String>(listFlag));
			listSet = new ArrayList<String>(new LinkedHashSet<String>(listSet));

		}

		mAdapter = new GridviewAdapterLanguage(getActivity(), listCountry, listFlag, listBG);
		gridView = (GridView) mainView.findViewById(R.id.gridView);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id)

			{
				// position indexes listSet and listFlag in the same order the adapter was given.
				setLocalNotifications();
				removeSession("language");
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language",listSet.get(position), false);
				getCitCoreActivity().changeLanguage(listSet.get(position));

				Map<String, String> flurryMap = new HashMap<>();
				flurryMap.put("Language", listFlag.get(position));
				FlurryAgent.logEvent("Language - Selected", flurryMap);

				JSONObject eventProperties = new JSONObject();
				// JSONObject.put declares a checked JSONException. If it fails, the event is still
				// logged with whatever properties were already set.
				try {
					eventProperties
							.put("Language", listFlag.get(position)).put("Mode","Manual Selection");
				} catch (JSONException exception) {
					System.err.println("Invalid JSON");
					exception.printStackTrace();
				}
				Amplitude.getInstance().logEvent("Language - Selected", eventProperties);

				redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "push", true, false, true, false);

			}

		});

	}

	@Override
	public void onViewWillAppear() {
		super.onViewWillAppear();
		FlurryAgent.logEvent("Language - Screen Viewed");
	}

	@Override
	public void onViewDidAppear() {
		super.onViewDidAppear();
	}

	@Override
	public void onViewWillDisAppear() {
		super.onViewWillDisAppear();
	}

	/**
	 * Method for Control onLoad event. This method contains all event
	 * configuration for LOAD event of any control.
	 *
	 * @param controlname : control unique name
	 * @param controlId   : control id
	 * @param params      : override parameters
	 */
	@Override
	public void onLoad(final String controlname, final int controlId, ArrayList<Object> params) {
		super.onLoad(controlname, controlId, params);

		final CITControl citcontrol = findControlByID(controlname);
		final View control = (View) citcontrol.getControlAsObject();
		// Load handlers run only for controls that are visible.
		if (control.getVisibility() == View.VISIBLE) {
			setInputParams(params);
			switch (controlId) {
			case R.id.MAIN_VIEW_language:

				handleMainViewLoadevent();

				break;
			case R.id.VIEW2:
				handleView2Loadevent();
				break;

			}
		}
	}

	/**
	 * Runs the local "LANGUAGE" call with empty request data when the main view loads.
	 */
	public void handleMainViewLoadevent() {
		addGoogleAnalyticsEvent("Language","Screen Load", "", getInputParams());

		LinkedHashMap<String, String> local_reqdata = new LinkedHashMap<String, String>();
		handleLocalApiCall(R.id.MAIN_VIEW_language, "LANGUAGE", "language",
				IApiConstants.ProgressBarType.NONE, "Please wait...",
				local_reqdata, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);

	}

	/**
	 * Marks the row whose l_code matches the session language, ignoring case. IMAGE_VIEW1 is shown
	 * on a match and IMAGE_VIEW83 otherwise. The two conditions are complements, so exactly one
	 * branch applies.
	 */
	public void handleView2Loadevent() {
		if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code")
				.equalsIgnoreCase(
						getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,
								"language"))) {
			changeObjectProperty(R.id.IMAGE_VIEW1,
					ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
			changeObjectProperty(R.id.IMAGE_VIEW83,
					ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
		}
		if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code")
				.equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"language"))) {
			changeObjectProperty(R.id.IMAGE_VIEW1,ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
			changeObjectProperty(R.id.IMAGE_VIEW83,	ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
		}
	}

    private static final int REQUEST_CODE = 101;

    /**
     * On API 33 and above, this asks for POST_NOTIFICATIONS if it is not granted, and the result
     * arrives in onRequestPermissionsResult. Below 33, it only records that no permission is
     * needed. The reminder work is enqueued whatever the permission state.
     */
    private void setLocalNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Log.d("Permission", "1");
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission", "2");
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
            } else {
                Log.d("Permission", "3");
            }
        } else {
            Log.d("Permission", "4");
            identifyReminder("PermissionNotRequired");
        }

        Calendar calendar = Calendar.getInstance();
            int delay = 24;
            Log.d("Delay", delay + "");

        // Daily work whose first run is 24 hours from now.
        PeriodicWorkRequest request =
                        new PeriodicWorkRequest.Builder(
                                ShowNotification.class, 1, TimeUnit.DAYS
                        ).addTag("notification")
                                .setInitialDelay(delay, TimeUnit.HOURS)
                                .build();

        // REPLACE under the unique name "notification" keeps a single schedule. Each language
        // selection restarts the 24-hour delay instead of adding another job.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "notification",
                ExistingPeriodicWorkPolicy.REPLACE, request);

        Log.d("Notification", "set");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults, as when the request is interrupted, is recorded as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission", "Granted");
                identifyReminder("PermissionGranted");
            } else {
                identifyReminder("PermissionDenied");
            }
        }
    }

    /**
     * Stores the permission outcome as the Amplitude user property "NotificationPermission".
     */
    private void identifyReminder(String permission) {
        Identify identify = new Identify().set("NotificationPermission", permission);
        Amplitude.getInstance().identify(identify);
    }

	/**
	 * Method for Control's ActionClick.
	 *
	 * @param citcontrol    : control reference which is being clicked.
	 * @param controlId     : control id
	 * @param control       : control view reference
	 * @param inputParams   : override parameters
	 */
	@Override
	public void onClickEvent(CITControl citcontrol, int controlId, View control, ArrayList<Object> inputParams) {
		setInputParams(inputParams);
		hideSoftKeyboard(control);
		switch (controlId) {
		case R.id.BUTTON1:
			// A default is applied only when no language is saved. It is the device language if
			// listed, else "EN". Navigation to home happens in every case.
			if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"language"))) {
				setLocalNotifications();
				removeSession("language");
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", localListSet, false);
				getCitCoreActivity().changeLanguage(localListSet);

				FlurryAgent.logEvent("Language - Default Given");

				JSONObject eventProperties = new JSONObject();
				try {
					eventProperties
							.put("Language", localListSet).put("Mode","Default Given");
				} catch (JSONException exception) {
					System.err.println("Invalid JSON");
					exception.printStackTrace();
				}
				Amplitude.getInstance().logEvent("Language - Selected", eventProperties);
			}
			addGoogleAnalyticsEvent("Language","Submit", "", getInputParams());
			FlurryAgent.logEvent("Language - Submit");

			redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "push", true, false, true, false);
			break;
		case R.id.BUTTON2:
			addGoogleAnalyticsEvent("Language","Privacy Policy", "", getInputParams());
			FlurryAgent.logEvent("Language - Privacy");

			// These two session values tell the webview screen which page to show and which screen
			// it came from.
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview","privacy", true);
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen","Language", true);
			redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
			break;
		case R.id.BUTTON4:
			addGoogleAnalyticsEvent("Language","Term of Use", "", getInputParams());
			FlurryAgent.logEvent("Language - Terms");

			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview","terms", true);
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen","Language", true);
			redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
			break;
		}
	}

	/*
	 * Method to check whether there is any on load event configured for
	 * controlId.
	 *
	 * @see com.configureit.citapp.BaseFragment#isControlLoadEventConfigured
	 * (java.lang.String)
	 */
	@Override
	public boolean isControlLoadEventConfigured(String controlId) {
		// Must match the controls handled in onLoad, which are MAIN_VIEW_language and VIEW2.
		boolean isControlLoadEvent = false;
		if ("MAIN_VIEW_language".equalsIgnoreCase(controlId)) {
			isControlLoadEvent = true;
		} else if ("VIEW2".equalsIgnoreCase(controlId)) {
				isControlLoadEvent = true;
		}

		return isControlLoadEvent;
	}
}
