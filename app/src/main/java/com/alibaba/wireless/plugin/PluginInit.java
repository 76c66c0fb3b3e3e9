/*
 * Starts the plugin subsystem. The package manager gets its data fetcher, restores its saved state
 * and then updates plugins, and after that the config and capability managers are created. The
 * fetcher is set before restore and update run.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.pkg.CapabilityMgr;
import com.alibaba.wireless.plugin.pkg.PluginConfigMgr;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.plugin.pkg.net.PluginDataFetcher;

public class PluginInit {
    private static transient ISurgeon $surgeonFlag;

    public static void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        PluginPkgMgr pluginPkgMgr = PluginPkgMgr.getInstance();
        pluginPkgMgr.setDataFecher(new PluginDataFetcher());
        pluginPkgMgr.restore();
        pluginPkgMgr.updatePlugin();
        // getInstance is called here only to create these singletons; the return values are not
        // used.
        PluginConfigMgr.getInstance();
        CapabilityMgr.getInstance();
    }
}
