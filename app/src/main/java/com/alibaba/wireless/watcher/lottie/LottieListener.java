/*
 * Passes a result to a Lottie listener: in debuggable builds any exception propagates, otherwise
 * only an IllegalStateException from onResult is caught and logged.
 */
package com.alibaba.wireless.watcher.lottie;

import android.util.Log;

import androidx.annotation.Keep;

import logging.GlobalFlags;

/**
 * lottie hook。hook addListener 和 addFailureListener的回调方法，线上包的情况下会catch异常
 */

public class LottieListener{
    private static final String TAG = "LottieListener";

    @Keep
    public static  <T> void onFixResult(com.airbnb.lottie.LottieListener loaderListener,T result) {

        if (GlobalFlags.isDebuggable()) {
            loaderListener.onResult(result);
        } else {
            try {
                loaderListener.onResult(result);
            } catch (IllegalStateException e) {
                Log.e(TAG, "onFixResult " + e);
            }
        }
    }

}
