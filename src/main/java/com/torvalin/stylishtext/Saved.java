/*
 * Shows the user's saved names from the local "SAVED_DATES" source, switching between a list
 * layout and an empty-state layout, and lets each row be copied, shared or deleted. Deleting asks
 * for confirmation first; a confirmed delete calls "DELETE_DATES", whose success reloads
 * "SAVED_DATES" through the same onDataSourceLoaded path. The screen also runs an in-place
 * like/dislike rating prompt gated by the "apprating" session value, reports events to Flurry and
 * Amplitude, and keeps per-user counters in OneSignal tags. The inflated view is cached with
 * getV/setV and reused across view recreations, and mainView must be set before any handler calls
 * findViewById on it. Shared fields carry state between callbacks: savedNames and feedbackShown
 * flow from the data load into a delayed analytics event, and id flows from a delete tap into the
 * alert answer.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.configureit.apicall.utils.IApiConstants;
import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Saved extends BaseFragment {
    /**
     * Built anew on each like tap to slide the rating panel up from below the screen.
     */
    TranslateAnimation animate;
    /**
     * Assigned only inside the delayed runnable of the like tap, just before its animation is
     * played.
     */
    LottieAnimationView lottieAnimationView;
    /**
     * Host context stored by both onAttach overloads; it inflates ad layouts, builds ad objects
     * and reads string resources, so it is null until the fragment is attached.
     */
    private Context mContext;
    /**
     * Facebook native ad from the latest loadNativeAd2 call; onAdLoaded compares the delivered ad
     * against it and ignores any other instance.
     */
    private NativeAd nativeAd2;
    private NativeAdLayout nativeAdLayout2;
    /**
     * Row inflated from native_ad_layout_6 by inflateAd2; its children receive the ad's text and
     * media.
     */
    private LinearLayout adView2;
    private MediaView nativeAdMedia2;
    /**
     * Container for the MAX native ad, looked up in loadMoPubNative before any load callback can
     * use it.
     */
    private ViewGroup nativeAdContainerView;
    private LinearLayout mAdContainer;
    /**
     * Most recent MAX ad, kept so it can be destroyed when a newer ad replaces it.
     */
    private MaxAd loadedNativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Root of this screen's layout and the same instance cached by setV; every findViewById call
     * below assumes onCreateView has already set it.
     */
    View mainView;
    /**
     * Session "name" value read in onScreenLoad; the share button, the copy toast and the save
     * request all use it.
     */
    String name;
    /**
     * sd_id of the row whose delete icon was tapped; it waits here until the confirmation alert is
     * answered.
     */
    String id;
    /**
     * Reported as "Names Shown"; becomes "Yes" once a load finds a non-empty sd_title and is never
     * set back to "No" in this class.
     */
    String savedNames = "No";
    /**
     * Reported as "Feedback Shown"; becomes "Yes" only when the rating prompt is made visible.
     */
    String feedbackShown = "No";
    /**
     * getClass() is evaluated at runtime, so a subclass instance logs under its own class name.
     */
    final String TAG = getClass().getName();


    /**
     * Legacy Activity overload; it and the Context overload both route to _onAttach, so if both
     * run for one attach the later assignment simply wins.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    /**
     * Single place where the attach context is stored, shared by both overloads.
     */
    private void _onAttach(Context activity) {
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    /**
     * Destroy view for fragment
     */
    @Override
    public void onDestroyView() {
        // The view is cached through getV/setV and outlives this call. Detaching it from its
        // parent here lets onCreateView hand the same instance back later. Siblings it
        // shares that parent with stay.
        mainView = getV();
        // The cached view is read before the base class tears down, and it is detached afterwards
        // so the next onCreateView can reattach it.
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
    }

    /**
     * Creates view for the fragment
     */
    @SuppressWarnings("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is returned instead of inflating again, so control state survives a view
        // recreation.
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            mainView = inflater.inflate(R.layout.saved, container, false);
            setV(mainView);
        } else {
            // Remove any parent view.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            // A View can have only one parent; returning one still attached elsewhere would make
            // the framework's addView throw IllegalStateException.
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume so names inserted or deleted elsewhere show up; no
        // extra API params are passed, and the result arrives in onDataSourceLoaded under
        // "SAVED_DATES".
        handleLocalApiCall(R.id.TABLEVIEW1, "SAVED_DATES", "saved_dates",
                IApiConstants.ProgressBarType.NONE, "Please wait...", new LinkedHashMap<String,
                        Object>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDataSourceLoaded(CITControl control, String dataSourceId, ArrayList<Object> inputParams, ArrayList<Object>
            outputParams) {

        // Clears the previous params before installing this response, so the RESPONSE lookups
        // below read only the data just loaded.
        this.inputParams = null;
        setInputParams(outputParams);
        if (control != null) {
            // The control carries the data source id while the switch runs and has it cleared
            // again at the end of the method.
            control.setDataSourceId(dataSourceId);
        }

        switch (dataSourceId) {
            case "SAVED_DATES":
                // Only a success value of "1" changes the screen; any other value leaves both
                // layouts exactly as they were.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    // A non-empty sd_title chooses the list layout: the table is shown (HIDDEN
                    // "0") and the four empty-state controls are hidden (HIDDEN "1").
                    if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "sd_title"))) {
                        changeObjectProperty(R.id.TABLEVIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.IMAGE_VIEW_Copy6, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        changeObjectProperty(R.id.IMAGE_VIEW_Help2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        changeObjectProperty(R.id.screen_title9, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        // Any apprating value other than "1" means the rating prompt is still
                        // pending, so the feedback panel is shown; otherwise the second create
                        // button and its image appear in its place.
                        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating").equalsIgnoreCase("1")) {
                            mainView.findViewById(R.id.Feedback_2).setVisibility(View.VISIBLE);
                            feedbackShown = "Yes";
                        } else {
                            mainView.findViewById(R.id.BUTTON24).setVisibility(View.VISIBLE);
                            mainView.findViewById(R.id.IMAGE_VIEW_Copy10).setVisibility(View.VISIBLE);
                        }
                        FlurryAgent.logEvent("Saved - Names Viewed");
                        savedNames = "Yes";
                    } else {
                        // An empty or missing sd_title flips every visibility from the branch
                        // above: the table is hidden and the empty-state image, help icon, title
                        // and create button are shown.
                        changeObjectProperty(R.id.TABLEVIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        changeObjectProperty(R.id.IMAGE_VIEW_Copy6, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.IMAGE_VIEW_Help2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.screen_title9, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        FlurryAgent.logEvent("Saved - No Names");
                    }
                }
                break;
            case "DELETE_DATES":
                // A successful delete re-requests "SAVED_DATES", which re-enters this method and
                // redraws the list or the empty state; a failure only logs the event and leaves
                // the list as it was.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    handleLocalApiCall(R.id.TABLEVIEW1, "SAVED_DATES", "saved_dates",
                            IApiConstants.ProgressBarType.NONE, "Please wait...", new LinkedHashMap<String,
                                    Object>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
                } else {
                    FlurryAgent.logEvent("Saved - Delete API Failed");
                }
                break;
            default:
                break;
        }
        if (control != null) {
            // Clears the id that was attached at the start of the method so the control does not
            // keep it for the next load.
            control.setDataSourceId(null);
        }
    }

    /**
     * Maps the view ids in native_ad_al_save to the MAX asset slots (title, body, icon, media,
     * options, call to action) so the loader can fill them when an ad arrives.
     */
    private MaxNativeAdView createNativeAdView() {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_al_save)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        return new MaxNativeAdView(binder, mContext);
    }

    /**
     * Creates a MAX native loader, installs its listeners and requests one ad rendered into the
     * view from createNativeAdView; each successful load replaces whatever ad the container held
     * before.
     */
    private void loadMoPubNative() {
        nativeAdContainerView = mainView.findViewById(R.id.parent_view);

        nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_AD_UNIT_ID", mContext);
        // Revenue callbacks are accepted and ignored.
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {

            }
        });
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                super.onNativeAdLoaded(nativeAdView, ad);

                if (loadedNativeAd != null) {
                    // The previous ad is destroyed before its reference is overwritten, which
                    // releases it rather than leaving it orphaned.
                    nativeAdLoader.destroy(loadedNativeAd);
                }

                // Save ad for cleanup.
                loadedNativeAd = ad;

                // Add ad view to view.
                nativeAdContainerView.removeAllViews();
                // Clearing the container first keeps it to exactly one ad view after each load.
                nativeAdContainerView.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                super.onNativeAdLoadFailed(adUnitId, error);
                // A failed load only logs the error, and the container keeps whatever it showed
                // before.
                Log.d("AL Error", String.valueOf(error));
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                super.onNativeAdClicked(ad);
                // Records the device's current date in "adview" at most once per day: if the
                // stored value equals today's date nothing is written, so a second click on the
                // same day changes nothing.
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "adview").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"))) {
                    removeSession("adview");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "adview", getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"), false);
                }
            }
        });
        nativeAdLoader.loadAd(createNativeAdView());
    }

    /**
     * Requests a Facebook native ad; the listener logs each stage to Flurry and, once the ad
     * loads, renders it through inflateAd2 and adds touch logging.
     */
    private void loadNativeAd2() {
        // Instantiate a NativeAd object.
        nativeAd2 = new NativeAd(getContext(), "CAROUSEL_IMG_SQUARE_APP_INSTALL#YOUR_PLACEMENT_ID");

        // Set a listener to get notified on changes or when the native ad is loaded.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
                FlurryAgent.logEvent("Saved - Native Downloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                FlurryAgent.logEvent("Saved - Native failed");
            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                FlurryAgent.logEvent("Saved - Native Loaded");
                // Ignores a load callback for any ad object other than the current nativeAd2, for
                // example one from an earlier request that a later call has replaced.
                if (nativeAd2 != null && nativeAd2 != ad) {
                    return;
                }

                // Inflate Native Ad into Container
                if (nativeAd2 == null) {
                    return;
                }

                inflateAd2(nativeAd2);

                nativeAd2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        // Only ACTION_DOWN is inspected, so each press is logged once rather than
                        // once for every move or up event.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (view.getId()) {
                                case R.id.native_ad_call_to_action:
                                    Log.d(TAG, "Call to action button clicked");
                                    FlurryAgent.logEvent("Saved - Native CTA clicked");
                                    break;
                                case R.id.native_ad_media:
                                    Log.d(TAG, "Main image clicked");
                                    FlurryAgent.logEvent("Saved - Native image clicked");
                                    break;
                                default:
                                    // Other button clicked.
                                    Log.d(TAG, "Other ad component clicked");
                                    FlurryAgent.logEvent("Saved - Native other clicked");
                            }
                        }
                        // Returning false leaves the touch unconsumed, so the ad SDK still
                        // receives it and handles the click.
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
                FlurryAgent.logEvent("Saved - Native clicked!");
                // Same once-per-day "adview" update as the MAX click handler, and on that same
                // first daily click it also stores "bankdetailsadclick" as "1".
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "adview").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"))) {
                    removeSession("adview");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "adview", getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"), false);
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankdetailsadclick", "1", true);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
                FlurryAgent.logEvent("Saved - Native impression");
            }
        };

        // Request an ad
        nativeAd2.loadAd(
                nativeAd2.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Renders the given ad into native_ad_container_2: the previous view registration is removed,
     * a fresh row is inflated, the ad's text and AdOptions are filled in, and the views are
     * registered for interaction.
     */
    private void inflateAd2(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdLayout2 = mainView.findViewById(R.id.native_ad_container_2);
        // Inflating with attachToRoot false and then calling addView explicitly gives back the row
        // itself, not its parent, so its children can be looked up below.
        adView2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.native_ad_layout_6, nativeAdLayout2, false);
        nativeAdLayout2.addView(adView2);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = mainView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout2);
        // The options container is emptied before adding, so repeated calls leave one
        // AdOptionsView at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView2.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView2.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView2.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView2.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView2.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView2.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView2.findViewById(R.id.native_ad_call_to_action);
        Button callToAction2Button = adView2.findViewById(R.id.native_ad_call_to_action2);
        ImageView imageView4 = adView2.findViewById(R.id.imageView4);
        // Taps on empty areas of the ad container are only logged to Flurry.
        nativeAdLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Saved - Native2 WhiteSpace");
            }
        });

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // The call-to-action button's visibility is set 200 ms later, while its text is set right
        // away on the next line.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            }
        }, 200);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the call-to-action button is listed as clickable; the media and icon views are
        // passed to the SDK as separate arguments.
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView2, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    /**
     * Increments the "saved_loaded" OneSignal tag. The read is asynchronous and the write happens
     * inside the callback: a stored "4" is parsed by optInt to 4 and sent back as "5", and a
     * missing tag counts from 0 and becomes "1".
     */
    private void updateScreenLoadCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {
                    int screenLoadCount = tags.optInt("saved_loaded", 0);
                    screenLoadCount = screenLoadCount + 1;
                    OneSignal.sendTag("saved_loaded", String.valueOf(screenLoadCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same read-increment-write pattern as updateScreenLoadCount, applied to the "share" tag; a
     * missing tag starts at 0 and becomes "1".
     */
    private void updateShareCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {
                    int shareCount = tags.optInt("share", 0);
                    shareCount = shareCount + 1;
                    OneSignal.sendTag("share", String.valueOf(shareCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Invoked when all the controls are loaded on a page
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        updateScreenLoadCount();
        // The tab bar is shown for every ratingdummy value except "3".
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("3")) {
            mainView.findViewById(R.id.Tabs).setVisibility(View.VISIBLE);
        }
        FlurryAgent.logEvent("Saved - Screen Loaded");
        //Amplitude Code
        new Handler().postDelayed(new Runnable() {
            public void run() {
                JSONObject eventProperties = new JSONObject();
                try {
                    eventProperties.put("Names Shown", savedNames).put("Feedback Shown", feedbackShown);
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Saved - Screen Loaded", eventProperties);
            }
        }, 250);

        name = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "name");
        // The name is shown in welcome_text3, which is the field BUTTON_Copy later copies.
        changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.VALUE, name);
        // A one-shot relabel: when createanother is "1" the second create button gets the "create
        // another" text and the flag is reset to "0", so later loads keep the existing label.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "createanother").equalsIgnoreCase("1")) {
            changeObjectProperty(R.id.BUTTON24, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.create_another));
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "createanother", "0", true);
        }


        // header back
        ((View) findControlByID("IMAGE_VIEW").getControlAsObject()).setOnTouchListener(
                new CITGesture(getCitCoreActivity()) {
                    @Override
                    public void singleFingerTap(View v) {
                        // The header back behaves the same as the Home tab and the device back
                        // button (onBack with the same arguments); it differs only in the Flurry
                        // event it logs.
                        onBack("", false, true);
                        FlurryAgent.logEvent("Saved - Header Back");
                    }
                });
        // tabbar navigation: other tab
        ((View) findControlByID("LABEL_Tab_Other").getControlAsObject()).setOnTouchListener(
                new CITGesture(getCitCoreActivity()) {
                    @Override
                    public void singleFingerTap(View v) {
                        redirect("other",
                                getCitCoreActivity().getFragmentFromLayout("other"),
                                "push", false, false, true, false);
                    }
                });
        // tabbar navigation: home tab
        ((View) findControlByID("LABEL_Tab_Home").getControlAsObject()).setOnTouchListener(
                new CITGesture(getCitCoreActivity()) {
                    @Override
                    public void singleFingerTap(View v) {
                        onBack("", false, true);
                    }
                });

        //on click help
        ((View) findControlByID("IMAGE_VIEW_Help").getControlAsObject()).setOnTouchListener(
                new CITGesture(getCitCoreActivity()) {
                    @Override
                    public void singleFingerTap(View v) {
                        // The "webview" session value is written before the redirect, so it is
                        // already stored when the pushed webview screen loads.
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "webview", "feedback", true);
                        redirect("webview",
                                getCitCoreActivity().getFragmentFromLayout("webview"),
                                "push", true, false, false, false);
                        FlurryAgent.logEvent("Saved - Help");
                        Amplitude.getInstance().logEvent("Saved - Help");
                    }
                });
    }

    /**
     * Invoked when current view will appear
     */
    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Saved - Screen Viewed");
    }

    /**
     * Invoked when current view did appear
     */
    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    /**
     * Invoked on view will disappear
     */
    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    /**
     * Invoked when user clicks on device back button.
     */
    @Override
    public boolean onDeviceBack() {
        // Returns true after calling onBack itself, the same navigation the header back and Home
        // tab perform.
        onBack("", false, true);
        FlurryAgent.logEvent("Saved - Device Back");
        return true;
    }

    @Override
    public void onLoad(String controlName, int componentId, ArrayList<Object> obj) {
        super.onLoad(controlName, componentId, obj);
        // Load events are handled only while the named control is visible; a hidden control's load
        // is ignored, and only MAIN_VIEW_create is dispatched.
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE) {
            setInputParams(obj);
            switch (componentId) {

                case R.id.MAIN_VIEW_create:
                    handleMainViewLoadevent();
                    break;
            }
        }
    }

    @Override
    public void initTableCellControl(final CITControl clsCITControl, ArrayList<Object> obj) {

        // Handlers are attached only for table cells whose id text equals "VIEW3", compared
        // without regard to case.
        if ("VIEW3".equalsIgnoreCase(clsCITControl.getStrIdText())) {


            ((View) findControlByID("IMAGE_VIEW_Copy").getControlAsObject()).setOnTouchListener(
                    new CITGesture(getCitCoreActivity()) {
                        @Override
                        public void singleFingerTap(View v) {
                            // Each row handler marks the tapped row selected before reading
                            // sd_title or sd_id, and every handler below keeps that order.
                            clsCITControl.setControlAsObject(v);
                            setSelectedDataAndPosition(clsCITControl);
                            // copy the selected name.
                            copyToClipBoard(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "sd_title"));
                            FlurryAgent.logEvent("Saved - Copy");
                            FlurryAgent.logEvent("Saved - Success");
                            FlurryAgent.logEvent("Success");
                            Amplitude.getInstance().logEvent("Saved - Copy");
                            Toast.makeText(getContext(), mContext.getResources().getString(R.string.nickname_copied) + getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "sd_title"), Toast.LENGTH_LONG).show();
                        }
                    });
            ((View) findControlByID("IMAGE_VIEW_Share").getControlAsObject()).setOnTouchListener(
                    new CITGesture(getCitCoreActivity()) {
                        @Override
                        public void singleFingerTap(View v) {
                            clsCITControl.setControlAsObject(v);
                            setSelectedDataAndPosition(clsCITControl);
                            // share the selected name.
                            updateShareCount();
                            // The share text is the row title followed by three line breaks and "
                            // via- ", with the app link passed as a separate argument.
                            openShareActivity(R.id.IMAGE_VIEW, getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "sd_title") + "\n\n\n via- ", "https://onelink.to/g7fzyx", "");
                            FlurryAgent.logEvent("Saved - Share");
                            FlurryAgent.logEvent("Saved - Success");
                            FlurryAgent.logEvent("Success");
                            Amplitude.getInstance().logEvent("Saved - Share");
                        }
                    });
            ((View) findControlByID("IMAGE_VIEW_Whatsapp").getControlAsObject()).setOnTouchListener(
                    new CITGesture(getCitCoreActivity()) {
                        // Identical to the share handler above; only the analytics event names
                        // differ.
                        @Override
                        public void singleFingerTap(View v) {
                            clsCITControl.setControlAsObject(v);
                            setSelectedDataAndPosition(clsCITControl);
                            // share the selected name.
                            updateShareCount();
                            openShareActivity(R.id.IMAGE_VIEW, getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "sd_title") + "\n\n\n via- ", "https://onelink.to/g7fzyx", "");
                            FlurryAgent.logEvent("Saved - Whatsapp");
                            FlurryAgent.logEvent("Saved - Success");
                            FlurryAgent.logEvent("Success");
                            Amplitude.getInstance().logEvent("Saved - Whatsapp");
                        }
                    });
            ((View) findControlByID("IMAGE_VIEW_Delete").getControlAsObject()).setOnTouchListener(
                    new CITGesture(getCitCoreActivity()) {
                        @Override
                        public void singleFingerTap(View v) {
                            clsCITControl.setControlAsObject(v);
                            setSelectedDataAndPosition(clsCITControl);
                            // ask for delete confirmation.
                            showAlert(R.id.IMAGE_VIEW_Delete, "", mContext.getResources().getString(R.string.delete_confirmation), mContext.getResources().getString(R.string.Delete_Cancel));
                            // The row id is stored right after the alert is requested, and
                            // alertButtonClicked later sends it as the "id" parameter of
                            // DELETE_DATES.
                            id = getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "sd_id");
                        }
                    });
        }
    }

    public void handleMainViewLoadevent() {
        // TODO Add code for handling load events.
    }

    @Override
    public boolean isControlLoadEventConfigured(String controlName) {
        boolean isLoadEventConfigured = false;

        if ("MAIN_VIEW_create".equalsIgnoreCase(controlName)) {
            isLoadEventConfigured = true;
        }
        return isLoadEventConfigured;
    }

    @Override
    public void onClickEvent(CITControl clsCITControl, int componentId, View v, ArrayList<Object> obj) {
        // The click's params are installed first so that any lookups made by the cases below read
        // this event's data.
        setInputParams(obj);
        //Hide keyboard code
        hideSoftKeyboard(v);

        //Switch case for user interaction.
        switch (componentId) {
            case R.id.BUTTON9:
                FlurryAgent.logEvent("Saved - Create");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Saved", true);
                // Only the empty-state create button sets ratingprompt; BUTTON24 navigates to the
                // same edit screen without it.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ratingprompt", "1", true);
                redirect("edit",
                        getCitCoreActivity().getFragmentFromLayout("edit"),
                        "push", true, false, false, false);
                break;
            case R.id.BUTTON24:
                FlurryAgent.logEvent("Saved - Create2");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Saved", true);
                redirect("edit",
                        getCitCoreActivity().getFragmentFromLayout("edit"),
                        "push", true, false, false, false);
                break;
            case R.id.BUTTON_Share:
                updateShareCount();
                openShareActivity(R.id.BUTTON_Share, name + "\n\n\n via- ", "https://onelink.to/g7fzyx", "");
                FlurryAgent.logEvent("Saved - Share");
                break;
            case R.id.BUTTON_Copy:
                // Copies the welcome_text3 value that onScreenLoad filled with name, so the copied
                // text and the name in the toast match.
                copyToClipBoard(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE, "welcome_text3"));
                FlurryAgent.logEvent("Saved - Copy");
                Toast.makeText(getContext(), mContext.getResources().getString(R.string.nickname_copied) + name, Toast.LENGTH_LONG).show();
                break;
            case R.id.BUTTON_Edit3:
                // go back to the edit screen.
                onBack("", false, true);
                FlurryAgent.logEvent("Saved - Edit Style");
                break;
            case R.id.BUTTON_Edit4:
                // save the current name.
                LinkedHashMap<String, Object> insertdatessavedtitle = new LinkedHashMap<>();
                // Saves the current name as the "Date" field with an empty Title and Category.
                // INSERT_DATES falls to the default case in onDataSourceLoaded, so the list is
                // next refreshed on onResume.
                addApiParams(insertdatessavedtitle, "Date", name);
                addApiParams(insertdatessavedtitle, "Title", "");
                addApiParams(insertdatessavedtitle, "Category", "");
                handleLocalApiCall(R.id.BUTTON_Edit4, "INSERT_DATES", "insert_dates", IApiConstants.ProgressBarType.NONE,
                        "Please wait...", insertdatessavedtitle, getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
                FlurryAgent.logEvent("Saved - Save");
                break;
            // Like tap: apprating is marked answered, the feedback panel is hidden, the rating
            // panel is shown and slid into place, and the thank-you content is swapped in
            // afterwards.
            case R.id.BUTTON_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                FlurryAgent.logEvent("Saved - LikeTheApp");
                Amplitude.getInstance().logEvent("Saved - Like");
                // The panel starts one full view height below its final position and slides to 0;
                // with a view height of 1800 px it travels 1800 px in 500 ms, and fillAfter holds
                // the end position.
                animate = new TranslateAnimation(0, 0, mainView.getHeight(), 0);
                animate.setDuration(500);
                animate.setFillAfter(true);
                mainView.findViewById(R.id.RATING).startAnimation(animate);
                // The 750 ms delay outlasts the 500 ms slide, so the animation is cleared only
                // after it has finished, and then the rating text, store and later buttons plus
                // the Lottie animation replace the thank-you image.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mainView.findViewById(R.id.RATING).clearAnimation();
                        changeObjectProperty(R.id.ThankYouImage, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        changeObjectProperty(R.id.RatingText, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.GoToPlayStore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.Later, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        mainView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);
                        lottieAnimationView = mainView.findViewById(R.id.animation_view5);
                        lottieAnimationView.playAnimation();
                    }
                }, 750);
                break;

            // Dislike tap: marks the prompt answered, hides both rating visuals and asks whether
            // to send feedback; the answer is handled under "BUTTON3_2" in alertButtonClicked.
            case R.id.BUTTON3_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Saved - DoesNotLikeTheApp");
                Amplitude.getInstance().logEvent("Saved - Dislike");
                showAlert(R.id.BUTTON3_2, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;
            // Closes the rating panel, restores the second create button and opens the store
            // listing in an external app.
            case R.id.GoToPlayStore:
                //GO TO PLAYSTORE CODE
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                mainView.findViewById(R.id.BUTTON24).setVisibility(View.VISIBLE);
                mainView.findViewById(R.id.IMAGE_VIEW_Copy10).setVisibility(View.VISIBLE);
                FlurryAgent.logEvent("Saved - Go To Play Store");
                Amplitude.getInstance().logEvent("Saved - Play Store");
                String url_playStore = "https://play.google.com/store/apps/details?id=com.torvalin.stylishtext";
                openURL(url_playStore, "EXTERNAL");
                break;
            // Gives the same visible result as the store button without opening any URL, and it
            // also stores apprating as "1".
            case R.id.Later:
                FlurryAgent.logEvent("Saved - Later");
                //LATER CODE
                mainView.findViewById(R.id.BUTTON24).setVisibility(View.VISIBLE);
                mainView.findViewById(R.id.IMAGE_VIEW_Copy10).setVisibility(View.VISIBLE);
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                break;
        }
    }

    @Override
    public void alertButtonClicked(CITControl clsCITControl, String alertId, String alertButtonText, int selectedButtonIndex, ArrayList<Object> obj) {
        // The alert's params are installed first so that selectedButtonIndex can be read from the
        // RESPONSE source.
        setInputParams(obj);
        // The switch keys match the control ids the alerts were shown with, so each answer returns
        // to the flow that raised it.
        switch (alertId) {
            case "IMAGE_VIEW_Delete":
                // Only button index "0" confirms the delete; any other index leaves the saved list
                // untouched.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("0")) {
                    // Delete the name from the saved names list.
                    LinkedHashMap<String, Object> deletedatessavedtitle = new LinkedHashMap<String, Object>();
                    addApiParams(deletedatessavedtitle, "id", id);
                    handleLocalApiCall(R.id.IMAGE_VIEW, "DELETE_DATES", "delete_dates", IApiConstants.ProgressBarType.NONE,
                            "Please wait...", deletedatessavedtitle, getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
                    FlurryAgent.logEvent("Saved - Delete");
                    Amplitude.getInstance().logEvent("Saved - Delete");
                    FlurryAgent.logEvent("Saved - Success");
                    // The "deleted" toast is shown as soon as the request is sent, before
                    // DELETE_DATES reports success or failure.
                    Toast.makeText(getContext(), mContext.getResources().getString(R.string.nickname_deleted), Toast.LENGTH_LONG).show();
                }
                break;
            case "BUTTON3_2":
                // For the feedback alert, index "1" is the button that opens the feedback webview;
                // any other index just closes the alert.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    // Navigate to the feedback webview.
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),
                            "push", true, false, false, false);
                    FlurryAgent.logEvent("Saved - Give Feedback");
                }

                break;
        }

    }
}
