/*
 * Robolectric tests of the status part of the app, reached from home's status button. That button
 * opens a grid of nine category cells; each cell opens a list of one string array, and each row of
 * the list offers edit, copy, share and a share bound to a fixed package. Each test starts from
 * AppDriver.home and moves on by clicks followed by AppDriver.idle. Rows, clipboard and share
 * intents are read through TextListsTest's helpers.
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.session;
import static com.torvalin.stylishtext.TextListsTest.array;
import static com.torvalin.stylishtext.TextListsTest.clipboard;
import static com.torvalin.stylishtext.TextListsTest.row;
import static com.torvalin.stylishtext.TextListsTest.rows;
import static com.torvalin.stylishtext.TextListsTest.shared;
import static com.torvalin.stylishtext.TextListsTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the status categories, the status lists and their row actions. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    /**
     * Entry i is the title the status screen must show after grid cell i is picked. TITLES and
     * ARRAYS are parallel and must stay in the grid's order.
     */
    private static final int[] TITLES = {R.string.love1, R.string.attitude, R.string.friendship, R.string.life,
            R.string.fun, R.string.sad, R.string.motivation, R.string.caption, R.string.inspirational};
    private static final int[] ARRAYS = {R.array.love_status, R.array.attitude_status, R.array.friendship_status,
            R.array.life_status, R.array.fun_status, R.array.sad_status, R.array.motivation_status,
            R.array.caption_status, R.array.inspirational_status};

    @Test
    public void aStatusRowsEditOpensTheEditScreenHoldingIt() {
        AppDriver driver = AppDriver.home().click(R.id.status);
        assertTrue(driver.top() instanceof StatusCategory);
        pick(driver, 2);
        assertTrue(driver.top() instanceof Status);
        // Grid position 2 is the friendship category, so row 1 must show the second entry of
        // friendship_status.
        String status = array(R.array.friendship_status).get(1);

        // The edit icon must save the row's text under edit_status and "Status" under
        // previousscreen, and leave Edit on top with that text in its field.
        row(driver, 1).findViewById(R.id.IMAGE_VIEW_edit).performClick();
        AppDriver.idle();
        assertEquals(status, session("edit_status"));
        assertEquals("Status", session("previousscreen"));
        assertTrue(driver.top() instanceof Edit);
        assertEquals(status, ((EditText) driver.view(R.id.TEXT_FIELD)).getText().toString());
    }

    @Test
    public void eachOfTheNineCategoriesListsItsOwnArray() {
        AppDriver driver = AppDriver.home().click(R.id.status);
        // The grid must hold exactly nine cells, one for each entry of TITLES and ARRAYS, because
        // the loop below picks positions 0 to 8.
        assertEquals(9, ((GridView) driver.view(R.id.gridView)).getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            pick(driver, i);
            assertEquals(string(TITLES[i]), ((TextView) driver.view(R.id.screen_title6)).getText().toString());
            assertEquals(array(ARRAYS[i]), rows(driver));
            // The header's back icon returns to the category grid, so the next pick works on the
            // same grid.
            driver.tap(R.id.IMAGE_VIEW);
            assertTrue(driver.top() instanceof StatusCategory);
        }
        // From the grid, the same icon goes on back to an Other screen.
        driver.tap(R.id.IMAGE_VIEW);
        assertTrue(driver.top() instanceof Other);
    }

    @Test
    public void aStatusRowCopiesAndSharesItsText() {
        AppDriver driver = AppDriver.home().click(R.id.status);
        pick(driver, 0);
        String status = array(R.array.love_status).get(2);

        // Copy must put the text on the clipboard and show a toast of nickname_copied followed by
        // the text.
        row(driver, 2).findViewById(R.id.IMAGE_VIEW_Copy).performClick();
        assertEquals(status, clipboard());
        assertEquals(string(R.string.nickname_copied) + status, ShadowToast.getTextOfLatestToast());

        // A plain share opens a chooser around an ACTION_SEND with no package. The sent text is
        // the entry followed by a fixed footer of three newlines, a space and a link.
        row(driver, 2).findViewById(R.id.IMAGE_VIEW_Share).performClick();
        Intent sent = shared(driver);
        assertNull(sent.getPackage());
        assertEquals(status + "\n\n\n via- https://onelink.to/g7fzyx", sent.getStringExtra(Intent.EXTRA_TEXT));

        // This share is bound to one fixed package and carries the same text. Robolectric only
        // records the chooser, so the status screen is still on top afterwards.
        row(driver, 2).findViewById(R.id.IMAGE_VIEW_Whatsapp).performClick();
        sent = shared(driver);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(status + "\n\n\n via- https://onelink.to/g7fzyx", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(driver.top() instanceof Status);
    }

    /** Taps a category cell of the top screen's grid. */
    static void pick(AppDriver driver, int position) {
        GridView grid = driver.view(R.id.gridView);
        // performItemClick needs the cell's view. getChildAt counts laid-out children, so child i
        // matches position i only while the first cell is child 0 and all nine cells are laid out.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        AppDriver.idle();
    }
}
