/*
 * Runnable queued by BarConfigHelper.fetchConfigAsync; it fetches the config package and reports
 * the outcome to its listener on the executor thread. The listener gets onConfigArrive with the
 * data, or onNoConfig when the fetch is skipped or returns null.
 */
package com.alibaba.wireless.launch.home.widget.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.home.widget.HomeBarManager.ConfigListener;

public final class ConfigLoadTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final boolean forceRefresh;
    public final BarConfigHelper.BarConfigListener listener;

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        boolean forceRefresh = this.forceRefresh;
        BarConfigHelper.BarConfigListener barConfigListener = this.listener;
        // Fetch when forced or when the last fetch is more than a minute old
        if (forceRefresh || System.currentTimeMillis() - BarConfigHelper.lastFetchTime > 60000) {
            BarConfigPackageResponseData data = BarConfigHelper.fetchResourcePackage();
            if (data != null) {
                barConfigListener.onConfigArrive(data);
                return;
            }
        }
        barConfigListener.onNoConfig();
    }

    /**
     * The constructor sets forceRefresh to true, so every task built here fetches regardless of
     * lastFetchTime, and the one-minute check never skips one.
     */
    public ConfigLoadTask(ConfigListener configListener) {
        this.forceRefresh = true;
        this.listener = configListener;
    }
}
