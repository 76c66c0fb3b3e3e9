/*
 * Launch-time init task that starts plugin initialization when the task framework executes it.
 */
package com.alibaba.wireless.launch.init.normal;

import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.plugin.PluginInit;

public class PluginInitTask extends BaseInitTask {

    @Override
    public void execute(String parameter) {
        // The parameter is ignored, so every execute call runs the same initialization.
        PluginInit.init();
    }

    @Override
    public String getTaskName() {
        return "isv";
    }
}
