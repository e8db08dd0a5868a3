/*
 * Starts the app as a new user and as a returning user, and checks where the splash leads and
 * which session values it writes or keeps.
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 1: the start, a new user's and a returning user's. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void newUserGetsTheLanguageSidePanel() {
        AppDriver driver = AppDriver.launch();
        assertTrue(driver.top() instanceof Splash1);
        // The main view's load copies the database and fetches ratingdummy from it.
        assertEquals("1", session("db"));
        assertFalse(session("ratingdummy").isEmpty());
        // amplitude must be a value from 1 to 10 on first start, and the returning-user test
        // checks it does not change.
        int amplitude = Integer.parseInt(session("amplitude"));
        assertTrue(amplitude >= 1 && amplitude <= 10);

        // At 2 s the splash is still on top. By 3 s the side panel, with its left-panel fragment,
        // has replaced it.
        AppDriver.idle(2000);
        assertTrue(driver.top() instanceof Splash1);
        AppDriver.idle(1000);
        assertEquals("cit_side_panel", driver.top().getTag());
        assertNotNull(driver.top().getChildFragmentManager().findFragmentById(R.id.LEFT_PANEL));
        assertEquals("1", session("newuser"));
    }

    @Test
    public void returningUserGetsHomeAndTheDatabaseIsNotCopiedAgain() {
        // The first home() is the first start. The database file's modified time then marks the
        // first copy.
        AppDriver.home();
        File db = AppDriver.context().getDatabasePath("stylishtext.db");
        long copied = db.lastModified();
        String amplitude = session("amplitude");

        AppDriver driver = AppDriver.home();
        assertTrue(driver.top() instanceof Other);
        assertEquals("0", session("newuser"));
        // An unchanged timestamp and amplitude show that the second start neither copied the
        // database again nor re-picked the value.
        assertEquals(copied, db.lastModified());
        assertEquals(amplitude, session("amplitude"));
    }
}
