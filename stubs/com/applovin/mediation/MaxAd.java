// Stand-in for the AppLovin SDK that never fills: an ad it would deliver (none ever is).
package com.applovin.mediation;

/**
 * Declares only a few of the SDK's MaxAd getters.
 */
public interface MaxAd {
    double getRevenue();

    String getRevenuePrecision();

    String getNetworkName();

    String getAdUnitId();

    MaxAdFormat getFormat();
}
