/*
 * Checks the reminder that choosing a language schedules. The test reads the scheduled worker's
 * class from the work database and runs it at once as a new one-time request. It then checks the
 * notification the worker posts: its channel, its title and body against the index saved in the
 * session, its picture, and the activity its tap opens. LanguageTest installs a fresh WorkManager
 * before each test, and the delegate is cleared afterwards so that instance does not leak into
 * later tests.
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.context;
import static com.torvalin.stylishtext.AppDriver.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.configureit.core.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 12: the daily reminder that choosing a language schedules. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Before
    public void setUp() {
        LanguageTest.freshWorkManager();
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scheduledReminderPostsANotificationThatOpensTheLauncher() throws Exception {
        AppDriver driver = AppDriver.start();
        // POST_NOTIFICATIONS is a runtime permission from API 33, so it is granted up front rather
        // than left to depend on the target level.
        shadowOf(driver.app.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Choosing the first language is the step that schedules the reminder whose spec is read
        // next.
        LanguageTest.choose(driver, 0);

        // Run now the worker the app scheduled for tomorrow.
        String scheduled = WorkManagerImpl.getInstance(context()).getWorkDatabase().workSpecDao()
                .getWorkSpec(LanguageTest.reminder().get(0).getId().toString()).workerClassName;
        // A new request for the same worker class runs without the scheduled delay. The class is
        // loaded by the name stored in the work spec, so the test need not reference the worker
        // type.
        OneTimeWorkRequest run = new OneTimeWorkRequest.Builder((Class<? extends ListenableWorker>) Class.forName(scheduled)).build();
        WorkManager.getInstance(context()).enqueue(run);
        // Polls up to 500 times, 10 ms apart (about 5 s in all), idling the main looper each
        // round, until the request reaches a finished state. The next line then requires that
        // state to be SUCCEEDED rather than FAILED or CANCELLED.
        for (int i = 0; i < 500 && !WorkManager.getInstance(context()).getWorkInfoById(run.getId()).get().getState().isFinished(); i++) {
            AppDriver.idle();
            Thread.sleep(10);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(context()).getWorkInfoById(run.getId()).get().getState());

        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // 9 is the id under which the posted notification is expected. getNotification returns
        // null for any other id, and the next line would then fail with a NullPointerException.
        Notification notification = shadowOf(manager).getNotification(9);
        assertEquals("Stylish_Text", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("Stylish_Text"));
        // The worker saves the index it picked under notification_number, so the title and body
        // are checked against that same index in both string arrays.
        int number = Integer.parseInt(session("notification_number"));
        assertEquals(context().getResources().getStringArray(R.array.notification_title)[number],
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(context().getResources().getStringArray(R.array.notification_body)[number],
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Only indices 0, 1, 2 and 15 must carry a big picture. For any other index the extra must
        // be absent, so both directions are checked.
        assertEquals(Arrays.asList(0, 1, 2, 15).contains(number), notification.extras.containsKey(Notification.EXTRA_PICTURE));

        // The tap target must be an activity PendingIntent that opens MainActivity with the
        // Notification extra set to "Clicked".
        assertTrue(shadowOf(notification.contentIntent).isActivity());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Clicked", opens.getStringExtra("Notification"));
    }
}
