package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for the library's GPU renderer, which needs OpenGL ES and a native library that can't run
 * here (build-res.sh leaves the library's own GPUImage class out). getBitmapWithFilterApplied() returns
 * a new bitmap of the image with the filter NOT applied.
 */
public class GPUImage {
    private Bitmap image;

    /**
     * The context is ignored; the library's constructor throws when the device lacks OpenGL ES
     * 2.0.
     */
    public GPUImage(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public Bitmap getBitmapWithFilterApplied() {
        return image.copy(image.getConfig(), true);
    }
}
