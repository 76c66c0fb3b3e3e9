package com.alibaba.wireless.launch.init.core;

import android.taobao.windvane.file.WVFileUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.container.ContainerInit;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_interaction.poplayer.PopLayerEvent;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.zenlarex.AliWvAppMgr;
import com.alibaba.wireless.mellerel.config.WNConfig;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Initialises the ZenlaRex app manager and container for the current environment.
 */
public class WingInitTask extends BaseInitTask {

    @Override
    public void execute(String processName) {
        HashMap<String, Object> configMap = new HashMap<>();
        // The environment key is passed as env_mode so ZenlaRex uses the same environment as the
        // app.
        int host = AliConfig.getENV_KEY();
        configMap.put("env_mode", host);
        AliWvAppMgr.getInstance().init(configMap);
        WNConfig.setLaunchClass(LauncherActivity.class);
        WNConfig.setLogoLeftTag(R.drawable.logo_left_tag);
        new ContainerInit().init();
        // Must match the file provider authority declared for the app, or ZenlaRex file sharing
        // fails.
        WVFileUtils.setAuthority("com.alibaba.wireless.fileProvider");
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
        Log.d("PopLayer", "WingInitTask wing inited");
        EventBus.getDefault().post(new PopLayerEvent("updateCacheConfigAsync"));
    }

    @Override
    public String getTaskName() {
        return "wing";
    }
}
