/*
 * Forwards debug, warning and error logs to a TLog class found by reflection. A lazily created
 * singleton resolves the three methods once, and later calls become silent no-ops if that lookup
 * failed.
 */
package com.taobao.barrier.util;

import java.lang.reflect.Method;

public class TLogUtil {
    /**
     * The holder class is initialized on the first getInstance call, so the constructor runs once,
     * guarded by the JVM's class-init locking.
     */
    static class InstanceHolder {
        public static TLogUtil sInstance = new TLogUtil();
    }

    public static TLogUtil getInstance() {
        return InstanceHolder.sInstance;
    }

    private Method mMethodLogd;
    private Method mMethodLoge;
    private Method mMethodLogw;

    private TLogUtil() {
        try {
            Class<?> clz = Class.forName("com.taobao.tao.log.TLog");
            mMethodLogd = clz.getDeclaredMethod("logd", String.class, String.class);
            mMethodLoge = clz.getDeclaredMethod("loge", String.class, String.class);
            mMethodLogw = clz.getDeclaredMethod("logw", String.class, String.class);
        } catch (Throwable e) {
            // Clears all three so logging is all-or-nothing, even if some lookups succeeded.
            reset();
        }
    }

    private void reset() {
        mMethodLogd = null;
        mMethodLoge = null;
        mMethodLogw = null;
    }

    public void logd(String tag, String content) {
        if (mMethodLogd != null) {
            try {
                // This is a static call, so the receiver is null, and invocation errors are
                // swallowed.
                mMethodLogd.invoke(null, tag, content);
            } catch (Throwable throwable) {
            }
        }

    }

    public void logw(String tag, String content) {
        if (mMethodLogw != null) {
            try {
                mMethodLogw.invoke(null, tag, content);
            } catch (Throwable throwable) {
            }
        }
    }

    public void loge(String tag, String content) {
        if (mMethodLoge != null) {
            try {
                mMethodLoge.invoke(null, tag, content);
            } catch (Throwable throwable) {
            }
        }

    }
}
