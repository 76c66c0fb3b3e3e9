/*
 * Runs SDK initialization once MediaContext.context has been set. It starts the security guard
 * with that context, reads the app key from it and stores the key in MediaContext. It then
 * initializes the network, upload, DNS and analytics helpers, and reports success or failure
 * through the optional callback. Errors never escape run: every failure becomes a code and a
 * message.
 */
package com.alibaba.sdk.android.media.core;

import android.content.Context;

import com.alibaba.sdk.android.media.httpdns.HttpDNS;
import com.alibaba.sdk.android.media.upload.Upload;
import com.alibaba.sdk.android.media.ut.UTAgent;
import com.alibaba.sdk.android.media.utils.HttpUtils;
import com.alibaba.sdk.android.media.utils.MainThreadDelivery;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.NetUtils;
import com.alibaba.sdk.android.media.utils.StringUtils;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;

/**
 * Used by MediaContext either on a pool thread with a callback or on the caller's thread with a
 * null callback.
 */
class InitMediaTask implements Runnable {
    private InitMediaCallback callback;

    public InitMediaTask(InitMediaCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // MediaContext.init must have been called first; otherwise this reports CONTEXT_NULL
        // (10201).
        if (MediaContext.context == null) {
            callback(false, Constants.ErrorCode.CONTEXT_NULL, " context can not be initialized with null");
            return ;
        }
        try {
            Context context = MediaContext.context;
            // The security guard has to be initialized with the context before the app key can be
            // read from it.
            IInitializeComponent initializer = SecurityGuardManager.getInitializer();
            initializer.initialize(context);
            String appKey = SecurityGuardHelper.getAppkey(context);
            if (StringUtils.isBlank(appKey)) {
                callback(false, Constants.ErrorCode.APPKEY_NULL, " get null appKey in security guard.");
                return ;
            }
            // The key is stored before the services start, so later SDK code can read
            // MediaContext.appKey.
            MediaContext.appKey = appKey;
            initMediaService(context, appKey);
            callback(true, 0, "Success");
        } catch (SecException e) {
            callback(false, e.getErrorCode(), e.toString());
            MediaLog.printStack(e);
        } catch (Throwable e) {
            callback(false, Constants.ErrorCode.INIT_FAILED, e.toString());
            MediaLog.printStack(e);
        }
    }

    /**
     * Logs every result, then, when a listener exists, posts it through MainThreadDelivery so
     * onSuccess or onFailure runs there rather than on the worker thread.
     */
    private void callback(final boolean success, final int code, final String message) {
        MediaLog.i("MediaService Init Result. Code: " + code + ", msg: " + message);
        if (callback == null) {
            return ;
        }
        MainThreadDelivery.run(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess();
                    return ;
                }
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * The network, HTTP and server-time setup is handed to MainThreadDelivery, while upload, DNS
     * and analytics start directly on the calling thread, so the shown code does not fix which
     * group finishes first.
     */
    private void initMediaService(final Context context, final String appKey) {
        MainThreadDelivery.run(new Runnable() {
            @Override
            public void run() {
                NetUtils.init(context);
                HttpUtils.init(context);
                ServerTimeFactory.init();
            }
        });
        Upload.UploadImpl.init(context);
        HttpDNS.init(context);
        UTAgent.init(context);
        UTAgent.setMediaAppkey(appKey);
    }
}
