/*
 * Nothing leaves the device here, unlike the real client.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for analytics (not served here): events only go to the log.
 */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle parameters) {
        Log.i("FirebaseAnalytics", name + " " + parameters);
    }
}
