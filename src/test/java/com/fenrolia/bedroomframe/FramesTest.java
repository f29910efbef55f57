/*
 * Tests the frame strip, whose entries come from the database stub's JSON file, and how tapping
 * one loads it into ivFrame. The default file yields three frames. The second test points the stub
 * at a temp file through the firebase.database.file property, and the @After method clears that
 * property so later tests read the default file again.
 */
package com.fenrolia.bedroomframe;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.bedroomphotoframes.R;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import k2.ImagePicker;

public class FramesTest extends EditorTestBase {
    @After
    public void sampleDatabase() {
        System.clearProperty("firebase.database.file");
    }

    private int frameColor() {
        BitmapDrawable frame = (BitmapDrawable) ((ImageView) view(R.id.ivFrame)).getDrawable();
        // Samples pixel (2,2) near the frame's corner; 0 stands for no frame drawn yet.
        return frame == null ? 0 : frame.getBitmap().getPixel(2, 2);
    }

    @Test
    public void theFrameToolShowsTheFramesAndATapLoadsOne() {
        open("zz");
        tap(view(R.id.llframe));
        RecyclerView strip = view(R.id.mRecycleview);
        // Frames arrive through a read posted to the main looper, so the test waits for all three
        // rows.
        settle(() -> strip.getChildCount() == 3);
        List<String> urls = new ArrayList<>();
        for (FrameModel frame : activity.frameAdapter.models) {
            urls.add(frame.getUrl());
        }
        assertEquals(List.of("stubs/frames/frame_blue.png", "stubs/frames/frame_green.png", "stubs/frames/frame_red.png"), urls);

        tap(strip.getChildAt(1));
        // Index 1 is the green frame; its colour appears only once the image has loaded.
        settle(() -> frameColor() == Color.rgb(0x2E, 0x7D, 0x32));
        assertEquals(Color.rgb(0x2E, 0x7D, 0x32), frameColor());
        assertEquals(View.VISIBLE, view(R.id.ivaadTop1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ivaddBottom2).getVisibility());
    }

    @Test
    public void aSingleFrameIsShown() throws Exception {
        File database = File.createTempFile("database", ".json");
        // A one-frame tree under the frames path, with dir "c" matching the dir passed to open.
        Files.writeString(database.toPath(), "{\"" + ImagePicker.frames_PATH + "\": {\"a\": {\"url\": \"stubs/frames/frame_red.png\", \"dir\": \"c\"}}}");
        System.setProperty("firebase.database.file", database.getPath());
        open("c");
        assertEquals(1, activity.frameAdapter.getItemCount());
    }
}
