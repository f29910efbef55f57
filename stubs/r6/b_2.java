package r6;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the image picker library's builder (the library is not served here): the setters that
 * the editor chains, and n(), which opens PickerActivity for request code 27. Of the settings, the
 * image loader, the title and the most images that one pick returns are used; the colours, columns and
 * messages of the library's own screen are not.
 */
public class b_2 {
    static t6.a_2 imageLoader;
    private final Activity activity;
    private int maxImages = 1;
    private String title;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 e(Activity activity) {
        return new b_2(activity);
    }

    public b_2 d(t6.a_2 loader) {
        imageLoader = loader;
        return this;
    }

    public b_2 i(boolean camera) {
        return this;
    }

    public b_2 j(int maxImages) {
        this.maxImages = maxImages;
        return this;
    }

    public b_2 k(int value) {
        return this;
    }

    public b_2 l(int value) {
        return this;
    }

    public b_2 b(int toolbarColor, int statusBarColor, boolean lightStatusBar) {
        return this;
    }

    public b_2 d(int color) {
        return this;
    }

    public b_2 e(int portraitColumns, int landscapeColumns) {
        return this;
    }

    public b_2 g(boolean value) {
        return this;
    }

    public b_2 h(boolean value) {
        return this;
    }

    public b_2 m(boolean value) {
        return this;
    }

    public b_2 f(String allFolderName) {
        return this;
    }

    public b_2 c(String title) {
        this.title = title;
        return this;
    }

    public b_2 o(String limitMessage) {
        return this;
    }

    public b_2 p(String nothingSelectedMessage) {
        return this;
    }

    public void n() {
        activity.startActivityForResult(new Intent(activity, PickerActivity.class).putExtra("title", title).putExtra("max", maxImages), 27);
    }
}
