/*
 * Sets item offsets for a two-column StaggeredGridLayoutManager list. Left and right insets depend
 * on an item's span index, and the top inset is set through setItemTopMargin. Each method first
 * defers to the static ISurgeon hook when it supports that method's key.
 */
package com.alibaba.wireless.valdenor.component;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;

public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Top inset in dp, converted to pixels on each offset request. The default of 0 means no top
     * gap.
     */
    private float itemTopMargin = 0;

    public void setItemTopMargin(float topMargin){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, topMargin});
            return;
        }
        itemTopMargin = topMargin;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, c, parent, state});
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, outRect, view, parent, state});
            return;
        }

        // Views without a view holder, or not laid out by a staggered grid, keep outRect as it was
        // given.
        RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
        if(vh == null){
            return;
        }

        if(!(vh.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)){
            return;
        }

        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
        // Full-span items get no horizontal inset.
        if(!lp.isFullSpan()){
            // In a two-column grid, span 0 (left) gets 6dp outside and 3dp inside, and span 1 the
            // reverse, so the outer edges and the centre gap each measure 6dp.
            if(lp.getSpanIndex() % 2 == 0){
                outRect.right = DisplayUtil.dipToPixel(3f);
                outRect.left = DisplayUtil.dipToPixel(6f);
            }else{
                outRect.left = DisplayUtil.dipToPixel(3f);
                outRect.right = DisplayUtil.dipToPixel(6f);
            }
        }

        // Every staggered item gets this top inset, full-span items included.
        outRect.top = DisplayUtil.dipToPixel(itemTopMargin);

    }
}
