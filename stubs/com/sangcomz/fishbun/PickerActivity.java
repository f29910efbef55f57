package com.sangcomz.fishbun;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for FishBun's album screen (the library is not served here): it lists the images in the
 * device's Pictures folder. Tapping one picks it; once the most images that FishBun allows are picked,
 * it returns them as the ArrayList of Uri INTENT_PATH with RESULT_OK. Back returns RESULT_CANCELED.
 */
public class PickerActivity extends AppCompatActivity {
    private final ArrayList<Uri> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getIntent().getStringExtra("title"));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Only the files directly in the public Pictures folder are listed, whereas the library's
        // album reads the device's media store.
        File[] images = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((folder, name) -> name.matches("(?i).+\\.(png|jpe?g|gif|bmp|webp)"));
        if (images != null) {
            Arrays.sort(images);
            for (File image : images) {
                ImageView view = new ImageView(this);
                FishBun.imageAdapter.loadImage(view, Uri.fromFile(image));
                view.setOnClickListener(v -> pick(Uri.fromFile(image)));
                list.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, 240);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private void pick(Uri image) {
        // Each tap appends, so tapping one image twice returns it twice; the library's album
        // toggles a selection instead.
        picked.add(image);
        if (picked.size() >= getIntent().getIntExtra("max", 1)) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FishBun.INTENT_PATH, picked));
            finish();
        }
    }
}
