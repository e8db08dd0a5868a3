/*
 * Exercises the Edit screen. Symbols picked from two tab pages are inserted after typed text, Done
 * carries the result into Result and the name session key, and Result's edit button comes back
 * with the text intact. The second test checks that opening create-nickname after a status edit
 * does not carry the earlier text into the field.
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.session;
import static com.torvalin.stylishtext.MessagemakerTest.choose;
import static com.torvalin.stylishtext.TextListsTest.array;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {

    @Test
    public void symbolsFromTwoPagesJoinTheTypedTextInResultAndEditStyleReturns() {
        AppDriver driver = AppDriver.home().click(R.id.BUTTON5);
        assertTrue(driver.top() instanceof Edit);
        EditText field = driver.view(R.id.TEXT_FIELD);
        field.setText("Neo");
        // With the cursor at offset 3, the end of "Neo", each chosen symbol lands after the text;
        // the expected string is built in that order.
        field.setSelection(3);
        choose(driver, R.id.TAB_LAYOUT, 1, 0);
        choose(driver, R.id.TAB_LAYOUT, 8, 2);
        String styled = "Neo" + array(R.array.single_symbol).get(0) + array(R.array.prefix_arrow).get(2);
        assertEquals(styled, field.getText().toString());

        driver.click(R.id.BUTTON_DONE);
        assertEquals(styled, session("name"));
        assertTrue(driver.top() instanceof Result);
        assertEquals(styled, ((TextView) driver.view(R.id.welcome_text3)).getText().toString());

        driver.click(R.id.BUTTON_Edit3);
        assertTrue(driver.top() instanceof Edit);
        assertEquals(styled, ((EditText) driver.view(R.id.TEXT_FIELD)).getText().toString());
    }

    @Test
    public void createNicknameAfterAStatusEditStartsEmpty() {
        AppDriver driver = AppDriver.home().click(R.id.status);
        StatusTest.pick(driver, 0);
        TextListsTest.row(driver, 0).findViewById(R.id.IMAGE_VIEW_edit).performClick();
        AppDriver.idle();
        // Three backs unwind Edit, the status list and the status category, which lands on home.
        driver.back().back().back();
        assertTrue(driver.top() instanceof Other);

        driver.click(R.id.create_nickname);
        assertTrue(driver.top() instanceof Edit);
        assertEquals("", ((EditText) driver.view(R.id.TEXT_FIELD)).getText().toString());
    }
}
