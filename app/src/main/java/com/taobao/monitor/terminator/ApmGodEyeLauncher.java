/*
 * Starts monitoring for a sampled share of launches. It stores the Application in Global, then, if
 * a random draw passes, seeds the detection lists and installs the monitors.
 */
package com.taobao.monitor.terminator;

import android.app.Application;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.DiskSwitcher;
import com.taobao.monitor.terminator.logger.Logger;

import java.util.Map;
import java.util.Random;

public class ApmGodEyeLauncher{

    private final static String TAG = "ApmGodEyeLauncher";

    public void init(Application application,Map<String, Object> params) {
        Global.instance().setContext(application);
        // nextFloat is in [0,1), so a value of 1.0 admits every launch, 0.25 about a quarter of
        // them, and 0 none.
        float value = DiskSwitcher.value("ApmGodEyeLauncher",1.0F);
        if(new Random().nextFloat() < value){
            // 白屏
            new TBConfigureLauncher().execute();
            new WhitePageMonitorLauncher(params).execute();
            Logger.e(TAG,"init success");
        }
    }

}
