/*
 * Starts APM monitoring at startup. It gives the monitor's Global a handler, builds a parameter
 * map of app identity values and hands a device id update to the thread pool. Unless
 * AppUtil.disableAPM() is true, it passes the map to the TB APM adapter and the APM REST launcher.
 * Any Throwable is printed and swallowed, so startup goes on.
 */
package com.alibaba.wireless.launch.init.application;

import com.alibaba.motu.tbrest.ApmRestLauncher;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.monitor.adapter.TBAPMAdapterLauncher;
import com.taobao.monitor.impl.AliAPMLauncher;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.logger.Logger;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class OnlineMonitorInitTask extends BaseInitTask {
    @Override
    public void execute(String processName) {
        try {
            Global.instance().setHandler(Handler_.getInstance(false));

            // A raw HashMap lets String, Integer and Boolean values share one map, which both
            // launchers receive.
            HashMap map = new HashMap();
            map.put("isDebuggable", 3);
            map.put("process", "com.alibaba.wireless");

            map.put("ttid", AppUtil.getTTID());
            map.put("appVersion", AppUtil.getVersionName());
            // The device id update runs inside a Runnable given to AliThreadPool.runNow, apart
            // from the map the launchers get.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    AliAPMLauncher.updateDeviceId(UTDevice.getUtdid(AppUtil.getApplication()));
                }
            });
            map.put("onlineAppKey", GlobalConfig.getAppKeyOnline());
            map.put("preAppKey", GlobalConfig.getAppKeyPre());
            map.put("channel", AppUtils.getChannelCode(AppUtil.getApplication()));
            map.put("isUserTracklogEnable", false);
            if (!AppUtil.disableAPM()) {
                new TBAPMAdapterLauncher().init(AppUtil.getApplication(), map);
                new ApmRestLauncher().init(AppUtil.getApplication(), map);
            }
            // The logger's debug flag is set from the app's debug state even when APM is disabled.
            Logger.setDebug(com.alibaba.wireless.core.util.Global.isDebug());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTaskName() {
        return "online_monitor";
    }

}
