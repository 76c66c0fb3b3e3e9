/*
 * Static facade over one AppInfoCenterInternal instance created when the class loads. Most calls
 * delegate straight to that instance, but getCommonAsyncSeconds reads the stored config from
 * AppInfoStorage instead. All methods except updateAppInfo carry the WorkerThread annotation.
 */
package com.alibaba.triver.center;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class AppInfoCenter {

    /**
     * Single shared instance, so every static call below works on the same internal object.
     */
    private static AppInfoCenterInternal sAppInfoCenter;

    static {
        Dog.watch(4, "com.taobao.android:triver");
        sAppInfoCenter = new AppInfoCenterInternal();
    }

    @WorkerThread
    public static void setCommonConfig(long maxSyncTime, long maxAsyncTime) {
        sAppInfoCenter.setCommonConfig(maxSyncTime, maxAsyncTime);
    }

    @WorkerThread
    public static long getCommonAsyncSeconds() {
        // Returns the stored config's maxAsyncTime when a config exists. When none is stored it
        // returns 1800.
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config != null) {
            return config.getMaxAsyncTime();
        } else {
            return 1800;
        }
    }

    @WorkerThread
    public static void setImportantConfig(List<AcceleratorConfig.ConfigItem> list) {
        sAppInfoCenter.setImportantConfig(list);
    }

    @WorkerThread
    public static void dataSync() {
        sAppInfoCenter.dataSync();
    }

    /**
     * The only entry point without the WorkerThread annotation. Results arrive through the
     * callback, whose methods are annotated for worker threads.
     */
    public static void updateAppInfo(AppRequestParams appRequestParams, AppInfoCallBack appInfoCallBack) {
        sAppInfoCenter.updateAppInfo(appRequestParams, appInfoCallBack);
    }

    @WorkerThread
    public static AppInfoStrategy checkAppInfo(String appId, String version) {
        return sAppInfoCenter.checkAppInfo(appId, version);
    }

    @WorkerThread
    public static AppModel getAppInfo(String appId, String version, String taskId) {
        return sAppInfoCenter.getAppInfo(appId, version, taskId);
    }

    @WorkerThread
    public static void clearUnusedCache(long timeStap) {
        sAppInfoCenter.clearUnusedCache(timeStap);
    }

    @WorkerThread
    public static void clearAllCache() {
        sAppInfoCenter.clearAllCache();
    }
}
