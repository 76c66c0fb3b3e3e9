/*
 * Offsets grid RecyclerView items so columns are separated evenly: the column comes from the
 * adapter position modulo the span count given at construction, the horizontal spacing is shared
 * between the left and right offsets, and each item gets a fixed bottom gap.
 */
package com.alibaba.wireless.search.widget.industrial;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import ui.dimen.SystemUtil;

public class IndustrialGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    private final int bottom = SystemUtil.parseSize(AppUtil.getApplication(), "12", -1);
    private final int spacing = SystemUtil.parseSize(AppUtil.getApplication(), "8", -1);
    private final int spanCount;

    public IndustrialGridSpacingItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int spanCount = this.spanCount;
        int column = childAdapterPosition % spanCount;
        int spacing = this.spacing;
        // With spacing 24 and 3 spans, the columns get left/right offsets of 0/16, 8/8 and 16/0,
        // so each inner gap is 24 and the outer edges stay flush; spanCount must be positive, or
        // the modulo and the divisions throw.
        rect.left = (column * spacing) / spanCount;
        rect.right = spacing - (((column + 1) * spacing) / spanCount);
        rect.bottom = this.bottom;
    }
}
