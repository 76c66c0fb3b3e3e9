/*
 * Routes patch logging to Android's Log under one fixed tag, appending the varargs tags joined by
 * format2String. The static isDebug flag starts true and gates i, d, w, printThrowable and
 * throwException. e ignores the flag and also forwards to TLog.
 */
package com.taobao.android.sopatch.logger;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.log.TLog;

public class Logger {
    private static final String TAG = "SoPatchLogger";
    private static boolean isDebug = true;

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    private Logger() {

    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void i(String msg, Object... tags) {
        if (isDebug) {
            Log.i(TAG,msg + ":" + format2String(tags));
        }
    }

    public static void d(String msg, Object... tags) {
        if (isDebug) {
            Log.d(TAG, msg + ":" + format2String(tags));
        }
    }

    /**
     * Always logs, whatever isDebug is. The TLog call receives only the joined tags, not msg, and
     * any Throwable it raises is swallowed so that logging cannot fail the caller.
     */
    public static void e(String msg, Object... tags) {
        String tag = format2String(tags);
        Log.e(TAG, msg + ":" + tag);
        try {
            TLog.loge(TAG,tag); //线上接上tlog
        } catch (Throwable e) {
        }
    }

    public static void w(String msg, Object... tags) {
        if (isDebug) {
            Log.w(TAG, msg + ":" + format2String(tags));
        }
    }

    /**
     * Rethrows wrapped in a RuntimeException only in debug; otherwise the throwable is silently
     * dropped.
     */
    public static void throwException(Throwable e) {
        if (isDebug) {
            throw new RuntimeException(e);
        }
    }

    public static void printThrowable(Throwable e) {
        if (isDebug) {
            e.printStackTrace();
            if(e.getMessage()!=null){
                Log.e(TAG,e.getMessage());
            }
        }
    }

    /**
     * Skips null entries and prefixes each remaining one with "->"; for example, tags ("a", null,
     * 3) give "->a->3". A null array gives "".
     */
    private static String format2String(Object... tags) {
        String tag = "";
        if (tags != null) {
            StringBuilder sb = new StringBuilder();
            for (Object t : tags) {
                if (t != null) {
                    sb.append("->");
                    sb.append(t.toString());
                }
            }
            tag = sb.toString();
        }
        return tag;
    }
}
