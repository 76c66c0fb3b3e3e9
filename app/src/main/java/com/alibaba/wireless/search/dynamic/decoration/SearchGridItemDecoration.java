/*
 * Sets item offsets for a staggered grid so that gaps scale with screen width. Full-span items get
 * the full space on both sides. Other items get the full space on their outer edge and half on the
 * inner edge, so two neighbouring columns add up to one full space between them. Every item gets
 * half the space above and below, so rows are also separated by one full space.
 */
package com.alibaba.wireless.search.dynamic.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.divine_imagesearch.util.ImageWholeLineOptExp;
import com.alibaba.wireless.util.DisplayUtil;

public class SearchGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * These statics are set once, at class load, in textual order. screenWidth must come before
     * space and halfSpace because getSize reads it.
     */
    private static int screenWidth = DisplayUtil.getScreenWidth();

    private static int space = getSize(ImageWholeLineOptExp.INSTANCE.getSearchGridPadding());
    /**
     * halfSpace uses integer division, so an odd space rounds down; for example a space of 23
     * gives 11.
     */
    private static int halfSpace = getSize(ImageWholeLineOptExp.INSTANCE.getSearchGridPadding()) / 2;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
        if(null == viewHolder){
            return;
        }
        // Items under any other layout manager keep the offsets set by super.
        if(!(viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)){
            return;
        }
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        if(layoutParams.isFullSpan()) {
            outRect.top = halfSpace;
            outRect.bottom = halfSpace;

            outRect.left = space;
            outRect.right = space;
        } else {
            outRect.top = halfSpace;
            outRect.bottom = halfSpace;

            // An even span index is laid out as the left column and an odd one as the right, so
            // the wider gap always sits on the screen edge.
            if(layoutParams.getSpanIndex() % 2 == 0) {
                outRect.left = space;
                outRect.right = halfSpace;
            } else {
                outRect.right = space;
                outRect.left = halfSpace;
            }
        }
    }

    // scales a size given for a 375-wide design to the screen width
    private static int getSize(float value){
        // For example, a padding of 8 on a 1080-pixel screen gives round(1080 × 8 / 375) =
        // round(23.04) = 23.
        return Math.round(screenWidth * (value / 375));
    }
}
