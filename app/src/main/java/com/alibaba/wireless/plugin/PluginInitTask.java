/*
 * Runs plugin initialization as an init task by calling PluginInit.init.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.wireless.common.init.BaseInitTask;

public class PluginInitTask extends BaseInitTask {

    @Override
    public void execute(String processName) {
        PluginInit.init();
    }
}
