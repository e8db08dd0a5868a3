/*
 * Checks two kinds of broadcast receiver. First, an SMS_RECEIVED intent, delivered by hand to
 * every receiver the manifest declares for it, must reach the listener bound through
 * MessageReceiver.bindListener once per message part. Second, the activity's registerReceiver
 * overloads must always add RECEIVER_NOT_EXPORTED. The listener is bound through a static call, so
 * it is unbound after every test to keep it from seeing later broadcasts.
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.context;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.provider.Telephony;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 15: incoming SMS, and receivers registered through the activity. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    @After
    public void unbind() {
        MessageReceiver.bindListener(null);
    }

    /** A GSM SMS-DELIVER from +15551234567, sent 2024-01-02 03:04:05 UTC, 7-bit text "hello". */
    private static byte[] pdu() {
        String hex = "00040B915155214365F700004210203040500005E8329BFD06";
        // Each two-character hex pair becomes one byte, so the array is half the string's length.
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return pdu;
    }

    @Test
    public void eachSmsPartReachesTheBoundListenerAsOneText() throws Exception {
        List<String> texts = new ArrayList<>();
        MessageReceiver.bindListener(texts::add);
        // The same PDU is sent twice as two parts. The format extra tells the platform's parser
        // how to read them.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu(), pdu()}).putExtra("format", "3gpp");
        // Delivered as the system does: to each receiver the manifest registers for it.
        for (ResolveInfo receiver : context().getPackageManager().queryBroadcastReceivers(sms, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(context(), sms);
        }

        // Two parts give two texts, one per part, each combining sender, body, timestamp and
        // message.
        assertEquals(2, texts.size());
        assertEquals("Sender : +15551234567 | Display message body: hello | Time in millisecond: 1704164645000 | Message: hello", texts.get(0));
    }

    @Test
    public void receiversRegisteredThroughTheActivityAreNotExported() {
        AppDriver driver = AppDriver.launch();
        BroadcastReceiver plain = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        BroadcastReceiver flagged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        BroadcastReceiver exported = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // The plain overload passes no flags, yet the receiver must still be registered as not
        // exported.
        driver.app.registerReceiver(plain, new IntentFilter("plain"));
        // Asking for an exported receiver still gets a not-exported one, and only that flag.
        driver.app.registerReceiver(exported, new IntentFilter("exported"), Context.RECEIVER_EXPORTED);
        driver.app.registerReceiver(flagged, new IntentFilter("flagged"), Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);

        // Maps each registered receiver to the flags Robolectric recorded when it was registered.
        Map<BroadcastReceiver, Integer> flags = new HashMap<>();
        for (ShadowApplication.Wrapper registered : shadowOf(driver.app.getApplication()).getRegisteredReceivers()) {
            flags.put(registered.broadcastReceiver, registered.flags);
        }
        assertEquals(Context.RECEIVER_NOT_EXPORTED, (int) flags.get(plain));
        // Other flags pass through: RECEIVER_VISIBLE_TO_INSTANT_APPS is kept and combined with
        // RECEIVER_NOT_EXPORTED.
        assertEquals(Context.RECEIVER_NOT_EXPORTED | Context.RECEIVER_VISIBLE_TO_INSTANT_APPS, (int) flags.get(flagged));
        assertEquals(Context.RECEIVER_NOT_EXPORTED, (int) flags.get(exported));
    }
}
