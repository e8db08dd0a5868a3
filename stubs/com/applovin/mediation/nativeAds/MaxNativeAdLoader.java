// Stand-in for the AppLovin SDK that never fills: loadAd fires no callback.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
    }

    /**
     * Requests nothing; the SDK's loader reports to its listener.
     */
    public void loadAd(MaxNativeAdView adView) {
    }

    public void destroy(MaxAd ad) {
    }
}
