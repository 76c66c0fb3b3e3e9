/*
 * A lazily created process-wide singleton that builds download tasks. newTask first tries the task
 * class configured in AppBundleConfig, creating it through a declared constructor that takes one
 * DownloadParams. If no class is configured or reflection fails, it falls back to a
 * TBDownloadItemTask. Either task is given the zero-download flag, which useZerodownload returns
 * as true.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.cigsaw.dynamicfeature.AppBundleConfig;
import com.alibaba.wireless.cigsaw.dynamicfeature.log.DFLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生产 DownloadTask
 */
public class DownloadItemTaskBuilder {
    public static final int DOWNLOAD_TYPE_TB = 0;
    private static final String TAG = "AppBundleDownloader";
    private static DownloadItemTaskBuilder sInstance;
    private Application application;
    /**
     * downloaderType sets this to 0, the value of DOWNLOAD_TYPE_TB.
     */
    private AtomicInteger downloader = new AtomicInteger(0);

    private void downloaderType(Context context) {
        this.downloader.set(0);
    }

    /**
     * Double-checked locking: the inner check stops two threads that both saw null from each
     * creating an instance. Only the first caller's context is kept.
     */
    public static DownloadItemTaskBuilder getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadItemTaskBuilder.class) {
                if (sInstance == null) {
                    sInstance = new DownloadItemTaskBuilder(context);
                }
            }
        }
        return sInstance;
    }

    private DownloadItemTaskBuilder(Context context) {
        downloaderType(context);
        // Stores the application context rather than the caller's, so the singleton does not hold
        // a shorter-lived context such as an Activity.
        this.application = (Application) (context instanceof Application ? context : context.getApplicationContext());
    }

    public BaseDownloadItemTask newTask(DownloadParams downloadParams) {
        boolean useZerodownload = useZerodownload();
        Class downloadItemTaskClazz = AppBundleConfig.instance.getDownloadItemTaskClazz();
        if (downloadItemTaskClazz != null) {
            try {
                // The configured class must declare a constructor taking exactly one
                // DownloadParams. setAccessible allows that constructor to be non-public.
                Constructor declaredConstructor = downloadItemTaskClazz.getDeclaredConstructor(new Class[]{DownloadParams.class});
                declaredConstructor.setAccessible(true);
                BaseDownloadItemTask task = ((BaseDownloadItemTask) declaredConstructor.newInstance(new Object[]{downloadParams})).useZerodownload(useZerodownload);
                DFLog.e(TAG, "use user custom downloader task");
                return task;
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        DFLog.e(TAG, "use tb");
        return new TBDownloadItemTask(downloadParams).useZerodownload(useZerodownload);
    }

    private boolean useZerodownload() {
        return true;
    }
}
