/*
 * Routes module-tagged info and error logs through one process-wide ICTRemoteDebugLog, which
 * setCtRemoteDebugLog stores in a static field. Every logging method falls back to
 * android.util.Log when no logger is set or when the logger throws, so an exception from the
 * logger never reaches the caller. Each method first offers the call to the ISurgeon in
 * $surgeonFlag under its own key and skips its body when that check accepts.
 */
package com.alibaba.wireless.cybertron.log;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

public class CTRemoteLog {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared by every caller of the static methods. It is null until setCtRemoteDebugLog stores a
     * logger, and replacing it affects all later calls.
     */
    public static ICTRemoteDebugLog mDebugLog;

    public static void setCtRemoteDebugLog(ICTRemoteDebugLog debugLog) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{debugLog});
        } else {
            mDebugLog = debugLog;
        }
    }

    public static void remoteLoge(String module, String errorCode, String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{module, errorCode, errorMsg});
        } else if (mDebugLog != null) {
            try {
                mDebugLog.loge(module, errorCode, errorMsg);
            } catch (Throwable e) {
                // The fallback uses errorCode as the tag and errorMsg as the message, and module
                // is not written.
                Log.e(errorCode, errorMsg);
            }
        } else {
            Log.e(errorCode, errorMsg);
        }
    }

    public static void remoteLoge(String module, String errorCode, String errorMsg, Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{module, errorCode, errorMsg, args});
        } else if (mDebugLog != null) {
            try {
                mDebugLog.loge(module, errorCode, errorMsg, args);
            } catch (Throwable e) {
                // In this overload the fallback writes at info level, and both module and args are
                // dropped.
                Log.i(errorCode, errorMsg);
            }
        } else {
            Log.i(errorCode, errorMsg);
        }
    }

    public static void remoteLogi(String module, String tag, String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{module, tag, content});
        } else if (mDebugLog != null) {
            try {
                mDebugLog.logi(module, tag, content);
            } catch (Throwable e) {
                Log.i(tag, content);
            }
        } else {
            Log.i(tag, content);
        }
    }

    public static void remoteLogi(String module, String tag, String content, Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{module, tag, content, args});
        } else if (mDebugLog != null) {
            try {
                mDebugLog.logi(module, tag, content, args);
            } catch (Throwable e) {
                Log.i(tag, content);
            }
        } else {
            Log.i(tag, content);
        }
    }
}
