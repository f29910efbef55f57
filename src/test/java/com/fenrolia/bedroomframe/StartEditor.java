/*
 * Launches EditDualFrameActivity under Robolectric with an intent carrying the Drawable and dir
 * extras, and lets the main looper run. It then prints the visible view tree to standard output
 * and draws the decor view into a PNG. Without the system properties, the extras default to the
 * red stub frame and dir "c".
 */
package com.fenrolia.bedroomframe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, not a test: Robolectric plays the host. It opens the editor with the frame and dir given
 * as -Ddrawable and -Ddir, prints what the screen shows and writes target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent()
                .putExtra("Drawable", System.getProperty("drawable", "stubs/frames/frame_red.png"))
                .putExtra("dir", System.getProperty("dir", "c"));
        EditDualFrameActivity activity = Robolectric.buildActivity(EditDualFrameActivity.class, intent).setup().get();
        // Fifty rounds of idling with a 20 ms sleep give background work about a second to post
        // its results back to the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print(activity.findViewById(android.R.id.content), "");
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (OutputStream out = new FileOutputStream("target/editor.png")) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/editor.png");
    }

    /**
     * Each visible view with its id, its text or whether it shows an image.
     */
    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id prints with an empty name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Buttons and EditTexts are TextViews, so they print their text too.
        String shows = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof ImageView && ((ImageView) view).getDrawable() != null ? " shows an image" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + shows);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
