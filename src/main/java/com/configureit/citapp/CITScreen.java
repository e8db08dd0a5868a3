/*
 * Hosts the app's screens and holds the services they call back into. onCreate runs in a fixed
 * order: notification channel, OneSignal, the first interstitial load and the price query, and
 * only then the splash, so the session prices are written before any screen is shown. The
 * interstitial field and exitAfterAd are shared between the show methods and the ad listener,
 * which either loads the next ad or ends the app. Screens reach Amplitude, the interstitials and
 * purchases by calling this activity, and purchase results leave through a local broadcast rather
 * than a return value.
 */
package com.configureit.citapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amplitude.api.Amplitude;
import com.configureit.screennavigation.CITCoreActivity;
import com.configureit.screennavigation.CITCoreFragment;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.torvalin.stylishtext.AppConstants;
import com.torvalin.stylishtext.SafeContextWrapper;

import java.util.Currency;
import java.util.Locale;

import billing.StoreStandIn;

/**
 * The activity every screen runs in. It opens Splash1 first (with the intent's extras as its
 * arguments), creates the channel the daily reminder posts on, starts OneSignal, keeps the
 * store's prices in the session, and serves the screens' interstitials, Amplitude start and
 * purchases.
 */
public class CITScreen extends CITCoreActivity {

    /**
     * Replaced by each loadInterstitialAd call and first set in onCreate, which the show methods
     * and onDestroy rely on.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set by showExitInterstitialAd: the app closes once the interstitial is dismissed.
     */
    private boolean exitAfterAd;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Receivers registered through the activity's context are not exported on API 33+.
        super.attachBaseContext(new SafeContextWrapper(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShowNotification posts on this channel.
        NotificationManagerCompat.from(this).createNotificationChannel(
                new NotificationChannelCompat.Builder("Stylish_Text", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName("Stylish Text").build());

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        loadInterstitialAd();
        savePrices();

        // Goes through the override below, so renamed layouts resolve the same way here;
        // requireArguments throws if the fragment came without an arguments bundle.
        CITCoreFragment splash = getFragmentFromLayout("splash1");
        if (getIntent().getExtras() != null) {
            // The intent's extras are added to the splash's existing arguments, replacing keys
            // with the same name.
            splash.requireArguments().putAll(getIntent().getExtras());
        }
        showScreen("splash1", splash, false);
    }

    @Override
    protected void onDestroy() {
        // Releases the current ad before the activity is torn down.
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Screen names with no class of their own open another screen's class: "home" is Other,
     * "feature" is Webview (it shows the "feature" page), "create" is the edit screen.
     */
    @Override
    public CITCoreFragment getFragmentFromLayout(String layoutName) {
        // For example, "home" returns what super gives for "other"; names not listed pass through
        // unchanged.
        switch (layoutName) {
            case "home":
                return super.getFragmentFromLayout("other");
            case "feature":
                return super.getFragmentFromLayout("webview");
            case "create":
                return super.getFragmentFromLayout("edit");
            default:
                return super.getFragmentFromLayout(layoutName);
        }
    }

    /**
     * Nothing in onCreate calls this, so Amplitude starts only when a screen asks for it.
     */
    public void initAmplitude() {
        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY");
    }

    /**
     * Loads the next interstitial. A dismissed one is followed by a new load, or closes the app
     * after showExitInterstitialAd.
     */
    private void loadInterstitialAd() {
        // Each call makes a new ad with a new listener; because the dismissal listener calls back
        // here, a new load starts after every dismissal.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Read at dismissal time, so a flag set after the ad was shown still closes the
                // app.
                if (exitAfterAd) {
                    finishAffinity();
                } else {
                    loadInterstitialAd();
                }
            }
        }).build());
    }

    /**
     * Shows the interstitial when one has loaded; otherwise nothing happens.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Shows the interstitial and closes the app when it is dismissed, or closes it at once when
     * none has loaded.
     */
    public void showExitInterstitialAd() {
        // Set before show so the listener sees it; it is never cleared, because the app closes on
        // either branch.
        exitAfterAd = true;
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            finishAffinity();
        }
    }

    /**
     * Asks the store for the "monthly" and "yearly" subscriptions and the "lifetime" product and
     * keeps their prices in the session as Result's paywall reads them: the store's formatted
     * prices, the prices in micros, the currency symbol, and the yearly price both in micros
     * (micros2) and per month in currency units.
     */
    private void savePrices() {
        StoreStandIn.ProductDetails monthly = StoreStandIn.queryProductDetails("monthly");
        StoreStandIn.ProductDetails yearly = StoreStandIn.queryProductDetails("yearly");
        StoreStandIn.ProductDetails lifetime = StoreStandIn.queryProductDetails("lifetime");
        // Gives the symbol for monthly's currency code in the default locale, for example $ for
        // USD in a US locale; yearly and lifetime get no symbol of their own.
        saveSessionValue(this, AppConstants.SES_PREMIUM_CURRENCY, Currency.getInstance(monthly.currencyCode).getSymbol(), false);
        saveSessionValue(this, AppConstants.SES_PREMIUM_MONTHLY_PRICE, monthly.getFormattedPrice(), false);
        saveSessionValue(this, AppConstants.SES_PREMIUM_MONTHLY_PRICE_MICROS, String.valueOf(monthly.priceMicros), false);
        saveSessionValue(this, AppConstants.SES_PREMIUM_YEARLY_PRICE, yearly.getFormattedPrice(), false);
        saveSessionValue(this, AppConstants.SES_PREMIUM_YEARLY_PRICE_MICROS2, String.valueOf(yearly.priceMicros), false);
        // Per month in currency units: 29_990_000 micros / 12_000_000 = 2.49916…, formatted as
        // 2.50; Locale.US keeps a dot as the decimal separator.
        saveSessionValue(this, AppConstants.SES_PREMIUM_YEARLY_PRICE_MICROS, String.format(Locale.US, "%.2f", yearly.priceMicros / 12_000_000.0), false);
        saveSessionValue(this, AppConstants.SES_PREMIUM_LIFETIME_PRICE_MICROS, String.valueOf(lifetime.priceMicros), false);
    }

    /**
     * Asks the store what the user owns and broadcasts the premium state as extra "PRO" ("1" when
     * anything is owned, else "0") on the local broadcast "YOUR_CUSTOM_ACTION". Result calls it
     * from a background thread; the receivers run on the main thread.
     */
    public void fetchPurchases() {
        Intent intent = new Intent("YOUR_CUSTOM_ACTION");
        // Any owned item, subscription or lifetime, makes PRO "1"; an empty list makes it "0".
        intent.putExtra("PRO", StoreStandIn.queryPurchases().isEmpty() ? "0" : "1");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Opens the store's flow for the "monthly" or "yearly" subscription, then broadcasts the
     * premium state it leaves.
     */
    public void startPurchaseFlowSub(String plan) {
        // fetchPurchases runs as soon as launchBillingFlow returns and reports whatever the store
        // holds at that moment.
        StoreStandIn.launchBillingFlow("subs", plan);
        fetchPurchases();
    }

    /**
     * Opens the store's flow for the lifetime purchase, then broadcasts the premium state it
     * leaves.
     */
    public void startPurchaseFlowInApp() {
        StoreStandIn.launchBillingFlow("inapp", "lifetime");
        fetchPurchases();
    }
}
