package com.sangcomz.fishbun.adapter.image.impl;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for FishBun's Glide adapter (the library is not served here): it loads a picker thumbnail
 * with Glide.
 */
public class GlideAdapter {
    public void loadImage(ImageView target, Uri loadUrl) {
        Glide.with(target).load(loadUrl).centerCrop().into(target);
    }
}
