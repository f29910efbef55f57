/*
 * Tests the text tool. The TextEditorFragment in fl_texteditorfragment sets the text, text colour,
 * background colour and typeface, and Done adds or updates a TextSticker on rlMain. editor returns
 * the fragment's view, or null once the fragment is gone, which is how the tests see the editor
 * close. Choices are made by clicking radio buttons by index, so the checks depend on the order of
 * buttons in each group.
 */
package com.fenrolia.bedroomframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrolia.bedroomphotoframes.R;

import org.junit.Test;

import java.time.Duration;

import g2.TextEditorFragment;
import j2.TextSticker;

public class TextTest extends EditorTestBase {
    private View editor() {
        TextEditorFragment fragment = (TextEditorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment);
        return fragment == null ? null : fragment.getView();
    }

    private RadioButton choice(int group, int index) {
        return (RadioButton) ((RadioGroup) editor().findViewById(group)).getChildAt(index);
    }

    /**
     * Each index picks a button in the order the RadioGroup holds them, and Done applies
     * everything at once.
     */
    private void write(String text, int textColor, int backColor, int typeface) {
        ((EditText) editor().findViewById(R.id.et_text)).setText(text);
        choice(R.id.rg_text_color, textColor).performClick();
        choice(R.id.rg_back_color, backColor).performClick();
        choice(R.id.rg_typeface, typeface).performClick();
        tap(editor().findViewById(R.id.btn_done));
    }

    /**
     * Adds "Hello" in red on yellow, in serif, through the text tool.
     */
    private TextSticker addHello() {
        tap(view(R.id.lltext));
        // Text colour 2 is red #E53935, background 3 yellow #FFD600 and typeface 1 serif, as
        // theTextToolAddsAText checks.
        write("Hello", 2, 3, 1);
        assertNull("the editor closed", editor());
        ViewGroup canvas = view(R.id.rlMain);
        // The new text sticker is the last child of the canvas.
        TextSticker sticker = (TextSticker) canvas.getChildAt(canvas.getChildCount() - 1);
        settle(() -> sticker.getWidth() > 0);
        return sticker;
    }

    private void doubleTap(View view) {
        tap(view);
        // Advancing the clock 100 ms between the taps is what the test expects to count as a
        // double tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(view);
    }

    @Test
    public void theTextToolAddsAText() {
        open("c");
        TextSticker sticker = addHello();
        assertEquals("Hello", sticker.getText());
        assertEquals(Color.parseColor("#E53935"), sticker.getTextColor());
        assertEquals(Color.parseColor("#FFD600"), sticker.getBackTextColor());
        assertEquals(Typeface.create("serif", Typeface.NORMAL), sticker.getTypeFace());
        // The added sticker also becomes the activity's static currentSticker.
        assertSame(sticker, EditDualFrameActivity.currentSticker);
    }

    @Test
    public void aDoubleTapOpensTheTextForEditing() {
        open("c");
        TextSticker sticker = addHello();
        doubleTap(sticker);
        assertEquals("Hello", ((EditText) editor().findViewById(R.id.et_text)).getText().toString());
        // Reopening puts the sticker's current choices back into the editor's radio groups.
        assertTrue(choice(R.id.rg_text_color, 2).isChecked());
        assertTrue(choice(R.id.rg_back_color, 3).isChecked());
        assertTrue(choice(R.id.rg_typeface, 1).isChecked());

        // Text colour 3 is blue #1E88E5, background 1 white and typeface 2 monospace.
        write("Bye", 3, 1, 2);
        assertEquals("Bye", sticker.getText());
        assertEquals(Color.parseColor("#1E88E5"), sticker.getTextColor());
        assertEquals(Color.WHITE, sticker.getBackTextColor());
        assertEquals(Typeface.create("monospace", Typeface.NORMAL), sticker.getTypeFace());
    }

    @Test
    public void removeTakesTheTextOff() {
        open("c");
        TextSticker sticker = addHello();
        doubleTap(sticker);
        tap(editor().findViewById(R.id.btn_remove));
        // Remove detaches the sticker from the canvas and closes the editor.
        assertNull(sticker.getParent());
        assertNull(editor());
    }

    @Test
    public void backClosesTheEditorAndStays() {
        open("c");
        tap(view(R.id.lltext));
        assertNotNull(editor());
        // Back closes only the editor, and the activity does not finish.
        activity.onBackPressed();
        assertNull(editor());
        assertFalse(activity.isFinishing());
    }
}
