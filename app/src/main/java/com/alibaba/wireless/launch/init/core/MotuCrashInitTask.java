/*
 * Starts the crash monitor with the user nick and with app key, ttid and version as fixed extra
 * fields. It registers a listener that runs when a crash is caught. The listener gathers the
 * current page name, URL and log trace into a map returned to the reporter, and also writes an
 * error entry through DLog. Afterwards execute calls HaInitTask.setupWatch.
 */
package com.alibaba.wireless.launch.init.core;

import android.text.TextUtils;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.launch.ActivityInfoManager;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class MotuCrashInitTask extends BaseInitTask {

    @Override
    public void execute(String processName) {

        //添加自定义上报信息
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // These values are read once when execute runs, so later changes are not reflected in
        // crash reports.
        hashMap.put("appkey", AliConfig.getAppKey());
        hashMap.put("ttid", AppUtil.getTTID());
        hashMap.put("appversion", AppUtil.getVersionName());

        DataTrackInit.initMotuCrashMonitor(LoginStorage.getInstance().getNick(), AppUtil.getApplication(), hashMap,
                new IUTCrashCaughtListener() {
                    @Override
                    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
                        // Filled step by step, so entries already put are still returned if a
                        // later step throws; if the first lookup fails, the map comes back empty.
                        Map<String, Object> custom = new HashMap<String, Object>();

                        try {
                            //上报一些额外数据
                            if (UTPageHitHelper.getInstance()
                                    .getCurrentPageName() != null) {
                                // A missing page name or URL is stored as "unknow", while a
                                // missing log trace is stored as "unknown".
                                custom.put("Page", UTPageHitHelper.getInstance().getCurrentPageName());
                            } else {
                                custom.put("Page", "unknow");
                            }

                            String url = ActivityInfoManager.getInstance().getUrl();
                            if (TextUtils.isEmpty(url)) {
                                url = "unknow";
                            }
                            custom.put("url", url);

                            String logTrace = DLog.getCurrentLogTrace();

                            if (TextUtils.isEmpty(logTrace)) {
                                logTrace = "unknown";
                            }
                            custom.put("logTrace", logTrace);

                            // Separate string map for the DLog entry; exception is the throwable's
                            // message, which may be null.
                            Map<String, String> arg = new HashMap<String, String>(3);
                            arg.put("url", url);
                            arg.put("exception", throwable.getMessage());
                            arg.put("logTraceStack", DLog.getLogTraceStack());

                            DLog.e("Crash", "-1", arg, UTPageHitHelper.getInstance()
                                    .getCurrentPageName());
                        } catch (Exception e) {
                            // Errors while gathering data are logged and not rethrown, so the
                            // listener still returns whatever was collected.
                            Log.e("MotuCrashReporter", "crash extra msg error");
                        }

                        return custom;
                    }
                }
        );

        HaInitTask.setupWatch();
    }

    @Override
    public String getTaskName() {
        return "motucrashmonitor";
    }
}
