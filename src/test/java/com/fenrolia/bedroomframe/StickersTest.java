/*
 * Tests image stickers on the rlMain canvas: adding them from the sticker strip, which one is in
 * edit mode, dragging, deleting through a corner, and passing touches outside a sticker to the
 * photo. inEdit reads the sticker's private flag by reflection. addSticker finds the new sticker
 * as the child appended at the end of the canvas.
 */
package com.fenrolia.bedroomframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.bedroomphotoframes.R;

import org.junit.Test;

import java.lang.reflect.Field;

import i2.ImageSticker;

public class StickersTest extends EditorTestBase {
    private static boolean inEdit(ImageSticker sticker) throws Exception {
        Field field = ImageSticker.class.getDeclaredField("inEdit");
        field.setAccessible(true);
        return field.getBoolean(sticker);
    }

    private ImageSticker addSticker(int position) {
        ViewGroup canvas = view(R.id.rlMain);
        int before = canvas.getChildCount();
        // Opens the sticker panel only when ll_bottomview is not already visible, so a second
        // sticker reuses the open strip.
        if (view(R.id.ll_bottomview).getVisibility() != View.VISIBLE) {
            tap(view(R.id.llsticker));
        }
        RecyclerView strip = view(R.id.rv_sticker);
        settle(() -> strip.getChildCount() == 3);
        tap(strip.getChildAt(position).findViewById(R.id.img_display));
        assertEquals(before + 1, canvas.getChildCount());
        ImageSticker sticker = (ImageSticker) canvas.getChildAt(before);
        // Waits for layout, so that points inside the sticker have real coordinates.
        settle(() -> sticker.getWidth() > 0);
        return sticker;
    }

    private void drag(float[] from, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, from[0] + dx, from[1] + dy);
        touch(MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy);
    }

    @Test
    public void stickersAreAddedSelectedMovedAndDeleted() throws Exception {
        open("c");
        ImageSticker first = addSticker(0);
        assertTrue(inEdit(first));
        ImageSticker second = addSticker(1);
        assertTrue(inEdit(second));
        // Adding a sticker puts it in edit mode and takes edit mode away from the previous one.
        assertFalse(inEdit(first));

        // Both start in the middle of the canvas, 128 pixels wide: the second moves off the first.
        float[] middle = at(first, 0.5f, 0.5f);
        drag(middle, 100, 0);
        // The second sticker, dragged 100 right and 128 wide, now spans middle+36 to middle+164,
        // while the first spans middle-64 to middle+64, so a tap at middle-40 hits only the first.
        touch(MotionEvent.ACTION_DOWN, middle[0] - 40, middle[1]);
        touch(MotionEvent.ACTION_UP, middle[0] - 40, middle[1]);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));

        // middle-64, middle-64 is the first sticker's top-left corner, where a touch-down must
        // remove it from the canvas.
        touch(MotionEvent.ACTION_DOWN, middle[0] - 64, middle[1] - 64);
        assertEquals(-1, ((ViewGroup) view(R.id.rlMain)).indexOfChild(first));
        assertEquals(second.getParent(), view(R.id.rlMain));
    }

    @Test
    public void touchesOutsideAStickerReachThePhotoBeneath() throws Exception {
        open("c");
        ImageSticker sticker = addSticker(2);
        grantStorage();
        // A point 20% into the photo lies outside the sticker, so the sticker leaves edit mode
        // and, with storage granted, the photo opens the picker.
        touch(MotionEvent.ACTION_DOWN, at(view(R.id.ivPhto), 0.2f, 0.2f));
        assertFalse(inEdit(sticker));
        assertNotNull("the photo opened the picker", shadowOf(activity).getNextStartedActivityForResult());
    }
}
