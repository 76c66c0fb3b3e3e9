/*
 * Provides a static entry point for error logging. setLogger stores a listener in the shared
 * logger field, and both log methods forward to it, so setLogger must run first for entries to
 * reach the listener. logError falls back to Android's Log.e when no listener is set or the
 * listener throws; logErrorWithArgs has no fallback.
 */
package app.logging3;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.log.ICTRemoteDebugLog;

import java.util.HashMap;

public final class ErrorReporter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared by every caller and read on each log call; it stays null until setLogger runs.
     */
    public static ICTRemoteDebugLog logger = null;

    /**
     * @param tag  组件业务
     * @param code 错误码
     * @param msg  描述信息
     */
    public static void logError(String tag, String code, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{tag, code, msg});
            return;
        }
        if (logger != null) {
            try {
                logger.loge(tag, code, msg);
            } catch (Throwable e) {
                // The fallback uses code as the Log tag and msg as the text, so the business tag
                // is lost.
                Log.e(code, msg);
            }
        } else {
            Log.e(code, msg);
        }
    }

    /**
     * @param tag  组件业务
     * @param code 错误码
     * @param msg  描述信息
     * @param args 参数
     */
    public static void logErrorWithArgs(String tag, String code, String msg, HashMap<String, String> args) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{tag, code, msg, args});
            return;
        }
        if (logger != null) {
            try {
                logger.loge(tag, code, msg, args);
            } catch (Throwable e) {}
        }
    }

    public static void setLogger(DefaultCybertListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{listener});
            return;
        }
        logger = listener;
    }
}
