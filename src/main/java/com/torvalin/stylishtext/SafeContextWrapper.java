/*
 * Wraps a Context so that broadcast receivers registered through it are not exported on Android 13
 * (API 33, TIRAMISU) and later, while older versions get the call unchanged. Both registerReceiver
 * overloads apply the same version check.
 */
package com.torvalin.stylishtext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class SafeContextWrapper extends ContextWrapper {
    public SafeContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33+, the two-argument call gains the RECEIVER_NOT_EXPORTED flag, so only this app
        // can send to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }

    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // & binds tighter than |, so the caller's flags lose EXPORTED before NOT_EXPORTED is
        // added. For example, EXPORTED|X becomes X|NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The caller's other flags stay; exported gives way to not-exported, as both together throw.
            return super.registerReceiver(receiver, filter, flags & ~Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter, flags);
        }

    }
}
