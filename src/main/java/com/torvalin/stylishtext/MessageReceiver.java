package com.torvalin.stylishtext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class MessageReceiver extends BroadcastReceiver {

    /**
     * Static, so a single listener serves every receiver instance, and each bindListener call
     * replaces the previous one.
     */
    private static MessageListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Bundle data = intent.getExtras();

            Object[] pdus = (Object[]) data.get("pdus");

            // Makes one callback per PDU, so a multi-part SMS gives several calls. Any exception
            // is caught and only its message printed.
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

                String senderNum = "Sender : " + smsMessage.getDisplayOriginatingAddress();
                String message = " | Display message body: " + smsMessage.getDisplayMessageBody() + " | Time in millisecond: " + smsMessage.getTimestampMillis() + " | Message: " + smsMessage.getMessageBody();

                mListener.messageReceived(senderNum + message);

            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static void bindListener(MessageListener listener) {
        mListener = listener;
    }

}
