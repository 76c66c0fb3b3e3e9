/*
 * RecyclerView decoration that sets the same fixed offsets on every item: left, right and bottom
 * by spacing, top by 0. The hook can take over the whole method under id 1.
 */
package com.alibaba.wireless.footprint.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    public final int spacing;

    public ItemSpacingDecoration() {
        // Offsets are in pixels, so -6 pulls each item 6 px into its neighbours on three sides
        // instead of adding a gap.
        this.spacing = -6;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // outRect is written directly; when the hook handles the call it is left as the caller
        // passed it.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // Top stays 0, so vertical overlap comes only from the bottom offset.
        outRect.top = 0;
    }

}
