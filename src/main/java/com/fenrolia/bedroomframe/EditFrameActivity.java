/*
 * Inflates the layout, then decodes the FrameFinal PNG from the frames folder into ivFinal, but
 * only while the static frameReady flag is set. Otherwise ivFinal keeps whatever the layout gives
 * it.
 */
package com.fenrolia.bedroomframe;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenrolia.bedroomphotoframes.R;
import com.sangcomz.fishbun.BaseActivity;

/**
 * The next screen: it shows the picture that the editor stored as "FrameFinal".
 */
public class EditFrameActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_frame);
        if (BedroomDualApplication.frameReady) {
            String path = BedroomDualApplication.getInstance().getFrameFile("FrameFinal").getPath();
            ((ImageView) findViewById(R.id.ivFinal)).setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
