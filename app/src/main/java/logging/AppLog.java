/*
 * Static logging helpers that forward a tag and message, sometimes with a throwable, to TLog's
 * warn, info, debug, verbose and error calls under one fixed default biz name. Each method first
 * asks InstrumentAPI whether the $surgeonFlag hook supports its own string key. When it does, the
 * arguments go to surgeon$dispatch and the TLog call is skipped. The short names i and e route
 * through logInfo and errorText, so a hook on key 3 or key 4 also covers them.
 */
package logging;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.log.TLog;

@Deprecated
public class AppLog {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Every logging method here passes this as the first TLog argument, so all output shares this
     * one biz name.
     */
    private static final String TLOG_BIZ_FOR_DEFAULT = "com.alibaba.wireless.default";

    @Deprecated
    public static void setLogEnabled(boolean enable) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{Boolean.valueOf(enable)});
        }
    }

    /**
     * Makes the same TLog call as warnText but under key 6. The early return does the job of the
     * else branch used by the other methods.
     */
    public static void warn(String tag, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{tag, msg});
            return;
        }
        TLog.logw(TLOG_BIZ_FOR_DEFAULT, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{tag, msg});
        } else {
            TLog.logi(TLOG_BIZ_FOR_DEFAULT, tag, msg);
        }
    }

    /** Short name of logInfo. */
    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    /** Short name of errorText. */
    public static void e(String tag, String msg) {
        errorText(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{tag, msg});
        } else {
            TLog.logd(TLOG_BIZ_FOR_DEFAULT, tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{tag, msg});
        } else {
            TLog.logv(TLOG_BIZ_FOR_DEFAULT, tag, msg);
        }
    }

    /**
     * The tag is cls.getSimpleName(), so a null cls throws NullPointerException when no hook
     * handles key 17. For an anonymous class the simple name is an empty string.
     */
    public static void errorForClass(Class cls, String msg, Exception e) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{cls, msg, e});
        } else {
            TLog.loge(TLOG_BIZ_FOR_DEFAULT, cls.getSimpleName(), msg, e);
        }
    }

    public static void warnText(String tag, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{tag, msg});
        } else {
            TLog.logw(TLOG_BIZ_FOR_DEFAULT, tag, msg);
        }
    }

    public static void errorText(String tag, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{tag, msg});
        } else {
            TLog.loge(TLOG_BIZ_FOR_DEFAULT, tag, msg);
        }
    }

    public static void warnThrowable(String tag, String msg, Throwable throwable) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{tag, msg, throwable});
        } else {
            TLog.logw(TLOG_BIZ_FOR_DEFAULT, tag, msg, throwable);
        }
    }

    public static void errorThrowable(String tag, String msg, Throwable throwable) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{tag, msg, throwable});
        } else {
            TLog.loge(TLOG_BIZ_FOR_DEFAULT, tag, msg, throwable);
        }
    }

    /**
     * Log.getStackTraceString returns an empty string for a null e, so this path gives callers
     * text rather than null.
     */
    public static String stackTraceOf(Exception e) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{e});
        }
        return Log.getStackTraceString(e);
    }
}
