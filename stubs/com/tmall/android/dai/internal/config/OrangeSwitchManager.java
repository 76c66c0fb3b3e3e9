// Stand-in for the DAI on-device computing SDK class OrangeSwitchManager: only what the app calls.
// It reads the on-device computing switches from the remote config group "EdgeComputingIsEnabled",
// each under the name of its getter; with no value, computing runs and the database is not cleaned.
package com.tmall.android.dai.internal.config;

import com.taobao.orange.OrangeConfig;

public class OrangeSwitchManager {
    private static final String GROUP = "EdgeComputingIsEnabled";
    private static final OrangeSwitchManager INSTANCE = new OrangeSwitchManager();

    public static OrangeSwitchManager getInstance() { return INSTANCE; }

    /** The switches are read from Orange on each call here, so there is nothing to register. */
    public void registerSwitchConfig(android.content.Context context) { }

    /** Whether an oversized database is deleted; off when not configured. */
    public boolean isEnableOversizeDBClean() {
        return "true".equals(OrangeConfig.getInstance().getConfig(GROUP,
                com.tmall.android.dai.internal.Constants.Orange.KEY_IS_ENABLE_OVERSIZE_DB_CLEAN_, "false"));
    }

    /** The database size limit in MB; 0 (no limit) when not configured or not a number. */
    public int getMaxDbSize() {
        try {
            return Integer.parseInt(OrangeConfig.getInstance().getConfig(GROUP,
                    com.tmall.android.dai.internal.Constants.Orange.KEY_DB_MAX_SIZE, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isStopRunCompute() {
        return "true".equals(OrangeConfig.getInstance().getConfig(GROUP, "stopRunCompute", "false"));
    }
}
