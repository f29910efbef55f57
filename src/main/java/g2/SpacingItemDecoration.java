/*
 * Gives every RecyclerView item the same inset on all four sides, so two neighbouring items end up
 * twice the spacing apart.
 */
package g2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space round every item of a strip.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The spacing is used in pixels exactly as given; no density conversion happens here.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
