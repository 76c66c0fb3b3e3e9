/*
 * Item decoration that gives every barrage item 8 dp of space on its right and none below, leaving
 * the left and top insets untouched.
 */
package com.alibaba.wireless.melvitro.view.barrage;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public final class ItemSpacing extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        // In the horizontal barrage, this spaces consecutive items along each row.
        rect.right = DensityUtil2.dp2px(8.0f);
        // Bottom is explicitly set to 0 dp, so the two rows sit with no vertical gap added by this
        // decoration.
        rect.bottom = DensityUtil2.dp2px(0.0f);
    }
}
