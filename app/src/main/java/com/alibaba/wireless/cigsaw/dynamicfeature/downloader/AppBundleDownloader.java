/*
 * Builds download tasks for feature files through one lazily created shared instance. createTask
 * uses the task class from AppBundleConfig when one is set and can be built from a
 * FileDownloadInfo, and otherwise uses RemoteDownloadTask; either way the task's zero-download
 * check is set from useZerodownload.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.cigsaw.dynamicfeature.AppBundleConfig;

import logging.LogUtil2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppBundleDownloader {

    public AppBundleDownloader(Application application) {
        AtomicInteger mSequence = new AtomicInteger(0);
        mSequence.set(0);
        Context saved = application;
        if (saved instanceof Application) {
            return;
        }
        saved = application.getApplicationContext();
    }

    public static AppBundleDownloader instance;

    /**
     * Creates the shared instance on the first call under a class lock; later calls return it and
     * ignore ctx.
     */
    public static AppBundleDownloader getInstance(Application ctx) {
        if (instance == null) {
            synchronized (AppBundleDownloader.class) {
                if (instance == null) {
                    instance = new AppBundleDownloader(ctx);
                }
            }
        }
        return instance;
    }

    public final BaseDownloadItemTask createTask(FileDownloadInfo info) {
        Class clazz = AppBundleConfig.instance.getDownloadItemTaskClazz();
        if (clazz != null) {
            try {
                // The configured class must declare a constructor taking exactly one
                // FileDownloadInfo; setAccessible lets a non-public one be used.
                Constructor cst = clazz.getDeclaredConstructor(FileDownloadInfo.class);
                cst.setAccessible(true);
                BaseDownloadItemTask task = (BaseDownloadItemTask) cst.newInstance(info);
                LogUtil2.log("AppBundleDownloader", "use user custom downloader task");
                return task.useZerodownload(useZerodownload());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        LogUtil2.log("AppBundleDownloader", "use tb");
        BaseDownloadItemTask task = new RemoteDownloadTask(info);
        return task.useZerodownload(useZerodownload());
    }

    /**
     * Always true here, so every task created above tries the cached copy before downloading.
     */
    public boolean useZerodownload() {
        return true;
    }

}
