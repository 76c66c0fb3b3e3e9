// Stand-in for the mtop SDK class mtopsdk.common.util.TBSdkLog: the SDK's log, written to android.util.Log.
package mtopsdk.common.util;

import android.util.Log;

public class TBSdkLog {
    private static volatile boolean printLog = true;
    private static volatile boolean tLogEnabled = true;
    private static volatile LogEnable logEnable = LogEnable.DebugEnable;

    public enum LogEnable {
        VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable
    }

    public static void setPrintLog(boolean enable) {
        printLog = enable;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void setTLogEnabled(boolean enable) {
        tLogEnabled = enable;
    }

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static boolean isLogEnable(LogEnable level) {
        return level != null && level.ordinal() >= logEnable.ordinal() && level != LogEnable.NoneEnable;
    }

    private static String msg(String seqNo, String msg) {
        return seqNo == null ? String.valueOf(msg) : "[seq:" + seqNo + "]" + msg;
    }

    public static void d(String tag, String msg) {
        if (isLogEnable(LogEnable.DebugEnable)) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.DebugEnable)) Log.d(tag, msg(seqNo, msg));
    }

    public static void i(String tag, String msg) {
        if (isLogEnable(LogEnable.InfoEnable)) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.InfoEnable)) Log.i(tag, msg(seqNo, msg));
    }

    public static void w(String tag, String msg) {
        if (isLogEnable(LogEnable.WarnEnable)) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.WarnEnable)) Log.w(tag, msg(seqNo, msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        if (isLogEnable(LogEnable.WarnEnable)) Log.w(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String seqNo, String msg, Throwable t) {
        if (isLogEnable(LogEnable.WarnEnable)) Log.w(tag, msg(seqNo, msg), t);
    }

    public static void e(String tag, String msg) {
        if (isLogEnable(LogEnable.ErrorEnable)) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.ErrorEnable)) Log.e(tag, msg(seqNo, msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isLogEnable(LogEnable.ErrorEnable)) Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String seqNo, String msg, Throwable t) {
        if (isLogEnable(LogEnable.ErrorEnable)) Log.e(tag, msg(seqNo, msg), t);
    }
}
