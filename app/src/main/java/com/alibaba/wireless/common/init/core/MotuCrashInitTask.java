/*
 * Starts crash reporting at startup. It collects the app key, TTID and version name into a config
 * map and passes that map to DataTrackInit, together with the logged-in user's nick and the
 * application. It also registers a listener that tags each caught crash with the page shown at
 * that moment.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class MotuCrashInitTask extends BaseInitTask {

    @Override
    public String getTaskName() {
        return "motucrashmonitor";
    }

    @Override
    public void execute(String processName) {
        HashMap<String, String> configInfo = new HashMap<String, String>();
        configInfo.put("appkey", AliConfig.getAppKey());
        configInfo.put("ttid", AppUtil.getTTID());
        configInfo.put("appversion", AppUtil.getVersionName());
        DataTrackInit.initMotuCrashMonitor(LoginStorage.getInstance().getNick(),
                AppUtil.getApplication(), configInfo, new IUTCrashCaughtListener() {

                    @Override
                    public Map<String, Object> onCrashCaught(Thread pThread,
                                                             Throwable pException) {
                        // The map is returned even when reading the page name throws. In that case
                        // it stays empty and the crash is reported without a Page entry.
                        Map<String, Object> crashInfo = new HashMap<String, Object>();
                        try {
                            // A null current page name is stored as "unknow", so the Page key is
                            // present whenever the lookup itself succeeds.
                            if(UTPageHitHelper.getInstance().getCurrentPageName()!=null){
                                crashInfo.put("Page", UTPageHitHelper.getInstance().getCurrentPageName());
                            }
                            else {
                                crashInfo.put("Page", "unknow");
                            }
                        } catch (Exception e) {
                            Log.e("MotuCrashReporter", "crash extra msg error");
                        }
                        return crashInfo;
                    }

                });
    }
}
