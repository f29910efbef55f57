/*
 * Sizes itself to its text plus padding, then draws the background, the text and, while selected,
 * a grey border. As its own touch listener it does three things: on a down it unselects the
 * previous sticker and becomes the static EditDualFrameActivity.currentSticker; on a move it
 * shifts itself by translation; on a double tap it calls the editor's loadTextForEdit. Touches
 * reach it only once it is set as a view's touch listener, and its context must be that activity.
 */
package j2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenrolia.bedroomframe.EditDualFrameActivity;

/**
 * A text on the canvas: its text in its text colour on its background colour, in its typeface, with a
 * border while it is the selected one. It is its own touch listener: a touch makes it the editor's
 * current sticker, a drag moves it and a double tap opens it for editing.
 */
public class TextSticker extends View implements View.OnTouchListener {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint();
    private final int padding;
    private final PointF last = new PointF();
    private final GestureDetector gestureDetector;
    private String text = "";
    private int backTextColor;

    public TextSticker(Context context) {
        super(context);
        // 28 sp at a scale of 2 is 56 px, which makes the padding 14 px and the border stroke
        // about 4.7 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics()));
        padding = (int) (textPaint.getTextSize() / 4);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(padding / 3f);
        borderPaint.setColor(Color.GRAY);
        // The editor makes each new text sticker its current one.
        setSelected(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                ((EditDualFrameActivity) getContext()).loadTextForEdit();
                return true;
            }
        });
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // The measured size depends on the text, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    public int getBackTextColor() {
        return backTextColor;
    }

    /**
     * The default of 0 is fully transparent, so no background shows until a colour is set.
     */
    public void setBackTextColor(int backTextColor) {
        this.backTextColor = backTextColor;
        invalidate();
    }

    public Typeface getTypeFace() {
        return textPaint.getTypeface();
    }

    public void setTypefaceN(Typeface typeface) {
        textPaint.setTypeface(typeface);
        // Glyph widths depend on the typeface, so the size is measured again. A null typeface
        // means the paint's default.
        requestLayout();
        invalidate();
    }

    /**
     * Takes the selected look off that sticker.
     */
    public void unselect(TextSticker textSticker) {
        // Acts on the sticker it is given, not on this one.
        textSticker.setSelected(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // For example, text 200 px wide with ascent -52 and descent 14 at 14 px padding measures
        // 228 by 94. The ceilings keep fractional widths from clipping the last pixel.
        setMeasuredDimension((int) Math.ceil(textPaint.measureText(text)) + 2 * padding,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backTextColor);
        // Setting the baseline at padding minus the ascent puts the tops of the tallest glyphs
        // exactly padding below the top edge.
        canvas.drawText(text, padding, padding - textPaint.getFontMetrics().ascent, textPaint);
        if (isSelected()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The current sticker is a static field, so only one text sticker across the editor
            // shows the border at a time.
            if (EditDualFrameActivity.currentSticker != null) {
                unselect(EditDualFrameActivity.currentSticker);
            }
            EditDualFrameActivity.currentSticker = this;
            setSelected(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because the translation moves the view itself; local
            // coordinates would shift along with it and feed back into the drag.
            setTranslationX(getTranslationX() + event.getRawX() - last.x);
            setTranslationY(getTranslationY() + event.getRawY() - last.y);
        }
        // Recorded on every event, including the down, so the first move has a starting point.
        last.set(event.getRawX(), event.getRawY());
        // Returning true keeps the whole gesture, including the double tap, coming to this
        // listener.
        return true;
    }
}
