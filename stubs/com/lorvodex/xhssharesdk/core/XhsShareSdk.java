// Stand-in for the Xiaohongshu (XHS) share SDK class XhsShareSdk: the Xiaohongshu app is not installed here, so registering
// and sharing end with that error (on the main thread); the callback hears it.
package com.lorvodex.xhssharesdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorvodex.xhssharesdk.callback.XhsShareCallback;
import com.lorvodex.xhssharesdk.callback.XhsShareRegisterCallback;
import com.lorvodex.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.lorvodex.xhssharesdk.model.sharedata.XhsNote;

public class XhsShareSdk {
    public static final int ERROR_APP_NOT_INSTALLED = -20100001;
    static final String NOT_INSTALLED = "Xiaohongshu app is not installed";
    private static final String TAG = "XhsShareSdk";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static XhsShareGlobalConfig config;
    private static XhsShareCallback shareCallback;

    public static void registerApp(Context context, String appKey, XhsShareGlobalConfig globalConfig, final XhsShareRegisterCallback callback) {
        config = globalConfig;
        MAIN.post(() -> {
            if (callback != null) callback.onError(ERROR_APP_NOT_INSTALLED, NOT_INSTALLED, null);
        });
    }

    public static void setShareCallback(XhsShareCallback callback) { shareCallback = callback; }

    /** Returns the share's session id; the share itself fails at once, as there is no app to take it. */
    public static String shareNote(Context context, XhsNote note) {
        final String session = String.valueOf(System.currentTimeMillis());
        Log.i(TAG, "shareNote: " + NOT_INSTALLED);
        MAIN.post(() -> a(shareCallback, session, ERROR_APP_NOT_INSTALLED, NOT_INSTALLED));
        return session;
    }

    /** Reports a failed share to the callback. */
    public static void a(XhsShareCallback callback, Object shareInfo, int errorCode, String message) {
        if (callback != null) callback.onError(String.valueOf(shareInfo), errorCode, message, null);
    }
}
