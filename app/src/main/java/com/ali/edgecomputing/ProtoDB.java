/*
 * Routes location, page, click, touch and motion events into a native library through a lazily
 * created singleton. init must run first: it loads the library, records the outcome in INIT_STATUS
 * and then calls nativeInit. Every public event method checks that status and calls its native
 * counterpart only when it is 1; otherwise it writes an error through the shared logger. The
 * logger defaults to DefaultLog, which writes to Android's Log, and setLogger can replace it.
 */
package com.ali.edgecomputing;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

public class ProtoDB {
    private static final String TAG = "ProtoDBW";
    // 0 = native library not loaded yet, 1 = loaded, 2 = loading failed
    private static volatile int INIT_STATUS;
    /**
     * Static, so setLogger on the singleton replaces the logger for every call in this class,
     * including the error written by loadSO.
     */
    private static ILog logger;

    static {
        Dog.watch(249, "com.taobao.android:protodb");
        INIT_STATUS = 0;
        logger = new DefaultLog();
    }

    /**
     * Every call in this class passes "EC" as the first argument and TAG as the second.
     */
    public interface ILog {
        void d(String str, String str2, String str3);

        void e(String str, String str2, String str3);

        void i(String str, String str2, String str3);

        void v(String str, String str2, String str3);
    }

    /**
     * Joins the sub-domain and tag with a bar to form the Android log tag, e.g. "EC" and
     * "ProtoDBW" become "EC|ProtoDBW".
     */
    public static class DefaultLog implements ILog {
        static {
            Dog.watch(249, "com.taobao.android:protodb");
        }

        public void i(String subDomain, String tag, String msg) {
            Log.i(subDomain + "|" + tag, msg);
        }

        public void d(String subDomain, String tag, String msg) {
            Log.d(subDomain + "|" + tag, msg);
        }

        public void v(String subDomain, String tag, String msg) {
            Log.v(subDomain + "|" + tag, msg);
        }

        public void e(String subDomain, String tag, String msg) {
            Log.e(subDomain + "|" + tag, msg);
        }
    }

    /**
     * The JVM builds INSTANCE only when instance() first touches this class, and class
     * initialization runs once even across threads.
     */
    private static final class SingleHolder {
        static final ProtoDB INSTANCE;

        static {
            Dog.watch(249, "com.taobao.android:protodb");
            INSTANCE = new ProtoDB();
        }

        private SingleHolder() {
        }
    }

    private native void nativeAcceEvent(float f, float f2, float f3);

    private native void nativeGyroEvent(float f, float f2, float f3);

    private native void nativeInit(String str, String str2);

    private native void nativeLocation(float f, float f2, float f3, String str, int i, int i2);

    private native void nativePageAndClickEvent(String str, String str2, String str3, String str4, String str5);

    private native void nativePageEvent(String str, String str2);

    private native void nativeSwipeBegin(float f, float f2);

    private native void nativeSwipeEnd(float f, float f2);

    private native void nativeTapEvent(float f, float f2);

    /**
     * System.loadLibrary maps the name "ProtoDBW" to the platform library file, on Android
     * libProtoDBW.so. Catching Throwable keeps an UnsatisfiedLinkError from escaping init; the
     * failure is turned into status 2.
     */
    private void loadSO() {
        try {
            System.loadLibrary(TAG);
            INIT_STATUS = 1;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.e("EC", TAG, "loadLibrary failed! :" + Log.getStackTraceString(t));
            INIT_STATUS = 2;
        }
    }

    public static ProtoDB instance() {
        return SingleHolder.INSTANCE;
    }

    private ProtoDB() {
    }

    /**
     * Each call runs loadSO again and, if the load succeeds, nativeInit again; if the load fails,
     * every later event call only logs an error.
     */
    public void init(String path, String appVersion) {
        logger.i("EC", TAG, "init called! path:" + path + ",appVersion:" + appVersion);
        loadSO();
        // Only a successful load reaches native code, since calling a native method whose library
        // is not loaded throws UnsatisfiedLinkError.
        if (INIT_STATUS == 1) {
            nativeInit(path, appVersion);
        } else {
            logger.e("EC", TAG, "init called but so is load failed");
        }
    }

    /**
     * Callers must pass a non-null logger, because every log call dereferences it without a check.
     */
    public void setLogger(ILog log) {
        logger = log;
    }

    /**
     * Same as the six-argument overload with geoHas set to 0.
     */
    public void location(float lat, float lon, float m, String address, int ts) {
        if (INIT_STATUS == 1) {
            nativeLocation(lat, lon, m, address, ts, 0);
        } else {
            logger.e("EC", TAG, "location called but so is load failed");
        }
    }

    /**
     * The arguments go to native code unchanged; none are range-checked here.
     */
    public void location(float lat, float lon, float m, String address, int ts, int geoHas) {
        if (INIT_STATUS == 1) {
            nativeLocation(lat, lon, m, address, ts, geoHas);
        } else {
            logger.e("EC", TAG, "location called but so is load failed");
        }
    }

    public void swipeBegin(float x, float y) {
        if (INIT_STATUS == 1) {
            nativeSwipeBegin(x, y);
        } else {
            logger.e("EC", TAG, "swipebegin called but so is load failed");
        }
    }

    public void swipeEnd(float x, float y) {
        if (INIT_STATUS == 1) {
            nativeSwipeEnd(x, y);
        } else {
            logger.e("EC", TAG, "swipeend called but so is load failed");
        }
    }

    public void tapEvent(float x, float y) {
        if (INIT_STATUS == 1) {
            nativeTapEvent(x, y);
        } else {
            logger.e("EC", TAG, "tapEvent called but so is load failed");
        }
    }

    public void pageEvent(String pageName, String args) {
        if (INIT_STATUS == 1) {
            nativePageEvent(pageName, args);
        } else {
            logger.e("EC", TAG, "pageEvent called but so is load failed");
        }
    }

    /**
     * Unlike the other event methods, this one also writes an info line for each forwarded call.
     */
    public void pageAndClickEvent(String pageName, String type, String spm, String args, String updateTime) {
        if (INIT_STATUS == 1) {
            logger.i("EC", TAG, "pageAndClickEvent");
            nativePageAndClickEvent(pageName, type, spm, args, updateTime);
            return;
        }
        logger.e("EC", TAG, "pageAndClickEvent called but so is load failed");
    }

    public void acceEvent(float x, float y, float z) {
        if (INIT_STATUS == 1) {
            nativeAcceEvent(x, y, z);
        } else {
            logger.e("EC", TAG, "acceEvent called but so is load failed");
        }
    }

    public void gyroEvent(float x, float y, float z) {
        if (INIT_STATUS == 1) {
            nativeGyroEvent(x, y, z);
            return;
        }
        logger.e("EC", TAG, "gyroEvent called but so is load failed");
    }
}
