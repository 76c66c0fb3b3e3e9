/*
 * A load strategy that works like the normal one, except that each load first clears the page
 * model's extra page protocol, so the inherited load runs without it.
 */
package com.alibaba.wireless.buyerorder.service;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback;
import com.alibaba.wireless.cyber.loadstrategy.NormalLoadStrategy;
import com.alibaba.wireless.cyber.model.PageModel;
import com.alibaba.wireless.cyber.repository.IRepository;

import org.jetbrains.annotations.NotNull;

import cyber.monitor.CyberPageMonitor;

public final class ClearExtraProtocolLoadStrategy extends NormalLoadStrategy {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void load() {
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation hook supports id "1", the whole call goes to the hook, and
        // neither the clearing nor the inherited load runs.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Clearing must come before super.load(), so the inherited load never sees an extra
        // protocol that an earlier load or caller left on the shared page model.
        getPageModel().setExtraPageProtocol(null);
        super.load();
    }

    public ClearExtraProtocolLoadStrategy(@NotNull LifecycleOwner lifecycleOwner, @NotNull PageModel pageModel, @NotNull CyberPageMonitor cyberPageMonitor, @NotNull IRepository iRepository, @NotNull ILoadStrategyCallback iLoadStrategyCallback) {
        super(lifecycleOwner, pageModel, cyberPageMonitor, iRepository, iLoadStrategyCallback);
    }
}
