/*
 * Robolectric tests of the editor opened through EditorTestBase. They check that the frame image
 * loads and the progress bar hides, that the right hint views show for each dir code, and that up
 * and back first close the effects panel and only then leave.
 */
package com.fenrolia.bedroomframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrolia.bedroomphotoframes.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EditorTest extends EditorTestBase {
    private List<String> visibleHints() {
        List<String> visible = new ArrayList<>();
        // The two photo halves are the parents of ivaad1 and ivadd2. The hints visible in them are
        // collected by resource entry name, in layout order.
        for (ViewGroup half : new ViewGroup[]{(ViewGroup) view(R.id.ivaad1).getParent(), (ViewGroup) view(R.id.ivadd2).getParent()}) {
            for (int i = 0; i < half.getChildCount(); i++) {
                if (half.getChildAt(i).getVisibility() == View.VISIBLE) {
                    visible.add(activity.getResources().getResourceEntryName(half.getChildAt(i).getId()));
                }
            }
        }
        return visible;
    }

    @Test
    public void opensWithTheFrameAndTheHintsOfItsDir() {
        open("tb");
        assertNotNull(((ImageView) view(R.id.ivFrame)).getDrawable());
        assertEquals(View.GONE, view(R.id.progressbarmain).getVisibility());
        // With "tb", only the top hint of the first half and the bottom hint of the second show.
        assertEquals(List.of("ivaadTop1", "ivaddBottom2"), visibleHints());
        assertEquals("Photo Frame", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void unknownDirShowsNoHints() {
        open("zz");
        // An unknown code still loads the frame but leaves every hint hidden.
        assertNotNull(((ImageView) view(R.id.ivFrame)).getDrawable());
        assertEquals(List.of(), visibleHints());
    }

    @Test
    public void backAndUpCloseTheOpenPanelThenLeave() {
        open("c");
        tap(view(R.id.llfilter));
        assertEquals(View.VISIBLE, view(R.id.scrollEffects).getVisibility());
        // Up only closes the open panel; the activity stays.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.GONE, view(R.id.scrollEffects).getVisibility());
        assertFalse(activity.isFinishing());
        // With no panel open, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
