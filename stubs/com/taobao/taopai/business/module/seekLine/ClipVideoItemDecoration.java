// Stand-in for the Taopai SDK class com.taobao.taopai.business.module.seekLine.ClipVideoItemDecoration:
// the frame strip's decoration, which keeps `padding` pixels before the first and after the last of `count` frames.
package com.taobao.taopai.business.module.seekLine;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClipVideoItemDecoration extends RecyclerView.ItemDecoration {
    private final int padding;
    private final int count;

    public ClipVideoItemDecoration(int padding, int count) {
        this.padding = padding;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? padding : 0;
        outRect.right = position == count - 1 ? padding : 0;
    }
}
