// Stand-in for the telescope performance SDK interface ITelescopeContext: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.base.plugin;

import com.ali.telescope.base.report.IBeanReport;
import java.util.HashMap;
import java.util.Map;

public interface ITelescopeContext {
    IBeanReport getBeanReport();

    // the plugin pluginID is told of each broadcast of this type
    void registerBroadcast(int broadcastType, String pluginID);
}
