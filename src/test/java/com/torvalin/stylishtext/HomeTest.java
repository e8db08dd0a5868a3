/*
 * Covers home (Other). Every entry button must open its screen with the expected tag and class,
 * and the share icon must send a chooser. Exit finishes the activity, both rating buttons hide the
 * card and set apprating, and the feedback and exit alerts route by the answer given. Tests and
 * app exchange state through AppDriver.session keys, and each test builds a fresh home with
 * AppDriver.home().
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.context;
import static com.torvalin.stylishtext.AppDriver.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: home (Other). Its side panel is in LanguageTest. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachButtonOpensItsScreenAndPacesTheInterstitial() {
        AppDriver driver = AppDriver.home();
        assertEquals(View.VISIBLE, driver.view(R.id.status).getVisibility());
        assertEquals(View.VISIBLE, driver.view(R.id.stylish_bio).getVisibility());
        // buttons, names and screens are parallel arrays: index i pairs a home button with the
        // fragment tag and class it must open. create_nickname and BUTTON5 both lead to Edit,
        // under different tags.
        int[] buttons = {R.id.message_maker, R.id.status, R.id.stylish_art, R.id.create_nickname, R.id.stylish_bio,
                R.id.BUTTON, R.id.BUTTON21, R.id.BUTTON22, R.id.BUTTON25, R.id.BUTTON26, R.id.BUTTON88, R.id.BUTTON27,
                R.id.BUTTON2, R.id.BUTTON3, R.id.BUTTON5};
        String[] names = {"messagemaker", "status_category", "stylish_art", "create", "bio_category",
                "greeting_hello", "greeting_birthday", "greeting_love", "greeting_sorry", "greeting_thanks", "trending", "quick_style",
                "saved", "feature", "edit"};
        Class<?>[] screens = {Messagemaker.class, StatusCategory.class, StylishArt.class, Edit.class, BioCategory.class,
                GreetingHello.class, GreetingBirthday.class, GreetingLove.class, GreetingSorry.class, GreetingThanks.class, Trending.class, QuickStyle.class,
                Saved.class, Webview.class, Edit.class};
        // homead starts unset, which is why only the first tap in the loop behaves differently.
        assertNull(session("homead"));
        for (int i = 0; i < buttons.length; i++) {
            // entryad is reset to "1" before every tap, so each iteration starts from the same
            // state whatever the previous tap left.
            session("entryad", "1");
            driver.click(buttons[i]);
            assertEquals(names[i], driver.top().getTag());
            assertEquals(screens[i], driver.top().getClass());
            // The first tap arms the interstitial (homead "1"); every later one shows it and clears entryad.
            assertEquals("1", session("homead"));
            // The expected name is the failure message, so a failure names the button that broke
            // the pacing. For i = 0 entryad stays "1"; from i = 1 on it becomes "0".
            assertEquals(names[i], i == 0 ? "1" : "0", session("entryad"));
            // Closing the screen and idling puts home back on top, so the next tap starts from the
            // same place.
            driver.app.closeScreen(driver.top());
            AppDriver.idle();
            assertTrue(driver.top() instanceof Other);
        }
        // After the loop the session holds what the screens last wrote: the feature page was the
        // last Webview opened, and previousscreen names home.
        assertEquals("feature", session("webview"));
        assertEquals("Home", session("previousscreen"));
    }

    @Test
    public void shareSharesTheAppLinkAndExitCloses() {
        AppDriver driver = AppDriver.home();
        driver.tap(R.id.IMAGE_VIEW22);
        Intent chooser = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the ending is checked, so any wording before the app link passes.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("messages https://onelink.to/g7fzyx"));

        driver.click(R.id.BUTTON23);
        assertEquals("0", session("bankselectionexit"));
        assertTrue(driver.app.isFinishing());
    }

    @Test
    public void laterOrPlayStoreHidesTheRatingForGood() {
        AppDriver driver = AppDriver.home();
        driver.click(R.id.Later);
        assertEquals(View.GONE, driver.view(R.id.RATING).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.IMAGE_VIEW12).getVisibility());
        assertEquals("1", session("apprating"));
        // Later must start no activity, unlike the store button below.
        assertNull(shadowOf(driver.app).getNextStartedActivity());

        // Clearing apprating before a new home() lets the second half start from the unrated
        // state.
        session("apprating", null);
        driver = AppDriver.home();
        driver.click(R.id.GoToPlayStore);
        assertEquals(View.GONE, driver.view(R.id.RATING).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.IMAGE_VIEW12).getVisibility());
        assertEquals("1", session("apprating"));
        Intent store = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.torvalin.stylishtext", store.getDataString());
    }

    @Test
    public void feedbackAlertGoOpensTheFeedbackPage() {
        AppDriver driver = AppDriver.home();
        driver.click(R.id.BUTTON3_2);
        assertEquals(View.GONE, driver.view(R.id.Feedback_2).getVisibility());
        assertEquals("1", session("apprating"));
        assertEquals(context().getString(R.string.feedback), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Answer 0 dismisses and stays on home; answer 1 after the second tap opens the webview
        // screen with the feedback page.
        AppDriver.answerAlert(0);
        assertTrue(driver.top() instanceof Other);

        driver.click(R.id.BUTTON3_2);
        AppDriver.answerAlert(1);
        assertEquals("webview", driver.top().getTag());
        assertEquals("feedback", session("webview"));
    }

    /** Nothing on home raises the exit alert itself, so it is raised through the framework. */
    @Test
    public void exitAlertStaysOnNoAndClosesOnYes() {
        AppDriver driver = AppDriver.home();
        Other home = (Other) driver.top();
        // The last argument lists the buttons in order, so answerAlert(0) picks No and
        // answerAlert(1) picks Yes.
        home.showAlert(R.id.screen_title, "", "Exit?", "No,Yes");
        AppDriver.answerAlert(0);
        assertTrue(driver.top() instanceof Other);
        assertEquals("0", session("bankselectionexit"));

        home.showAlert(R.id.screen_title, "", "Exit?", "No,Yes");
        AppDriver.answerAlert(1);
        // Yes sets homead to "0" as well as finishing the activity.
        assertEquals("0", session("homead"));
        assertTrue(driver.app.isFinishing());
    }
}
