/*
 * Calls the environment config, the interactive manager and the Rehoboam module at startup.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.rehoboam.RehoboamInit;
import com.alibaba.wireless.util.AliConfig;

public class TouchInitTask extends BaseInitTask {
    @Override
    public void execute(String processName) {
        // Both return values are discarded, so these calls are made only for their side effects.
        AliConfig.getENV_KEY();
        InteractiveManager.getInstance();

        RehoboamInit.init();
    }

    @Override
    public String getTaskName() {
        return "touch";
    }
}
