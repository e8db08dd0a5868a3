/*
 * Drives a launch under Robolectric. It builds the launcher activity, hands the intent that
 * activity started to a CITScreen activity, and prints that activity's top screen twice: at once,
 * and again after three seconds of main-looper time. print names the top fragment and its tag,
 * then collect walks the fragment's view tree depth first and gathers the text of each visible,
 * non-empty TextView, one per line.
 */
package com.torvalin.stylishtext;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.configureit.citapp.CITScreen;
import com.configureit.core.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command (not part of the test run): Robolectric starts the launcher, lets the
 * splash run out and prints the screen that shows and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher starts CITScreen and then finishes in onCreate. Robolectric only records
        // that start, so the recorded intent, extras included, is used to build CITScreen by hand.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        CITScreen app = Robolectric.buildActivity(CITScreen.class, next).setup().get();
        print(app, "Start");
        // idleFor moves the main looper's clock 3000 ms ahead and runs the tasks posted with
        // delays up to that point. idle then runs whatever those tasks posted in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        shadowOf(Looper.getMainLooper()).idle();
        print(app, "After the splash");
    }

    private static void print(CITScreen app, String when) {
        System.out.println(when + ": " + app.getCurrentScreen().getClass().getSimpleName()
                + " (" + app.getCurrentScreen().getTag() + ")");
        StringBuilder texts = new StringBuilder();
        collect(app.getCurrentScreen().getView(), texts);
        System.out.println(texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE hides its whole subtree, so the walk skips its children too.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
