// Stand-in for the AppLovin SDK that never fills: the error of a failed load.
package com.applovin.mediation;

/**
 * No getters, while the SDK's MaxError has getCode and getMessage.
 */
public interface MaxError {
}
