/*
 * Gives each grid cell a fixed 28dp top gap through RecyclerView item offsets; BuyerToolsComponent
 * attaches it to its tools grid.
 */
package com.alibaba.wireless.workbench.component2019.tools;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public final class TopSpaceDecoration extends RecyclerView.ItemDecoration {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        super.getItemOffsets(rect, view, recyclerView, state);
        // Only the top is overwritten after the default offsets are applied, so left, right and
        // bottom keep what super set.
        rect.top = DensityUtil2.dipToPixel(28.0f);
    }
}
