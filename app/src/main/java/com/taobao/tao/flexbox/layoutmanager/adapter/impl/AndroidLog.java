/*
 * Default ILog that AdapterFactory.getLog falls back to; each level forwards to the matching
 * android.util.Log method, but only while the static sDebug flag is true, so nothing is printed
 * otherwise.
 */
package com.taobao.tao.flexbox.layoutmanager.adapter.impl;

import android.util.Log;

import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ILog;

public class AndroidLog implements ILog {
    /**
     * Static, so one flag governs every instance; it starts false, leaving all levels silent until
     * something sets it.
     */
    public static boolean sDebug;

    @Override
    public void logi(String tag, String msg) {
        if (isDebugMode()) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void logv(String tag, String msg) {
        if (isDebugMode()) {
            Log.v(tag, msg);
        }
    }

    @Override
    public void logd(String tag, String msg) {
        if (isDebugMode()) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void logw(String tag, String msg) {
        if (isDebugMode()) {
            Log.w(tag, msg);
        }
    }

    @Override
    public void loge(String tag, String msg) {
        if (isDebugMode()) {
            Log.e(tag, msg);
        }
    }

    public static boolean isDebugMode() {
        return sDebug;
    }
}
