// Stand-in for the AppLovin SDK that never fills: the format of an ad.
package com.applovin.mediation;

/**
 * Empty, while the SDK's MaxAdFormat defines constants such as BANNER.
 */
public class MaxAdFormat {
}
