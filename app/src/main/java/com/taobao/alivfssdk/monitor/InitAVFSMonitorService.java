/*
 * Builds the configured AVFSMonitor and installs it as the singleton. Each optional dependency is
 * chosen by whether its library class is present at runtime. initAVFSMonitor wires in an
 * Orange-based config center and an AppMonitor-based reporter when available, then registers an
 * ACCS data listener and a TLog uploader. It logs failures instead of throwing them. The instance
 * method init(Context) instead runs one scan synchronously on the calling thread.
 */
package com.taobao.alivfssdk.monitor;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.evlafen.AVFSAppMonitor;
import avfs.orange.OrangeConfigCenter;
import listener.AVFSDataListener;
import util.AppContext;

import com.alibaba.android.split.core.internal.y_2;
import com.taobao.accs.ACCSManager;
import com.taobao.tao.log.TLogInitializer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

public class InitAVFSMonitorService implements Serializable {
    private static final String BIZ_CODE = "taobao_storage_scan_21646297";
    private static final String TAG = "InitAVFSMonitorService";

    // 初始化AVFS监控服务
    public static void initAVFSMonitor(Context context) {
        try {
            // A missing class yields null, which the AVFSMonitor constructor accepts.
            OrangeConfigCenter orangeConfigCenter =
                    AppContext.isClassAvailable("com.taobao.orange.OrangeConfig")
                            ? new OrangeConfigCenter() : null;
            AVFSAppMonitor aVFSAppMonitor =
                    AppContext.isClassAvailable("com.alibaba.mtl.appmonitor.AppMonitor")
                            ? new AVFSAppMonitor() : null;

            AVFSMonitor aVFSMonitor = new AVFSMonitor(orangeConfigCenter, aVFSAppMonitor);
            synchronized (AVFSMonitor.class) {
                // First installer wins. If getInstance already created the fallback, this fully
                // wired instance is discarded and the fallback stays.
                if (AVFSMonitor.instance == null) {
                    AVFSMonitor.instance = aVFSMonitor;
                }
            }
            if (AppContext.isClassAvailable("com.taobao.accs.ACCSManager")) {
                ACCSManager.registerDataListener(context, "alivfs", new AVFSDataListener());
            }
            // BIZ_CODE is the same string that StorageScanLogUploader.getBizCode returns.
            TLogInitializer.getInstance().setTLogUserDefineUploader(
                    BIZ_CODE, new StorageScanLogUploader());
            Log.e(TAG, "Successfully initAVFSMonitor(applicationContext=" + context + ")");
        } catch (Throwable th) {
            // Whatever was installed before the failure stays in place. If nothing was installed,
            // getInstance later builds the fallback.
            Log.w(TAG, y_2.b(new Object[]{"Failed to init AVFSMonitor. Use default AVFSMonitor."}), th);
        }
    }

    /**
     * 初始化方法，用于初始化AVFS监控服务。
     *
     * @param application 应用程序上下文
     * @param params      初始化参数
     */
    public void init(Application application, HashMap<String, Object> params) {
        // 使用应用上下文初始化AVFS监控服务
        initAVFSMonitor(application.getApplicationContext());
    }

    // 初始化方法，立即扫描磁盘
    public final void init(Context context) {
        try {
            AVFSMonitor instance = AVFSMonitor.getInstance();
            // Runs on the caller's thread, not the scan thread. It does not update lastScanTime,
            // so the scheduled timing is unaffected. The returned zip file is ignored.
            instance.scanDisk(null);
            Objects.toString(context);
        } catch (Throwable th) {
            Log.w(TAG, y_2.b(new Object[]{"Failed to init AVFSMonitor. Use default AVFSMonitor."}), th);
        }
    }
}
