/*
 * Grid item decoration that adds gutters only to items occupying a single span; wider items and
 * children without grid layout params get no offsets. Span index 0 gets 12dp on the left and 4.5dp
 * on the right, and any other index mirrors this. Two columns therefore get 12dp outer edges and a
 * combined 9dp gap between them, plus 10dp below every single-span item.
 */
package com.alibaba.wireless.guess.component;

import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;

public class RecItemDec extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder childViewHolder = parent.findContainingViewHolder(view);

        // A view that is not yet held by a ViewHolder keeps zero offsets.
        if (childViewHolder == null) {
            return;
        }
        if (!(childViewHolder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) childViewHolder.itemView.getLayoutParams();
        int spanSize = lp.getSpanSize();
        // Items spanning more than one column keep the zero offsets the Rect already holds.
        if (spanSize == 1) {
            int spanIndex = lp.getSpanIndex();
            if (spanIndex == 0) {
                outRect.right = DisplayUtil.dipToPixel(4.5f);
                outRect.left = DisplayUtil.dipToPixel(12f);
            } else {
                outRect.left = DisplayUtil.dipToPixel(4.5f);
                outRect.right = DisplayUtil.dipToPixel(12f);
            }

            outRect.bottom = DisplayUtil.dipToPixel(10f);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
