/*
 * Shows the splash screen, prepares first-run data and, after a delay, routes the user onward
 * depending on whether a "language" session value exists. onScreenLoad records dark mode, seeds a
 * random "amplitude" bucket, starts Flurry and Amplitude for returning users, then calls
 * onTimeCompleted, which builds splashRunnable with a delay taken from the "SPLASH_DURATION_KEY"
 * argument. onResume posts that runnable and onPause cancels it, so the redirect only fires while
 * the screen stays resumed for the whole delay. Separately, the load event of MAIN_VIEW_splash1
 * copies the database from assets once and requests the RATING_DUMMY data source.
 * onDataSourceLoaded stores that result as the "ratingdummy" session value, which the runnable's
 * analytics read later.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.configureit.apicall.utils.IApiConstants;
import com.configureit.citapp.BaseFragment;
import com.configureit.citapp.CITScreen;
import com.configureit.lib.database.DBManager;
import com.configureit.screennavigation.CITCoreActivity;
import com.configureit.screennavigation.CITCoreFragment;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash1 extends BaseFragment {

    // Log Tag
    final String TAG = getClass().getName();


    public Splash1() {
        // Required empty public constructor
    }


    /**
     * Root view for this screen; it is kept across view destruction through setV and getV, so
     * onCreateView reuses it instead of inflating again.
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


    /**
     * Both onAttach overloads forward to _onAttach, so mContext is set whichever one the platform
     * calls; onScreenLoad relies on it for the resources lookup.
     */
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
        // Reads the view kept by setV before the base teardown so it can be removed from its
        // parent afterwards.
        mainView = getV();
        super.onDestroyView();

        // Detach the retained view from its old parent so it can be reused when coming back
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                // Only mainView is detached, so the same view can be attached again by the next
                // onCreateView.
                parent.removeView(mainView);
            }
        }
    }

    /**
     * Returns the view kept by setV when one exists, detaching it from any previous parent first;
     * only the first call inflates R.layout.splash1, with attachToRoot false so the fragment
     * container attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = getV();
        if (mainView == null) {
            // Inflate the layout for this fragment
            mainView = inflater.inflate(R.layout.splash1, container, false);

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

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        // Masking uiMode keeps only the night bits, so the comparison below ignores the other mode
        // flags; forceDarkMode stays "No" below API 29 (Q) even when night mode is on, and is sent
        // later as the ForceDarkMode analytics property.
        int darkModeFlag = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Night mode is active
            if (darkModeFlag == Configuration.UI_MODE_NIGHT_YES) {
                forceDarkMode = "Yes";
            }
        }

        // Assigns the "amplitude" session value once: nextInt(10) gives 0 to 9, plus one gives a
        // string from "1" to "10", e.g. 0 becomes "1"; later loads keep the stored value because
        // the check finds it non-empty.
        if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "amplitude"))) {
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "amplitude", String.valueOf(new Random().nextInt(10) + 1), false);
        }

        // Analytics SDKs are started here only for returning users, i.e. when a language has been
        // stored; for new users this method builds no Flurry agent before the runnable runs.
        if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {

            FlurryAgent.Builder builder = new FlurryAgent.Builder()
                    .withDataSaleOptOut(false) // CCPA data sale opt-out disabled
                    .withCaptureUncaughtExceptions(true) // Enable automatic Crash reporting
                    .withIncludeBackgroundSessionsInMetrics(true) // Allow sessions to continue after the app has been backgrounded in Session metrics and Analytics
                    .withLogLevel(Log.VERBOSE) // sets the verbose log level
                    .withPerformanceMetrics(FlurryPerformance.ALL) //Automatic Integration - Performance metrics
                    .withSessionForceStart(true); // It just starts the session right away.

            // Builds the agent with the options above before the session is started and events are
            // logged below.
            builder.build(this.mContext, "YOUR_FLURRY_API_KEY");

            // onStartSession
            FlurryAgent.onStartSession(getActivity().getApplicationContext());

            // Amplitude is initialised through the hosting activity, so the cast requires the host
            // to be a CITScreen; the null check skips it when the fragment has no activity.
            try {
                if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
                    if (getActivity()!=null){
                        ((CITScreen) getActivity()).initAmplitude();
                    }

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Builds splashRunnable and reads the delay; the Message passed here carries nothing and
        // is not read. The runnable is only posted from onResume, so if onResume ran before this
        // call, nothing is scheduled until the next resume.
        onTimeCompleted(new Message());
        FlurryAgent.logEvent("Splash - Screen Loaded");
        onAddAnimation(R.id.screen_title12, "0.5", "screen_title12", "fade", "0,420,240,300", "0,220,240,300", "MAIN_VIEW", "top", "", getInputParams());
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();

        FlurryAgent.logEvent("Splash - Screen Viewed");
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
     * Runs load handling only when the named control is visible; the params are stored first so
     * the handler can read them through getInputParams.
     */
    @Override
    public void onLoad(String nodeName, int ctrlId, ArrayList<Object> arrayList) {
        super.onLoad(nodeName, ctrlId, arrayList);

        View view = (View) findControlByID(nodeName).getControlAsObject();
        if (view.getVisibility() == View.VISIBLE) {

            setInputParams(arrayList);

            switch (ctrlId) {
                case R.id.MAIN_VIEW_splash1:
                    handleMainViewLoadevent();
                    break;
            }
        }
    }

    /**
     * Copies the bundled database from assets on the first load and sets "db" to "1" so later
     * loads skip the copy; then requests RATING_DUMMY only while "ratingdummy" is empty, so once a
     * response with success "1" stores it, the request is not repeated.
     */
    public void handleMainViewLoadevent() {

        String sessionDb = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "db");

        if (!sessionDb.equalsIgnoreCase("1")) {

            DBManager manager = getCitCoreActivity().getDbManager();
            manager.forceCopyDbFromAssets();
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "db", "1", false);
        }

        String sessionRating = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy");
        if (TextUtils.isEmpty(sessionRating)) {
            // No progress bar is shown and the request sends no parameters; its result arrives in
            // onDataSourceLoaded under the id "RATING_DUMMY".
            handleLocalApiCall(R.id.IMAGE_VIEW21, "RATING_DUMMY", "rating_dummy", IApiConstants.ProgressBarType.NONE, "Please wait...", new LinkedHashMap<String, String>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
        }
    }

    /**
     * Delay in milliseconds before splashRunnable runs; set by onTimeCompleted and read by
     * onResume.
     */
    long delayMillis;

    @Override
    public void onTimeCompleted(Message msg) {
        Bundle bundle = getArguments();

        // Defaults to 3000 ms; a "SPLASH_DURATION_KEY" argument overrides it, e.g. 1500 gives a
        // 1.5 s splash, and a bundle without the key still yields 3000.
        delayMillis = 3000;
        if (bundle != null) {
            delayMillis = bundle.getLong("SPLASH_DURATION_KEY", 3000);
        }

        // The runnable branches on the "language" session value: a stored language means a
        // returning user, an empty one a new user. Both branches push cit_side_panel; the
        // returning branch then pushes home and sets "newuser" and "bankselectionad2" to "0",
        // while the new-user branch sets "newuser" to "1" and pushes nothing more.
        splashRunnable = new Runnable() {
            @Override
            public void run() {

                //if key already exist
                try {

                    if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
                        try {
                            // requireNonNull throws NullPointerException when the fragment has no
                            // context; the inner catch does not take it, so the outer catch does,
                            // and the redirects of that branch are skipped along with the
                            // analytics.
                            Context activityContext = getContext();
                            Objects.requireNonNull(activityContext);
                            PackageInfo pInfo = activityContext.getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                            // versionCode is the integer build number, sent as the "Version"
                            // property to both Flurry and Amplitude.
                            String version = String.valueOf(pInfo.versionCode);

                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put("Version", version);

                            FlurryAgent.logEvent("Splash - Returning", articleParams);

                            // add increments the SessionNumber user property by 1 on each
                            // returning launch, while setOnce keeps the first "Case" value
                            // recorded for the user, so later changes to "ratingdummy" do not
                            // overwrite it.
                            Identify identify = new Identify()
                                    .set("UserType", "Returning")
                                    .add("SessionNumber", 1)
                                    .set("AppLanguage", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))
                                    .setOnce("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"));

                            Amplitude.getInstance().identify(identify);

                            JSONObject propertiesJson = new JSONObject();

                            // A JSONException here only logs; the event is still sent below with
                            // whatever properties were put before the failure.
                            try {
                                propertiesJson
                                        .put("Type", "Returning")
                                        .put("ForceDarkMode", forceDarkMode)
                                        .put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                                        .put("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))
                                        .put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))
                                        .put("Version", version)
                                        .put("Amplitude", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "amplitude"));

                            } catch (JSONException e) {
                                System.err.println("Invalid JSON");
                                e.printStackTrace();
                            }

                            // Sent to Amplitude under the same name as the Flurry event logged in
                            // onScreenLoad, but only for returning users and carrying the
                            // properties above.
                            Amplitude.getInstance().logEvent("Splash - Screen Loaded", propertiesJson);

                        } catch (PackageManager.NameNotFoundException e) {
                            // Missing package info skips the analytics but not the redirects
                            // below, which sit outside this inner try.
                            e.printStackTrace();
                        }

                        redirect("cit_side_panel", new CITCoreFragment(), "push", false, false, false, false);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "newuser", "0", true);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionad2", "0", true);
                        redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "push", false, false, false, false);
                    }

                    if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
                        try {
                            Context activityContext = getContext();
                            Objects.requireNonNull(activityContext);
                            PackageInfo pInfo = activityContext.getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                            String version = String.valueOf(pInfo.versionCode);

                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put("Version", version);

                            // New users get only this Flurry event; no Amplitude identify or event
                            // is sent from this branch.
                            FlurryAgent.logEvent("Splash - New", articleParams);

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        redirect("cit_side_panel", new CITCoreFragment(), "push", false, false, false, false);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "newuser", "1", true);
                    }

                } catch (Exception e) {
                    // Any other exception from either branch is printed; redirects and session
                    // writes after the failing step do not run.
                    e.printStackTrace();
                }
            }
        };

    }

    Runnable splashRunnable;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment, and splashRunnable runs on that thread.
     */
    Handler splashHandler = new Handler();


    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts the runnable with the full delay again, so a pause 2 s into a 3 s
        // splash restarts a 3 s wait on return.
        if (splashRunnable != null) splashHandler.postDelayed(splashRunnable, delayMillis);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending runnable cancels the redirect so navigation does not happen while
        // the screen is paused.
        splashHandler.removeCallbacks(splashRunnable);
    }

    /**
     * Reported as the ForceDarkMode analytics property; only onScreenLoad changes it, to "Yes".
     */
    private String forceDarkMode = "No";

    @Override
    public void onDataSourceLoaded(CITControl caller, String dataSourceId, ArrayList<Object> inputParams, ArrayList<Object> outputParams) {

        // Clears the previous input params and replaces them with this response's output params
        // before the reads below.
        this.inputParams = null;
        setInputParams(outputParams);

        if (caller != null) {
            // The caller's data-source id is set only while this response is handled and reset to
            // null at the end.
            caller.setDataSourceId(dataSourceId);
        }

        switch (dataSourceId) {
            case "RATING_DUMMY":

                String success = getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success");
                // Only a response with success "1" stores rd_rating_dummy; any other result leaves
                // "ratingdummy" empty, so the next main-view load requests it again.
                if (success.equalsIgnoreCase("1")) {

                    String rating_dummy = getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "rd_rating_dummy");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ratingdummy", rating_dummy, false);

                }
                break;
        }

        if (caller != null) {
            caller.setDataSourceId(null);// Resetting datasource id after scope is over.
        }
    }

    /**
     * Only MAIN_VIEW_splash1, compared ignoring case, reports a configured load event; every other
     * id returns false.
     */
    @Override
    public boolean isControlLoadEventConfigured(String controlId) {
        if ("MAIN_VIEW_splash1".equalsIgnoreCase(controlId)) {
            return true;
        }
        return false;
    }
}
