/*
 * Robolectric tests for the editor's filter, brightness, contrast and flip tools, driven through
 * the EditorTestBase helpers that open the editor with a dir, tap views and load a photo of given
 * colours into a slot. Each UI test first tries its tool with no photo and checks the warning
 * toast. It then loads a photo and compares the bitmap shown before and after. A new bitmap object
 * proves a re-render, and a sampled pixel proves what colour came out. The last test calls
 * FilterEffects directly and reads private filter fields by reflection.
 */
package com.fenrolia.bedroomframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fenrolia.bedroomframe.FilterEffects.FilterType;
import com.fenrolia.bedroomphotoframes.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

public class EffectsTest extends EditorTestBase {
    /**
     * Reads a private field declared on the object's own class; a field inherited from a
     * superclass throws NoSuchFieldException, so the name must belong to the concrete filter
     * class.
     */
    private static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void anEffectRendersTheSelectedPhotoAndNonePutsItBack() throws Exception {
        open("c");
        tap(view(R.id.llfilter));
        tap(view(R.id.e_amatorka));
        // The wording differs in case from the flip tool's "Set Image First", so each toast is
        // matched exactly.
        assertEquals("Set image first", ShadowToast.getTextOfLatestToast());

        ImageView photo = view(R.id.ivPhto);
        pickPhoto(photo, Color.RED);
        Bitmap loaded = shown(photo);
        tap(view(R.id.llfilter));
        tap(view(R.id.e_amatorka));
        Bitmap rendered = shown(photo);
        // A different bitmap object shows the effect re-rendered the photo, while the pixel at
        // (10,10) is still expected to be pure red.
        assertNotSame(loaded, rendered);
        assertEquals(Color.RED, rendered.getPixel(10, 10));
        // effect_none also produces a new bitmap rather than handing back the rendered one, yet
        // the colour must match the loaded photo.
        tap(view(R.id.effect_none));
        assertNotSame(rendered, shown(photo));
        assertEquals(Color.RED, shown(photo).getPixel(10, 10));
        // Only the selected slot changes; the second slot never got a photo and stays empty.
        assertNull(((ImageView) view(R.id.ivPhto2)).getDrawable());
    }

    @Test
    public void eachPhotoKeepsItsOwnBrightnessAndContrast() throws Exception {
        open("c");
        ImageView photo1 = view(R.id.ivPhto);
        ImageView photo2 = view(R.id.ivPhto2);
        pickPhoto(photo1, Color.RED);
        pickPhoto(photo2, Color.BLUE);
        SeekBar brightness = view(R.id.seekbarBrightness);
        SeekBar contrast = view(R.id.seekbarContast);
        // Tapping a photo selects it, so the shared seek bars then act on photo1 only.
        tap(photo1);
        Bitmap before = shown(photo1);
        Bitmap other = shown(photo2);
        brightness.setProgress(50);
        contrast.setProgress(40);
        // Brightness progress 50 becomes a LightingColorFilter that adds 50 to each of red, green
        // and blue.
        assertEquals(Color.rgb(50, 50, 50), ((LightingColorFilter) photo1.getColorFilter()).getColorAdd());
        assertNotSame(before, shown(photo1));
        // The unselected photo keeps no colour filter and the very same bitmap object.
        assertNull(photo2.getColorFilter());
        assertSame(other, shown(photo2));

        // Selecting photo2 loads its untouched values into the shared seek bars, and selecting
        // photo1 again restores 50 and 40, so the values are stored per photo.
        tap(photo2);
        assertEquals(0, brightness.getProgress());
        assertEquals(0, contrast.getProgress());
        tap(photo1);
        assertEquals(50, brightness.getProgress());
        assertEquals(40, contrast.getProgress());
    }

    @Test
    public void flipMirrorsTheSelectedPhoto() throws Exception {
        open("c");
        tap(view(R.id.llflip));
        assertEquals("Set Image First", ShadowToast.getTextOfLatestToast());
        ImageView photo = view(R.id.ivPhto);
        pickPhoto(photo, Color.RED, Color.BLUE);
        tap(view(R.id.llflip));
        Bitmap flipped = shown(photo);
        assertEquals(Color.BLUE, flipped.getPixel(0, flipped.getHeight() / 2));
        assertEquals(Color.RED, flipped.getPixel(flipped.getWidth() - 1, flipped.getHeight() / 2));
    }

    @Test
    public void eachTypeHasItsOwnFilterAndTheAdjustedOneFollowsTheSeekBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Set<Class<?>> kinds = new HashSet<>();
        // One filter per type; collecting their classes in a set proves that no two types share a
        // filter class.
        for (FilterType type : FilterType.values()) {
            kinds.add(FilterEffects.createFilter(context, type).getClass());
        }
        assertEquals(FilterType.values().length, kinds.size());
        GPUImageFilter curve = FilterEffects.createFilter(context, FilterType.TONE_CURVE);
        assertEquals(4, ((Object[]) field(curve, "rgbCompositeControlPoints")).length);

        // Contrast follows 1 + progress / 100: 0 gives 1.0, 50 gives 1.5 and 100 gives 2.0.
        assertEquals(1.0f, field(FilterEffects.createAdjustedFilter(context, FilterType.CONTRAST, 0), "contrast"));
        assertEquals(1.5f, field(FilterEffects.createAdjustedFilter(context, FilterType.CONTRAST, 50), "contrast"));
        assertEquals(2.0f, field(FilterEffects.createAdjustedFilter(context, FilterType.CONTRAST, 100), "contrast"));
    }
}
