/*
 * Logs messages to logcat when debug is on, and always forwards them to an optional callback,
 * whatever the debug flag. Each level method joins its message parts through getLog. It then
 * passes the result to notifyLogCallback. That method fires the callback for its own level and
 * every more severe one. Both the debug flag and the callback are static, so the last setter call
 * affects all callers.
 */
package com.taobao.android.ultron.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

public class UltronLog {
    private static final String TAG = "HaloLog-";
    /**
     * Gates only the logcat output; callback delivery does not depend on it.
     */
    private static boolean debug = false;

    public static final String DEBUG = "debug";
    public static final String ERROR = "error";
    public static final String INFO = "info";
    public static final String WARNING = "warning";

    /**
     * Category label for protocol parsing logs, used as a processType.
     */
    public static final String PROCESS_PROTOCOL_ANALYSIS = "协议解析";

    static {
        Dog.watch(533, "com.alibaba.android:ali-ultron-sdk");
    }

    public static void setDebug(boolean debug) {
        UltronLog.debug = debug;
    }

    private static LogCallback mLogCallback;

    public static void setLogCallback(LogCallback mLogCallback) {
        UltronLog.mLogCallback = mLogCallback;
    }

    /**
     * Severity cascades downward in the switch. A debug message triggers onLogD, onLogI, onLogW
     * and onLogE, while an error triggers only onLogE. Unknown levels are dropped.
     */
    private static void notifyLogCallback(String logLevel, String processType, String preMessageTag, String appendMessage) {
        if (mLogCallback == null) {
            return;
        }
        switch (logLevel) {
            case DEBUG:
                mLogCallback.onLogD(processType, preMessageTag, appendMessage);
                mLogCallback.onLogI(processType, preMessageTag, appendMessage);
                mLogCallback.onLogW(processType, preMessageTag, appendMessage);
                mLogCallback.onLogE(processType, preMessageTag, appendMessage);
                break;
            case INFO:
                mLogCallback.onLogI(processType, preMessageTag, appendMessage);
                mLogCallback.onLogW(processType, preMessageTag, appendMessage);
                mLogCallback.onLogE(processType, preMessageTag, appendMessage);
                break;
            case WARNING:
                mLogCallback.onLogW(processType, preMessageTag, appendMessage);
                mLogCallback.onLogE(processType, preMessageTag, appendMessage);
                break;
            case ERROR:
                mLogCallback.onLogE(processType, preMessageTag, appendMessage);
                break;
            default:
                break;
        }
    }

    /**
     * The logcat tag is the prefix plus processType, so the category "x" logs under "HaloLog-x".
     */
    public static void d(String processType, String preMessageTag, String... appendMessage) {
        if (debug) {
            Log.d(TAG + processType, getLog(preMessageTag, appendMessage));
        }
        // The callback gets the raw tag and also the assembled text, which already contains that
        // tag.
        notifyLogCallback(DEBUG, processType, preMessageTag, getLog(preMessageTag, appendMessage));
    }

    public static void i(String processType, String preMessageTag, String... appendMessage) {
        if (debug) {
            Log.i(TAG + processType, getLog(preMessageTag, appendMessage));
        }
        notifyLogCallback(INFO, processType, preMessageTag, getLog(preMessageTag, appendMessage));
    }

    public static void w(String processType, String preMessageTag, String... appendMessage) {
        if (debug) {
            Log.w(TAG + processType, getLog(preMessageTag, appendMessage));
        }
        notifyLogCallback(WARNING, processType, preMessageTag, getLog(preMessageTag, appendMessage));
    }

    public static void e(String processType, String preMessageTag, String... appendMessage) {
        if (debug) {
            Log.e(TAG + processType, getLog(preMessageTag, appendMessage));
        }
        notifyLogCallback(ERROR, processType, preMessageTag, getLog(preMessageTag, appendMessage));
    }

    /**
     * Example: tag "parse" with parts "a", "b", "c" gives "parse:a | b c", and an empty tag gives
     * "a | b c". A null array returns the tag alone, but an empty array returns "" and drops the
     * tag.
     */
    private static String getLog(String preMessageTag, String... appendMessage) {
        if (appendMessage == null) {
            return preMessageTag;
        }
        StringBuilder pipelineBuilder = new StringBuilder();
        for (int i = 0; i < appendMessage.length; i++) {
            if (i == 0) {
                if (!TextUtils.isEmpty(preMessageTag)) {
                    pipelineBuilder.append(preMessageTag).append(":");
                }
                pipelineBuilder.append(appendMessage[i]);
                if (appendMessage.length > 1) {
                    pipelineBuilder.append(" |");
                }
            } else {
                pipelineBuilder.append(" ");
                pipelineBuilder.append(appendMessage[i]);
            }
        }
        return pipelineBuilder.toString();
    }

    /**
     * Each log level calls the methods for its own and more severe levels, so an implementation
     * may get one message up to four times.
     */
    public interface LogCallback {
        void onLogD(String processType, String preMessageTag, String appendMessage);

        void onLogI(String processType, String preMessageTag, String appendMessage);

        void onLogW(String processType, String preMessageTag, String appendMessage);

        void onLogE(String processType, String preMessageTag, String appendMessage);
    }

}
