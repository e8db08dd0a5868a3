/*
 * Drives the app in Robolectric tests along the path a user takes: the launcher activity starts,
 * its next intent opens CITScreen, and every action is followed by running the main looper so that
 * posted work finishes. Session values are read and written through the application context, so
 * tests can set them before launch.
 */
package com.torvalin.stylishtext;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.configureit.citapp.CITScreen;
import com.configureit.core.MainActivity;
import com.configureit.screennavigation.CITCoreActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Starts the app from its launcher, as its users do, and drives its screens. */
class AppDriver {

    final ActivityController<CITScreen> controller;
    final CITScreen app;

    private AppDriver(ActivityController<CITScreen> controller) {
        this.controller = controller;
        this.app = controller.get();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void session(String key, String value) {
        CITCoreActivity.saveSessionValue(context(), key, value, false);
    }

    static String session(String key) {
        return CITCoreActivity.getSessionValue(context(), key);
    }

    /** Starts the launcher and the screen it brings up, without letting the splash run out. */
    static AppDriver launch() {
        // CITScreen is built from the intent the launcher started, so its extras match a real
        // launch.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        AppDriver driver = new AppDriver(Robolectric.buildActivity(CITScreen.class, next).setup());
        idle();
        return driver;
    }

    /** Starts the app and lets the splash run out. */
    static AppDriver start() {
        AppDriver driver = launch();
        // Runs every task that falls due within three seconds of simulated time.
        idle(3000);
        return driver;
    }

    /** A returning user (language saved) on home. */
    static AppDriver home() {
        // Saved before start so the splash finds a stored language.
        session("language", "EN");
        return start();
    }

    static void idle() {
        // Runs every main-looper task that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long millis) {
        // Moves the paused clock forward, then runs whatever is still queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    Fragment top() {
        return app.getCurrentScreen();
    }

    <T extends View> T view(int id) {
        // Searches the current top screen's view, so it throws when that screen has no view yet.
        return top().requireView().findViewById(id);
    }

    /** Clicks a button or clickable view of the top screen. */
    AppDriver click(int id) {
        view(id).performClick();
        idle();
        return this;
    }

    /** Taps a view that reacts to touch (header images with a gesture). */
    AppDriver tap(int id) {
        View view = view(id);
        long now = SystemClock.uptimeMillis();
        // A short press at one point, as a finger makes; performClick would bypass the touch
        // listener.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        return this;
    }

    AppDriver back() {
        app.onBackPressed();
        idle();
        return this;
    }

    /** Presses the latest alert's button at index (0 = first text, 1 = second, 2 = third). */
    static void answerAlert(int index) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The index selects the button: answerAlert(1) clicks BUTTON_NEGATIVE.
        int[] which = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        dialog.getButton(which[index]).performClick();
        idle();
    }
}
