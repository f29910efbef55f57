/*
 * Tests the Next button, which renders the rlMain canvas to the application's FrameFinal file and
 * starts EditFrameActivity with category "Dual". It also tests the application's clearFrames
 * cleanup. The saved file is compared pixel for pixel with a fresh drawing of the same canvas, and
 * then with what EditFrameActivity shows.
 */
package com.fenrolia.bedroomframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.fenrolia.bedroomphotoframes.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class SaveTest extends EditorTestBase {
    @Test
    public void nextSavesTheCanvasAndTheNextScreenShowsIt() throws Exception {
        open("c");
        ImageView photo = view(R.id.ivPhto);
        pickPhoto(photo, Color.RED);
        tap(view(R.id.next));
        // Waits until the next screen's intent has been recorded before reading the file.
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditFrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Dual", next.getStringExtra("Category"));
        View canvas = view(R.id.rlMain);
        Bitmap expected = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(expected));
        Bitmap saved = BitmapFactory.decodeFile(BedroomDualApplication.getInstance().getFrameFile("FrameFinal").getPath());
        // sameAs needs the same size, config and pixels, so any scaling or lossy encoding of the
        // saved file would fail here.
        assertTrue(expected.sameAs(saved));
        // A point 40 pixels in from the photo slot's top-left corner must show the red photo
        // inside the saved image.
        assertEquals(Color.RED, saved.getPixel(photo.getLeft() + 40, photo.getTop() + 40));

        // Building the next activity from the very same intent checks that it shows the saved file
        // unchanged.
        EditFrameActivity editFrame = Robolectric.buildActivity(EditFrameActivity.class, next).setup().get();
        assertTrue(saved.sameAs(shown(editFrame.findViewById(R.id.ivFinal))));
    }

    @Test
    public void clearFramesRemovesWhatWasSaved() throws Exception {
        BedroomDualApplication application = BedroomDualApplication.getInstance();
        // A 4 by 4 bitmap is enough, since only whether the file exists is checked.
        application.saveBitmap("FrameFinal", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        File saved = application.getFrameFile("FrameFinal");
        assertTrue(saved.exists());
        application.clearFrames();
        assertFalse(saved.exists());
    }
}
