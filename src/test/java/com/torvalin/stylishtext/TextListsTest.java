/*
 * Robolectric tests of the home screen's text lists. SCREENS pairs each home button with the
 * screen class it must open and the string array that screen must list. The tests open each list
 * from AppDriver.home and leave it through the header icon. The static helpers below read
 * resources through AppDriver.context. They fetch rows from the top screen's RecyclerView
 * rvContacts by scrolling each position into view, read the clipboard, and unwrap the chooser
 * intent that the last share started.
 */
package com.torvalin.stylishtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** Job 4: the text lists (greetings, trending, quick style, stylish art) and their row actions. */
@RunWith(RobolectricTestRunner.class)
public class TextListsTest {

    /** Home's button, the screen it opens and the array that screen lists. */
    private static final Object[][] SCREENS = {
            {R.id.BUTTON88, Trending.class, R.array.good_morning},
            {R.id.BUTTON, GreetingHello.class, R.array.hello},
            {R.id.BUTTON21, GreetingBirthday.class, R.array.birthday},
            {R.id.BUTTON22, GreetingLove.class, R.array.love},
            {R.id.BUTTON25, GreetingSorry.class, R.array.sorry},
            {R.id.BUTTON26, GreetingThanks.class, R.array.thanks},
            {R.id.BUTTON27, QuickStyle.class, R.array.prefix_custom},
            {R.id.stylish_art, StylishArt.class, R.array.stylish_art},
    };

    @Test
    public void aGreetingRowCopiesAndSharesItsText() {
        AppDriver driver = AppDriver.home().click(R.id.BUTTON);
        assertTrue(driver.top() instanceof GreetingHello);
        String text = array(R.array.hello).get(1);
        // One row view serves all three actions below. This assumes nothing between the clicks
        // rebinds position 1 to another holder.
        View row = row(driver, 1);

        row.findViewById(R.id.IMAGE_VIEW_Copy).performClick();
        assertEquals(text, clipboard());
        assertEquals(string(R.string.nickname_copied) + text, ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.IMAGE_VIEW_Share).performClick();
        Intent sent = shared(driver);
        assertNull(sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)" + Pattern.quote(text) + "\n+ ?via- https://\\S+"));

        row.findViewById(R.id.IMAGE_VIEW_Whatsapp).performClick();
        sent = shared(driver);
        assertEquals("com.whatsapp", sent.getPackage());
        // For the package-bound share only the start is checked: the entry followed by a newline.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(text + "\n"));
    }

    @Test
    public void eachListShowsEveryEntryOfItsArrayAndItsHeaderGoesBack() {
        AppDriver driver = AppDriver.home();
        for (Object[] screen : SCREENS) {
            // Each round starts on the screen the previous round's back led to. If one back fails,
            // every later round starts on the wrong screen.
            driver.click((Integer) screen[0]);
            assertEquals(screen[1], driver.top().getClass());
            // List equality compares order as well as entries, so each screen must show its array
            // in the array's own order.
            assertEquals(array((Integer) screen[2]), rows(driver));
            driver.tap(R.id.IMAGE_VIEW);
            assertTrue(driver.top() instanceof Other);
        }
    }

    // Helpers shared with the status and bio tests, whose rows have the same views.

    static String string(int id) {
        return AppDriver.context().getString(id);
    }

    static List<String> array(int id) {
        return Arrays.asList(AppDriver.context().getResources().getStringArray(id));
    }

    /** The row view at an adapter position of the top screen's list. */
    static View row(AppDriver driver, int position) {
        RecyclerView list = driver.view(R.id.rvContacts);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. Scrolling to
        // the row and idling first makes its holder exist, for example for row 30 of a long list.
        list.scrollToPosition(position);
        AppDriver.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of all rows of the top screen's list. */
    static List<String> rows(AppDriver driver) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = driver.view(R.id.rvContacts);
        // Every position goes through row in turn, so a list longer than the screen is still read
        // in full.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(driver, i).findViewById(R.id.LABEL3)).getText().toString());
        }
        return texts;
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) AppDriver.context().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is null when nothing was copied, so this throws NullPointerException
        // instead of returning.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The intent a chooser was just opened with. */
    static Intent shared(AppDriver driver) {
        // Robolectric records started activities instead of launching them. The last share must
        // have started a chooser wrapping an ACTION_SEND, or the asserts fail.
        Intent chooser = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        return sent;
    }
}
