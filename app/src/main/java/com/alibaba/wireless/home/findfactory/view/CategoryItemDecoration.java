/*
 * Spaces items in the horizontal category strip by giving every item 6dp on the left and 6dp on
 * the right, so neighbouring items end up 12dp apart.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;

public class CategoryItemDecoration extends RecyclerView.ItemDecoration {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = DisplayUtil.dipToPixel(6);
        outRect.right = DisplayUtil.dipToPixel(6);
    }
}
