/*
 * Drives the bio section from home and checks what it shows. It opens the category grid, picks a
 * category with StatusTest.pick, and compares the rows with the string array in ARRAYS and the
 * header image with HEADERS. Both arrays must stay index-aligned with the grid's six cells. The
 * first test also follows a row's edit icon into Edit and checks that the bio reaches both the
 * edit_status session key and the text field.
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.session;
import static com.torvalin.stylishtext.StatusTest.pick;
import static com.torvalin.stylishtext.TextListsTest.array;
import static com.torvalin.stylishtext.TextListsTest.row;
import static com.torvalin.stylishtext.TextListsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the bio categories and the bio lists. */
@RunWith(RobolectricTestRunner.class)
public class BioTest {

    /**
     * Indexed by grid position: entry i is the array the i-th category cell must list, so
     * reordering the cells means reordering this and HEADERS together.
     */
    private static final int[] ARRAYS = {R.array.short_bio, R.array.girl_bio, R.array.boy_bio,
            R.array.savage_bio, R.array.inspirational_bio, R.array.unique_bio};
    /** The header image each category shows: girls' and boys' bios have their own. */
    private static final int[] HEADERS = {R.drawable.lightpurple, R.drawable.stylishbiogirl, R.drawable.stylishbioboy,
            R.drawable.lightpurple, R.drawable.lightpurple, R.drawable.lightpurple};

    @Test
    public void aGirlsBioIsListedUnderItsOwnHeaderAndOpensInTheEditScreen() {
        AppDriver driver = AppDriver.home().click(R.id.stylish_bio);
        assertTrue(driver.top() instanceof BioCategory);
        pick(driver, 1);
        assertTrue(driver.top() instanceof Bio);
        assertEquals(R.drawable.stylishbiogirl, header(driver));
        String bio = array(R.array.girl_bio).get(0);

        // Tapping the edit icon changes screens asynchronously, so idle() must run before the
        // session value and the new top screen are read.
        row(driver, 0).findViewById(R.id.IMAGE_VIEW_edit).performClick();
        AppDriver.idle();
        assertEquals(bio, session("edit_status"));
        assertTrue(driver.top() instanceof Edit);
        assertEquals(bio, ((EditText) driver.view(R.id.TEXT_FIELD)).getText().toString());
    }

    @Test
    public void eachOfTheSixCategoriesListsItsArrayUnderItsHeader() {
        AppDriver driver = AppDriver.home().click(R.id.stylish_bio);
        assertEquals(6, ((GridView) driver.view(R.id.gridView)).getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            pick(driver, i);
            assertEquals(array(ARRAYS[i]), rows(driver));
            assertEquals(HEADERS[i], header(driver));
            // Going back to the grid before the next pick makes every loop iteration start from
            // BioCategory instead of the previous list.
            driver.back();
            assertTrue(driver.top() instanceof BioCategory);
        }
    }

    /**
     * Reads the drawable resource the header ImageView was created from, through Robolectric's
     * shadow, so the comparison is by resource id, not pixels.
     */
    private static int header(AppDriver driver) {
        return shadowOf(((ImageView) driver.view(R.id.IMAGE_VIEW14)).getDrawable()).getCreatedFromResId();
    }
}
