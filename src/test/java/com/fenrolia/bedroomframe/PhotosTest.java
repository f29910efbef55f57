/*
 * Tests how the editor's two photo slots get their pictures and how a loaded photo responds to
 * touch. It covers picking, a cancelled pick, the storage permission request and the gallery
 * result, then the drag and pinch gestures. Each test opens the editor with dir "c". The
 * EditorTestBase helpers make test pictures, grant storage, answer the picker and send touches at
 * fractions of a view.
 */
package com.fenrolia.bedroomframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenrolia.bedroomphotoframes.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import k2.ImagePicker;

public class PhotosTest extends EditorTestBase {
    @Test
    public void eachPickedPhotoShowsInItsOwnSlot() throws Exception {
        open("c");
        ImageView photo1 = view(R.id.ivPhto);
        ImageView photo2 = view(R.id.ivPhto2);
        pickPhoto(photo1, Color.RED);
        // Filling slot 1 hides its add icon but leaves slot 2's icon showing.
        assertEquals(Color.RED, centerPixel(photo1));
        assertEquals(View.GONE, view(R.id.ivaad1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ivadd2).getVisibility());

        pickPhoto(photo2, Color.BLUE);
        assertEquals(Color.BLUE, centerPixel(photo2));
        // Loading slot 2 must leave slot 1's photo in place.
        assertEquals(Color.RED, centerPixel(photo1));
        assertEquals(View.GONE, view(R.id.ivadd2).getVisibility());
    }

    @Test
    public void aCancelledPickLeavesTheSlotWaiting() throws Exception {
        open("c");
        picture(Color.RED);
        grantStorage();
        tap(view(R.id.ivPhto));
        // A cancelled pick leaves the slot empty, and a second tap still starts the picker.
        answerPicker(false);
        assertNull(((ImageView) view(R.id.ivPhto)).getDrawable());
        tap(view(R.id.ivPhto));
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void withoutThePermissionTheTouchAsksForIt() {
        open("c");
        tap(view(R.id.ivPhto));
        // Without permission the tap requests READ_MEDIA_IMAGES, and the only activity started is
        // the permission request, with no picker after it.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull("no picker", shadowOf(activity).getNextStartedActivity());

        // With SDK_INT lowered to Android 9, the editor asks for READ_EXTERNAL_STORAGE instead.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        tap(view(R.id.ivPhto2));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull("no picker below Android 10", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theGalleryRequestLoadsIntoTheSelectedSlot() throws Exception {
        open("c");
        tap(view(R.id.ivPhto2));
        // Delivers the gallery result straight to onActivityResult with a file URI, after the tap
        // has selected slot 2.
        activity.onActivityResult(ImagePicker.GALLERY_REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(Color.GREEN))));
        ImageView photo2 = view(R.id.ivPhto2);
        // The photo loads after the result returns, so the test waits for a drawable.
        settle(() -> photo2.getDrawable() != null);
        assertEquals(Color.GREEN, centerPixel(photo2));
        assertNull(((ImageView) view(R.id.ivPhto)).getDrawable());
    }

    @Test
    public void aDragMovesThePhotoAndAPinchZoomsIt() throws Exception {
        open("c");
        ImageView photo = view(R.id.ivPhto);
        pickPhoto(photo, Color.RED);
        float[] start = at(photo, 0.5f, 0.5f);
        touch(MotionEvent.ACTION_DOWN, start);
        touch(MotionEvent.ACTION_MOVE, start[0] + 30, start[1] + 20);
        touch(MotionEvent.ACTION_UP, start[0] + 30, start[1] + 20);
        float[] moved = new float[9];
        photo.getImageMatrix().getValues(moved);
        // A drag of 30 by 20 must translate the image matrix by exactly that amount.
        assertEquals(30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(20, moved[Matrix.MTRANS_Y], 0.01);

        float[] a = at(photo, 0.4f, 0.5f);
        float[] b = at(photo, 0.6f, 0.5f);
        touch(MotionEvent.ACTION_DOWN, a);
        // The second finger goes down as pointer index 1, encoded in the action's pointer-index
        // bits.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a[0], a[1], b[0], b[1]);
        // Each finger moves outward by half their gap. If they start d apart they end 2d apart, so
        // the expected scale is 2.
        touch(MotionEvent.ACTION_MOVE, a[0] - (b[0] - a[0]) / 2, a[1], b[0] + (b[0] - a[0]) / 2, b[1]);
        float[] zoomed = new float[9];
        photo.getImageMatrix().getValues(zoomed);
        assertEquals(2, zoomed[Matrix.MSCALE_X], 0.01);
        assertTrue(zoomed[Matrix.MSCALE_Y] > 1.99);
    }
}
