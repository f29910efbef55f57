/*
 * Collects text settings and hands them to the host activity, which it reaches by casting
 * requireActivity. It therefore works only inside EditDualFrameActivity. The editMode argument
 * decides two things: whether the form starts filled from the editor's current text, and whether
 * Done calls updateText or addText. Colours are parsed from button tags with Color.parseColor, and
 * typefaces are created from the tag as a family name. Both Done and Remove end by calling
 * clearTextEditor.
 */
package g2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenrolia.bedroomframe.EditDualFrameActivity;
import com.fenrolia.bedroomphotoframes.R;

import java.util.function.Predicate;

/**
 * The text editor: a text, a text colour, a background colour and a typeface. Done adds the text, or
 * in edit mode updates the current text sticker; Remove (edit mode only) takes that sticker off.
 * Each choice is a radio button whose tag holds its colour or typeface family.
 */
public class TextEditorFragment extends Fragment {
    /**
     * The flag goes into the arguments rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static TextEditorFragment newInstance(boolean editMode) {
        TextEditorFragment fragment = new TextEditorFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("editMode", editMode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_editor, container, false);
        // Throws ClassCastException under any other host activity.
        EditDualFrameActivity editor = (EditDualFrameActivity) requireActivity();
        boolean editMode = requireArguments().getBoolean("editMode");
        EditText text = view.findViewById(R.id.et_text);
        RadioGroup textColors = view.findViewById(R.id.rg_text_color);
        RadioGroup backColors = view.findViewById(R.id.rg_back_color);
        RadioGroup typefaces = view.findViewById(R.id.rg_typeface);
        View remove = view.findViewById(R.id.btn_remove);
        if (editMode) {
            text.setText(editor.getText());
            // Checks every button whose parsed tag equals the current colour. The radio group
            // keeps at most one checked, and when nothing matches, none is checked and color later
            // returns 0.
            checkMatching(textColors, choice -> Color.parseColor(tag(choice)) == editor.getTextColor());
            checkMatching(backColors, choice -> Color.parseColor(tag(choice)) == editor.getBackTextColor());
            checkMatching(typefaces, choice -> typeface(choice).equals(editor.getTypeface()));
            // Remove takes the current sticker off and closes the editor in one tap, without
            // asking.
            remove.setOnClickListener(v -> {
                editor.removeSticker();
                editor.clearTextEditor();
            });
        } else {
            // Nothing is shown yet when a new text is added, so there is no sticker for Remove to
            // take off.
            remove.setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_done).setOnClickListener(v -> {
            // With no typeface checked, the id is -1, findViewById finds nothing and typeface
            // returns null.
            Typeface typeface = typeface(typefaces.findViewById(typefaces.getCheckedRadioButtonId()));
            if (editMode) {
                // The text and the three choices are read when Done is tapped, not when the form
                // opened.
                editor.updateText(color(textColors), color(backColors), typeface, text.getText().toString());
            } else {
                editor.addText(color(textColors), color(backColors), typeface, text.getText().toString());
            }
            editor.clearTextEditor();
        });
        return view;
    }

    private static String tag(View choice) {
        return (String) choice.getTag();
    }

    private static Typeface typeface(View choice) {
        // Null is passed on for the editor to treat as its default. A tag that names no installed
        // family falls back to the platform's default typeface.
        return choice == null ? null : Typeface.create(tag(choice), Typeface.NORMAL);
    }

    /**
     * An unchosen colour is 0, an unchosen typeface null: the editor's defaults.
     */
    private static int color(RadioGroup choices) {
        View choice = choices.findViewById(choices.getCheckedRadioButtonId());
        // With a tag such as "#FF0000", the result is 0xFFFF0000. A tag that parseColor can't read
        // throws IllegalArgumentException.
        return choice == null ? 0 : Color.parseColor(tag(choice));
    }

    private static void checkMatching(RadioGroup choices, Predicate<View> matches) {
        // Each child is cast to RadioButton, so every child of these groups must be one.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (matches.test(choices.getChildAt(i))) {
                ((RadioButton) choices.getChildAt(i)).setChecked(true);
            }
        }
    }
}
