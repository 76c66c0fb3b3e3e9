/*
 * Timer callback that, on each tick, posts a 282 dp horizontal smooth scroll to the host
 * component's RecyclerView.
 */
package com.alibaba.wireless.valdenor.view.plusviptopview;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import com.alibaba.wireless.util.DensityUtil2;

public final class TimerCallbackPoster implements TimerUtils.TimerTaskCallback {
    private static transient ISurgeon $surgeonFlag;
    public final PlusVipTopComponent host;

    public TimerCallbackPoster(PlusVipTopComponent plusVipTopComponent) {
        this.host = plusVipTopComponent;
    }

    @Override
    public final void taskRunCallback() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        final RecyclerView recyclerView = this.host.recyclerView;
        // post queues the scroll on the view's UI thread whatever thread the tick comes from;
        // recyclerView is read from the host on every tick.
        recyclerView.post(() -> recyclerView.smoothScrollBy(DensityUtil2.dp2px(282.0f), 0));
    }
}
