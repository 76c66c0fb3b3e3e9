/*
 * Sets RecyclerView item insets under a GridLayoutManager: the first span column gets a left
 * inset, the second a right inset, and every item a bottom inset with no top; a missing or other
 * layout manager keeps the default offsets.
 */
package ui.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 指定Grid类型ItemDecoration
 */

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    public final int edgeSpacing = 5;
    public final int bottomSpacing = 12;

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            super.getItemOffsets(outRect, view, parent, state);
        } else if (!(layoutManager instanceof GridLayoutManager)) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // The column is the adapter position modulo span count, which assumes one-span items;
            // with 3 spans, position 5 gives index 2, the third column, which gets no side inset,
            // and an unbound view's position of -1 gives -1 and no side inset either.
            int spanIndex = parent.getChildAdapterPosition(view) % spanCount;
            if (spanIndex == 0) {
                int spacing = this.edgeSpacing;
                outRect.left = spacing;
            } else if (spanIndex == 1) {
                int spacing = this.edgeSpacing;
                outRect.right = spacing;
            }
            outRect.top = 0;
            outRect.bottom = this.bottomSpacing;
        }
    }
}
