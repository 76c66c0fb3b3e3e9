/*
 * Adds horizontal gaps and a fixed bottom gap to items laid out by a GridLayoutManager, and leaves
 * other layouts to the default offsets. The column is the adapter position modulo the span count.
 * The first column gets mSpace on its left and the second column gets it on its right, so in a
 * two-span grid each item gets one outer margin.
 */
package com.alibaba.wireless.mellerel.uikit.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WNSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int INDEX_ONE = 1;
    private final int INDEX_ZERO = 0;
    private int mSpace;
    private int mBottom;

    public WNSpaceItemDecoration(int space, int bottom) {
        mSpace = space;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        if (!(layoutManager instanceof GridLayoutManager)) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        //判断当前索引除与span取余数为0就代表这个索引对应的item是最左侧，为1代表是第二个
        int position = parent.getChildAdapterPosition(view);

        // With 3 spans, position 7 gives index 1 and gets a right inset; index 2 matches neither
        // branch and gets no horizontal inset.
        int spanIndex = position % spanCount;
        //用自身位置对span个数进行取余数运算得到当前索引在当前行所对应的位置
        if (spanIndex == INDEX_ZERO) {
            //代表当前item位于第一列
            outRect.left = mSpace;
        } else if (spanIndex == INDEX_ONE) {
            //代表当前的item位于第二列
            outRect.right = mSpace;
        }

        //不管当前的item所在那一列都需要底部与顶部是边距，所以对应属性设置
        outRect.top = INDEX_ZERO;
        outRect.bottom = mBottom;
    }
}
