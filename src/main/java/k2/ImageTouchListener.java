/*
 * One listener that tells the editor which photo is active and rewrites that photo view's image
 * matrix. Each gesture starts from a snapshot of the view's matrix, and every move applies the
 * full offset or scale since that snapshot instead of adding up small steps. The image view must
 * use the matrix scale type for the new matrix to show.
 */
package k2;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenrolia.bedroomframe.EditDualFrameActivity;
import com.fenrolia.bedroomphotoframes.R;

/**
 * Touching photo 1 or 2 selects it; a drag moves the photo in its view and two fingers zoom it,
 * through the view's image matrix. The touch goes on to the view (onTouch returns false).
 */
public class ImageTouchListener implements View.OnTouchListener {
    private final EditDualFrameActivity activity;
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF middle = new PointF();
    private float startDistance;
    /**
     * 1 while one finger drags, 2 while two fingers zoom, 0 after a finger of the pinch lifts.
     */
    private int fingers;

    public ImageTouchListener(EditDualFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Any view other than ivPhto counts as photo two.
                if (view.getId() == R.id.ivPhto) {
                    activity.selectPhotoOne();
                } else {
                    activity.selectPhotoTwo();
                }
                // Snapshots the matrix now, so the first move starts from where the photo already
                // is.
                startMatrix.set(imageView.getImageMatrix());
                start.set(event.getX(), event.getY());
                fingers = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startMatrix.set(imageView.getImageMatrix());
                startDistance = distance(event);
                // The pinch centre is fixed where the two fingers first land and is not updated as
                // they move.
                middle.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                fingers = 2;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a pinch finger lifts, moves do nothing until the next down, so the
                // remaining finger can't make the photo jump.
                fingers = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Starts again from the snapshot, so the offset below is the total since the down,
                // not the last step.
                matrix.set(startMatrix);
                if (fingers == 1) {
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (fingers == 2) {
                    // For example, fingers that start 200 px apart and are now 300 px apart give a
                    // scale of 1.5 about the pinch centre.
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, middle.x, middle.y);
                } else {
                    // Leaves the matrix untouched while fingers is 0.
                    break;
                }
                imageView.setImageMatrix(matrix);
                break;
            default:
                break;
        }
        return false;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
