/*
 * Decides whether the dagOpt switch is on, and keeps a marker file in the app's files directory in
 * step with an A/B experiment value. isDAGOpt checks three things in order: a version name
 * starting with "99", a marker file on external storage, then whether the ".dagOpt" file exists.
 * updateAB reads the experiment flag and creates or deletes that file through updateCache. A flag
 * fetched by updateAB therefore only shows up in a later isDAGOpt call, which reads the file and
 * not the experiment.
 */
package com.alibaba.wireless.launcher.biz.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.wireless.util.VersionUtil;

import java.io.File;

import logging.AppLog;

import abtest2.VariationReader;
import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;

public class DAGOptConfig {
    private static final String KEY_DAG_OPT = "dagOpt";
    private static final String DAG_OPT_FILE = ".dagOpt";
    private static final String AB_COMPONENT = "Zeus_";
    private static final String AB_MODULE = "20260202115306_3167";
    private static final String TAG = "DAGOpt";

    public static boolean isDAGOpt(Context context) {
        //版本号以99开头时直接开启
        String versionName = VersionUtil.getVersionName(context);
        // Null or empty names skip this check; for example "99.1.0" returns true at once, while
        // "10.99.0" falls through.
        if(!TextUtils.isEmpty(versionName) && versionName.startsWith("99")){
            return  true;
        }
        if (isLocalOpen()) {
            return true;
        }
        if (context == null) {
            AppLog.logDebug(TAG, "isDAGOpt context is null");
            return false;
        }
        try {
            // Only the file's existence counts, not its contents; updateCache creates and deletes
            // this file.
            File appFile = new File(context.getFilesDir(), DAG_OPT_FILE);
            return appFile.exists();
        } catch (Throwable t) {
            AppLog.errorThrowable(TAG, "isDAGOpt error", t);
        }
        return false;
    }

    private static boolean isLocalOpen() {
        try {
            // The path under external storage is fixed, and only a regular file there turns the
            // switch on; a directory with that name returns false.
            String filePath = Environment.getExternalStorageDirectory() + "/Android/data/com.alibaba.wireless/files/yasuo-opt";
            File file = new File(filePath);
            if (file.exists()) {
                // 存在且是文件
                return file.isFile();
            }
        } catch (Exception e) {
            AppLog.errorText(TAG, "Failed to read file: " + e.getMessage());
        }
        return false;
    }

    public static void updateAB(Context context) {
        //获取AB
        ExperimentManager2.put(new DefaultVariationGroup(AB_COMPONENT, AB_MODULE));
        // The group is registered first and then read back; a null result is treated as the switch
        // being off.
        VariationReader variationGroup = (DefaultVariationGroup) ExperimentManager2.get(AB_COMPONENT, AB_MODULE);
        if (variationGroup != null) {
            updateCache(context, variationGroup.getBoolean(KEY_DAG_OPT));
        } else {
            updateCache(context, false);
        }
    }

    private static void updateCache(Context context, boolean enable) {
        File appDir = context.getFilesDir();
        File appFile = new File(appDir, DAG_OPT_FILE);
        try {
            if (enable) {
                // If the directory cannot be made, the method returns without creating the file,
                // so the switch stays off.
                if (!appDir.exists()) {
                    boolean res = appDir.mkdirs();
                    if (!res) {
                        return;
                    }
                }
                // The file is created only when missing, so repeated enabled updates change
                // nothing; the createNewFile result is logged.
                if (!appFile.exists()) {
                    AppLog.logInfo(TAG, "create dagOpt: " + appFile.createNewFile());
                }
            } else {
                if (appFile.exists()) {
                    AppLog.logInfo(TAG, "delete dagOpt: " + appFile.delete());
                }
            }
        } catch (Throwable t) {
            // Failures are logged and not thrown, so the file keeps whatever state it had before.
            AppLog.errorThrowable(TAG, "update dagOpt error, enable: " + enable, t);
        }
    }
}
