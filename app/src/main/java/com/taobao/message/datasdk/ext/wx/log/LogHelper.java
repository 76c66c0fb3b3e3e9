/*
 * Sends the SDK's log calls to TLog under the "IM_SDK." module, and to a shared ILog instance once
 * TLog has failed. Each public method drops calls with a null tag or message. It then passes the
 * message to tLog at the matching android.util.Log priority, and forwards it to ilog only while
 * useTLog is false. The two-argument overloads use DEFAULT_MODULE as the subtag, and flush reaches
 * only the ILog side.
 */
package com.taobao.message.datasdk.ext.wx.log;

import android.util.Log;

import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.tao.log.TLog;

public class LogHelper {

    /**
     * Created when LogHelper is first used, so the WLogWrapper constructor's native library
     * loading and appender setup run at that point.
     */
    private static ILog ilog = new WLogWrapper();

    private static String DEFAULT_MODULE = "#IM_WX#";

    /**
     * Starts true and is only ever cleared, in tLog's catch block; after that, every call in this
     * class goes to ilog for the rest of the process.
     */
    private static boolean useTLog = true;

    public static void i(String tag, String string) {
        i(tag, DEFAULT_MODULE, string);
    }

    public static void d(String tag, String string) {
        d(tag, DEFAULT_MODULE, string);
    }

    public static void i(String tag, String subtag, String msg) {
        if (msg == null || tag == null) {
            return;
        }
        tLog(tag, msg, Log.INFO);
        if (useTLog && !SysUtil.isDebug()) {
            return;
        }
        if (!useTLog) {
            // ilog is a WLogWrapper, which joins the subtag to the tag, so i("Chat", "hi") is
            // logged under the tag "#IM_WX#&Chat".
            ilog.e(tag, subtag, msg);
        }
    }

    public static void d(String tag, String subtag, String msg) {
        if (msg == null || tag == null) {
            return;
        }
        tLog(tag, msg, Log.DEBUG);
        if (!useTLog) {
            ilog.e(tag, subtag, msg);
        }
    }

    public static void e(String tag, String string) {
        e(tag, DEFAULT_MODULE, string);
    }

    public static void e(String tag, String subtag, String msg) {
        if (msg == null || tag == null) {
            return;
        }
        tLog(tag, msg, Log.ERROR);
        if (!useTLog) {
            ilog.e(tag, subtag, msg);
        }
    }

    public static void w(String tag, String string) {
        w(tag, DEFAULT_MODULE, string);
    }

    public static void w(String tag, String subtag, String msg) {
        if (msg == null || tag == null) {
            return;
        }
        tLog(tag, msg, Log.WARN);
        if (!useTLog) {
            ilog.e(tag, subtag, msg);
        }
    }

    public static void log(int logLevel, String tag, String string) {
        log(logLevel, tag, DEFAULT_MODULE, string);
    }

    /**
     * logLevel is expected to be an android.util.Log priority; tLog sends ASSERT and any unknown
     * value to TLog.loge.
     */
    public static void log(int logLevel, String tag, String subtag, String msg) {
        if (msg == null || tag == null) {
            return;
        }
        tLog(tag, msg, logLevel);
        if (!useTLog) {
            ilog.e(tag, subtag, msg);
        }
    }

    private static void tLog(String tag, String msg, int level) {
        if (useTLog) {
            try {
                // A Throwable thrown here clears useTLog, so the message that failed is not
                // written to TLog; the caller's next !useTLog check then sends that same message
                // to ilog in the same call.
                switch (level) {
                    case Log.VERBOSE:
                        TLog.logv("IM_SDK.", tag, msg);
                        break;
                    case Log.INFO:
                        TLog.logi("IM_SDK.", tag, msg);
                        break;
                    case Log.DEBUG:
                        TLog.logd("IM_SDK.", tag, msg);
                        break;
                    case Log.ERROR:
                    case Log.ASSERT:
                        TLog.loge("IM_SDK.", tag, msg);
                        break;
                    case Log.WARN:
                        TLog.logw("IM_SDK.", tag, msg);
                        break;
                    default:
                        TLog.loge("IM_SDK.", tag, msg);
                }
            } catch (Throwable throwable) {
                // TLog unavailable: fall back to the file logger from now on
                useTLog = false;
            }
        }
    }

    /**
     * Flushes only the ILog side; TLog output is not touched here.
     */
    public static void flush() {
        if (ilog != null){
            ilog.flush();
        }
    }
}
