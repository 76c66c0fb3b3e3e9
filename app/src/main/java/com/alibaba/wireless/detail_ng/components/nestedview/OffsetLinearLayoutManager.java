/*
 * Records each laid-out child's height by adapter position and turns those heights into a vertical
 * scroll offset. onLayoutCompleted stores the height of every attached child in childHeights after
 * each layout pass. computeVerticalScrollOffset later adds how far the first visible item has slid
 * past the top to the stored heights of the items above it, so a position never laid out adds
 * zero.
 */
package com.alibaba.wireless.detail_ng.components.nestedview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.DetailActivity;

import java.util.HashMap;

public class OffsetLinearLayoutManager extends LinearLayoutManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Maps an adapter position to a height in pixels; entries are overwritten on each layout and
     * never removed.
     */
    public final HashMap childHeights = new HashMap();

    public OffsetLinearLayoutManager(DetailActivity detailActivity) {
        super(detailActivity);
    }

    @Override
    public final int computeVerticalScrollOffset(RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this, state})).intValue();
        }
        int i = 0;
        if (getChildCount() == 0) {
            return 0;
        }
        try {
            int findFirstVisibleItemPosition = findFirstVisibleItemPosition();
            // getY is negative when the item is partly above the top, so negating it gives the
            // hidden part; e.g. first visible position 3 at getY -30 with stored heights 100, 120
            // and 80 gives 30 + 300 = 330.
            int y = -((int) findViewByPosition(findFirstVisibleItemPosition).getY());
            // Sum the recorded heights of all items above the first visible one
            while (i < findFirstVisibleItemPosition) {
                HashMap hashMap = this.childHeights;
                y += hashMap.get(Integer.valueOf(i)) == null ? 0 : ((Integer) hashMap.get(Integer.valueOf(i))).intValue();
                i++;
            }
            return y;
        } catch (Exception unused) {
            return 0;
        }
    }

    @Override
    public final void onLayoutCompleted(RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        int i = 0;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, state});
            return;
        }
        super.onLayoutCompleted(state);
        int childCount = getChildCount();
        while (i < childCount) {
            View childAt = getChildAt(i);
            // Keyed by adapter position, so heights of items scrolled away are kept for the offset.
            this.childHeights.put(Integer.valueOf(getPosition(childAt)), Integer.valueOf(childAt.getHeight()));
            childAt.getHeight();
            i++;
        }
    }
}
