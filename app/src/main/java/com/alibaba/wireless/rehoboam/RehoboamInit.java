/*
 * Starts the Rehoboam runtime in one static call. The runtime manager is set up first, then four
 * named WindVane bridge plugins are registered and the user-move monitor is created. Debug mode is
 * turned on when a stored flag asks for it, and strategy configuration is requested when an A/B
 * switch allows it. Like the other methods here, init first offers its call to the surgeon hook.
 */
package com.alibaba.wireless.rehoboam;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.popcontainer.bridge.AliRHBHandler;
import com.alibaba.wireless.rehoboam.debug.RHBDebugBuoy;
import com.alibaba.wireless.rehoboam.debug.RHBDebugHandler;
import com.alibaba.wireless.rehoboam.report.event.UserActionReportHandler;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.utils.AbUtils;
import com.alibaba.wireless.strategy.StrategyRepository;
import com.alibaba.wireless.userfeature.bridge.AliUserIntentionHandler;

import java.util.HashMap;

public class RehoboamInit {
    private static transient ISurgeon $surgeonFlag;

    public static void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // Runs before the plugins are registered, so the runtime is ready before any bridge call
        // can reach it.
        RunTimeManager.getInstance().runTimeManagerInit();
        WVPluginManager.registerPlugin("UserAction", new UserActionReportHandler());
        WVPluginManager.registerPlugin("RHBDebug", new RHBDebugHandler());
        WVPluginManager.registerPlugin("AliRHB", new AliRHBHandler());
        WVPluginManager.registerPlugin("AliUserIntention", new AliUserIntentionHandler());
        // The return value is unused. The call only forces the singleton to exist, and its
        // constructor registers the app-event and login listeners.
        UserMoveMonitor.getInstance();
        if (InitDataPre.getInstance().getBoolean("rehoboamDebugModel")) {
            // Both the debug buoy and the gray switch are set only when the stored flag is true.
            RHBDebugBuoy.showDebug(Boolean.TRUE);
            RHBDebugBuoy.setRhbGray(true);
        }
        if (AbUtils.enableStrategyFetch()) {
            // The request carries an empty parameter map.
            StrategyRepository.getInstance().requestStrategyConfig(new HashMap<>());
        }
    }
}
