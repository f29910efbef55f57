/*
 * open starts the editor with a frame path and a dir code, then waits until its progress bar is
 * gone. touch builds multi-finger MotionEvents and dispatches them to the activity's window, and
 * tap sends a down and an up at a view's centre. picture writes a striped PNG into the public
 * Pictures folder, and answerPicker runs the picker the editor started and delivers its result.
 * pickPhoto chains these steps so a test ends with the picture loaded in a photo view.
 */
package com.fenrolia.bedroomframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.sangcomz.fishbun.PickerActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Opens the editor as its host does and touches it through its window, as a finger does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {
    /**
     * Set by open, so every other helper needs open to have run first.
     */
    EditDualFrameActivity activity;
    /**
     * Kept from the down so every later event of the same gesture carries the same down time.
     */
    private long downTime;

    void open(String dir) {
        // The frame is a stub image path; the dir code picks which hints show.
        Intent intent = new Intent().putExtra("Drawable", "stubs/frames/frame_red.png").putExtra("dir", dir);
        activity = Robolectric.buildActivity(EditDualFrameActivity.class, intent).setup().get();
        settle(() -> view(com.fenrolia.bedroomphotoframes.R.id.progressbarmain).getVisibility() == View.GONE);
    }

    /**
     * Runs the main looper, giving Glide's and the save task's threads a little time, until done.
     */
    static void settle(BooleanSupplier done) {
        // At most 300 rounds, each 10 ms of looper time plus 10 ms of real sleep, so about 3
        // seconds of real time. It returns quietly even when done never turns true, leaving the
        // failure to the test's own checks.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * A touch at window coordinates; each further pair of coordinates is one more finger.
     */
    void touch(int action, float... xy) {
        // An odd trailing coordinate is dropped.
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        // Pointer-down and pointer-up actions must already carry the pointer index in the action,
        // because it is passed through unchanged.
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, fingers, properties,
                coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        // Runs the work the touch posted before the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A point of the view, as a fraction of its size, in window coordinates.
     */
    static float[] at(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // For example, a view at (100, 200) sized 400 by 300 gives (300, 350) for (0.5, 0.5).
        return new float[]{location[0] + x * view.getWidth(), location[1] + y * view.getHeight()};
    }

    void tap(View view) {
        touch(MotionEvent.ACTION_DOWN, at(view, 0.5f, 0.5f));
        touch(MotionEvent.ACTION_UP, at(view, 0.5f, 0.5f));
    }

    void grantStorage() {
        // Grants only the permission ImagePicker asks for on API 33 and later.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * A picture of upright stripes of the given colours, alone in the device's Pictures folder, where
     * the picker looks.
     */
    static File picture(int... colors) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // Clearing the folder makes the new picture the only one, and so the first image the
        // picker lists.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        // Naming the file by the hash of the colour list gives different colour sets different
        // names.
        File file = new File(folder, Arrays.toString(colors).hashCode() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                // Each colour gets an equal upright band. With three colours, x 0..66 gets the
                // first, 67..133 the second and 134..199 the third.
                bitmap.setPixel(x, y, colors[x * colors.length / 200]);
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the picker that the editor started, with the given finger: a tap on the first image, or back,
     * and hands its result to the editor as the host does.
     */
    void answerPicker(boolean pickFirst) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the picker is open", request);
        // Clearing the started activities means the next answerPicker sees only a newer request.
        shadowOf(activity).clearNextStartedActivities();
        Activity picker = Robolectric.buildActivity(PickerActivity.class, request.intent).setup().get();
        if (pickFirst) {
            // The first image is the first child of the list inside the picker's scroll view.
            ScrollView list = (ScrollView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        } else {
            picker.onBackPressed();
        }
        // Delivers the picker's result code and data to the editor as if the picker had just
        // closed.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Touches the photo, picks a picture of those colours in the picker and waits until it shows.
     */
    void pickPhoto(ImageView photo, int... colors) throws Exception {
        picture(colors);
        grantStorage();
        tap(photo);
        answerPicker(true);
        // Decoding happens off the main thread, so this waits until the photo view shows a
        // drawable.
        settle(() -> photo.getDrawable() != null);
    }

    static Bitmap shown(ImageView view) {
        // The cast requires the view to show a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static int centerPixel(ImageView photo) {
        Bitmap bitmap = shown(photo);
        // For an odd number of stripes, the centre pixel lies in the middle stripe.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
