/*
 * Spaces the cells of a four-column RecyclerView grid by setting item offsets: each cell gets the
 * gap on its right unless it is in the last column, and on its top unless it is in the first row,
 * so the grid's outer edges get none.
 */
package com.alibaba.wireless.photopicker.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    public final int spacing, spanCount;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
        spanCount = 4;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // For example, with spacing 8, position 5 is column 1 of the second row and gets right = 8
        // and top = 8, while position 3 is the last column of the first row and gets neither.
        int position = parent.getChildAdapterPosition(view);
        final int column = position % spanCount;
        int tmpSpacing = spacing;
        if (column != (spanCount - 1)) {
            outRect.right = tmpSpacing;
        }
        if (position >= spanCount) {
            outRect.top = tmpSpacing;
        }
    }
}
