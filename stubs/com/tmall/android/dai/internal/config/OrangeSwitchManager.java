// Stand-in for the DAI on-device computing SDK class OrangeSwitchManager: only what the app calls.
// It reads the on-device computing switches from the remote config group "EdgeComputingIsEnabled",
// each under the name of its getter; with no value, computing runs and the database is not cleaned.
package com.tmall.android.dai.internal.config;

import com.taobao.orange.OrangeConfig;

public class OrangeSwitchManager {
    private static final String GROUP = "EdgeComputingIsEnabled";
    private static final OrangeSwitchManager INSTANCE = new OrangeSwitchManager();

    public static OrangeSwitchManager getInstance() { return INSTANCE; }

    public boolean isStopRunCompute() {
        return "true".equals(OrangeConfig.getInstance().getConfig(GROUP, "stopRunCompute", "false"));
    }
}
