/*
 * A single screen fragment that inflates its layout once and caches it with setV, so later view
 * recreations reattach the same view tree. onScreenLoad runs after the view exists, because it
 * dereferences mainView. It wires touch and click listeners that log analytics events, may show an
 * interstitial ad, and redirect to other screens. Framework callbacks onClickEvent, onLoad and
 * alertButtonClicked dispatch by control ID or name. The session keys "homead", "entryad",
 * "apprating", "bankselectionexit" and "webview" are the state these handlers share with each
 * other and with the screens they open.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.amplitude.api.Amplitude;
import com.configureit.citapp.BaseFragment;
import com.configureit.citapp.CITScreen;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Other extends BaseFragment {

	final String TAG = getClass().getName();

	TranslateAnimation animate;
    /**
     * Set by _onAttach. It is used later to read string resources and, when the exit button is
     * tapped, is cast to Activity, so it must hold an Activity context by then.
     */
    private Context mContext;
	private final String TAG1 = "Other";
	View mainView;
    /**
     * Starts as "No"; nothing in this class reads or changes it.
     */
    private String forceDarkMode = "No";


    /**
     * Both onAttach overloads funnel into _onAttach, so mContext is set whichever one the platform
     * calls. If both run, the second assignment stores the same context again.
     */
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_onAttach(activity);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onAttach(Context context) {
		super.onAttach(context);
		_onAttach(context);
	}

	private void _onAttach(Context context) {
			mContext = context;
	}

	/**
	 * The cached view is fetched before super runs, then detached from its parent. A view that
	 * still has a parent cannot be added to a new container, so onCreateView could not reuse it.
	 */
	@Override
	public void onDestroyView() {
		mainView = getV();
		super.onDestroyView();
		if (mainView != null) {
			ViewGroup parent = ((ViewGroup) mainView.getParent());
			if (parent != null) {
				parent.removeView(mainView);
			}
		}

	}

	/**
	 * Inflates only on the first call; later calls return the cached view from getV. Passing false
	 * to inflate leaves attaching to the framework, which is why a reused view must first be
	 * removed from any old parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = getV();
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.other, container, false);
			setV(mainView);

		} else {
			ViewGroup parent = ((ViewGroup) mainView.getParent());
			if (parent != null) {
				parent.removeView(mainView);
			}
		}
		return mainView;
	}

	/**
	 * Always reports the back press as handled after navigating back, so the default back
	 * behaviour does not also run.
	 */
	@Override
	public boolean onDeviceBack() {
			onBack("", false, true);
			FlurryAgent.logEvent("Other - Device Back");
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Reads the OneSignal tags asynchronously and writes back the "share" tag plus one. optInt
	 * yields 0 when the tag is absent or not numeric, so the first share sends "1", and a stored
	 * "4" becomes "5". The increment happens in the callback, not when the method returns.
	 */
	private void updateShareCount() {
		OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
			@Override
			public void tagsAvailable(JSONObject tags) {
				try {
					int share = tags.optInt("share", 0) + 1;
					OneSignal.sendTag("share", String.valueOf(share));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onScreenLoad() {
		super.onScreenLoad();
		// When the session value "ratingdummy" is "4", the tab bar is shown but its Home and Other
		// entries and one divider are hidden.
		if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("4")) {
			mainView.findViewById(R.id.Tabs).setVisibility(View.VISIBLE);
			mainView.findViewById(R.id.IMAGE_VIEW_Tab_Divider2).setVisibility(View.GONE);
			mainView.findViewById(R.id.LABEL_Tab_Other).setVisibility(View.GONE);
			mainView.findViewById(R.id.IMAGE_VIEW_Tab_Other).setVisibility(View.GONE);
			mainView.findViewById(R.id.LABEL_Tab_Home).setVisibility(View.GONE);
			mainView.findViewById(R.id.IMAGE_VIEW_Tab_Home).setVisibility(View.GONE);
		}
		((View) findControlByID("IMAGE_VIEW").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				changeSidePanelProperties(ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW, "language", false);
				FlurryAgent.logEvent("Home - Side Panel");
			}
		});
		((View) findControlByID("IMAGE_VIEW22").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				FlurryAgent.logEvent("Home - Share");
				Amplitude.getInstance().logEvent("Home - Share");
				// The share count is bumped before the share sheet opens, so it counts every tap
				// whether or not the user completes the share.
				updateShareCount();
				openShareActivity(R.id.VIEW4, getResources().getString(R.string.share_app_2), "https://onelink.to/g7fzyx", "");
			}
		});
		((View) findControlByID("LABEL_Tab_Home2").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				// Differs from the LABEL_Tab_Home handler below only in the last onBack argument.
				onBack("", false, true);
			}
		});
		((View) findControlByID("LABEL_Tab_Save").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				redirect("saved", getCitCoreActivity().getFragmentFromLayout("saved"), "push", false, false, false, false);
			}
		});
		((View) findControlByID("LABEL_Tab_Home").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				onBack("", false, false);
				Log.d("Tabbed","Quiz");
			}
		});
		// Each home tile runs homeAd first, then logs, then redirects, so the ad decision is made
		// before the next screen is pushed.
		mainView.findViewById(R.id.message_maker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeAd();
				JSONObject eventProperties = new JSONObject();
				try {
					// The current "ratingdummy" session value is sent along as the "Case" property
					// of the event.
					eventProperties.put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"));
				} catch (JSONException e) {
		System.err.println("Invalid JSON");
					e.printStackTrace();
				}
				Amplitude.getInstance().logEvent("Home - Message Maker", eventProperties);
				redirect("messagemaker", getCitCoreActivity().getFragmentFromLayout("messagemaker"), "push", true, false, false, false);

			}
		});
		// The status tile becomes visible for EN, ES or ID, and the bio tile only for EN. Their
		// click listeners are attached regardless, but a view left hidden cannot be tapped.
		if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("EN")
				|| getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("ES")
				|| getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("ID")) {

			mainView.findViewById(R.id.status).setVisibility(View.VISIBLE);
		}
		if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("EN")) {
			mainView.findViewById(R.id.stylish_bio).setVisibility(View.VISIBLE);
		}
		mainView.findViewById(R.id.status).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeAd();
				Amplitude.getInstance().logEvent("Home - Status");
				redirect("status_category", getCitCoreActivity().getFragmentFromLayout("status_category"), "push", true, false, false, false);
			}
		});
		mainView.findViewById(R.id.stylish_art).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeAd();
				Amplitude.getInstance().logEvent("Home - Stylish Art");
				redirect("stylish_art", getCitCoreActivity().getFragmentFromLayout("stylish_art"), "push", true, false, false, false);
			}
		});
		mainView.findViewById(R.id.create_nickname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeAd();
				Amplitude.getInstance().logEvent("Home - Create Nickname");
				// "previousscreen" is stored before redirecting, so the value is already in the
				// session when the create screen loads.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Home", true);
				redirect("create", getCitCoreActivity().getFragmentFromLayout("create"), "push", true, false, false, false);
			}
		});
		mainView.findViewById(R.id.stylish_bio).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeAd();
				Amplitude.getInstance().logEvent("Home - Stylish Bio");
				redirect("bio_category", getCitCoreActivity().getFragmentFromLayout("bio_category"), "push", true, false, false, false);
			}
		});
	}

	@Override
	public void onViewWillAppear() {
		super.onViewWillAppear();
		FlurryAgent.logEvent("Home - Screen Viewed");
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
	public void onLoad(String ctrlName, int ctrlID, ArrayList<Object> parmMap) {
		super.onLoad(ctrlName, ctrlID, parmMap);

		if ((((View) findControlByID(ctrlName).getControlAsObject()).getVisibility() == View.VISIBLE)) {
			setInputParams(parmMap);
			switch (ctrlID) {

			// MAIN_VIEW_home is the one control isControlLoadEventConfigured reports, so it is the
			// only load event handled here.
			case R.id.MAIN_VIEW_home:
				handleMainViewLoadevent();
				break;

			}
		}
	}

	/**
	 * Alternates on the "homead" session flag. If it is "1", "entryad" is reset to "0" and an
	 * interstitial is shown, provided the fragment is attached. Otherwise the flag is set to "1"
	 * and no ad is shown. So a tap after the flag is cleared sets it, and the next tap shows an
	 * ad. Within this class only the exit alert writes "0" back.
	 */
	private void homeAd() {
		if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {

			if (getActivity() != null) {
				// getActivity is checked so the CITScreen cast and the ad call are skipped while
				// the fragment is detached; the flag is left unchanged in that case.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
				((CITScreen) getActivity()).showInterstitialAd();

			}
		} else {
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);

		}
	}

	@Override
	public void onClickEvent(CITControl ctrl, int ctrlID, View view, ArrayList<Object> parmMap) {
		// Parameters are stored and the keyboard hidden before dispatch, so every case below
		// starts from the same state.
		setInputParams(parmMap);
		hideSoftKeyboard(view);
		switch (ctrlID) {
		case R.id.BUTTON:
			// Greeting buttons log the same event twice: Flurry takes a String map and Amplitude a
			// JSONObject, each carrying the greeting name.
			Map<String, String> greetings = new HashMap<>();
			greetings.put("Greeting", "Hello");
			FlurryAgent.logEvent("Home - Greeting", greetings);
			JSONObject eventProperties = new JSONObject();
			try {
				eventProperties.put("Greeting", "Hello");
			} catch (JSONException e) {
		System.err.println("Invalid JSON");
				e.printStackTrace();
			}
			Amplitude.getInstance().logEvent("Home - Greeting", eventProperties);
			// This inline block repeats the homeAd flag logic: show the ad when "homead" is "1",
			// otherwise arm it.
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {

				if (getActivity() != null) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
					((CITScreen) getActivity()).showInterstitialAd();

				}
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);

			}
            redirect("greeting_hello", getCitCoreActivity().getFragmentFromLayout("greeting_hello"), "push", true, false, false, false);
			break;
		case R.id.BUTTON2:
			FlurryAgent.logEvent("Home - Saved");
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {

				if (getActivity() != null) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
					((CITScreen) getActivity()).showInterstitialAd();

				}
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);

			}
			redirect("saved", getCitCoreActivity().getFragmentFromLayout("saved"), "push", true, false, false, false);
			break;
		case R.id.BUTTON3:
			FlurryAgent.logEvent("Home - Feature");
			Amplitude.getInstance().logEvent("Home - Feature");
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {

				if (getActivity() != null) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
					((CITScreen) getActivity()).showInterstitialAd();

				}
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);

			}
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feature", true);
			redirect("feature", getCitCoreActivity().getFragmentFromLayout("feature"), "push", true, false, false, false);
			break;
		// "apprating" is removed and then saved as "1" with false as the last argument, whereas
		// Later saves it with true. After hiding the feedback controls, an alert opens, and its
		// reply is handled under "BUTTON3_2" in alertButtonClicked.
		case R.id.BUTTON3_2:
			/* Feedback */
			removeSession("apprating");
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
			mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
			changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
			FlurryAgent.logEvent("Home - DoesNotLikeTheApp");
			Amplitude.getInstance().logEvent("Home - DoesNotLikeTheApp");
			showAlert(R.id.BUTTON3_2, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));

			break;

		case R.id.BUTTON5:
			FlurryAgent.logEvent("Home - Create");
			Log.d("Homead", "Homead" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead"));
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Home", true);
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {

				if (getActivity() != null) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
					((CITScreen) getActivity()).showInterstitialAd();

				}
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);

			}
			redirect("edit", getCitCoreActivity().getFragmentFromLayout("edit"), "push", true, false, false, false);

			break;
		case R.id.BUTTON21:
			Map<String, String> greetings1 = new HashMap<>();
			greetings1.put("Greeting", "Birthday");
			FlurryAgent.logEvent("Home - Greeting", greetings1);
			JSONObject eventProperties1 = new JSONObject();
			try {
				eventProperties1.put("Greeting", "Birthday");
			} catch (JSONException e) {
		System.err.println("Invalid JSON");
				e.printStackTrace();
			}
			Amplitude.getInstance().logEvent("Home - Greeting", eventProperties1);
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {

				if (getActivity() != null) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
					((CITScreen) getActivity()).showInterstitialAd();

				}
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);

			}
			redirect("greeting_birthday", getCitCoreActivity().getFragmentFromLayout("greeting_birthday"), "push", true, false, false, false);
			break;
		case R.id.BUTTON22:
			Map<String, String> greetings2 = new HashMap<>();
			greetings2.put("Greeting", "Love");
			FlurryAgent.logEvent("Home - Greeting", greetings2);
			JSONObject eventProperties2 = new JSONObject();
			try {
				eventProperties2.put("Greeting", "Love");
			} catch (JSONException e) {
		System.err.println("Invalid JSON");
				e.printStackTrace();
			}
			Amplitude.getInstance().logEvent("Home - Greeting", eventProperties2);
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {

				if (getActivity() != null) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
					((CITScreen) getActivity()).showInterstitialAd();

				}
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);

			}
            redirect("greeting_love", getCitCoreActivity().getFragmentFromLayout("greeting_love"), "push", true, false, false, false);
			break;
		case R.id.BUTTON25:
			Map<String, String> greetings4 = new HashMap<>();
			greetings4.put("Greeting", "Sorry");
			FlurryAgent.logEvent("Home - Greeting", greetings4);
			JSONObject eventProperties4 = new JSONObject();
			try {
				eventProperties4.put("Greeting", "Sorry");
			} catch (JSONException e) {
		System.err.println("Invalid JSON");
				e.printStackTrace();
			}
			Amplitude.getInstance().logEvent("Home - Greeting", eventProperties4);
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {

				if (getActivity() != null) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
					((CITScreen) getActivity()).showInterstitialAd();

				}
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);

			}
            redirect("greeting_sorry", getCitCoreActivity().getFragmentFromLayout("greeting_sorry"), "push", true, false, false, false);
			break;
		case R.id.BUTTON26:
			Map<String, String> greetings5 = new HashMap<>();
			greetings5.put("Greeting", "Thanks");
			FlurryAgent.logEvent("Home - Greeting", greetings5);
			JSONObject eventProperties5 = new JSONObject();
			try {
				eventProperties5.put("Greeting", "Thanks");
			} catch (JSONException e) {
		System.err.println("Invalid JSON");
				e.printStackTrace();
			}
			Amplitude.getInstance().logEvent("Home - Greeting", eventProperties5);
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {

				if (getActivity() != null) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
					((CITScreen) getActivity()).showInterstitialAd();

				}
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);

			}
            redirect("greeting_thanks", getCitCoreActivity().getFragmentFromLayout("greeting_thanks"), "push", true, false, false, false);
			break;
        case R.id.BUTTON27:
			FlurryAgent.logEvent("Home - Quick");
			Amplitude.getInstance().logEvent("Home - Quick");
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {
				if (getActivity() != null) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
					((CITScreen) getActivity()).showInterstitialAd();
				}
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);
			}
			redirect("quick_style", getCitCoreActivity().getFragmentFromLayout("quick_style"), "push", true, false, false, false);
			break;
		// Logs the "Morning" greeting but redirects to the "trending" screen.
		case R.id.BUTTON88:
			Map<String, String> greetings6 = new HashMap<>();
			greetings6.put("Greeting", "Morning");
			FlurryAgent.logEvent("Home - Greeting", greetings6);
			JSONObject eventProperties6 = new JSONObject();
			try {
				eventProperties6.put("Greeting", "Morning");
			} catch (JSONException e) {
		System.err.println("Invalid JSON");
				e.printStackTrace();
			}
			Amplitude.getInstance().logEvent("Home - Greeting", eventProperties6);
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "homead").equalsIgnoreCase("1")) {

				if (getActivity() != null) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
					((CITScreen) getActivity()).showInterstitialAd();

				}
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "1", true);

			}
            redirect("trending", getCitCoreActivity().getFragmentFromLayout("trending"), "push", true, false, false, false);
			break;
		// finishAffinity only schedules the activity and the tasks under it to finish, so the
		// Flurry event after it still runs.
		case R.id.BUTTON23:
			/* Exit Button */
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
			((Activity) mContext).finishAffinity();

			FlurryAgent.logEvent("Home - Exit Button");

			break;
		// Marks the app as rated, hides the rating prompt and its image, then opens the store
		// listing outside the app.
		case R.id.GoToPlayStore:
			/* Rate on Play Store */
			removeSession("apprating");
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
			changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
			changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

			FlurryAgent.logEvent("Home - Go To Play Store");
			Amplitude.getInstance().logEvent("Home - Go To Play Store");
			openURL("https://play.google.com/store/apps/details?id=com.torvalin.stylishtext", "EXTERNAL");
			break;
		// Hides the same two controls as the store path and saves "apprating" as "1", but does not
		// call removeSession first.
		case R.id.Later:
			/* Later OR Not Now */
			FlurryAgent.logEvent("Home - Later");
			changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
			changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
			break;
		default:
			break;
		}
	}

	@Override
	public void alertButtonClicked(CITControl ctrl, String ctrlName, String alertTag, int alertButtonReturnValue, ArrayList<Object> parmMap) {
		setInputParams(parmMap);

		switch (ctrlName) {
		case "BUTTON3_2":
			/* Feedback */
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                // "webview" is saved as "feedback" before the webview screen is pushed, so that
                // screen can find the value in the session when it loads.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
				FlurryAgent.logEvent("Result - Give Feedback");
			}
			break;
		case "BUTTON3":
			/* Feedback */
			if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
				redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
				FlurryAgent.logEvent("Home - Give Feedback");
			}
			break;
		case "screen_title":
			/* Alert For Exit */
			String selected = getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex");
		if (selected.equalsIgnoreCase("1")) {

            if (getActivity() != null) {
                // Both ad flags are reset to "0" before the exit ad. A later homeAd call will
                // therefore arm "homead" instead of showing another interstitial.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "entryad", "0", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "homead", "0", true);
                ((CITScreen) getActivity()).showExitInterstitialAd();
                // exit_text is unhidden 400 ms after the exit ad is requested. The Handler is
                // bound to the calling thread's looper, so the change runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
						changeObjectProperty(R.id.exit_text, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    }
                }, 400);

            } else {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
                Objects.requireNonNull(getActivity()).finishAffinity();
            }
        }
			// Declining the exit only logs and resets "bankselectionexit"; the screen stays as it
			// is.
			if (selected.equalsIgnoreCase("0")) {
				FlurryAgent.logEvent("Home - Dont Close");
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isControlLoadEventConfigured(String ctrlName) {
		if ("MAIN_VIEW_home".equalsIgnoreCase(ctrlName)) {
			return true;
		}
		return false;
	}

	/**
	 * Reached from onLoad only when the MAIN_VIEW_home control is visible and setInputParams has
	 * already run.
	 */
	public void handleMainViewLoadevent() {


	}

}
