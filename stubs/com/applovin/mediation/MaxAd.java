// Stand-in for AppLovin MAX's MaxAd (no ad is ever served here).
package com.applovin.mediation;

public interface MaxAd {
}
