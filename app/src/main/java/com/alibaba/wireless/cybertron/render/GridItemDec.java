/*
 * Sets the spacing around grid list cells. Cells that span one column get a 10dp bottom gap plus
 * horizontal insets chosen by their column, while wider cells take their spacing from
 * CTItemDecoration. Hidden cells and cells without grid layout params get no offsets from this
 * method.
 */
package com.alibaba.wireless.cybertron.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.util.DisplayUtil;

public class GridItemDec extends CTItemDecoration {

    public GridItemDec(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A GONE view returns before any offset is set, so it takes no extra space.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
        if (viewHolder != null) {
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            if (layoutParams instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams)
                        viewHolder.itemView.getLayoutParams();
                if (lp.getSpanSize() == 1) {
                    int spanIndex = lp.getSpanIndex();
                    // Column 0 gets 12dp left and 4.5dp right, and any other column gets the
                    // reverse, so two adjacent cells leave 4.5 + 4.5 = 9dp between them.
                    if (spanIndex == 0) {
                        outRect.right = DisplayUtil.dipToPixel(4.5f);
                        outRect.left = DisplayUtil.dipToPixel(12f);
                    } else {
                        outRect.left = DisplayUtil.dipToPixel(4.5f);
                        outRect.right = DisplayUtil.dipToPixel(12f);
                    }
                    outRect.bottom = DisplayUtil.dipToPixel(10f);
                } else {
                    // Cells that span more than one column keep the parent decoration's offsets.
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        }
    }
}
