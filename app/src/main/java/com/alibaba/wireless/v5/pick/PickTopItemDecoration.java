package com.alibaba.wireless.v5.pick;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * Spacing of the pick page's top topic row: space dp between neighbouring items, top and bottom
 * dp above and below each item.
 */
public class PickTopItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mTop;
    private final int mBottom;

    public PickTopItemDecoration(int space, int top, int bottom) {
        mSpace = DisplayUtil.dipToPixel(space);
        mTop = DisplayUtil.dipToPixel(top);
        mBottom = DisplayUtil.dipToPixel(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.set(0, mTop, position >= 0 && position < count - 1 ? mSpace : 0, mBottom);
    }
}
