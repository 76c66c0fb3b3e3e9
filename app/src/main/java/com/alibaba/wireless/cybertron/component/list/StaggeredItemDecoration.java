/*
 * Adds spacing around the items of a two-column staggered grid. getItemOffsets acts only on views
 * whose layout params are StaggeredGridLayoutManager ones, that are not full span, and only while
 * needPadding is set. Even span indexes are treated as the left column and odd ones as the right,
 * each with 9dp on the outer side, 4.5dp on the inner side and 9dp below. onDraw draws nothing.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;

public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Hook checked first in each method; when it accepts the method's id, the call goes to
     * surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public and mutable; it is read on every getItemOffsets call, so a change applies the next
     * time the list asks for offsets.
     */
    public boolean needPadding;

    public StaggeredItemDecoration(boolean needPadding) {
        this.needPadding = needPadding;
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "1")) { //com.alibaba.wireless.cybertron.component.list.StaggeredItemDecoration.onDraw(android.graphics.Canvas,androidx.recyclerview.widget.RecyclerView,androidx.recyclerview.widget.RecyclerView$State)
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, c, parent, state});
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "2")) { //com.alibaba.wireless.cybertron.component.list.StaggeredItemDecoration.getItemOffsets(android.graphics.Rect,android.view.View,androidx.recyclerview.widget.RecyclerView,androidx.recyclerview.widget.RecyclerView$State)
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // Views not yet bound to a holder get no offsets.
        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
        if (holder == null) {
            return;
        }
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Full-span items keep whatever offsets outRect already has.
            if (!lp.isFullSpan()) {
                if (needPadding) {
                    // Assumes two spans. Two neighbours each give 4.5dp on the inner side, so the
                    // columns are 9dp apart, which matches the 9dp outer margins and the 9dp
                    // bottom gap. The top offset is never set.
                    if (lp.getSpanIndex() % 2 == 0) {
                        outRect.right = DisplayUtil.dipToPixel(4.5F); //left column
                        outRect.left = DisplayUtil.dipToPixel(9.0F);
                    } else {
                        outRect.left = DisplayUtil.dipToPixel(4.5F);
                        outRect.right = DisplayUtil.dipToPixel(9.0F);
                    }
                    outRect.bottom = DisplayUtil.dipToPixel(9.0F);
                }
            }
        }
    }
}
