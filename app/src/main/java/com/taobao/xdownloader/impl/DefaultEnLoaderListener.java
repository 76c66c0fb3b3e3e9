/*
 * Logs each download lifecycle callback through DLog, with each gated by its own log level check
 * except errors, which are always logged. It keeps no state, so one instance can serve any number
 * of requests.
 */
package com.taobao.xdownloader.impl;

import com.taobao.xdownloader.inner.IEnLoaderListener;
import com.taobao.xdownloader.util.DLog;

public class DefaultEnLoaderListener implements IEnLoaderListener {

    private static final String TAG = "DefEnListener";

    @Override
    public void onStart() {
        if(DLog.isPrintLog(1)) {
            DLog.d(TAG, "onStart", null);
        }
    }

    @Override
    public void onProgress(long finished, long total) {
        // Multiplying by 100 in long arithmetic before dividing keeps small fractions from
        // truncating to zero, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
        int progress = (int) (finished * 100L / total);
        if(DLog.isPrintLog(0)) {
            DLog.v(TAG, "onProgress", null, "progress", progress);
        }
    }

    @Override
    public void onCompleted(boolean fromCache, final long elapsed, final String cachePath) {
        if(DLog.isPrintLog(2)) {
            DLog.i(TAG, "onCompleted", null, "fromCache", fromCache, "elapsed", elapsed, "cachePath", cachePath);
        }
    }

    @Override
    public void onPaused(boolean isNetworkLimit) {
        if(DLog.isPrintLog(2)) {
            DLog.i(TAG, "onPaused", null, "isNetworkLimit", isNetworkLimit);
        }
    }

    @Override
    public void onCanceled() {
        if(DLog.isPrintLog(2)) {
            DLog.i(TAG, "onCanceled", null);
        }
    }

    @Override
    public void onError(int errorCode, String errorDesc) {
        // Unlike the other callbacks, errors skip the level check and are always written.
        DLog.e(TAG, "onError", null, "code", errorCode, "msg", errorDesc);
    }
}
