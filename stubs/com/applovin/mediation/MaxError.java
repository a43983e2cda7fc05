// Stand-in for AppLovin MAX's MaxError.
package com.applovin.mediation;

/** The app's listeners only hear that a load failed; they read nothing from the error. */
public interface MaxError {
}
