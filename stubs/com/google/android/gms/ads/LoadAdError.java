// Stand-in for Google Mobile Ads' LoadAdError (every load here ends in "no fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
