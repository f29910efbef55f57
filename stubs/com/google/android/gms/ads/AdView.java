/*
 * Here loadAd does nothing, unlike the real view, which loads ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the banner ad view (ad services are not rebuilt here): it loads and shows no ad.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public void loadAd(AdRequest request) {
    }
}
