/*
 * A Runnable that runs one of two deferred calls, chosen by an integer kind. Kind 0 calls
 * AliAlbumHandler.runChoosePhotosNow with arg cast to a WVCallBackContext. Any other kind passes
 * arg as a Map to onCollectResult on the owner of a MetricsCollector.MetricsCallback.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import metrics.MetricsCollector;

import java.util.Map;

public final class CallbackRunnable implements Runnable {

    public final int tag;
    public final Object target;
    public final String action;
    public final Object arg;

    public CallbackRunnable(int kind, String action, Object target, Object arg) {
        this.tag = kind;
        this.target = target;
        this.action = action;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Target and arg must match the kind given to the constructor, or the casts throw
        // ClassCastException.
        switch (tag) {
            case 0:
                ((AliAlbumHandler) target).runChoosePhotosNow(action, (WVCallBackContext) arg);
                break;
            default:
                ((MetricsCollector.MetricsCallback) target).owner.onCollectResult(action, (Map) arg);
                break;
        }
    }
}
