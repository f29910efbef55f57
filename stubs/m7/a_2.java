package m7;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for the GPU renderer that applies a filter to a bitmap. OpenGL can't run here, so b()
 * returns a new bitmap of the image with the filter NOT applied.
 */
public class a_2 {
    private Bitmap image;

    public a_2(Context context) {
    }

    public void f(Bitmap image) {
        this.image = image;
    }

    public void e(GPUImageFilter filter) {
    }

    public Bitmap b() {
        return image.copy(image.getConfig(), true);
    }
}
