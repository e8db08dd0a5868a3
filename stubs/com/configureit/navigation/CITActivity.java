// Stand-in for the app-builder's runtime: its text check.
package com.configureit.navigation;

import android.text.TextUtils;

public class CITActivity {

    /** True for null, blank text and the "null" that String.valueOf(null) gives. */
    public static boolean isEmpty(String value) {
        return value == null || TextUtils.isEmpty(value.trim()) || "null".equalsIgnoreCase(value.trim());
    }
}
