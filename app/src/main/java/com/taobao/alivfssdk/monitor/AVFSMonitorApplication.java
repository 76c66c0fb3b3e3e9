/*
 * Application entry point. In onCreate it installs the configured AVFSMonitor singleton through
 * InitAVFSMonitorService, then asks the monitor to schedule a storage scan and logs the elapsed
 * time. Any failure is logged and does not stop app start-up.
 */
package com.taobao.alivfssdk.monitor;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.split.core.internal.y_2;

/**
 * 继承自Application的AVFSMonitorApplication类，用于监控应用的生命周期。
 */
public class AVFSMonitorApplication extends Application {
    private static final String TAG = "AVFSMonitorApplication";
    private static final boolean DEFAULT_AVFS_MONITOR_ENABLE = true;

    private long startTime; // 记录onCreate调用时的时间戳

    @Override
    public void onCreate() {
        try {
            // 调用父类的onCreate方法
            super.onCreate();

            startTime = System.currentTimeMillis();

            // 初始化AVFS监控服务
            InitAVFSMonitorService.initAVFSMonitor(getApplicationContext());

            // Returns the instance installed just above. If installation failed before setting it,
            // a fallback with no config center or app monitor is created here instead.
            AVFSMonitor aVFSMonitor = AVFSMonitor.getInstance();
            synchronized (aVFSMonitor) {
                aVFSMonitor.start();
            }

            Log.e(TAG, y_2.b(new Object[]{"- Successfully AVFSMonitorApplication onDestroy: "
                    + "elapsed=" + (System.currentTimeMillis() - startTime) + "ms."}));
        } catch (Throwable e) {
            // 捕获异常并记录日志
            Log.e(TAG, "Error onCreateing AVFSMonitorApplication.", e);
        }
    }
}
