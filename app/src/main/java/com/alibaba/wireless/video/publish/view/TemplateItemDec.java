/*
 * Adds horizontal spacing to single-span cells of a grid RecyclerView. The cell at span index 0
 * gets a 12dp left inset and a 4.5dp right inset, and every other single-span cell gets the mirror
 * image. In two columns this gives a 9dp gap between cells and 12dp outer margins.
 */
package com.alibaba.wireless.video.publish.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;

public class TemplateItemDec extends RecyclerView.ItemDecoration {
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
        if(holder != null){
            if(!(holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) return;
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

            // Cells spanning more than one column get no offsets. Any span index other than 0 is
            // treated as the right column.
            if(params.getSpanSize() == 1){
                if(params.getSpanIndex() == 0){
                    outRect.right = DisplayUtil.dipToPixel(4.5f);
                    outRect.left = DisplayUtil.dipToPixel(12f);
                }else{
                    outRect.left = DisplayUtil.dipToPixel(4.5f);
                    outRect.right = DisplayUtil.dipToPixel(12f);
                }
            }
        }
    }
}
