/*
 * Adds a 5 dp gap to the right of each quick-filter chip, and in grid mode a 5 dp gap below it
 * too, spacing chips within a row and rows within a grid.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;

public class QuickFilterItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean isGrid;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * With no argument the decoration is in row mode, so only the right gap is added.
     */
    public QuickFilterItemDecoration() {
        super();
        isGrid = false;
    }

    public QuickFilterItemDecoration(boolean isGrid) {
        super();
        this.isGrid = isGrid;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = DisplayUtil.dipToPixel(5.0f);
        if (isGrid) {
            outRect.bottom = DisplayUtil.dipToPixel(5.0f);
        }
    }
}
