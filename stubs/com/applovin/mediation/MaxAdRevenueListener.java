// Stand-in for the AppLovin SDK that never fills: revenue callback (never called).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
