package com.alibaba.wireless.launch.home;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.handler.app.aso.MarketUtils;

/**
 * Deferred market work that onCreate posts 10 s after start: it registers market handling and then
 * shows the first-start dialog.
 */
public final class MarketInitTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    public MarketInitTask() {
    }

    @Override // java.lang.Runnable
    public void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        MarketUtils.getInstance().register();
        MarketUtils.getInstance().firstStartDialog();
    }
}
