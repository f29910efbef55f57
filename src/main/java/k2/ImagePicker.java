/*
 * Gathers what the photo pick needs: the storage read permission chosen by API level, a fixed list
 * of sticker names, and the step that copies a gallery result into the app cache and hands it to
 * an easyphotopicker callback. getInstance builds a new object around the given context on every
 * call.
 */
package k2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * The storage permission, the result of the gallery request, and where the editor's frames and
 * stickers are found.
 */
public class ImagePicker {
    /**
     * Where the frames of the strip lie in the Realtime Database.
     */
    public static final String frames_PATH = "dual_frames";
    /**
     * Gallery requests must be started with this code, because handleActivityResult ignores every
     * other code.
     */
    public static final int GALLERY_REQUEST_CODE = 34962;
    /**
     * The answer to the permission request comes to the activity under this code; nothing in this
     * class reads it.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private final Context context;

    private ImagePicker(Context context) {
        this.context = context;
    }

    public static ImagePicker getInstance(Context context) {
        return new ImagePicker(context);
    }

    /**
     * The names of the sticker drawables that the app ships.
     */
    public static ArrayList<String> getStickerNames() {
        // Returns a new mutable list on each call, so a caller can change it without affecting
        // other callers.
        return new ArrayList<>(Arrays.asList("sticker_star", "sticker_diamond", "sticker_triangle"));
    }

    private static String storagePermission() {
        // From API 33 (TIRAMISU), image access uses READ_MEDIA_IMAGES in place of the general
        // storage read permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public boolean hasPermissions() {
        return ContextCompat.checkSelfPermission(context, storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the storage read permission. True when it had to ask, false when it is granted already.
     */
    public boolean requestPermissions(Activity activity) {
        if (hasPermissions()) {
            return false;
        }
        // The request is asynchronous: the user's answer comes later to the activity, not back to
        // this method.
        ActivityCompat.requestPermissions(activity, new String[]{storagePermission()}, PERMISSION_REQUEST_CODE);
        return true;
    }

    /**
     * Only the result of the gallery request is handled: the picked image is copied to a file in the
     * cache, which goes to onMediaFilesPicked; a failure goes to onImagePickerError.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != GALLERY_REQUEST_CODE) {
            return;
        }
        // The name carries the current time in milliseconds, so a new pick doesn't overwrite an
        // earlier one.
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis());
        // A cancelled pick without an Intent throws inside the resource setup; the catch below
        // handles that too, and the result code is never checked.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            callback.onImagePickerError(e, MediaSource.GALLERY);
            return;
        }
        // The success callback runs outside the try, so an exception thrown by it is not reported
        // as a picker error.
        callback.onMediaFilesPicked(new MediaFile[]{new MediaFile(file)}, MediaSource.GALLERY);
    }
}
