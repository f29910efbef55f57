/*
 * Holds state for the whole process: the application object, which onCreate stores so that
 * getInstance returns null until then; two static flags; and a private "frames" folder. Named PNG
 * files are written to that folder, read back by name and cleared from it.
 */
package com.fenrolia.bedroomframe;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BedroomDualApplication extends Application {
    /**
     * Set by the editor once "FrameFinal" is stored; the next screen shows the stored picture only
     * then.
     */
    public static boolean frameReady;
    public static boolean permissionPending;
    private static BedroomDualApplication instance;
    private int canvasWidth;
    private int canvasHeight;

    public static BedroomDualApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    /**
     * Saved frames are PNG files named after the frame, in the app's own storage.
     */
    public File getFrameFile(String name) {
        // getDir creates the folder when it is missing, so this path is valid even before the
        // first save.
        return new File(getDir("frames", MODE_PRIVATE), name + ".png");
    }

    public void clearFrames() {
        for (File file : getDir("frames", MODE_PRIVATE).listFiles()) {
            file.delete();
        }
    }

    public void saveBitmap(String name, Bitmap bitmap) throws IOException {
        try (OutputStream out = new FileOutputStream(getFrameFile(name))) {
            // PNG is lossless, so the quality of 100 has no effect. The try block closes the
            // stream even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
