package com.taobao.pha.core.nsr;

import android.net.Uri;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

/**
 * Process-wide entry point; only one render is active, and each new start releases the last.
 */
public class NSRender {

    private static volatile NSRender sInstance;

    private NSRenderInternal mNSRenderInternal;

    public static NSRender getInstance() {
        if (sInstance == null) {
            synchronized (NSRender.class) {
                if (sInstance == null) {
                    sInstance = new NSRender();
                }
            }
        }
        return sInstance;
    }

    private NSRender() {
    }

    /**
     * Prepares server-side-like rendering once PHAGlobal has its adapter: the HTML cache is made
     * up front so the first render can store its result.
     */
    public void init() {
        NSRCacheManager.getInstance();
        LogUtils.logd("nsr init, config: " + getNSRConfig());
    }

    public void startRender(final Uri uri, final NSRContext context) {
        LogUtils.logd("nsr start render");
        if (mNSRenderInternal != null) {
            // The earlier render is released before replacing it, so its callbacks stop.
            mNSRenderInternal.release();
            mNSRenderInternal = null;
        }
        final NSRenderInternal render = new NSRenderInternal(context);
        mNSRenderInternal = render;
        // The posted task uses the render created here, so a later startRender cannot make it run
        // the newer render.
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                render.startRender(uri);
            }
        });
    }

    /** Hands the HTML rendered for urlKey to the current render; nothing when none runs. */
    public void nsrSuccessCallback(String urlKey, String html) {
        if (mNSRenderInternal != null) {
            mNSRenderInternal.nsrSuccessCallback(urlKey, html);
        }
    }

    /** Reports the failure (by its monitor code) of the render of urlKey to the current render. */
    public void nsrErrorCallback(String urlKey, int msgCode) {
        if (mNSRenderInternal != null) {
            mNSRenderInternal.nsrErrorCallback(urlKey, msgCode);
        }
    }

    /** Frees the JS engine of the render of urlKey once it has called back. */
    public void releaseWorker(String urlKey) {
        LogUtils.logd("nsr release worker of " + urlKey);
        if (mNSRenderInternal != null) {
            mNSRenderInternal.releaseWorker();
        }
    }

    private NSRContext getNSRContext() {
        if (mNSRenderInternal != null) {
            return mNSRenderInternal.getNSRContext();
        }
        return null;
    }

    public static NSRContext getContext() {
        return getInstance().getNSRContext();
    }

    public void setNSRenderingCallback(Uri uri, INSRenderingCallback callback) {
        // With no render started the caller gets an immediate "not ready" failure.
        if (mNSRenderInternal != null) {
            mNSRenderInternal.setNSRenderingCallback(uri, callback);
        } else {
            if (callback != null) {
                LogUtils.loge("mNSRenderInternal not ready");
                callback.onRenderFail("not ready");
            }
        }
    }

    public INSRConfig getNSRConfig() {
        // The adapter comes from PHAGlobal and is null until one is set there.
        if (getNSRAdapter() != null) {
            return getNSRAdapter().getConfig();
        }
        return null;
    }

    private NSRAdapter getNSRAdapter() {
        return PHAGlobal.instance().nsrAdapter();
    }

}
