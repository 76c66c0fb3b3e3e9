package com.alibaba.wireless.zenlarex.pha.preRender;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.container.res.IResDownloadListener;

import app.phoenix.MarcoPreferences;

/**
 * Receives the resources downloaded for pre-rendered pages (each cdn url, its local file and its
 * converted form), and holds the process-wide state of the keep-alive (marco) start.
 */
public class PreRenderResourceListener implements IResDownloadListener<Object> {
    private static final String TAG = "PreRenderResource";

    /** Set once Phoenix or the resident service has been started in this process. */
    public static volatile boolean marcoStarted;
    public static volatile Context applicationContext;

    /** Called while the application attaches: from then on the pre-render parts have a context. */
    public static void register(Application application) {
        applicationContext = application;
        AppContextHolder.appContext = application;
    }

    /** The keep-alive master switch, as the remote config and the developer screen set it. */
    public static boolean canStartMarco() {
        return MarcoPreferences.getInstance().getBoolean("marcoa_init_v2", false);
    }

    @Override
    public void onResourceDownload(String cdnUrl, String path) {
        Log.d(TAG, "downloaded: " + cdnUrl + " -> " + path);
    }

    @Override
    public void onResourceDownloadError(String cdnUrl, String errorMsg) {
        Log.w(TAG, "download failed: " + cdnUrl + " " + errorMsg);
    }

    @Override
    public void onResourceConverted(String cdnUrl, String path, Object convertObj) {
        Log.d(TAG, "converted: " + cdnUrl + " -> " + convertObj);
    }
}
