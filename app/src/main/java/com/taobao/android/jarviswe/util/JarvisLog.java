/*
 * Static logging front end that prefixes each tag with "JarvisWE." and each message with its
 * level, writes to logcat, and then forwards the same text to an optional remote adapter. One
 * global switch turns off the public level methods. Remote tags also get the current DAG name in
 * brackets when one is set. All state is static, so the switch, the adapter and the DAG name
 * affect every later log in the process.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class JarvisLog {

    private static String sLogTag       = "JarvisWE.";
    /**
     * Checked at the start of every public level method and again in each logcat writer.
     */
    private static boolean sIsPrintLog = true;
    private static String sRunDagName = "";
    /**
     * Null until setRemoteLogAdapter is called, and every remote method returns early while it is
     * null.
     */
    private static RemoteLogAdapter sRemoteLogAdapter;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public interface RemoteLogAdapter {
        void logD(String tag, String content);

        void logI(String tag, String content);

        void logW(String tag, String content);

        void logE(String tag, String content);
    }

    /**
     * 设置日志开关
     *
     * @param enable true则打印日志，否则不打印
     */
    public static void setLogSwitcher(boolean enable) {
        sIsPrintLog = enable;
    }

    public static void setRemoteLogAdapter(RemoteLogAdapter remoteLogAdapter) {
        sRemoteLogAdapter = remoteLogAdapter;
    }

    /**
     * An empty name turns the bracketed prefix off; see toRemoteE for the tag format.
     */
    public static void setRunDagName(String dagName) {
        sRunDagName = dagName;
    }

    public static boolean getLogStatus() {
        return sIsPrintLog;
    }

    /**
     * Error级别日志，可携带异常对象
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void e(@NonNull String tag, String msg, Throwable tr) {
        // e(tag, msg) delegates here with a null throwable, so both overloads share this path.
        if (!getLogStatus()) {
            return;
        }
        tag = sLogTag + tag;
        msg = "[error] " + msg;
        toLogcatE(tag, msg, tr);
        toRemoteE(tag, msg, tr);
    }

    /**
     * 不带异常堆栈的Error级别日志
     *
     * @param tag
     * @param msg
     */
    public static void e(@NonNull String tag, String msg) {
        e(tag, msg, null);
    }

    /**
     * warning级别日志
     *
     * @param tag
     * @param msg
     */
    public static void w(@NonNull String tag, String msg) {
        if (!getLogStatus()) {
            return;
        }
        tag = sLogTag + tag;
        msg = "[warning] " + msg;
        toLogcatW(tag, msg, null);
        toRemoteW(tag, msg);
    }

    /**
     * The message is built with String.format; a bad pattern or an argument mismatch throws, which
     * is caught and printed, and nothing is logged for that call.
     */
    public static void inf(@NonNull String tag, String format, Object... args) {
        if (!getLogStatus()) {
            return;
        }

        try {
            String msg = String.format(format, args);
            tag = sLogTag + tag;
            msg = "[info] " + msg;
            toLogcatI(tag, msg, null);
            toRemoteI(tag, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * debug级别日志
     *
     * @param tag
     * @param msg
     */
    public static void d(@NonNull String tag, String msg) {
        if (!getLogStatus()) {
            return;
        }
        tag = sLogTag + tag;
        msg = "[debug] " + msg;
        toLogcatD(tag, msg, null);
        toRemoteD(tag, msg);
    }

    /**
     * Same as inf but at debug level.
     */
    public static void df(@NonNull String tag, String format, Object... args) {
        if (!getLogStatus()) {
            return;
        }

        try {
            String msg = String.format(format, args);
            tag = sLogTag + tag;
            msg = "[debug] " + msg;
            toLogcatD(tag, msg, null);
            toRemoteD(tag, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void toLogcatD(String tag, String msg, Throwable tr) {
        if (getLogStatus()) {
            // Long messages are split into 1000-character pieces because logcat cuts long lines; a
            // 2500-character message is written as 1000, 1000 and 500 characters, and the
            // throwable is attached only to the last piece.
            if (msg.length() > 1000) {
                Log.d(tag, msg.substring(0, 1000), null);
                toLogcatD(tag, msg.substring(1000), tr);
            } else {
                Log.d(tag, msg, tr);
            }
        }
    }

    private static void toLogcatI(String tag, String msg, Throwable tr) {
        if (getLogStatus()) {
            if (msg.length() > 1000) {
                Log.i(tag, msg.substring(0, 1000), null);
                toLogcatI(tag, msg.substring(1000), tr);
            } else {
                Log.i(tag, msg, tr);
            }
        }
    }

    private static void toLogcatW(String tag, String msg, Throwable tr) {
        if (getLogStatus()) {
            if (msg.length() > 1000) {
                Log.w(tag, msg.substring(0, 1000), null);
                toLogcatW(tag, msg.substring(1000), tr);
            } else {
                Log.w(tag, msg, tr);
            }
        }
    }

    private static void toLogcatE(String tag, String msg, Throwable tr) {
        if (getLogStatus()) {
            if (msg.length() > 1000) {
                Log.e(tag, msg.substring(0, 1000), null);
                toLogcatE(tag, msg.substring(1000), tr);
            } else {
                Log.e(tag, msg, tr);
            }
        }
    }

    /**
     * These methods are public and not gated by the switch, so calling one directly reaches the
     * adapter even when logging is off. Remote messages are not split.
     */
    public static void toRemoteE(String tag, String content, Throwable tr) {
        if (sRemoteLogAdapter == null) {
            return;
        }

        try {
            // For DAG name "d1" and tag "JarvisWE.x", the adapter receives "[d1] JarvisWE.x".
            tag = (TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ") + tag;
            if (tr == null) {
                sRemoteLogAdapter.logE(tag, content);
            } else {
                // With a throwable, the content gets a newline, then the throwable's message, a
                // colon and the full stack trace.
                sRemoteLogAdapter.logE(tag, content+"\n"+exceptionToMsg(tr, tr.getMessage()));
            }
        } catch (Throwable e) {
            // Adapter failures are printed and swallowed so logging never throws to the caller.
            e.printStackTrace();
        }
    }

    public static void toRemoteW(String tag, String content) {
        if (sRemoteLogAdapter == null) {
            return;
        }

        try {
            tag = (TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ") + tag;
            sRemoteLogAdapter.logW(tag, content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void toRemoteI(String tag, String content) {
        if (sRemoteLogAdapter == null) {
            return;
        }
        try {
            tag = (TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ") + tag;
            sRemoteLogAdapter.logI(tag, content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void toRemoteD(String tag, String content) {
        if (sRemoteLogAdapter == null) {
            return;
        }

        try {
            tag = (TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ") + tag;
            sRemoteLogAdapter.logD(tag, content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null message is skipped, but the colon is always written before the trace.
     */
    private static String exceptionToMsg(Throwable t, @Nullable String msg) {
        if (t == null) {
            return msg;
        }
        Writer sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (msg != null) {
            pw.append(msg);
        }
        pw.append(":");
        t.printStackTrace(pw);
        return sw.toString();
    }
}
