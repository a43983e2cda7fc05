// Stand-in for Google Mobile Ads' VideoOptions.
package com.google.android.gms.ads;

/** No ad is ever served here, so the options are not kept. */
public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
