/*
 * Sets static SpacexConfig values: the app name, the default Orange configuration and the list of
 * Orange group names.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.spacex.SpacexConfig;

public class SpacexPreInitTask extends BaseInitTask {
    @Override
    public void execute(String processName) {
        SpacexConfig.setAppName("alibaba");
        SpacexConfig.setDefaultOrangeConf(GlobalConfig.getOrangeConfig());
        // The group list has exactly one name.
        SpacexConfig.setOrangeConfigGroupNames(new String[]{"template_sync_config"});
    }

    @Override
    public String getTaskName() {
        return "spacex_pre";
    }
}
