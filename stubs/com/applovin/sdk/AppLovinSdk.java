// Stand-in for the AppLovin SDK that never fills: the SDK instance, only for its configuration.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private final Context context;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        // A new object on each call; the SDK returns one shared instance.
        return new AppLovinSdk(context);
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return new AppLovinSdkConfiguration(context);
    }
}
