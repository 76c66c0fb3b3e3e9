package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.v5.LauncherActivity;
import com.alibaba.wireless.zenlarex.AliWvAppMgr;
import com.alibaba.wireless.mellerel.config.WNConfig;

import java.util.HashMap;

/**
 * Startup task that sets up the ZenlaRex app manager with the current environment and gives
 * WNConfig its launch class and logo.
 */
public class WingInitTask extends BaseInitTask {

    @Override
    public void execute(String envToken) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Passes the environment key so the app manager works against the matching environment.
        params.put("env_mode", AliConfig.getENV_KEY());
        AliWvAppMgr.getInstance().init(params);
        WNConfig.setLaunchClass(LauncherActivity.class);
        WNConfig.setLogoLeftTag(R.drawable.logo_left_tag);
    }

    @Override
    public String getTaskName() {
        return "wing";
    }

}
