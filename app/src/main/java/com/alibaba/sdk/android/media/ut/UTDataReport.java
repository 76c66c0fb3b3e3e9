/*
 * Sends UTData records to the UT analytics library through reflection. init creates the single
 * instance once, its constructor looks up a tracker, and report builds and sends a custom hit only
 * if that lookup succeeded. Every failure is caught and is logged only when UTAgent logging is on.
 */
package com.alibaba.sdk.android.media.ut;

import android.util.Log;

import com.alibaba.sdk.android.media.utils.ReflectionUtils;

import java.util.concurrent.atomic.AtomicBoolean;

class UTDataReport implements UTReport {

    private static final String TAG = "UTDataReport";
    private static final String PRODUCT_ID = "3";
    private static final String EVENT_LABEL = "80001";
    private static UTDataReport INSTANCE;
    private static boolean IS_UT_EXIST = false;
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init() {
        if (initialized.compareAndSet(false, true)) {
            INSTANCE = new UTDataReport();
        }
    }

    /**
     * Returns null until init has run.
     */
    public static UTDataReport getInstance() {
        return INSTANCE;
    }

    Object uTTrackerObject;

    private UTDataReport() {
        try {
            Object utAnalytics = ReflectionUtils.invokeStaticMethod("com.ut.mini.UTAnalytics", "getInstance");
            uTTrackerObject = ReflectionUtils.invokeMethod(utAnalytics, "getTracker", "3");
            if (uTTrackerObject != null) {
                // Stays false when the library or the tracker cannot be reached, which turns every
                // report into a no-op.
                IS_UT_EXIST = true;
            }
        } catch (Throwable e) {
            if (UTAgent.enableLog) {
                Log.e(TAG, "Init exception." + e.toString());
            }
        }
    }

    @Override
    public void report(UTData utData) {
        if (IS_UT_EXIST) {
            try {
                Object utCustomHitBuilder = ReflectionUtils.newInstance("com.ut.mini.UTHitBuilders.UTCustomHitBuilder", "80001");
                // The hit is built from the record's own property map, then sent on the tracker
                // found at construction.
                ReflectionUtils.invokeMethod(utCustomHitBuilder, "setProperties", utData.getProperties());
                Object utHitBuilder = ReflectionUtils.invokeMethod(utCustomHitBuilder, "build");
                ReflectionUtils.invokeMethod(uTTrackerObject, "send", utHitBuilder);
            } catch (Throwable e) {
                if (UTAgent.enableLog) {
                    Log.e(TAG, "UT data report failed." + e.toString());
                }
            }
        }
    }
}
