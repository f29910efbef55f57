/*
 * Keeps one shared instance, reached through getInstance. showInterstitial runs onClosed on the
 * calling thread before it returns, and it ignores the activity and both flags.
 */
package com.fenrolia.bedroomframe;

import android.app.Activity;

/**
 * Interstitial ads. Ad services are not served here, so there is never an interstitial to show and
 * each call goes on to its callback at once.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void showInterstitial(Activity activity, Runnable onClosed, boolean showLoading, boolean countClick) {
        onClosed.run();
    }
}
