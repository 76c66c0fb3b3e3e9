/*
 * Reports whether the channel is enabled as a count event, from the main process only and at most
 * about once per 24 hours. The single method hands the work to a scheduled executor, so the caller
 * returns at once. The background task reads the last report time from shared preferences and
 * commits the count when more than a day has passed or the clock moved backwards. It then stores
 * the new time. Any error is logged and swallowed.
 */
package com.taobao.accs.ut;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.common.ThreadPoolExecutorFactory;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.AppMonitorAdapter;
import com.taobao.accs.utl.UtilityImpl;

/**
 * 监听上报
 */
public class MonitorReporter {


    private static final String TAG = "MonitorReporter";

    static {
        Dog.watch(168, "com.taobao.android:accs_sdk_taobao");
    }

    /**
     * 监听通道可用性
     * @param enable true可用  false不可用
     */
    public static void monitorChannelEnabled(final boolean enable) {
        ThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
            //只从主进程上报
                Context context = GlobalClientInfo.getContext();

                try {
                    if (UtilityImpl.isMainProcess(context)) {
                        SharedPreferences preferences = context.getSharedPreferences("ACCS_SDK", Context.MODE_MULTI_PROCESS);

                        // The default of 0 makes the first run always report, because now minus 0
                        // is far beyond a day.
                        long date = preferences.getLong("monitor_channel_enabled", 0);
                        long now = System.currentTimeMillis();


                        //超过1天再上报  或者当前的时间在保存的时间前，说明修改了系统时间，也再上报
                        if (now - date > 24 * 60 * 60 * 1000 || now < date) {
                            // Example: stored 1,000 and now 86,401,001 give a gap of 86,400,001
                            // ms, just over 86,400,000, so it reports. A stored time later than
                            // now also reports.
                            AppMonitorAdapter.commitCount("accs", "channel_enabled", String.valueOf(enable), 0.0);
                            // The timestamp is written only after the commit returns, so if the
                            // commit throws, the old time stays and the next call tries again.
                            preferences.edit().putLong("monitor_channel_enabled", now).apply();
                        }
                    }

                } catch (Throwable e) {
                    // Catching Throwable keeps any error inside the background task; nothing is
                    // rethrown to the caller.
                    ALog.e(TAG, "monitorChannelEnabled", e);
                }
            }
        });
    }
}
