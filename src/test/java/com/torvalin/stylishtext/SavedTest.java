/*
 * Covers the saved-names list. saved() first reaches home so the app's SQLite database exists,
 * inserts rows straight into it and then opens the list. The tests check newest-first ordering,
 * the copy, share and delete row actions, the empty state, the tabs and the rating prompt. Row
 * actions get raw touch events through tap. The clipboard, chooser and visibility helpers come
 * from ResultTest.
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.session;
import static com.torvalin.stylishtext.ResultTest.clipboard;
import static com.torvalin.stylishtext.ResultTest.shared;
import static com.torvalin.stylishtext.ResultTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the saved names, opened from home's Saved button. */
@RunWith(RobolectricTestRunner.class)
public class SavedTest {

    static final String LINK = "\n\n\n via- https://onelink.to/g7fzyx";

    /** Home with the names saved in this order (as Result's save stores them), then Saved. */
    static AppDriver saved(String... names) {
        AppDriver driver = AppDriver.home();
        // The name goes into both the date and title columns, with an empty category. Rows are
        // inserted in argument order, which the list shows reversed.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppDriver.context().getDatabasePath("stylishtext.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String name : names) {
            db.execSQL("INSERT INTO saved_dates (date, title, category) VALUES (?, ?, '')", new Object[]{name, name});
        }
        db.close();
        // The list reads the table when it opens, so all inserts must be done and the database
        // closed before this click.
        driver.click(R.id.BUTTON2);
        assertTrue(driver.top() instanceof Saved);
        return driver;
    }

    static ViewGroup rows(AppDriver driver) {
        return driver.view(R.id.TABLEVIEW1);
    }

    static String row(AppDriver driver, int index) {
        // The title is found by its sd_title tag, and index 0 is the top row.
        return ((TextView) rows(driver).getChildAt(index).findViewWithTag("sd_title")).getText().toString();
    }

    /** Taps the view with that id in a row (the row actions react to touch). */
    static void tap(AppDriver driver, int index, int id) {
        View view = rows(driver).getChildAt(index).findViewById(id);
        // A DOWN event, then an UP 50 ms later, both at (1, 1) inside the view, make a tap for
        // touch listeners, which performClick would not call.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling lets the work the touch posted (toasts, dialogs, started activities) run before
        // the caller checks it.
        AppDriver.idle();
    }

    @Test
    public void emptyStateOffersCreateWhichOpensEdit() {
        AppDriver driver = saved();
        assertEquals(View.GONE, rows(driver).getVisibility());
        assertTrue(shown(driver, R.id.screen_title9));
        assertTrue(shown(driver, R.id.BUTTON9));
        driver.click(R.id.BUTTON9);
        assertTrue(driver.top() instanceof Edit);
        assertEquals("Saved", session("previousscreen"));
    }

    @Test
    public void rowsNewestFirstCopyShareAndWhatsApp() {
        AppDriver driver = saved("Alpha", "Beta");
        assertTrue(shown(driver, R.id.TABLEVIEW1));
        assertEquals(View.GONE, driver.view(R.id.BUTTON9).getVisibility());
        assertEquals(2, rows(driver).getChildCount());
        // Beta was inserted last but shows first, because the list orders newest first.
        assertEquals("Beta", row(driver, 0));
        assertEquals("Alpha", row(driver, 1));

        tap(driver, 1, R.id.IMAGE_VIEW_Copy);
        assertEquals("Alpha", clipboard());
        assertEquals("Copied: Alpha", ShadowToast.getTextOfLatestToast());
        tap(driver, 0, R.id.IMAGE_VIEW_Share);
        // Shares from this list end with this file's LINK, a different suffix from ResultTest's.
        assertEquals("Beta" + LINK, shared(driver).getStringExtra(Intent.EXTRA_TEXT));
        tap(driver, 1, R.id.IMAGE_VIEW_Whatsapp);
        assertEquals("Alpha" + LINK, shared(driver).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAsksFirstThenReloadsUntilTheEmptyState() {
        AppDriver driver = saved("Alpha", "Beta");
        tap(driver, 0, R.id.IMAGE_VIEW_Delete);
        // Delete always asks first. answerAlert(1) leaves both rows, and answerAlert(0) deletes
        // the row, shows a toast and reloads the list.
        assertEquals("Delete this name?", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        AppDriver.answerAlert(1);
        assertEquals(2, rows(driver).getChildCount());

        tap(driver, 0, R.id.IMAGE_VIEW_Delete);
        AppDriver.answerAlert(0);
        assertEquals("Name deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(driver).getChildCount());
        assertEquals("Alpha", row(driver, 0));

        tap(driver, 0, R.id.IMAGE_VIEW_Delete);
        AppDriver.answerAlert(0);
        // Deleting the last row hides the list and brings back the empty state's create button.
        assertEquals(0, rows(driver).getChildCount());
        assertTrue(shown(driver, R.id.BUTTON9));
    }

    @Test
    public void tabsGoHomeOrToOtherUnlessRatingdummy3() {
        AppDriver driver = saved();
        assertTrue(shown(driver, R.id.Tabs));
        driver.tap(R.id.LABEL_Tab_Home);
        assertEquals("home", driver.top().getTag());
        driver.click(R.id.BUTTON2).tap(R.id.LABEL_Tab_Other);
        assertTrue(driver.top() instanceof Other);
        assertEquals("other", driver.top().getTag());

        // ratingdummy "3" hides the tab bar. It is set before saved() because the list reads it
        // when it opens.
        session("ratingdummy", "3");
        driver = saved();
        assertEquals(View.GONE, driver.view(R.id.Tabs).getVisibility());
    }

    @Test
    public void ratingFlowRatesOrAsksForFeedback() {
        AppDriver driver = saved("Alpha");
        assertTrue(shown(driver, R.id.Feedback_2));
        driver.click(R.id.BUTTON_2);
        // Like shows the rating panel, whose store button is clicked only after the 750 ms delay.
        assertTrue(shown(driver, R.id.RATING));
        AppDriver.idle(750);
        driver.click(R.id.GoToPlayStore);
        Intent store = shadowOf(driver.app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.torvalin.stylishtext", store.getDataString());
        assertEquals("1", session("apprating"));
        assertEquals(View.GONE, driver.view(R.id.RATING).getVisibility());
        driver.click(R.id.BUTTON24);
        assertTrue(driver.top() instanceof Edit);

        // Rated: the list offers create instead of the question.
        driver = saved();
        // apprating is now "1", so a later list shows BUTTON24 in place of the question.
        assertEquals(View.GONE, driver.view(R.id.Feedback_2).getVisibility());
        assertTrue(shown(driver, R.id.BUTTON24));

        // Clearing apprating brings the question back, so the dislike path can run on a fresh
        // list.
        session("apprating", "");
        driver = saved();
        driver.click(R.id.BUTTON3_2);
        AppDriver.answerAlert(1);
        assertTrue(driver.top() instanceof Webview);
        assertEquals("feedback", session("webview"));
    }
}
