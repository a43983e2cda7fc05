// Stand-in for Firebase's FirebaseAnalytics: logs each event with Timber.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import timber.log.Timber;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static class Param {
        public static final String ITEM_ID = "item_id";
    }

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Only writes to the log here, unlike Firebase, which records the event for Analytics.
     */
    public void logEvent(String name, Bundle params) {
        Timber.i("Analytics event %s %s", name, params);
    }
}
