/*
 * Turns a seek bar value into a colour filter that brightens every pixel evenly.
 */
package g2;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;

public class FilterUtils {
    /**
     * The brightness seek bar's value (0 to 128, activity_main) is added to each colour channel, so 0
     * leaves the photo as it is.
     */
    public static ColorFilter brightnessFilter(int value) {
        // Multiplying by white keeps each channel, then the value is added. For example, 64 turns
        // (100,100,100) into (164,164,164), and sums above 255 are clamped.
        return new LightingColorFilter(Color.WHITE, Color.rgb(value, value, value));
    }
}
