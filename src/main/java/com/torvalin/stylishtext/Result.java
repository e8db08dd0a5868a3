/*
 * Runs the result screen of a framework fragment. It shows the styled name read from the session
 * and lets the user copy, share or save it; after a copy it opens a popup built from a banner, a
 * native ad or a feedback prompt. onScreenLoad wires the touch handlers, starts the MREC banner
 * and staggers slide-up reveals from 0 to 1500 ms, while onClickEvent sends each button id to its
 * copy, share, save, rating or navigation action. Session keys such as copynativeshown, apprating,
 * premium, ratingdummy and adview decide which popups appear, and the handlers write them back as
 * the user acts. A local broadcast, registered only between onResume and onPause, updates the
 * premium state. The paywall is inflated once from a ViewStub, fills its prices from micros kept
 * in the session, rotates a timed image carousel and starts the purchase flow on the host
 * activity.
 */
package com.torvalin.stylishtext;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.configureit.apicall.utils.IApiConstants;
import com.configureit.citapp.BaseFragment;
import com.configureit.citapp.CITScreen;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;
import com.onesignal.OneSignal;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Result extends BaseFragment {
    /**
     * Fully qualified class name, used as the log tag by the Audience Network native ad callbacks.
     */
    final String TAG = getClass().getName();
    /**
     * Styled text read from the session key name in onScreenLoad, and empty until then. It is the
     * value that is copied, shared, saved through INSERT_DATES and shown in the popup labels.
     */
    String name = "";
    /**
     * Analytics value only. It starts as "Yes" and onScreenLoad sets it to "No" when apprating is
     * anything but "1". Nothing in this class sets it back to "Yes" on the same instance.
     */
    String feedbackShown = "Yes";
    private final String TAG1 = "Result";
    /**
     * Shared slot for the latest slide-up animation. Every step assigns a new TranslateAnimation
     * here, and a view that already started an earlier instance keeps running its own.
     */
    TranslateAnimation animate;
    /**
     * The tick view is first looked up in onScreenLoad; showFeedbackPrompt plays it straight from
     * this field, so it needs onScreenLoad to have run first. The heart and rating views are
     * looked up again each time they are used.
     */
    LottieAnimationView lottieAnimationViewTick, lottieAnimationViewHeart, lottieAnimationViewSword, lottieAnimationView;
    private ViewPager mViewPager;
    /**
     * Created by inflatePaywall on the first inflation to drive the carousel, and cancelled in
     * onDestroy.
     */
    private Timer timer;
    private LinearLayout mAdContainer;
    private MaxAdView adView;
    /**
     * Set to 1 once the MAX native listener has placed an ad in nativeAdContainerView. The
     * BUTTON_Copy_2 handler shows the native popup only when this is 1.
     */
    private int moPubNativeLoaded = 0;
    /**
     * Set to 1 while the paywall is open. inflatePaywall sets it, and onDeviceBack and the
     * paywall's close buttons clear it, so the back key closes the paywall before it leaves the
     * screen.
     */
    private int popUp = 0;

    /**
     * Older Activity form of the attach callback; it stores the context the same way as the
     * Context form.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        // Both overloads go through _onAttach so mContext is set whichever callback the platform
        // delivers. If both run, the second call only assigns the same context again.
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }

    /**
     * Root view, kept by the framework through getV and setV so it outlives view destruction.
     * Nearly every method looks controls up through it, so they must run after onCreateView.
     */
    View mainView;
    /**
     * Null until inflatePaywall inflates the paywall stub. Later paywall openings show and hide
     * this same view.
     */
    private View inflatedViewPaywall;

    @Override
    public void onDestroyView() {
        // getV() is read before super.onDestroyView() so the cached view can be detached from its
        // container. Only this view leaves the container.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup vParent = (ViewGroup) mainView.getParent();
            if (vParent != null)
                vParent.removeView(mainView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // Stops the paywall carousel's timer, which exists once the paywall has been inflated.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        // The layout is inflated only when the framework holds no cached view, so fields and
        // listeners bound to the old view stay valid.
        if (mainView == null) {
            setV(mainView = inflater.inflate(R.layout.result, container, false));
        } else {
            // A reused view may still sit in its previous container. It is detached first, because
            // a View can have only one parent and returning it would otherwise throw when it is
            // added again.
            ViewGroup vParent = (ViewGroup) mainView.getParent();
            if (vParent != null)
                vParent.removeView(mainView);
        }
        return mainView;
    }

    /**
     * Read-then-write counter on the OneSignal tag result_loaded. The tags arrive in an
     * asynchronous callback and the incremented value is sent back as a string.
     */
    public void updateScreenLoadCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {
                    // optInt falls back to 0 for a missing or non-numeric tag, so the first load
                    // writes "1". A null tags object throws inside the try and is only printed.
                    int loadCount = tags.optInt("result_loaded", 0);
                    OneSignal.sendTag("result_loaded", String.valueOf(loadCount + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same read-increment-write pattern on the share tag. share, the BUTTON_Share_2 and LearnMore
     * clicks, and the share popup's button call it; the learnMore2 send does not.
     */
    public void updateShareCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {
                    int shareCount = tags.optInt("share", 0);
                    OneSignal.sendTag("share", String.valueOf(shareCount + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        updateScreenLoadCount();
        // Masks uiMode down to its night bits. The pencil animation is swapped only on API 29 and
        // above in night mode; in every other case the layout's own animation stays.
        int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        lottieAnimationViewSword = mainView.findViewById(R.id.animation_view2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    lottieAnimationViewSword.setAnimation("pencil_night.json");
                    break;
            }
        }

        lottieAnimationViewTick = (LottieAnimationView) mainView.findViewById(R.id.animation_view);
        FlurryAgent.logEvent("Result - Screen Loaded");
        // Every later use of name reads this copy, so a session change after load does not reach
        // the popups or the save call.
        name = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "name");

        // Any apprating other than "1", including an empty value, turns the analytics flag to
        // "No". The comparison ignores case.
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating").equalsIgnoreCase("1")) {
            feedbackShown = "No";
        }
        // Text Length uses String.length(), which counts UTF-16 code units, so a character outside
        // the Basic Multilingual Plane adds 2 to the length.
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("Text Length", name.length())
                    .put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                    .put("AdStatus", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "edit_ad_status"))
                    .put("BannerAdStatus", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "banner_ad_status"))
                    .put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))

                    .put("Feedback Shown", feedbackShown);
        } catch (JSONException e) {
            // A JSONException is only logged. The event is still sent with whichever keys were put
            // before the failure.
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        Amplitude.getInstance().logEvent("Result - Screen Loaded", eventProperties);

        // Reveal sequence on Handlers bound to the calling thread: the name at 0 ms, the pencil
        // plus the edit button and heart at 500 ms, the copy, share and another controls at 1000
        // ms, and feedback plus the pulse at 1500 ms. Each step clears the previous step's
        // fillAfter transform.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lottieAnimationViewSword.playAnimation();
            }
        }, 500);


        // A 0 ms delay still runs after onScreenLoad returns, not inline, so the name label is
        // filled and revealed on a later pass of the message loop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.VALUE, name);
                changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                // The arguments are fromX, toX, fromY and toY in pixels. X stays at 0 while Y runs
                // from the root's height to 0, so the view slides up from one screen height below.
                // With a height of 1920 it starts 1920 px lower.
                animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
                animate.setDuration(400);
                // fillAfter keeps the final transform until clearAnimation runs in the next step,
                // so the view does not jump back when the 400 ms animation ends.
                animate.setFillAfter(true);
                mainView.findViewById(R.id.welcome_text3).startAnimation(animate);

            }
        }, 0);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Drops the finished transform from the 0 ms step before the next views start
                // their own slide.
                mainView.findViewById(R.id.welcome_text3).clearAnimation();
                changeObjectProperty(R.id.BUTTON_Edit4, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                mainView.findViewById(R.id.animation_view6).setVisibility(View.VISIBLE);
                // One animation instance drives both the edit button and the heart, so the two
                // move in lockstep.
                animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
                animate.setDuration(400);
                animate.setFillAfter(true);
                mainView.findViewById(R.id.BUTTON_Edit4).startAnimation(animate);
                mainView.findViewById(R.id.animation_view6).startAnimation(animate);
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainView.findViewById(R.id.BUTTON_Edit4).clearAnimation();
                mainView.findViewById(R.id.animation_view6).clearAnimation();
                // INVISIBLE keeps Feedback_2's layout space while the other controls slide in. The
                // 1500 ms step makes it visible under the same apprating test.
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating").equalsIgnoreCase("1")) {
                    mainView.findViewById(R.id.Feedback_2).setVisibility(View.INVISIBLE);
                }

                animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
                animate.setDuration(400);
                animate.setFillAfter(true);
                changeObjectProperty(R.id.BUTTON_Copy, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.IMAGE_VIEW_Copy2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.BUTTON_Share, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.IMAGE_VIEW_Share2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                mainView.findViewById(R.id.BUTTON_Copy).startAnimation(animate);
                mainView.findViewById(R.id.IMAGE_VIEW_Copy2).startAnimation(animate);
                mainView.findViewById(R.id.BUTTON_Share).startAnimation(animate);
                mainView.findViewById(R.id.IMAGE_VIEW_Share2).startAnimation(animate);

                // In the ratingdummy "3" group the another button and its icon stay hidden, and
                // the 1500 ms step skips the pulse too.
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("3")) {
                    changeObjectProperty(R.id.BUTTON_Another, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    mainView.findViewById(R.id.BUTTON_Another).startAnimation(animate);
                    changeObjectProperty(R.id.IMAGE_VIEW_Another, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    mainView.findViewById(R.id.IMAGE_VIEW_Another).startAnimation(animate);
                }
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Feedback is offered only while the user has not answered the rating prompt, that
                // is while apprating is not "1".
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating").equalsIgnoreCase("1")) {

                    mainView.findViewById(R.id.Feedback_2).setVisibility(View.VISIBLE);
                    FlurryAgent.logEvent("Result - Feedback Shown");
                }

                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("3")) {
                    animateButton();
                }
            }
        }, 1500);

        // Loads the banner for non-premium users only. The adView it sets decides later whether
        // buttonCopy shows the banner popup.
        loadMREC();

        ((View) findControlByID("IMAGE_VIEW").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // Header back image. It leaves the screen with the same arguments as the default
                // branch of onDeviceBack.
                onBack("", false, true);
                FlurryAgent.logEvent("Result - Header Back");
            }
        });


        ((View) findControlByID("welcome_text3").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // Tapping the displayed name copies it just like BUTTON_Copy, but the analytics
                // Type is "Tap Copy".
                buttonCopy("Tap Copy");
            }
        });

        ((View) findControlByID("Problem").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // Stores webview as "problem" before pushing the feature screen. The same session
                // key selects the page in the NeedMoreHelp and paywall link handlers.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "problem", true);
                redirect("feature",
                        getCitCoreActivity().getFragmentFromLayout("feature"),
                        "push", true, false, false, false);

                FlurryAgent.logEvent("Result - Problem");
            }
        });


        ((View) findControlByID("IMAGE_VIEW18").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // Tapping the dim background closes the copy popup. hidePopUp may open the paywall
                // at the same time.
                hidePopUp();
                FlurryAgent.logEvent("Result - Native2 Close Background");
            }
        });


        ((View) findControlByID("IMAGE_VIEW_Help3").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // Closes the help prompt and sets copynativeshown back to "0", so a later device
                // back leaves the screen instead of calling hidePopUp.
                changeObjectProperty(R.id.IMAGE_VIEW18, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.HELPVIEW, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "0", true);
                FlurryAgent.logEvent("Result - Close Help Prompt");
            }
        });


        ((View) findControlByID("IMAGE_VIEW19").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // The cross closes the popup the same way as the background tap; only the logged
                // event name differs.
                hidePopUp();
                FlurryAgent.logEvent("Result - Native2 Close Cross");
            }
        });


        // A click listener also makes the view clickable, so taps on the green area are consumed
        // here and only logged.
        mainView.findViewById(R.id.welcome_text7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("Result - Green Area Click");
            }
        });
    }

    /**
     * Closes whichever copy popup is open (banner, native container, overlay and labels) and sets
     * copynativeshown to "0". It calls showPaywall first, so closing a popup can open the paywall
     * for a non-premium user in the ratingdummy "2" group once the lifetime price is known.
     */
    private void hidePopUp() {
        showPaywall();
        // The tick is set in onScreenLoad; the null check covers a call that arrives before that.
        if (lottieAnimationViewTick != null) {
            lottieAnimationViewTick.cancelAnimation();
            lottieAnimationViewTick.setVisibility(View.GONE);
        }
        // The heart animation plays each time a popup closes.
        lottieAnimationViewHeart = mainView.findViewById(R.id.animation_view6);
        lottieAnimationViewHeart.playAnimation();
        // nativeAdContainerView is set only by loadMoPubNative, and adView stays null for premium
        // users, so both are checked before they are hidden.
        if (nativeAdContainerView != null) {
            nativeAdContainerView.setVisibility(View.GONE);
        }
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        changeObjectProperty(R.id.IMAGE_VIEW18, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        changeObjectProperty(R.id.welcome_text6, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

        changeObjectProperty(R.id.IMAGE_VIEW19, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        changeObjectProperty(R.id.welcome_text7, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

        changeObjectProperty(R.id.LearnMore, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        changeObjectProperty(R.id.learnMore2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        changeObjectProperty(R.id.IMAGE_VIEW27, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        changeObjectProperty(R.id.IMAGE_VIEW24, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        changeObjectProperty(R.id.LABEL18, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

        // GONE removes the feedback strip's space as well, unlike the INVISIBLE used during the
        // reveal.
        mainView.findViewById(R.id.Feedback_2_1).setVisibility(View.GONE);
        changeObjectProperty(R.id.IMAGE_VIEW25, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        // The last value written to copynativeshown decides what the back key does, so callers
        // that want the popup state kept write "1" again after this.
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "0", true);
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        // Runs on every appearance of the screen, whereas the load analytics in onScreenLoad come
        // from that callback.
        FlurryAgent.logEvent("Result - Screen Viewed");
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
     * Set in onAttach and used for resources, toasts, the broadcast manager and the ad SDKs.
     */
    private Context mContext;
    /**
     * Container the MAX native ad view is added to. loadMoPubNative sets it and the popup code
     * shows and hides it.
     */
    private ViewGroup nativeAdContainerView;
    /**
     * The latest MAX native ad. A newer load destroys it, and BUTTON_Copy_2 needs it to be
     * non-null before it shows the native popup.
     */
    private MaxAd loadedNativeAd;
    /**
     * Kept so the native listener can destroy the previous ad through the same loader.
     */
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * Gets the local broadcast that onResume registers. Only a PRO extra of "1" or "0" is applied;
     * null or any other value is only logged. The flag is stored as the session premium value and
     * written as the HIDDEN property of the premium controls, so "1" hides them and "0" shows
     * them.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract any data from the intent
            String premiumFlag = intent.getStringExtra("PRO");
            Log.d("Billing", "premiumFlag " + premiumFlag);
            if (premiumFlag != null) {
                if (premiumFlag.equalsIgnoreCase("1") || premiumFlag.equalsIgnoreCase("0")) {
                    // The old premium value is removed before the new one is saved, and the
                    // session write is not persisted (the last argument is false).
                    removeSession("premium");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "premium", premiumFlag, false);
                    OneSignal.sendTag("pro", "1");
                    changeObjectProperty(R.id.IMAGE_VIEW_Premium, ConfigTags.PROPERTY_TYPE.HIDDEN, premiumFlag);
                    changeObjectProperty(R.id.BUTTON_Premium, ConfigTags.PROPERTY_TYPE.HIDDEN, premiumFlag);
                    // currentTimeMillis()/1000 gives whole seconds. Before the fixed seconds
                    // threshold, IMAGE_VIEW100 follows the flag; from the threshold on it is
                    // always hidden.
                    if (System.currentTimeMillis() / 1000 < 1721327399) {
                        changeObjectProperty(R.id.IMAGE_VIEW100, ConfigTags.PROPERTY_TYPE.HIDDEN, premiumFlag);
                    } else {
                        changeObjectProperty(R.id.IMAGE_VIEW100, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                    }
                    // The flag string is set as the Amplitude user property Premium, overwriting
                    // any earlier value.
                    Identify identify = new Identify().set("Premium", premiumFlag);
                    Amplitude.getInstance().identify(identify);
                    Log.d("Epoch", "Time:" + System.currentTimeMillis() / 1000);
                    if (premiumFlag.equalsIgnoreCase("1")) {
                        // Only a new purchase ("1") plays the success view; "0" only updates the
                        // controls.
                        animatePremiumSuccess();
                    }
                }
            }
        }
    };

    /**
     * Shows the success state inside the paywall and does nothing if the paywall was never
     * inflated. RATING slides up over 500 ms, and its fillAfter transform is cleared at 750 ms,
     * after the slide has ended.
     */
    private void animatePremiumSuccess() {
        animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
        animate.setDuration(500);
        animate.setFillAfter(true);
        if (inflatedViewPaywall != null) {
            inflatedViewPaywall.findViewById(R.id.RATING).setVisibility(View.VISIBLE);
            inflatedViewPaywall.findViewById(R.id.IMAGE_VIEW_BG2).setVisibility(View.VISIBLE);
            inflatedViewPaywall.findViewById(R.id.RATING).startAnimation(animate);
            // This lookup is scoped to the paywall, so it finds the paywall's own animation_view,
            // not the tick on the result screen.
            LottieAnimationView lottieAnimationView = inflatedViewPaywall.findViewById(R.id.animation_view);
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.playAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inflatedViewPaywall.findViewById(R.id.RATING).clearAnimation();
                }
            }, 750);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only broadcasts sent through LocalBroadcastManager with exactly this action string reach
        // mReceiver.
        IntentFilter filter = new IntentFilter("YOUR_CUSTOM_ACTION");
        // Registered here and unregistered in onPause, so premium changes are applied only while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
        // fetchPurchases runs on a new plain thread on every resume. The host must be a CITScreen,
        // or the cast throws, and requireActivity() throws if the fragment has been detached by
        // the time the thread runs.
        new Thread(() -> ((CITScreen) requireActivity()).fetchPurchases()).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister the receiver to avoid leaks
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * showPaywall sets this to "Sidepanel". The paywall's start page comes from the session key
     * paywall_source, not from this field.
     */
    private String paywallSource;

    private void showPaywall() {

        // The paywall opens only when all three hold: a lifetime price in micros is stored, the
        // user is not premium, and ratingdummy is "2". Otherwise nothing happens.
        if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_lifetime_price_micros"))) {


            if (!(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium").equalsIgnoreCase("1"))) {

                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("2")) {
                    paywallSource = "Sidepanel";
                    inflatePaywall();
                }


            }
        }
    }

    @Override
    public boolean onDeviceBack() {
        // Back-key order: an open copy popup closes first, then an open paywall, and only after
        // that does the screen go back. Returning true tells the framework the key was handled in
        // every case.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "copynativeshown").equalsIgnoreCase("1")) {
            hidePopUp();
        } else if (popUp == 1) {
            popUp = 0;
            if (inflatedViewPaywall != null) {
                // Only hides the paywall; the inflated view stays in place for the next opening.
                inflatedViewPaywall.setVisibility(View.GONE);
            }
        } else {
            onBack("", false, true);
        }
        FlurryAgent.logEvent("Result - Device Back");
        return true;
    }

    @Override
    public void onLoad(String controlName, int eventId, ArrayList<Object> inParams) {
        super.onLoad(controlName, eventId, inParams);

        // Load events run only for a control that is currently visible; events for hidden controls
        // are dropped before the input parameters are set.
        boolean execute = (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE);
        if (execute) {
            setInputParams(inParams);
            // MAIN_VIEW_create is the only load event routed further, matching
            // isControlLoadEventConfigured.
            if (eventId == R.id.MAIN_VIEW_create) {
                handleMainViewLoadevent();
            }
        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String controlName) {

        boolean hasEvent = false;

        // The match ignores case, and every other control name reports that no load event is
        // configured.
        if ("MAIN_VIEW_create".equalsIgnoreCase(controlName)) {
            hasEvent = true;
        }

        return hasEvent;
    }

    @Override
    public void onDataSourceLoaded(CITControl citControl, String dataSourceId, ArrayList<Object> inParams, ArrayList<Object> eventInParams) {

        // Clears the previous event's parameters before taking this event's, so values from an
        // earlier call cannot leak into this one.
        this.inputParams = null;
        setInputParams(eventInParams);

        // The data source id is attached to the control only while this callback runs and is
        // cleared at the end, so later events on the same control do not see it.
        if (citControl != null)
            citControl.setDataSourceId(dataSourceId);
        switch (dataSourceId) {
            case "INSERT_DATES":
                // Only a response success of "1" counts. Any other value, an empty one included,
                // takes the failure branch and only logs.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    // The toast text is the saved message resource with name appended directly,
                    // with no separator added.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.nickname_saved) + name, Toast.LENGTH_LONG).show();
                    // On success the save button and its icon give way to the see-saved button
                    // (BUTTON_Edit5) and its icon, and the heart hides for good.
                    changeObjectProperty(R.id.BUTTON_Edit4, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    mainView.findViewById(R.id.IMAGE_VIEW16).setVisibility(View.INVISIBLE);
                    changeObjectProperty(R.id.BUTTON_Edit5, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.IMAGE_VIEW17, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    lottieAnimationViewHeart = mainView.findViewById(R.id.animation_view6);
                    lottieAnimationViewHeart.setVisibility(View.GONE);
                    FlurryAgent.logEvent("Result - Insert API Success");
                } else {
                    FlurryAgent.logEvent("Result - Insert API Failed");
                }
                break;
        }
        if (citControl != null)
            citControl.setDataSourceId(null);

    }

    /**
     * Ad-free version of the copy popup. It unhides the overlay, labels and share actions, fills
     * the labels with the copied message and name, and slides them up over 500 ms. It then marks
     * copynativeshown as "1", so the back key closes it through hidePopUp.
     */
    private void showFeedbackPrompt() {
        changeObjectProperty(R.id.IMAGE_VIEW18, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.welcome_text6, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

        changeObjectProperty(R.id.welcome_text7, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.IMAGE_VIEW19, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

        changeObjectProperty(R.id.LearnMore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.IMAGE_VIEW25, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.learnMore2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.IMAGE_VIEW27, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        changeObjectProperty(R.id.welcome_text6, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.nickname_copied_2));
        changeObjectProperty(R.id.welcome_text7, ConfigTags.PROPERTY_TYPE.VALUE, name);

        animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
        animate.setDuration(500);
        animate.setFillAfter(true);

        // The extra feedback strip joins the popup only while the app has not been rated.
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating").equalsIgnoreCase("1")) {

            mainView.findViewById(R.id.Feedback_2_1).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.Feedback_2_1).startAnimation(animate);
        }


        mainView.findViewById(R.id.welcome_text6).startAnimation(animate);
        mainView.findViewById(R.id.welcome_text7).startAnimation(animate);
        mainView.findViewById(R.id.IMAGE_VIEW25).startAnimation(animate);
        mainView.findViewById(R.id.LearnMore).startAnimation(animate);
        mainView.findViewById(R.id.IMAGE_VIEW27).startAnimation(animate);

        mainView.findViewById(R.id.learnMore2).startAnimation(animate);
        mainView.findViewById(R.id.IMAGE_VIEW24).startAnimation(animate);
        mainView.findViewById(R.id.LABEL18).startAnimation(animate);

        mainView.findViewById(R.id.IMAGE_VIEW19).startAnimation(animate);


        // At 750 ms, after the 500 ms slide, the transforms are cleared and the tick animation is
        // shown and played.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating").equalsIgnoreCase("1")) {
                    mainView.findViewById(R.id.Feedback_2_1).clearAnimation();

                }
                mainView.findViewById(R.id.welcome_text6).clearAnimation();

                mainView.findViewById(R.id.welcome_text7).clearAnimation();

                mainView.findViewById(R.id.IMAGE_VIEW25).clearAnimation();
                mainView.findViewById(R.id.LearnMore).clearAnimation();
                mainView.findViewById(R.id.IMAGE_VIEW27).clearAnimation();
                mainView.findViewById(R.id.learnMore2).clearAnimation();
                mainView.findViewById(R.id.IMAGE_VIEW24).clearAnimation();
                mainView.findViewById(R.id.LABEL18).clearAnimation();
                mainView.findViewById(R.id.IMAGE_VIEW19).clearAnimation();
                mainView.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
                // Uses the tick field from onScreenLoad without looking it up again, unlike
                // buttonCopy and the native popup.
                lottieAnimationViewTick.playAnimation();
            }
        }, 750);


        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "1", true);
    }

    /**
     * Copies the current-page value of welcome_text3, logs success and opens the copy popup.
     * adView is assigned only in loadMREC, which skips premium users, so non-premium users get the
     * banner version and everyone else gets showFeedbackPrompt.
     */
    private void buttonCopy(String source) {
        copyToClipBoard(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE, "welcome_text3"));
        FlurryAgent.logEvent("Result - Copy");

        FlurryAgent.logEvent("Result - Success");
        FlurryAgent.logEvent("Success");
        // Identify.add increments the user properties, so every successful action adds 1 to both
        // Success and ResultSuccess.
        Identify identify = new Identify().add("Success", 1).add("ResultSuccess", 1);
        Amplitude.getInstance().identify(identify);
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                    .put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))

                    .put("Type", source);
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        Amplitude.getInstance().logEvent("Result - Success", eventProperties);

        if ((adView == null) || (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium").equalsIgnoreCase("1"))) {
            showFeedbackPrompt();
        } else {

            // Same label setup as showFeedbackPrompt, but without the feedback strip; the banner
            // takes its place.
            changeObjectProperty(R.id.IMAGE_VIEW18, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.welcome_text6, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

            changeObjectProperty(R.id.welcome_text7, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.IMAGE_VIEW25, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.LearnMore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.IMAGE_VIEW27, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.learnMore2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.IMAGE_VIEW19, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.welcome_text6, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.nickname_copied_2));
            changeObjectProperty(R.id.welcome_text7, ConfigTags.PROPERTY_TYPE.VALUE, name);

            // The banner stays loaded in place and is only made visible here, then slides up
            // together with the labels.
            adView.setVisibility(View.VISIBLE);
            animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
            animate.setDuration(500);
            animate.setFillAfter(true);
            adView.startAnimation(animate);
            mainView.findViewById(R.id.welcome_text6).startAnimation(animate);
            mainView.findViewById(R.id.welcome_text7).startAnimation(animate);
            mainView.findViewById(R.id.IMAGE_VIEW25).startAnimation(animate);

            mainView.findViewById(R.id.LearnMore).startAnimation(animate);
            mainView.findViewById(R.id.IMAGE_VIEW19).startAnimation(animate);

            mainView.findViewById(R.id.learnMore2).startAnimation(animate);
            mainView.findViewById(R.id.IMAGE_VIEW24).startAnimation(animate);
            mainView.findViewById(R.id.LABEL18).startAnimation(animate);
            mainView.findViewById(R.id.IMAGE_VIEW27).startAnimation(animate);


            // At 750 ms the slide has ended, so the transforms are cleared and the tick is looked
            // up again before it plays.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adView.clearAnimation();
                    mainView.findViewById(R.id.welcome_text6).clearAnimation();
                    mainView.findViewById(R.id.welcome_text7).clearAnimation();

                    mainView.findViewById(R.id.IMAGE_VIEW25).clearAnimation();
                    mainView.findViewById(R.id.LearnMore).clearAnimation();
                    mainView.findViewById(R.id.IMAGE_VIEW19).clearAnimation();

                    mainView.findViewById(R.id.learnMore2).clearAnimation();
                    mainView.findViewById(R.id.IMAGE_VIEW24).clearAnimation();
                    mainView.findViewById(R.id.LABEL18).clearAnimation();
                    mainView.findViewById(R.id.IMAGE_VIEW27).clearAnimation();
                    mainView.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
                    lottieAnimationViewTick = (LottieAnimationView) mainView.findViewById(R.id.animation_view);
                    lottieAnimationViewTick.playAnimation();
                }
            }, 750);

            // Marks the popup as open so the back key routes to hidePopUp.
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "1", true);
        }
    }

    /**
     * Framework click dispatch by control id. The input parameters and keyboard hiding come first
     * for every id, and several cases repeat the same success logging (Flurry Result - Success and
     * Success, Amplitude increments and a Result - Success event with a Type).
     */
    @Override
    public void onClickEvent(CITControl citControl, int eventId, View v, ArrayList<Object> inParams) {

        setInputParams(inParams);
        hideSoftKeyboard(v);
        switch (eventId) {
            // Copy variant that prefers the MAX native ad popup. It copies and logs exactly as
            // buttonCopy does, then chooses the popup.
            case R.id.BUTTON_Copy_2: {
                copyToClipBoard(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE, "welcome_text3"));
                FlurryAgent.logEvent("Result - Copy");

                FlurryAgent.logEvent("Result - Success");
                FlurryAgent.logEvent("Success");
                Identify identify = new Identify().add("Success", 1).add("ResultSuccess", 1);
                Amplitude.getInstance().identify(identify);
                JSONObject eventProperties = new JSONObject();
                try {
                    eventProperties.put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                            .put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))
                            .put("Type", "Copy");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Result - Success", eventProperties);
                Log.d("Toast", "1");

                // The native ad popup is shown at most once per day and only after the ad has loaded
                if (loadedNativeAd != null && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "adview").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"))) {
                    // The native popup needs all four checks to pass: a loaded ad, an adview date
                    // that differs from today's, moPubNativeLoaded equal to 1 and a container. A
                    // failure at any level falls back to showFeedbackPrompt. The Toast log numbers
                    // 3 to 6 mark which branch ran.
                    if (moPubNativeLoaded == 1) {
                        if (nativeAdContainerView != null) {
                            Log.d("Toast", "3");
                            // The native ad container and the shared popup labels are unhidden
                            // together, then slid up with one 500 ms animation.
                            changeObjectProperty(R.id.native_ad_container_2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                            changeObjectProperty(R.id.IMAGE_VIEW18, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                            changeObjectProperty(R.id.welcome_text6, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                            changeObjectProperty(R.id.welcome_text7, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                            changeObjectProperty(R.id.IMAGE_VIEW25, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                            changeObjectProperty(R.id.LearnMore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                            changeObjectProperty(R.id.IMAGE_VIEW27, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                            changeObjectProperty(R.id.learnMore2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                            changeObjectProperty(R.id.IMAGE_VIEW19, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                            changeObjectProperty(R.id.welcome_text6, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.nickname_copied_2));
                            changeObjectProperty(R.id.welcome_text7, ConfigTags.PROPERTY_TYPE.VALUE, name);

                            nativeAdContainerView.setVisibility(View.VISIBLE);
                            animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
                            animate.setDuration(500);
                            animate.setFillAfter(true);
                            nativeAdContainerView.startAnimation(animate);
                            mainView.findViewById(R.id.welcome_text6).startAnimation(animate);
                            mainView.findViewById(R.id.welcome_text7).startAnimation(animate);
                            mainView.findViewById(R.id.IMAGE_VIEW25).startAnimation(animate);
                            mainView.findViewById(R.id.LearnMore).startAnimation(animate);
                            mainView.findViewById(R.id.IMAGE_VIEW19).startAnimation(animate);
                            mainView.findViewById(R.id.learnMore2).startAnimation(animate);
                            mainView.findViewById(R.id.IMAGE_VIEW24).startAnimation(animate);
                            mainView.findViewById(R.id.LABEL18).startAnimation(animate);
                            mainView.findViewById(R.id.IMAGE_VIEW27).startAnimation(animate);

                            // At 750 ms the transforms are cleared and the tick is looked up again
                            // and played, as in buttonCopy.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    nativeAdContainerView.clearAnimation();
                                    mainView.findViewById(R.id.welcome_text6).clearAnimation();
                                    mainView.findViewById(R.id.welcome_text7).clearAnimation();
                                    mainView.findViewById(R.id.IMAGE_VIEW25).clearAnimation();
                                    mainView.findViewById(R.id.LearnMore).clearAnimation();
                                    mainView.findViewById(R.id.IMAGE_VIEW19).clearAnimation();
                                    mainView.findViewById(R.id.learnMore2).clearAnimation();
                                    mainView.findViewById(R.id.IMAGE_VIEW24).clearAnimation();
                                    mainView.findViewById(R.id.LABEL18).clearAnimation();
                                    mainView.findViewById(R.id.IMAGE_VIEW27).clearAnimation();
                                    mainView.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
                                    lottieAnimationViewTick = (LottieAnimationView) mainView.findViewById(R.id.animation_view);
                                    lottieAnimationViewTick.playAnimation();
                                }
                            }, 750);

                            // Marks the popup as open so the back key closes it through hidePopUp.
                            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "1", true);
                        } else {
                            showFeedbackPrompt();
                            Log.d("Toast", "4");
                        }
                    } else {
                        showFeedbackPrompt();
                        Log.d("Toast", "5");
                    }
                } else {
                    showFeedbackPrompt();
                    Log.d("Toast", "6");
                }
                break;
            }

            case R.id.BUTTON_Copy:
                buttonCopy("Copy");
                break;

            // Edit style leaves the screen exactly like the header back image.
            case R.id.BUTTON_Edit3:
                onBack("", false, true);
                FlurryAgent.logEvent("Result - Edit Style");
                break;

            // Saves the name through the local API INSERT_DATES, with both Date and Title set to
            // name and Category empty. The result arrives in onDataSourceLoaded under that id.
            case R.id.BUTTON_Edit4:

                LinkedHashMap<String, Object> hashMapApiParams = new LinkedHashMap<>();

                addApiParams(hashMapApiParams, "Date", name);
                addApiParams(hashMapApiParams, "Title", name);

                addApiParams(hashMapApiParams, "Category", "");
                // The saved flag is written before the call returns, so it is set even when the
                // insert later fails.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "saved", "1", false);
                handleLocalApiCall(R.id.BUTTON_Edit4, "INSERT_DATES", "insert_dates",
                        IApiConstants.ProgressBarType.NONE, "Please wait...", hashMapApiParams, getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
                // Success is logged at click time, before the insert result is known.
                FlurryAgent.logEvent("Result - Save");
                FlurryAgent.logEvent("Result - Success");
                FlurryAgent.logEvent("Success");
                Identify identify1 = new Identify().add("Success", 1).add("ResultSuccess", 1);
                Amplitude.getInstance().identify(identify1);
                JSONObject eventProperties1 = new JSONObject();
                try {
                    eventProperties1.put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                            .put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))
                            .put("Type", "Save");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Result - Success", eventProperties1);

                break;

            case R.id.BUTTON_Edit5:
                // Pushes the saved list screen; this case logs to both Flurry and Amplitude.
                redirect("saved",
                        getCitCoreActivity().getFragmentFromLayout("saved"),
                        "push", true, false, false, false);
                FlurryAgent.logEvent("Result - See Saved");
                Amplitude.getInstance().logEvent("Result - See Saved");

                break;


            case R.id.BUTTON_Share:
                // share() also closes any open popup, which can open the paywall.
                share();
                break;

            // Same share and logging as share(), but the popup stays open because hidePopUp is not
            // called.
            case R.id.BUTTON_Share_2: {

                updateShareCount();
                getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy");

                // The share text is name followed by three line breaks and " via- "; the link is
                // passed as a separate argument.
                openShareActivity(R.id.BUTTON_Share_2, name + "\n\n\n via- ", "https://share.example/app", "");
                FlurryAgent.logEvent("Result - Share");

                FlurryAgent.logEvent("Result - Success");
                FlurryAgent.logEvent("Success");
                Identify identify = new Identify().add("Success", 1).add("ResultSuccess", 1);
                Amplitude.getInstance().identify(identify);
                JSONObject eventProperties = new JSONObject();
                try {
                    eventProperties.put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                            .put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))
                            .put("Type", "Share");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Result - Success", eventProperties);
                break;
            }

            // Rating accepted: apprating is set to "1" without persisting the write, the rating
            // card and its dim layer hide, and the app's store listing opens externally.
            case R.id.GoToPlayStore: {

                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                FlurryAgent.logEvent("Result - Go To Play Store");
                Amplitude.getInstance().logEvent("Result - Go To Play Store");
                openURL("https://play.google.com/store/apps/details?id=com.torvalin.stylishtext", "EXTERNAL");
                break;
            }
            // Rating postponed: apprating still becomes "1", so feedback is not offered again, and
            // the share popup opens. That popup can open only once per view, because its stub is
            // gone after the first inflation.
            case R.id.Later: {
                FlurryAgent.logEvent("Result - Later");

                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                inflateSharePopup();
                break;
            }
            // The user likes the app: the feedback strip hides and the rating card slides up. At
            // 750 ms the thank-you image gives way to the rating text, the store and later
            // buttons, and a Lottie animation.
            case R.id.BUTTON_2: {

                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                // The rating card counts as an open popup, so the back key runs hidePopUp.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "1", true);
                FlurryAgent.logEvent("Result - LikeTheApp");
                Amplitude.getInstance().logEvent("Result - LikeTheApp");

                animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
                animate.setDuration(500);
                animate.setFillAfter(true);
                mainView.findViewById(R.id.RATING).startAnimation(animate);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainView.findViewById(R.id.RATING).clearAnimation();
                        changeObjectProperty(R.id.ThankYouImage, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        changeObjectProperty(R.id.RatingText, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.GoToPlayStore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.Later, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        mainView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);
                        lottieAnimationView = (LottieAnimationView) mainView.findViewById(R.id.animation_view5);
                        lottieAnimationView.playAnimation();
                    }
                }, 750);

                break;
            }
            // Same as BUTTON_2, but started from inside the copy popup. hidePopUp runs first and
            // sets copynativeshown to "0", and the write further down sets it back to "1" for the
            // rating card.
            case R.id.BUTTON_2_1: {

                hidePopUp();
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "1", true);
                FlurryAgent.logEvent("Result - LikeTheApp2");
                Amplitude.getInstance().logEvent("Result - LikeTheApp2");

                animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
                animate.setDuration(500);
                animate.setFillAfter(true);
                mainView.findViewById(R.id.RATING).startAnimation(animate);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainView.findViewById(R.id.RATING).clearAnimation();
                        changeObjectProperty(R.id.ThankYouImage, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        changeObjectProperty(R.id.RatingText, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.GoToPlayStore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.Later, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        mainView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);
                        lottieAnimationView = (LottieAnimationView) mainView.findViewById(R.id.animation_view5);
                        lottieAnimationView.playAnimation();
                    }
                }, 750);


                break;
            }
            // The user dislikes the app, from inside the popup. The tick is hidden before
            // hidePopUp, and the alert is raised under the id BUTTON3_2 so its answer is handled
            // by the BUTTON3_2 case of alertButtonClicked.
            case R.id.BUTTON3_2_1: {

                mainView.findViewById(R.id.animation_view).setVisibility(View.GONE);
                hidePopUp();
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Result - DoesNotLikeTheApp2");
                Amplitude.getInstance().logEvent("Result - DoesNotLikeTheApp2");

                // Empty title, the feedback message, and the not-now/go button labels from
                // resources.
                showAlert(R.id.BUTTON3_2, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;
            }
            // Same dislike path from the main feedback strip, without closing a popup first.
            case R.id.BUTTON3_2: {

                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Result - DoesNotLikeTheApp");
                Amplitude.getInstance().logEvent("Result - DoesNotLikeTheApp");

                showAlert(R.id.BUTTON3_2, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;
            }

            // Same close as the help prompt's close image, including the copynativeshown reset.
            case R.id.GotIt:
                changeObjectProperty(R.id.IMAGE_VIEW18, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.HELPVIEW, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "0", true);

                FlurryAgent.logEvent("Result - Help Got It");
                break;
            // Another style goes back to the previous screen, the same as the header back image.
            case R.id.BUTTON_Another:
                onBack("", false, true);
                break;
            // Share from inside the popup. It passes BUTTON_Share as the source id and leaves the
            // popup open.
            case R.id.LearnMore: {

                updateShareCount();
                getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy");

                openShareActivity(R.id.BUTTON_Share, name + "\n\n\n via- ", "https://share.example/app", "");
                FlurryAgent.logEvent("Result - Popup Share");

                FlurryAgent.logEvent("Result - Success");
                FlurryAgent.logEvent("Success");
                Identify identify = new Identify().add("Success", 1).add("ResultSuccess", 1);
                Amplitude.getInstance().identify(identify);
                JSONObject eventProperties = new JSONObject();
                try {
                    eventProperties.put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                            .put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))
                            .put("Type", "Popup Share");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Result - Success", eventProperties);
                break;
            }


            case R.id.learnMore2: {
                // Builds a plain-text ACTION_SEND limited to one fixed app package through
                // setPackage, wrapped in a chooser with an empty title, and starts it from
                // mContext.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy");


                // Same body format as the other shares: name, three line breaks, " via- " and the
                // link.
                String shareBody = name + "\n\n\n via- " + "https://share.example/app";
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setPackage("com.whatsapp");
                mContext.startActivity(Intent.createChooser(sendIntent, ""));
                FlurryAgent.logEvent("Result - Popup Whatsapp");

                FlurryAgent.logEvent("Result - Success");
                FlurryAgent.logEvent("Success");
                Identify identify = new Identify().add("Success", 1).add("ResultSuccess", 1);
                Amplitude.getInstance().identify(identify);
                JSONObject eventProperties = new JSONObject();
                try {
                    eventProperties.put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                            .put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))
                            .put("Type", "Popup Whatsapp");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Result - Success", eventProperties);
                break;

            }
            // Sets webview to "feedback", closes the popup state and records Result as the
            // previous screen before the webview is pushed.
            case R.id.NeedMoreHelp:
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "0", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Result", true);

                redirect("webview",
                        getCitCoreActivity().getFragmentFromLayout("webview"),
                        "push", true, false, false, false);

                FlurryAgent.logEvent("Result - Need More Help");
                break;
        }
    }

    /**
     * Share from the main share button. It increments the share tag, opens the share sheet and
     * logs success, then closes any popup.
     */
    private void share() {
        updateShareCount();
        getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy");


        openShareActivity(R.id.BUTTON_Share, name + "\n\n\n via- ", "https://share.example/app", "");
        FlurryAgent.logEvent("Result - Share");

        FlurryAgent.logEvent("Result - Success");
        FlurryAgent.logEvent("Success");
        Identify identify = new Identify().add("Success", 1).add("ResultSuccess", 1);
        Amplitude.getInstance().identify(identify);
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                    .put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))
                    .put("Type", "Share");
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }

        // hidePopUp runs before the Amplitude event is sent, so any paywall it opens appears
        // before this event is logged.
        hidePopUp();
        Amplitude.getInstance().logEvent("Result - Success", eventProperties);
    }

    @Override
    public void alertButtonClicked(CITControl citControl, String alertID, String tag, int callrespID, ArrayList<Object> inParams) {
        setInputParams(inParams);
        switch (alertID) {
            case "BUTTON3_2": {
                // Only button index "1" opens the feedback webview; any other index just dismisses
                // the alert.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);

                    redirect("webview",
                            getCitCoreActivity().getFragmentFromLayout("webview"),
                            "push", true, false, false, false);

                    FlurryAgent.logEvent("Result - Give Feedback");
                }
            }
            break;
        }
    }


    /**
     * Called from onLoad for the MAIN_VIEW_create event.
     */
    public void handleMainViewLoadevent() {

    }

    private void loadMREC() {
        // Premium users get no banner, and adView stays null, which later sends buttonCopy to the
        // ad-free prompt.
        if (!(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium").equalsIgnoreCase("1"))) {

            adView = mainView.findViewById(R.id.ad_view);
            // The extra parameter is set before auto-refresh is stopped, and the banner is then
            // loaded once. buttonCopy makes it visible when the popup opens.
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView.stopAutoRefresh();

            adView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {

                    // Only positive revenue is recorded. Each such impression adds 1 to AdsShown
                    // and its amount to Revenue: impressions of 0.002 and 0.003 give AdsShown 2
                    // and Revenue 0.005.
                    double revenue = ad.getRevenue();
                    String revenuePrecision = ad.getRevenuePrecision();
                    Log.d("Revenue", "" + revenue + " " + revenuePrecision);

                    // Ad revenue
                    if (revenue > 0) {
                        // The country code comes from the AppLovin SDK configuration, fetched
                        // through mContext.
                        String countryCode = AppLovinSdk.getInstance(mContext).getConfiguration().getCountryCode();
                        String networkName = ad.getNetworkName();
                        String adUnitId = ad.getAdUnitId();

                        MaxAdFormat adFormat = ad.getFormat();
                        Identify identify = new Identify().set("revenuePrecision", revenuePrecision)
                                .add("AdsShown", 1)
                                .add("Revenue", revenue);
                        Amplitude.getInstance().identify(identify);
                        JSONObject paisa = new JSONObject();
                        try {
                            // The event Paisa carries the amount, the network, the ad unit and the
                            // fixed label "Exit MREC" under interstitialType.
                            paisa.put("Paisa", revenue).put("countryCode", countryCode)
                                    .put("networkName", networkName)
                                    .put("adUnitId", adUnitId)
                                    .put("interstitialType", "Exit MREC")
                                    .put("adFormat", adFormat)
                                    .put("revenuePrecision", revenuePrecision);
                        } catch (JSONException e) {
                            System.err.println("Invalid JSON");
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("Paisa", paisa);
                    }
                }
            });

            // Every banner callback is empty; the banner's visibility is handled only by
            // buttonCopy and hidePopUp.
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {

                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {

                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {

                }

                @Override
                public void onAdHidden(MaxAd maxAd) {

                }

                @Override
                public void onAdClicked(MaxAd maxAd) {

                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {

                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                }
            });


            adView.loadAd();
        }

    }


    private MaxNativeAdView createNativeAdView() {
        // Maps the ids in native_ad_al_result to the MAX native fields. A new view is built for
        // each load request.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_al_result)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        return new MaxNativeAdView(binder, mContext);
    }


    private void loadMoPubNative() {
        // Must be set before the load, because the listener adds the loaded view into this
        // container.
        nativeAdContainerView = mainView.findViewById(R.id.parent_view);

        // Create a native ad loader with the ad unit ID.
        nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", mContext);
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
            }
        });

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // The MAX native loader delivers a rendered view and its ad through this callback.
                super.onNativeAdLoaded(nativeAdView, ad);

                // Clean up any pre-existing native ad to prevent memory leaks.
                if (loadedNativeAd != null) {
                    nativeAdLoader.destroy(loadedNativeAd);
                }

                // Save ad for cleanup.
                loadedNativeAd = ad;

                // Add ad view to view.
                nativeAdContainerView.removeAllViews();
                nativeAdContainerView.addView(nativeAdView);
                // Setting this to 1 lets the BUTTON_Copy_2 handler choose this native popup.
                moPubNativeLoaded = 1;
                // native_cta2 belongs to the layout just added to the container, and tapping it
                // closes the popup.
                nativeAdContainerView.findViewById(R.id.native_cta2).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hidePopUp();
                        FlurryAgent.logEvent("Result - Native2 Close Bottom");
                    }
                });


            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                super.onNativeAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                super.onNativeAdClicked(ad);
                // A click stores today's device date in adview, unpersisted. The BUTTON_Copy_2
                // date check compares against this value, so the native popup is skipped for the
                // rest of that date.
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "adview").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"))) {
                    removeSession("adview");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "adview", getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"), false);

                }
            }
        });

        // Load the ad.
        nativeAdLoader.loadAd(createNativeAdView());

    }


    private void loadNativeAd2() {
        // Each ratingdummy branch builds the Audience Network ad with the same placement string.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("1")) {
            nativeAd2 = new NativeAd(getContext(), "CAROUSEL_IMG_SQUARE_APP_INSTALL#YOUR_PLACEMENT_ID");
        } else if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("2")) {
            nativeAd2 =
                    new NativeAd(
                            getContext(), "CAROUSEL_IMG_SQUARE_APP_INSTALL#YOUR_PLACEMENT_ID");
        } else {

            nativeAd2 = new NativeAd(
                    getContext(),
                    "CAROUSEL_IMG_SQUARE_APP_INSTALL#YOUR_PLACEMENT_ID");
        }


        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores callbacks for any ad other than the current nativeAd2, so a stale load
                // cannot inflate over a newer one.
                if (nativeAd2 == null || nativeAd2 != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                if (nativeAd2 != null) {
                    inflateAd2(nativeAd2);
                }
                // The touch listener only logs which ad part was pressed. Returning false leaves
                // the event to the normal click handling.
                nativeAd2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int id = v.getId();
                            if (id == R.id.native_ad_call_to_action) {
                                // Handle call to action button click
                                Log.d(TAG, "Call to action button clicked");
                            } else if (id == R.id.native_ad_media) {
                                // Handle main image click
                                Log.d(TAG, "Main image clicked");
                            } else {
                                // Handle other ad components click
                                Log.d(TAG, "Other ad component clicked");
                            }
                        }
                        return false; // don't consume touch event to allow click event to propagate
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");

                // Like the MAX click, this records today's date in adview, and it also persists
                // bankdetailsadclick as "1".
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
                // Counts impressions reported by the SDK, not views that were only inflated.
                FlurryAgent.logEvent("Result - Native impression");
            }
        };

        // Request an ad
        nativeAd2.loadAd(
                nativeAd2.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }


    /**
     * Views and the ad for the Audience Network native popup, set by loadNativeAd2 and inflateAd2.
     */
    private MediaView nativeAdMedia2;
    private com.facebook.ads.NativeAdLayout nativeAdLayout2;
    LinearLayout adView2;
    private NativeAd nativeAd2;

    private void inflateAd2(NativeAd nativeAd) {
        // Releases any earlier view binding, so the ad can be registered on the newly inflated
        // layout at the end of this method.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout2 = mainView.findViewById(R.id.native_ad_container_2);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflate the Ad view.
        adView2 = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_2, nativeAdLayout2, false);
        nativeAdLayout2.addView(adView2);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = mainView.findViewById(R.id.ad_choices_container);
        // The ad choices container is found through mainView and emptied first, so only one
        // options view is shown at a time.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout2);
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
        Button nativeAdCallToAction2 = adView2.findViewById(R.id.native_ad_call_to_action2);
        ImageView nativeAdCloseButton = adView2.findViewById(R.id.imageView4);
        // The second call-to-action and the close image share the same close logic: they hide the
        // ad layout and the tick, close the popup labels, reset copynativeshown and play the
        // heart.
        nativeAdCallToAction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nativeAdLayout2 != null) {
                    nativeAdLayout2.setVisibility(View.GONE);
                }
                mainView.findViewById(R.id.animation_view).setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW18, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.welcome_text6, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                changeObjectProperty(R.id.IMAGE_VIEW19, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.welcome_text7, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW25, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.LearnMore, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                mainView.findViewById(R.id.Feedback_2_1).setVisibility(View.GONE);

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "0", true);
                lottieAnimationViewHeart = mainView.findViewById(R.id.animation_view6);
                lottieAnimationViewHeart.playAnimation();
            }
        });
        nativeAdCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nativeAdLayout2 != null) {
                    nativeAdLayout2.setVisibility(View.GONE);
                }
                mainView.findViewById(R.id.animation_view).setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW18, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.welcome_text6, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                changeObjectProperty(R.id.IMAGE_VIEW19, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.welcome_text7, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW25, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.LearnMore, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                mainView.findViewById(R.id.Feedback_2_1).setVisibility(View.GONE);

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "copynativeshown", "0", true);
                lottieAnimationViewHeart = mainView.findViewById(R.id.animation_view6);
                lottieAnimationViewHeart.playAnimation();
            }

        });
        nativeAdLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Result - Native2 WhiteSpace");
            }
        });
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // 200 ms after inflation the main call-to-action appears only if the ad has one, with
        // INVISIBLE keeping its space, the second call-to-action appears and the close image is
        // hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction2.setVisibility(View.VISIBLE);
                nativeAdCloseButton.setVisibility(View.INVISIBLE);
            }
        }, 200);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // Register the CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView2,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    private void animateButton() {

        Button copyButton = (Button) mainView.findViewById(R.id.BUTTON_Copy);
        copyButton.setVisibility(View.VISIBLE);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.01f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.01f);
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(copyButton, scaleX, scaleY);
        pulseAnimator.setInterpolator(new FastOutSlowInInterpolator());
        pulseAnimator.setDuration(850);
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);


        // Pulse ring behind the copy button: over 1350 ms it grows to 1.3x width and 1.4x height
        // while its alpha fades to 0. RESTART snaps it back at each repeat, and INFINITE keeps it
        // running until cancelled.
        Button pulseButton = (Button) mainView.findViewById(R.id.BUTTON_Pulse);
        pulseButton.setVisibility(View.VISIBLE);
        PropertyValuesHolder scaleX1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3f);
        PropertyValuesHolder scaleY1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.4f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.00f);
        ObjectAnimator pulseAnimator1 = ObjectAnimator.ofPropertyValuesHolder(pulseButton, scaleX1, scaleY1, alpha);
        pulseAnimator1.setInterpolator(new FastOutSlowInInterpolator());
        pulseAnimator1.setDuration(1350);
        pulseAnimator1.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimator1.setRepeatMode(ObjectAnimator.RESTART);
        pulseAnimator1.start();


    }

    private void inflateSharePopup() {
        // ViewStub.inflate replaces the stub in the hierarchy, so a second call finds null here
        // and does nothing.
        ViewStub stub = mainView.findViewById(R.id.share_popup);
        if (stub != null) {
            {
                View sharePopupView = stub.inflate();
                animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
                animate.setDuration(500);
                animate.setFillAfter(true);
                sharePopupView.findViewById(R.id.RATING).startAnimation(animate);
                sharePopupView.findViewById(R.id.GoToPlayStore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        updateShareCount();
                        getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy");

                        // Shares the refer_share message in place of the name, increments the
                        // share tag and then hides the card.
                        openShareActivity(R.id.BUTTON_Share, mContext.getResources().getString(R.string.refer_share) + "\n\n\n via- ", "https://share.example/app", "");
                        sharePopupView.findViewById(R.id.RATING).clearAnimation();
                        sharePopupView.findViewById(R.id.RATING).setVisibility(View.GONE);
                        changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                    }
                });
                sharePopupView.findViewById(R.id.Later).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePopupView.findViewById(R.id.RATING).clearAnimation();
                        sharePopupView.findViewById(R.id.RATING).setVisibility(View.GONE);
                        changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        // Dismissing the share card also persists apprating as "1".
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);


                    }
                });


            }
        }
    }

    private String billedYearlyAt2;

    private void inflatePaywall() {

        // Set before the stub check so that both the first inflation and a reopen count as an open
        // paywall.
        popUp = 1;
        ViewStub stub = mainView.findViewById(R.id.viewStubPaywall);
        // The first call inflates and wires everything. Later calls find no stub and take the else
        // branch, which reshows the same view.
        if (stub != null) {
            {
                inflatedViewPaywall = stub.inflate();

                // US symbols always give a dot as the separator. The pattern keeps at most two
                // decimals and RoundingMode.DOWN truncates: 2999999 micros become 2.99, and
                // 5000000 become "5" with no trailing zeros.
                DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                df.setRoundingMode(RoundingMode.DOWN);

                TextView textViewLifetime = inflatedViewPaywall.findViewById(R.id.LABEL_Lifetime_offer_priceNew);
                if (!TextUtils.isEmpty(
                        getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_lifetime_price_micros"))) {
                    // Micros are divided by 1,000,000, so 9990000 shows as the currency followed
                    // by 9.99. A non-numeric stored value makes parseDouble throw
                    // NumberFormatException, which is not caught here.
                    double lifetimePrice = Double.parseDouble(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_lifetime_price_micros")) / 1000000;
                    textViewLifetime.setText(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_currency") + df.format(lifetimePrice));

                }
                TextView textViewMonthly = inflatedViewPaywall.findViewById(R.id.LABEL_Monthly_offer_priceNew);
                TextView textViewYearly = inflatedViewPaywall.findViewById(R.id.LABEL_Yearly_original_priceNew);
                TextView textViewSaving = inflatedViewPaywall.findViewById(R.id.LABEL_Yearly_highlightNew);
                if (!TextUtils.isEmpty(
                        getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_monthly_price_micros"))) {
                    double monthlyPrice = Double.parseDouble(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_monthly_price_micros")) / 1000000;
                    textViewMonthly.setText(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_currency") + df.format(monthlyPrice));

                    // Twelve months at the monthly price: 1990000 micros give 1990000 × 12 /
                    // 1,000,000 = 23.88.
                    double twelveMonthsTotal = Double.parseDouble(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_monthly_price_micros")) * 12 / 1000000;
                    String currencySymbol = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_currency");
                    // Math.round rounds half up, so 23.88 becomes 24 and the struck-through yearly
                    // label reads the currency, 24 and the per-year suffix.
                    long roundedYearlyTotal = Math.round(twelveMonthsTotal);
                    String finalSavings = mContext.getResources().getString(R.string.savings).replace("zzz", String.valueOf(Math.round((twelveMonthsTotal - Double.parseDouble(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_yearly_price_micros")) * 12) / twelveMonthsTotal * 100)));
                    textViewSaving.setText(mContext.getResources().getString(R.string.savings_new).replace("zzz", String.valueOf(Math.round((twelveMonthsTotal - Double.parseDouble(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_yearly_price_micros")) * 12) / twelveMonthsTotal * 100))));
                    // OR-ing in the strike-through flag keeps the label's existing paint flags.
                    textViewYearly.setPaintFlags(textViewYearly.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    textViewYearly.setText(currencySymbol + String.valueOf(roundedYearlyTotal) + mContext.getResources().getString(R.string.per_year));
                    billedYearlyAt2 = mContext.getResources().getString(R.string.then_yyy_per_month)
                            .replace("yyy", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_currency") + df.format(monthlyPrice));
                }

                String realYearlyPrice = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_currency") + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_yearly_price_micros");
                TextView textViewYearlyPerRealMonth = inflatedViewPaywall.findViewById(R.id.LABEL_Yearly_original_priceNew2);
                textViewYearlyPerRealMonth.setText(realYearlyPrice + mContext.getResources().getString(R.string.per_month_new));
                TextView textViewYearlyPerMonthNew = inflatedViewPaywall.findViewById(R.id.LABEL_BuyNow);
                String buyNowSubtextYearly = null;
                // With a second yearly price stored, the buy-now subtext and the yearly offer
                // label show it; without one, buyNowSubtextYearly stays null.
                if (!TextUtils.isEmpty(
                        getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_yearly_price_micros2"))) {
                    double yearlyTotal = Double.parseDouble(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_yearly_price_micros2")) / 1000000;

                    buyNowSubtextYearly = mContext.getResources().getString(R.string.billed_yearly) + " " + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_currency") + df.format(yearlyTotal);
                    textViewYearlyPerMonthNew.setText(buyNowSubtextYearly);
                    TextView textViewYearly2 = inflatedViewPaywall.findViewById(R.id.LABEL_Yearly_offer_priceNew);
                    textViewYearly2.setText(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_currency") + df.format(yearlyTotal));


                }
                // Effectively final copy for the yearly click listener. When it is null, that
                // click sets null text, which TextView shows as empty.
                String finalBuyNowSubtextYearly = buyNowSubtextYearly;
                // The disclaimer fills its zzz and yyy markers with the stored display prices, not
                // the micros.
                String finalDisclaimerString = mContext.getResources().getString(R.string.disclaimer).replace("zzz", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_monthly_price"))
                        .replace("yyy", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium_yearly_price"));
                TextView textViewDisclaimer = inflatedViewPaywall.findViewById(R.id.LABEL_Disclaimer2);
                textViewDisclaimer.setText(finalDisclaimerString);
                // One-element array so the carousel runnable and the start-page code share a
                // mutable page counter.
                final int[] currentPageInt = {0};

                // Image and caption arrays are parallel and passed together to ImageAdapter. The
                // wraparound uses images.length, while the dots use adapter.getCount().
                int[] images = {R.drawable.paywall_ad, R.drawable.paywall_styles, R.drawable.paywall_save};
                String[] textsImages = {mContext.getResources().getString(R.string.paywall_ad), mContext.getResources().getString(R.string.paywall_styles), mContext.getResources().getString(R.string.paywall_save)};
                mViewPager = inflatedViewPaywall.findViewById(R.id.viewPager);

                final ImageAdapter adapter = new ImageAdapter(mContext, images, textsImages);
                mViewPager.setAdapter(adapter);
                LinearLayout mLinearLayout = inflatedViewPaywall.findViewById(R.id.ll_dots_container);
                final int dotsCount = adapter.getCount();
                final ImageView[] dots = new ImageView[dotsCount];

                for (int i = 0; i < dotsCount; i++) {
                    dots[i] = new ImageView(mContext);
                    dots[i].setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.default_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so the dot spacing is 4 px on each side whatever
                    // the screen density.
                    params.setMargins(4, 0, 4, 0);

                    mLinearLayout.addView(dots[i], params);
                }

                dots[0].setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.selected_dot));

                final Handler handler = new Handler();
                final Runnable update = new Runnable() {
                    public void run() {
                        // Cycles through the pages and wraps: with 3 images the counter goes 0, 1,
                        // 2, 0, and each move scrolls smoothly.
                        if (currentPageInt[0] >= images.length - 1) {
                            currentPageInt[0] = 0;
                        } else {
                            currentPageInt[0]++;
                        }
                        mViewPager.setCurrentItem(currentPageInt[0], true);
                    }
                };

                // The TimerTask runs on a background thread, so it only posts update to the
                // main-thread Handler; the ViewPager must be changed on the UI thread. The first
                // move comes after 5000 ms, then one every 5000 ms.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(update);
                    }
                }, 5000, 5000);


                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Every dot is reset before the selected one is marked, so exactly one dot
                        // shows as selected.
                        for (int i = 0; i < dotsCount; i++) {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.default_dot));
                        }

                        dots[position].setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.selected_dot));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Start page from the session: Theme opens page 1, WP page 2, and Button or
                // Sidepanel page 0. Any other value keeps 0. The listener is already attached, so
                // a non-zero start also moves the selected dot.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "paywall_source").equalsIgnoreCase("Theme")) {
                    currentPageInt[0] = 1;
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "paywall_source").equalsIgnoreCase("WP")) {
                    currentPageInt[0] = 2;

                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "paywall_source").equalsIgnoreCase("Button") || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "paywall_source").equalsIgnoreCase("Sidepanel")) {
                    currentPageInt[0] = 0;
                }


                // Jumps without animation, and the timer continues from this page because it
                // shares currentPageInt.
                mViewPager.setCurrentItem(currentPageInt[0], false);

                Button buttonMonthlyNew = inflatedViewPaywall.findViewById(R.id.BUTTON_MonthlyNew);
                Button buttonYearlyNew = inflatedViewPaywall.findViewById(R.id.BUTTON_YearlyNew);
                Button buttonLifetimeNew = inflatedViewPaywall.findViewById(R.id.BUTTON_LifetimeNew);

                ImageView imageRadioNew = inflatedViewPaywall.findViewById(R.id.IMAGE_VIEW_Radio);
                ImageView imageRadioNew2 = inflatedViewPaywall.findViewById(R.id.IMAGE_VIEW_Radio2);
                ImageView imageRadioNew3 = inflatedViewPaywall.findViewById(R.id.IMAGE_VIEW_Radio3);

                Button buttonBuyNow = inflatedViewPaywall.findViewById(R.id.BUTTON_BuyNow);
                // Converts the 11.5 dp bottom padding to pixels: at density 2.75 it is 31.625,
                // truncated by the int cast to 31 px.
                float density = getResources().getDisplayMetrics().density;

                // Yearly is preselected as "Yearly", while the yearly click stores "Annual". Both
                // reach the else branch of the buy button and start the yearly subscription.
                buttonYearlyNew.setSelected(true);
                imageRadioNew2.setSelected(true);
                final String[] selectedPlan = {"Yearly"};

                buttonMonthlyNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buttonMonthlyNew.setSelected(true);
                        imageRadioNew.setSelected(true);
                        buttonYearlyNew.setSelected(false);
                        imageRadioNew2.setSelected(false);
                        buttonLifetimeNew.setSelected(false);
                        imageRadioNew3.setSelected(false);

                        // Monthly hides the subtext and removes the button padding. Yearly and
                        // lifetime show the subtext again with their own text and restore the
                        // bottom padding.
                        textViewYearlyPerMonthNew.setVisibility(View.GONE);
                        selectedPlan[0] = "Monthly";
                        buttonBuyNow.setText(mContext.getResources().getString(R.string.start_now));
                        buttonBuyNow.setPadding(0, 0, 0, 0);

                    }
                });
                buttonYearlyNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buttonMonthlyNew.setSelected(false);
                        imageRadioNew.setSelected(false);
                        buttonYearlyNew.setSelected(true);
                        imageRadioNew2.setSelected(true);
                        buttonLifetimeNew.setSelected(false);
                        imageRadioNew3.setSelected(false);
                        textViewYearlyPerMonthNew.setVisibility(View.VISIBLE);
                        textViewYearlyPerMonthNew.setText(finalBuyNowSubtextYearly);
                        buttonBuyNow.setText(mContext.getResources().getString(R.string.start_now));
                        selectedPlan[0] = "Annual";
                        buttonBuyNow.setPadding(0, 0, 0, (int) (density * 11.5));

                    }
                });

                buttonLifetimeNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buttonMonthlyNew.setSelected(false);
                        imageRadioNew.setSelected(false);
                        buttonYearlyNew.setSelected(false);
                        imageRadioNew2.setSelected(false);
                        buttonLifetimeNew.setSelected(true);
                        imageRadioNew3.setSelected(true);
                        textViewYearlyPerMonthNew.setVisibility(View.VISIBLE);
                        textViewYearlyPerMonthNew.setText(mContext.getResources().getString(R.string.one_time_payment));
                        buttonBuyNow.setText(mContext.getResources().getString(R.string.buy_now));
                        selectedPlan[0] = "Lifetime";
                        buttonBuyNow.setPadding(0, 0, 0, (int) (density * 11.5));

                    }
                });

                buttonBuyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Monthly and yearly start subscription flows on the host activity, and
                        // lifetime starts the one-time in-app flow; the host must be a CITScreen.
                        // The analytics and the persisted paywall_plan record the chosen plan
                        // afterwards.
                        if (selectedPlan[0].equalsIgnoreCase("Monthly")) {
                            ((CITScreen) requireActivity()).startPurchaseFlowSub("monthly");
                        } else if (selectedPlan[0].equalsIgnoreCase("Lifetime")) {
                            ((CITScreen) requireActivity()).startPurchaseFlowInApp();
                        } else {
                            ((CITScreen) requireActivity()).startPurchaseFlowSub("yearly");
                        }
                        JSONObject eventProperties = new JSONObject();
                        try {
                            eventProperties.put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))
                                    .put("Product", selectedPlan[0]);
                        } catch (JSONException e) {
                            System.err.println("Invalid JSON");
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("Buy Now", eventProperties);

                        Identify identify = new Identify().add("BuyCount", 1);
                        Amplitude.getInstance().identify(identify);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "paywall_plan", selectedPlan[0], true);


                    }
                });

                inflatedViewPaywall.findViewById(R.id.IMAGE_VIEW_Close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both closing buttons clear popUp and only hide the view, so the next
                        // opening reuses it.
                        popUp = 0;
                        inflatedViewPaywall.setVisibility(View.GONE);
                    }
                });
                inflatedViewPaywall.findViewById(R.id.GoToPlayStore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUp = 0;

                        inflatedViewPaywall.setVisibility(View.GONE);
                    }
                });

                // An empty listener makes the paywall root clickable, so taps on it are consumed
                // and do not reach the result screen underneath.
                inflatedViewPaywall.findViewById(R.id.MAIN_VIEW_lock).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                inflatedViewPaywall.findViewById(R.id.BUTTON).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Terms and privacy each set the webview key, then push the webview
                        // screen.
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                        redirect("webview",
                                getCitCoreActivity().getFragmentFromLayout("webview"),
                                "push", false, false, false, false);
                    }
                });

                inflatedViewPaywall.findViewById(R.id.BUTTON3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                        redirect("webview",
                                getCitCoreActivity().getFragmentFromLayout("webview"),
                                "push", false, false, false, false);

                    }
                });
                // The lock panel slides up over 300 ms, and its fillAfter transform is cleared at
                // 750 ms.
                animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
                animate.setDuration(300);
                animate.setFillAfter(true);
                inflatedViewPaywall.findViewById(R.id.MAIN_VIEW_lock).startAnimation(animate);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inflatedViewPaywall.findViewById(R.id.MAIN_VIEW_lock).clearAnimation();
                    }
                }, 750);


            }
        } else {
            // Reopening shows the existing view with the same slide and sets the start page from
            // the session. Sidepanel is not listed here, but it still lands on page 0 by default.
            // startPage is a new local, so the timer keeps its own counter.
            inflatedViewPaywall.setVisibility(View.VISIBLE);
            animate = new TranslateAnimation(0, 0f, mainView.getHeight(), 0f);
            animate.setDuration(300);
            animate.setFillAfter(true);
            inflatedViewPaywall.findViewById(R.id.MAIN_VIEW_lock).startAnimation(animate);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inflatedViewPaywall.findViewById(R.id.MAIN_VIEW_lock).clearAnimation();
                }
            }, 750);
            final int[] startPage = {0};
            if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "paywall_source").equalsIgnoreCase("Theme")) {
                startPage[0] = 1;
            }

            if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "paywall_source").equalsIgnoreCase("WP")) {
                startPage[0] = 2;
            }
            if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "paywall_source").equalsIgnoreCase("Button")) {
                startPage[0] = 0;
            }
            mViewPager.setCurrentItem(startPage[0], false);
        }

    }

}
