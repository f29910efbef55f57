package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

/**
 * Stand-in for FishBun's builder (the library is not served here): the setters that the editor chains,
 * and startAlbum(), which opens PickerActivity for FISHBUN_REQUEST_CODE. Of the settings, the image
 * adapter, the title and the most images that one pick returns are used; the colours, columns and
 * messages of the library's own screen are not.
 */
public class FishBun {
    public static final int FISHBUN_REQUEST_CODE = 27;
    public static final String INTENT_PATH = "intent_path";
    static GlideAdapter imageAdapter;
    private final Activity activity;
    private int maxCount = 1;
    private String actionBarTitle;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBun setImageAdapter(GlideAdapter adapter) {
        imageAdapter = adapter;
        return this;
    }

    public FishBun setIsUseDetailView(boolean isUse) {
        return this;
    }

    public FishBun setMaxCount(int count) {
        this.maxCount = count;
        return this;
    }

    /**
     * The minimum is ignored here, so a pick may return fewer images; the library does not finish
     * the pick until this minimum is picked.
     */
    public FishBun setMinCount(int count) {
        return this;
    }

    public FishBun setPickerSpanCount(int spanCount) {
        return this;
    }

    public FishBun setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        return this;
    }

    public FishBun setActionBarTitleColor(int actionBarTitleColor) {
        return this;
    }

    public FishBun setAlbumSpanCount(int portraitSpanCount, int landscapeSpanCount) {
        return this;
    }

    public FishBun setButtonInAlbumActivity(boolean isButton) {
        return this;
    }

    public FishBun setCamera(boolean isCamera) {
        return this;
    }

    /**
     * Ignored here, because PickerActivity always closes when the maximum is reached; the library
     * closes on its own only when this is true.
     */
    public FishBun setReachLimitAutomaticClose(boolean isAutomaticClose) {
        return this;
    }

    public FishBun setAllViewTitle(String allViewTitle) {
        return this;
    }

    public FishBun setActionBarTitle(String actionBarTitle) {
        this.actionBarTitle = actionBarTitle;
        return this;
    }

    public FishBun textOnImagesSelectionLimitReached(String message) {
        return this;
    }

    public FishBun textOnNothingSelected(String message) {
        return this;
    }

    public void startAlbum() {
        activity.startActivityForResult(new Intent(activity, PickerActivity.class).putExtra("title", actionBarTitle).putExtra("max", maxCount), FISHBUN_REQUEST_CODE);
    }
}
