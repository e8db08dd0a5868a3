/*
 * Exercises the billing, ad and analytics entry points of the activity that AppDriver exposes as
 * app, under Robolectric. premiumBroadcasts registers a local receiver before an action so the
 * test can read the "PRO" extras the app sends. StoreStandIn records which store flows were
 * launched and what is owned. Reflection reads the Amplitude client's private fields to tell
 * whether initAmplitude has run. StoreStandIn's state lives in the class, not in a test instance,
 * so clearStore resets it after every test.
 */
package com.torvalin.stylishtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.StoreStandIn;

/** Job 13: CITScreen's purchases, interstitials and Amplitude start. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    /**
     * Without this reset, a purchase recorded in one test would make the user premium in every
     * later test in the same run.
     */
    @After
    public void clearStore() {
        StoreStandIn.reset();
    }

    /** The "PRO" extras of the premium broadcasts from now on. */
    static List<String> premiumBroadcasts() {
        // The list is filled on the main looper as broadcasts arrive, so callers must idle before
        // reading it. It sees only broadcasts sent after this registration.
        final List<String> flags = new ArrayList<>();
        LocalBroadcastManager.getInstance(AppDriver.context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is stored as sent, so a broadcast that lacks "PRO" appears in the list
                // as null.
                flags.add(intent.getStringExtra("PRO"));
            }
        }, new IntentFilter("YOUR_CUSTOM_ACTION"));
        return flags;
    }

    @Test
    public void fetchPurchasesBroadcastsWhetherAnythingIsOwned() {
        AppDriver driver = AppDriver.home();
        List<String> flags = premiumBroadcasts();
        // With nothing owned, the first fetch broadcasts "0". After recordPurchase("yearly"), the
        // second fetch broadcasts "1", which gives the list ["0", "1"].
        driver.app.fetchPurchases();
        AppDriver.idle();
        StoreStandIn.recordPurchase("yearly");
        driver.app.fetchPurchases();
        AppDriver.idle();
        assertEquals(Arrays.asList("0", "1"), flags);
    }

    @Test
    public void purchaseFlowsReachTheStoreAndLeaveTheUserUnpaid() {
        AppDriver driver = AppDriver.home();
        List<String> flags = premiumBroadcasts();
        // Each call only launches a store flow, recorded as type:product. Nothing is recorded as
        // bought, so each of the three calls yields one broadcast of "0".
        driver.app.startPurchaseFlowSub("monthly");
        driver.app.startPurchaseFlowSub("yearly");
        driver.app.startPurchaseFlowInApp();
        AppDriver.idle();
        assertEquals(Arrays.asList("subs:monthly", "subs:yearly", "inapp:lifetime"), StoreStandIn.launchedFlows());
        assertEquals(Arrays.asList("0", "0", "0"), flags);
    }

    @Test
    public void interstitialsWithNoAdLoaded() {
        AppDriver driver = AppDriver.home();
        // With no ad loaded, the call must not finish the activity, start another activity or
        // change the top fragment, which stays Other.
        driver.app.showInterstitialAd();
        AppDriver.idle();
        assertFalse(driver.app.isFinishing());
        assertTrue(driver.top() instanceof Other);
        assertNull(shadowOf(driver.app).getNextStartedActivity());

        // The exit variant differs: even with no ad it finishes the activity, and it does so at
        // once, without idling.
        driver.app.showExitInterstitialAd();
        assertTrue(driver.app.isFinishing());
    }

    @Test
    public void initAmplitudeStartsAmplitude() throws Exception {
        // On the splash: the app has not started Amplitude yet.
        AppDriver driver = AppDriver.launch();
        // getDeclaredField throws NoSuchFieldException if the library has no field by this name,
        // which fails the test before any assertion.
        Field context = AmplitudeClient.class.getDeclaredField("context");
        Field apiKey = AmplitudeClient.class.getDeclaredField("apiKey");
        context.setAccessible(true);
        apiKey.setAccessible(true);
        // Before initAmplitude the singleton does not hold the application context, and that
        // difference is how the test tells initialisation apart.
        assertNotSame(driver.app.getApplicationContext(), context.get(Amplitude.getInstance()));

        driver.app.initAmplitude();
        assertSame(driver.app.getApplicationContext(), context.get(Amplitude.getInstance()));
        assertEquals("YOUR_AMPLITUDE_API_KEY", apiKey.get(Amplitude.getInstance()));
    }
}
