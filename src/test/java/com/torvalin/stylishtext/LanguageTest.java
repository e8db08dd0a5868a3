/*
 * Tests the language picker, both as the first screen from AppDriver.start() and as the side panel
 * opened from home. A tap or the continue button saves a code under language and applies the
 * locale. For a new user it also requests the notification permission and enqueues the unique
 * notification work, then opens home. Each test gets its own WorkManager from freshWorkManager(),
 * cleared in tearDown, so enqueued work never leaks between tests. Robolectric locale qualifiers
 * check how the grid is ordered, and answer() feeds a permission result back to see what Amplitude
 * is told.
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.context;
import static com.torvalin.stylishtext.AppDriver.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import com.amplitude.api.Amplitude;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 2: choosing a language on the side panel. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        freshWorkManager();
    }

    @After
    public void tearDown() {
        // Clearing the delegate undoes setUp, so no test sees the previous one's WorkManager.
        WorkManagerImpl.setDelegate(null);
    }

    /** WorkManager keeps its instance in statics: give each test one on its own application. */
    static void freshWorkManager() {
        // A device's package manager names the app's process after its package; WorkManager runs work only there.
        context().getApplicationInfo().processName = context().getPackageName();
        // The application supplies the WorkManager configuration; the cast throws if it does not
        // implement Configuration.Provider.
        Configuration config = ((Configuration.Provider) context()).getWorkManagerConfiguration();
        // setDelegate makes WorkManager.getInstance, in reminder() and in the app, return this new
        // instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context(), config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    static List<WorkInfo> reminder() throws Exception {
        // Returns the work under the unique name notification; get() blocks on the future, so an
        // empty list means no reminder was scheduled.
        return WorkManager.getInstance(context()).getWorkInfosForUniqueWork("notification").get();
    }

    static void choose(AppDriver driver, int position) {
        GridView grid = driver.view(R.id.gridView);
        // getView builds a fresh cell for position, so the click works even if the grid has not
        // laid that child out.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        AppDriver.idle();
    }

    @Test
    public void tapSavesAndAppliesTheLanguageSchedulesTheReminderAsksAndOpensHome() throws Exception {
        AppDriver driver = AppDriver.start();
        // In the default locale, position 2 is the ES row, as the assertions below show.
        choose(driver, 2);

        assertEquals("ES", session("language"));
        assertEquals("es", driver.app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(driver.app).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, reminder().size());
        assertEquals(WorkInfo.State.ENQUEUED, reminder().get(0).getState());
        assertTrue(driver.top() instanceof Other);
        assertEquals("home", driver.top().getTag());
    }

    @Test
    @Config(qualifiers = "fr")
    public void deviceLanguageComesRightAfterEnglishAndContinueSavesIt() throws Exception {
        AppDriver driver = AppDriver.start();
        GridView grid = driver.view(R.id.gridView);
        // There are still 29 rows, with the device's French moved to position 1 right after
        // English. The rows below shift down one, so bahasa Indonesia goes from 1 to 2, and Bahasa
        // Melayu sits at 5.
        assertEquals(29, grid.getCount());
        assertEquals("Français", grid.getItemAtPosition(1));
        assertEquals("bahasa Indonesia", grid.getItemAtPosition(2));
        assertEquals("Bahasa Melayu", grid.getItemAtPosition(5));

        // Continuing without a tap saves the promoted device language, FR.
        driver.click(R.id.BUTTON1);
        assertEquals("FR", session("language"));
        assertEquals("fr", driver.app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(1, reminder().size());
        assertTrue(driver.top() instanceof Other);
    }

    @Test
    @Config(qualifiers = "ja")
    public void unlistedDeviceLanguageKeepsTheOrderContinueSavesEnAndPagesOpen() {
        AppDriver driver = AppDriver.start();
        // Japanese is not listed, so nothing is promoted and bahasa Indonesia stays at position 1.
        assertEquals("bahasa Indonesia", ((GridView) driver.view(R.id.gridView)).getItemAtPosition(1));

        String[] pages = {"privacy", "terms"};
        int[] buttons = {R.id.BUTTON2, R.id.BUTTON4};
        // Both pages open a Webview with previousscreen set to Language; closing each one returns
        // to the picker before the next click.
        for (int i = 0; i < buttons.length; i++) {
            driver.click(buttons[i]);
            assertTrue(driver.top() instanceof Webview);
            assertEquals(pages[i], session("webview"));
            assertEquals("Language", session("previousscreen"));
            driver.app.closeScreen(driver.top());
            AppDriver.idle();
        }

        driver.click(R.id.BUTTON1);
        assertEquals("EN", session("language"));
        assertTrue(driver.top() instanceof Other);
    }

    /** Filipino ("fil") and Finnish ("fi") share two letters: a Finnish device keeps the order and EN. */
    @Test
    @Config(qualifiers = "fi")
    public void finnishDeviceDoesNotPromoteFilipino() {
        AppDriver driver = AppDriver.start();
        // Position 1 is unchanged, which shows Filipino was not taken as a match for fi.
        assertEquals("bahasa Indonesia", ((GridView) driver.view(R.id.gridView)).getItemAtPosition(1));
        driver.click(R.id.BUTTON1);
        assertEquals("EN", session("language"));
    }

    /** A returning user opens the side panel from home: the saved language's row is marked, continue keeps it. */
    @Test
    public void sidePanelMarksTheSavedLanguageAndContinueKeepsIt() throws Exception {
        // Seeding language before start() is what makes this run a returning user.
        session("language", "ES");
        AppDriver driver = AppDriver.start();
        // Home shows the status entry for ES, the bio entry for EN only.
        assertEquals(View.VISIBLE, driver.view(R.id.status).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.stylish_bio).getVisibility());

        driver.tap(R.id.IMAGE_VIEW);
        assertEquals("cit_side_panel", driver.top().getTag());
        ViewGroup rows = driver.top().requireView().findViewWithTag("language_tablecell1");
        assertEquals(29, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each row's label holds its code. Only the ES row shows IMAGE_VIEW1 and hides
            // IMAGE_VIEW83; every other row does the reverse.
            boolean saved = ((TextView) row.findViewById(R.id.LABEL1)).getText().toString().equals("ES");
            assertEquals(saved ? View.VISIBLE : View.GONE, row.findViewById(R.id.IMAGE_VIEW1).getVisibility());
            assertEquals(saved ? View.GONE : View.VISIBLE, row.findViewById(R.id.IMAGE_VIEW83).getVisibility());
        }

        driver.click(R.id.BUTTON1);
        assertEquals("ES", session("language"));
        // A returning user's continue neither requests the permission nor schedules the reminder.
        assertNull(shadowOf(driver.app).getLastRequestedPermission());
        assertTrue(reminder().isEmpty());
        assertTrue(driver.top() instanceof Other);
    }

    /** The side panel stays under home, so the permission's answer reaches Language. */
    @Test
    public void aNewUsersAllowReachesLanguageAndTheSidePanelStaysUnderHome() throws Exception {
        AppDriver driver = AppDriver.start();
        Fragment panel = driver.top();
        driver.click(R.id.BUTTON1);
        // Amplitude is initialised before the answer, so the report sent from the permission
        // callback passes through the middleware that answer() adds.
        driver.app.initAmplitude();
        assertTrue(answer(driver, true).contains("PermissionGranted"));
        // Only the latest entry under the Permission tag is checked, and it must record the grant.
        assertEquals("Granted", ShadowLog.getLogsForTag("Permission").get(ShadowLog.getLogsForTag("Permission").size() - 1).msg);

        assertTrue(driver.top() instanceof Other);
        driver.app.closeScreen(driver.top());
        AppDriver.idle();
        // assertSame shows that the very same panel fragment is back on top once home closes, not
        // a new one.
        assertSame(panel, driver.top());
    }

    @Test
    public void aReturningUsersPickFromHomesMenuRecordsDeny() throws Exception {
        AppDriver driver = AppDriver.home();
        driver.tap(R.id.IMAGE_VIEW);
        // With the panel on top from home's menu, choose taps its grid.
        choose(driver, 3);
        assertTrue(driver.top() instanceof Other);
        assertTrue(answer(driver, false).contains("PermissionDenied"));
    }

    /** Answers the notification permission; gives the user properties that Amplitude is told. */
    private static String answer(AppDriver driver, boolean allow) throws Exception {
        LinkedBlockingQueue<String> told = new LinkedBlockingQueue<>();
        // The middleware sees every event but queues only user properties that mention
        // NotificationPermission; next.run passes every event on.
        Amplitude.getInstance().addEventMiddleware((payload, next) -> {
            String properties = payload.event.optString("user_properties");
            if (properties.contains("NotificationPermission")) {
                told.add(properties);
            }
            next.run(payload);
        });
        ShadowActivity.PermissionsRequest request = shadowOf(driver.app).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        if (allow) {
            // Granting in the shadow as well keeps the app's own permission check in line with the
            // result passed below.
            shadowOf(driver.app).grantPermissions(request.requestedPermissions);
        }
        driver.app.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        AppDriver.idle();
        // poll waits up to 10 seconds and returns null if no matching event came, so the caller's
        // contains then throws.
        return told.poll(10, TimeUnit.SECONDS);
    }
}
