// Stand-in for the AppLovin SDK that never fills: the configuration; its country is the device locale's.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkConfiguration {
    private final Context context;

    AppLovinSdkConfiguration(Context context) {
        this.context = context;
    }

    public String getCountryCode() {
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
