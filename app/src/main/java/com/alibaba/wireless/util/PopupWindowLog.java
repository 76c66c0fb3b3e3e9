package com.alibaba.wireless.util;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts and logs popup windows shown and failed. */
public final class PopupWindowLog {

    private static final String TAG = "PopupWindowLog";
    private static final AtomicInteger SUCCESS = new AtomicInteger();
    private static final AtomicInteger FAILED = new AtomicInteger();

    private PopupWindowLog() {
    }

    public static void reportPopupSuccess() {
        Log.i(TAG, "popup shown (" + SUCCESS.incrementAndGet() + ")");
    }

    public static void reportPopupFailed() {
        Log.w(TAG, "popup failed (" + FAILED.incrementAndGet() + ")");
    }
}
