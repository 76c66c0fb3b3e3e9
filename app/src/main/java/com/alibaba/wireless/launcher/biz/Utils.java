/*
 * Collects launcher helpers: config lookups that prefer SpaceX data and fall back to the global
 * nav JSON, storage-size queries on the data partition, a guarded Phoenix liveness check, and an
 * A/B flag stored as a marker file. updateLauncherABCache activates the experiment once EVO is
 * ready, then creates or deletes architecture/client_launcher_opt_speed under the files directory.
 * isLauncherABHit reads that file once per process and caches the answer, so a change made later
 * in the same process is seen only after a restart.
 */
package com.alibaba.wireless.launcher.biz;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.evo.EVO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.phoenix.wrapper.PhoenixWrapper;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.wireless.launcher.biz.config.NavGlobalConfig;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.io.File;

import logging.AppLog;

public class Utils {

    public static final String LAUNCHER_AB_SP_KEY = "client_launcher_opt_speed";
    public static final String TAG = "LaunchZ";

    /**
     * Null means not yet read; volatile publishes the cached Boolean across threads, though two
     * threads may both read the file before it is set.
     */
    private static volatile Boolean isLauncherABHit;

    @Deprecated
    public static String getNavConfig(String namespace, String key) {
        JSON data = SpacexServiceSupport.instance().getData(namespace, key, null);
        if (data != null) {
            return data.toJSONString();
        }
        JSONObject nav = NavGlobalConfig.getInstance().getData();
        // The fallback reads the same key from the global nav JSON and returns its toString, or
        // null when the nav data or the key is missing.
        Object value = nav != null ? nav.get(key) : null;
        return value != null ? value.toString() : null;
    }

    public static JSON getNavConfJSON(String namespace, String key){
        JSON data = SpacexServiceSupport.instance().getData(namespace, key, null);
        if (data != null) {
            return data;
        }
        JSONObject nav = NavGlobalConfig.getInstance().getData();
        // Unlike getNavConfig, the fallback expects a JSON array under the key.
        return nav != null ? nav.getJSONArray(key) : null;
    }

    /**
     * 获取当前可用存储空间, unit:byte
     *
     * @return bytes
     */
    public static long getAvailableStorageSpace() {
        File dir = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dir.getPath());
        long blockSize = statFs.getBlockSizeLong();
        // The product is taken in long: for example, 1,000 free blocks of 4,096 bytes give
        // 4,096,000 bytes.
        return statFs.getAvailableBlocksLong() * blockSize;
    }

    /**
     * 获取总存储空间, unit:byte
     *
     * @return bytes
     */
    public static long getTotalStorageSpace() {
        File dir = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dir.getPath());
        long blockSize = statFs.getBlockSizeLong();
        return statFs.getBlockCountLong() * blockSize;
    }

    public static boolean isAlive() {
        try {
            // Any throwable from the wrapper is treated as not alive, so the method returns false.
            return PhoenixWrapper.isAlivePhoenix();
        } catch (Throwable throwable) {
            // ignore
            return false;
        }
    }

    public static boolean isLauncherABHit(Context context) {
        if (null == isLauncherABHit) {
            isLauncherABHit = isLauncherABCacheHit(context);
        }
        return isLauncherABHit;
    }

    /**
     * 根据AB实验结果创建或删除本地缓存文件
     */
    public static void updateLauncherABCache(Context context) {
        try {
            // EVO has not been initialized
            if (!EVO.isInitialized()) {
                AppLog.warnText(TAG, "isLauncherABHit ab not init");
                // Any existing file is left untouched here, so the state written by a previous run
                // stays in effect until EVO is ready.
                return;
            }

            File filesFile = context.getFilesDir();
            File architectureFile = new File(filesFile, "architecture");
            File hasHitFile = new File(architectureFile, LAUNCHER_AB_SP_KEY);
            // activate the experiment and read its variation
            Variation result = UTABTest.activate("Zeus_","20260123111733_6834" ).getVariation(LAUNCHER_AB_SP_KEY);
            if (result == null) {
                AppLog.warnText(TAG, "isLauncherABHit result is null");
                // No variation means the device is not in the experiment, so the marker is
                // removed.
                if (hasHitFile.exists()) {
                    hasHitFile.delete();
                }
                return;
            }

            boolean value = result.getValueAsBoolean(false);
            AppLog.logInfo(TAG, "isLauncherABHit value:" + value);

            if (value) {
                // If the directory cannot be created, the method returns without the file, leaving
                // the flag off.
                if (!architectureFile.exists()) {
                    if (!architectureFile.mkdirs()) {
                        return;
                    }
                }

                if (!hasHitFile.exists()) {

                    boolean isSuc = hasHitFile.createNewFile();

                    AppLog.logInfo(TAG, "isLauncherABHit cache create:" + isSuc);

                }
            } else {
                if (hasHitFile.exists()) {
                    boolean isSuc = hasHitFile.delete();

                    AppLog.logInfo(TAG, "isLauncherABHit cache del:" + isSuc);
                }

            }
        } catch (Throwable e) {
            AppLog.errorThrowable(TAG, "isLauncherABHit error", e);
        }
    }

    /**
     * Only the file's presence is read; any error is logged and counted as a miss.
     */
    private static boolean isLauncherABCacheHit(Context context) {
        try {
            File filesFile = context.getFilesDir();
            File architectureFile = new File(filesFile, "architecture");
            File hasHitFile = new File(architectureFile, LAUNCHER_AB_SP_KEY);
            return hasHitFile.exists();
        } catch (Throwable e) {
            AppLog.errorThrowable(TAG, "isLauncherABCacheHit error", e);
        }
        return false;
    }
}
