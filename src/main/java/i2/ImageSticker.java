/*
 * Draws one bitmap through its own matrix across the whole canvas. onSizeChanged centres the
 * matrix first, and touches then translate and scale it. bounds maps the bitmap rectangle through
 * that matrix, and the hit tests, the frame and the handle all use it. Touches report to the
 * OperationListener: a tap on the handle in edit mode asks for deletion, and a touch on a sticker
 * not yet in edit asks for selection and for bringing it to the top. The bitmap must be set before
 * the first layout, and the listener before the first touch, because both are used directly.
 */
package i2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the canvas. The view fills the canvas and draws its image through a matrix; in edit
 * mode it also draws a frame round the image and a delete handle at its top left corner. A drag moves
 * the sticker and two fingers scale it. Touches outside the sticker are not taken, so the views
 * beneath get them.
 */
public class ImageSticker extends View {
    /**
     * Maps bitmap pixels to view coordinates; every move and scale accumulates here.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The last finger position in view coordinates, used to work out the step of each move.
     */
    private final PointF last = new PointF();
    /**
     * Converts 12 dp to pixels: at a density of 2 this is 24 px.
     */
    private final float handleRadius = 12 * getResources().getDisplayMetrics().density;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * The distance between two fingers while they scale the sticker, 0 while one finger moves it.
     */
    private float lastDistance;
    private OperationListener operationListener;

    public ImageSticker(Context context) {
        super(context);
        // The frame's stroke is a quarter of the handle radius, 6 px at a density of 2.
        paint.setStrokeWidth(handleRadius / 4);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // A new sticker starts in the middle of the canvas.
        if (oldWidth == 0) {
            // Runs only on the first layout, so a later resize doesn't pull a moved sticker back
            // to the middle. For example, a 1080-wide canvas and a 200-wide bitmap put the left
            // edge at 440.
            matrix.setTranslate((width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f);
        }
    }

    private RectF bounds() {
        // Returns a new axis-aligned box of the bitmap as currently placed, in view coordinates.
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            RectF bounds = bounds();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(bounds, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(bounds.left, bounds.top, handleRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = bounds();
                // The handle is tested before the bounds because its centre sits on the corner, so
                // three quarters of the circle lie outside the bounds.
                if (inEdit && Math.hypot(event.getX() - bounds.left, event.getY() - bounds.top) <= handleRadius) {
                    operationListener.onDelete();
                    return true;
                }
                if (!bounds.contains(event.getX(), event.getY())) {
                    // Returning false on the down means this view gets no more events of the
                    // gesture.
                    return false;
                }
                if (!inEdit) {
                    // Only a sticker not yet in edit reports selection; one already in edit is
                    // simply moved.
                    operationListener.onSelected(this);
                    operationListener.onMoveToTop(this);
                }
                last.set(event.getX(), event.getY());
                // Starting at 0 means the next moves translate rather than scale.
                lastDistance = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Any extra finger switches to scaling. The distance is always measured between
                // pointers 0 and 1.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays moves the sticker on.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stays), event.getY(stays));
                lastDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastDistance > 0) {
                    float distance = distance(event);
                    RectF current = bounds();
                    // The scale factor is the ratio of the new distance to the last one, so
                    // fingers going from 100 to 150 px apart scale by 1.5 about the sticker's
                    // current centre.
                    matrix.postScale(distance / lastDistance, distance / lastDistance, current.centerX(), current.centerY());
                    lastDistance = distance;
                } else {
                    // Moves the sticker by the finger's step since the last event.
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                }
                // getX here is pointer 0, so during a pinch this tracks the first finger only.
                last.set(event.getX(), event.getY());
                invalidate();
                break;
            default:
                break;
        }
        // Claims every event after an accepted down, so the rest of the gesture keeps coming here.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public interface OperationListener {
        void onDelete();

        void onSelected(ImageSticker imageSticker);

        void onMoveToTop(ImageSticker imageSticker);
    }
}
