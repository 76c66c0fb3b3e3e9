/*
 * Spaces items of a staggered grid and adds a configurable top margin, while drawing nothing. For
 * each item that is not full span, the parity of its span index decides which side gets 6dp and
 * which gets 3dp. That puts 6dp on the outer edges and a 6dp total gap between neighbouring
 * columns. Full-span items get only the top margin.
 */
package app.valdenor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.util.DensityUtil2;

/**
 * 会员商城item间距
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Top margin in dp, converted to pixels for every staggered-grid item; 0 gives no top gap.
     */
    public float topOffset = 0f;

    public final void setTopOffset(float topOffst) {
        topOffset = topOffst;
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State parms) {

    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
        if (vh == null) {
            return;
        }
        // Items without staggered-grid layout params get no offsets at all, not even the top
        // margin.
        if (!(vh.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
        if (!lp.isFullSpan()) {
            // Span index 0 (or 2) gives left 6dp and right 3dp, and index 1 gives left 3dp and
            // right 6dp, so two adjacent columns share a 3dp + 3dp gap.
            int position = lp.getSpanIndex() % 2;
            if (position == 0) {
                outRect.right = DensityUtil2.dipToPixel(3f);
                outRect.left = DensityUtil2.dipToPixel(6f);
            } else {
                outRect.left = DensityUtil2.dipToPixel(3f);
                outRect.right = DensityUtil2.dipToPixel(6f);
            }
        }
        outRect.top = DensityUtil2.dipToPixel(this.topOffset);
    }
}
