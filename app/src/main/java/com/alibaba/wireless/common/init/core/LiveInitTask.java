/*
 * Startup task that calls LiveCenter.init with two fixed string arguments. It ignores the process
 * name.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.livecore.LiveCenter;

public class LiveInitTask extends BaseInitTask {

    @Override
    public String getTaskName() {
        return "live";
    }

    @Override
    public void execute(String processName) {
        LiveCenter.init("ALIB2B", "wl_cbu");
    }

}
