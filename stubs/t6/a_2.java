package t6;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the image picker library's Glide adapter (the library is not served here): it loads a
 * picker thumbnail with Glide.
 */
public class a_2 {
    public void a(ImageView view, Uri image) {
        Glide.with(view).load(image).centerCrop().into(view);
    }
}
