/*
 * Routes log lines from native code to five abstract level methods. Native code calls
 * logFromNative with a level name, and each subclass decides where each level goes.
 */
package com.alipay.antgraphic.host;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public abstract class BaseLogger {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * Set during construction, so the handle already exists when CanvasHost.setLogger passes it to
     * native code.
     */
    protected long nativeHandle = nCreateLog(this);

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * 供 native 层输出日志
     *
     * @param logType verbose, debug, info, warn, error
     * @param TAG     String
     * @param content content
     */
    public void logFromNative(String logType, String TAG, String content) {
        // Matching is exact and case-sensitive; any other level name, including null or "warning",
        // falls back to debug.
        if (TextUtils.equals(logType, "verbose")) {
            v(TAG, content);
        } else if (TextUtils.equals(logType, "debug")) {
            d(TAG, content);
        } else if (TextUtils.equals(logType, "info")) {
            i(TAG, content);
        } else if (TextUtils.equals(logType, "warn")) {
            w(TAG, content);
        } else if (TextUtils.equals(logType, "error")) {
            e(TAG, content);
        } else {
            d(TAG, content);
        }
    }


    public abstract void v(String TAG, String content);

    public abstract void d(String TAG, String content);

    public abstract void i(String TAG, String content);

    public abstract void w(String TAG, String content);

    public abstract void e(String TAG, String content);


    private static native long nCreateLog(Object objectInstance);


}
