/*
 * Adds spacing around the items of a StaggeredGridLayoutManager grid. Each distance is scaled from
 * a 375-unit-wide design to the device screen width. Full-span items get the edge spacing on both
 * sides. Other items get the edge spacing on their outer side and half of it on the inner side, so
 * the inner halves of two neighbouring items add up to roughly one edge spacing between the
 * columns. All the distances are computed once, when the class is loaded.
 */
package app.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.util.DensityUtil2;

import search.config3.GridPaddingConfig;

/**
 * item 的间距
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Static fields are initialized in the order they are written, so this must stay above the
     * spacing constants; designToPx reads it and would see 0 if it came later.
     */
    public static final int screenWidth = DensityUtil2.getScreenWidth();

    public static final int edgeSpacing = designToPx(GridPaddingConfig.INSTANCE.getPadding());
    /**
     * Integer division truncates: an edge spacing of 29 px gives 14 px here, so the gap between
     * columns (14 + 14) can be one pixel smaller than the edge gap.
     */
    public static final int innerSpacing = designToPx(GridPaddingConfig.INSTANCE.getPadding()) / 2;

    // 按 375 宽度的设计稿换算成像素
    public static int designToPx(float padding) {
        // Example: on a 1080 px wide screen, a design padding of 10 becomes 1080 × 10 / 375 =
        // 28.8, which rounds to 29 px.
        return Math.round(screenWidth * (padding / 375f));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
        if (viewHolder != null) {
            // Items laid out by any other manager keep whatever offsets super set.
            if (!(viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            if (lp.isFullSpan()) {
                outRect.top = innerSpacing;
                outRect.bottom = innerSpacing;
                outRect.left = edgeSpacing;
                outRect.right = edgeSpacing;
            } else {
                outRect.top = innerSpacing;
                outRect.bottom = innerSpacing;

                // The side is chosen by the parity of the span index, which matches a two-column
                // grid: index 0 gets the outer edge on the left, and index 1 gets it on the right.
                if ((lp.getSpanIndex() % 2) == 0) {
                    outRect.left = edgeSpacing;
                    outRect.right = innerSpacing;
                } else {
                    outRect.right = edgeSpacing;
                    outRect.left = innerSpacing;
                }
            }
        }

    }
}
