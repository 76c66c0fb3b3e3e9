/*
 * Adds a fixed gap below every list item by setting the bottom offset to the pixel amount given at
 * construction; the subscription list passes its 12dp spacing.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.subcribe;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SubscribeItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    private int space;

    public SubscribeItemDecoration(int space) {
        this.space = space;
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is overwritten, so the other sides keep what the base class set, and the
        // last item gets the gap too.
        outRect.bottom = space;
    }
}
