/*
 * Implements ILog on top of a LogImp backend held in one static field, so every instance and every
 * static helper writes through the same backend. The constructor loads the native libraries only
 * when SysUtil.getAppId() returns 1. If both load, it opens a per-process appender through WLog
 * and installs a WLog backend; otherwise logImp stays null and every logging method does nothing.
 * Instance methods join the subtag and tag into one tag. The static v/d/i/w/e/f methods take
 * String.format arguments. Flush, close and level queries go to the backend when one is set.
 */
package com.taobao.message.datasdk.ext.wx.log;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.message.datasdk.ext.wx.utils.LogUtil;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;

public class WLogWrapper implements ILog {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;
    /**
     * Only the debugLog checks read this, and only setLevel writes it; the starting value
     * LEVEL_NONE (6) fails every debugLog check, so nothing reaches logcat until a lower level is
     * set.
     */
    private static int level = LEVEL_NONE;
    /**
     * Static and shared: setLogImp replaces it for all callers, and while it is null every log,
     * flush and close call in this class is skipped without output.
     */
    private static LogImp logImp;
    /**
     * Stays the empty string unless the constructor reaches the appender setup; it then holds the
     * app files directory + "/wlog/" + the process name, which is passed to WLog.appenderOpen.
     */
    public static String sCatchFilePath = "";

    WLogWrapper(){
        boolean loadLib = false;
        int appType = SysUtil.getAppId();
        // Both libraries must load for loadLib to become true; a Throwable from either one, such
        // as UnsatisfiedLinkError, leaves the backend unset instead of failing construction.
        if(appType == 1) {
            try {
                System.loadLibrary("stlport_shared");
                System.loadLibrary("marsxlog");
                loadLib = true;
            } catch (Throwable throwable) {
                loadLib = false;
            }
        }
        if (loadLib) {
            String processName = SysUtil.getCurProcessName();
            String logPath = LogUtil.getLogPath();
            String logName = logPath + processName;
            // Colons in the process name become underscores, so a sub-process named
            // "com.example:push" gives a log name ending in "com.example_push".
            logName = logName.replaceAll(":","_");
            String nameprefix = "wLog";
            String publicKey = "a0a3e50254ff04eb1af86620258359349b615e8fd013b676dba73c6e7b461be16df575c8cb4c13d0b4a5ad6c4e0af5312c3832698157c1dcdba3c010cae54dda";
            sCatchFilePath = SysUtil.getApplication().getFilesDir() + "/wlog/" + processName;
            // The appender gets the cache directory and log name built above, plus the "wLog"
            // prefix; the WLog backend is installed only after the appender is opened and console
            // output is switched off.
            WLog.appenderOpen(1, 0, sCatchFilePath, logName, nameprefix, publicKey);
            WLog.setConsoleLogOpen(false);
            setLogImp(new WLog());
        }

    }
    /**
     * A logcat-based LogImp that checks each call against the static level field; it writes no
     * file, and its close and flush do nothing.
     */
    private static LogImp debugLog = new LogImp() {
        @Override
        public void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            // Each method compares level with its own threshold, so with level LEVEL_WARNING (3)
            // only logW, logE and logF print; logF prints through Log.e.
            if (WLogWrapper.level <= LEVEL_VERBOSE) {
                Log.v(tag, log);
            }
        }

        @Override
        public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            if (WLogWrapper.level <= LEVEL_INFO) {
                Log.i(tag, log);
            }
        }

        @Override
        public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            if (WLogWrapper.level <= LEVEL_DEBUG) {
                Log.d(tag, log);
            }
        }

        @Override
        public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            if (WLogWrapper.level <= LEVEL_WARNING) {
                Log.w(tag, log);
            }
        }

        @Override
        public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            if (WLogWrapper.level <= LEVEL_ERROR) {
                Log.e(tag, log);
            }
        }

        @Override
        public void logF(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            if (WLogWrapper.level <= LEVEL_FATAL) {
                Log.e(tag, log);
            }
        }

        @Override
        public void appenderClose() {
        }

        @Override
        public void appenderFlush(boolean isSync) {
        }

        @Override
        public int getLogLevel() {
            // Returns the static field, so it reflects the last setLevel call.
            return WLogWrapper.level;
        }
    };

    @Override
    public void i(String tag, String subtag, String msg) {

        if (logImp != null) {

            // A null message is written as an empty string instead of being passed on as null.
            msg = msg == null ? "" : msg;

            // A non-empty subtag is put in front of the tag with "&", so tag "Chat" and subtag
            // "#IM_WX#" become "#IM_WX#&Chat"; a null or empty subtag leaves the tag unchanged.
            if (!TextUtils.isEmpty(subtag)) {
                // The filename, funcname and line arguments are always "", "" and 0; only the pid,
                // the calling thread's id and the main thread's id carry real values.
                logImp.logI(subtag + "&" + tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
            } else {
                logImp.logI(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
            }
        }

    }

    @Override
    public void d(String tag, String subtag, String msg) {

        if (logImp != null) {

            msg = msg == null ? "" : msg;

            if (!TextUtils.isEmpty(subtag)) {
                logImp.logD(subtag + "&" + tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
            } else {
                logImp.logD(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
            }
        }
    }

    @Override
    public void w(String tag, String subtag, String msg) {

        if (logImp != null) {

            msg = msg == null ? "" : msg;

            if (!TextUtils.isEmpty(subtag)) {
                logImp.logW(subtag + "&" + tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
            } else {
                logImp.logW(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
            }

        }

    }

    @Override
    public void e(String tag, String subtag, String msg) {

        if (logImp != null) {

            msg = msg == null ? "" : msg;

            if (!TextUtils.isEmpty(subtag)) {
                logImp.logE(subtag + "&" + tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
            } else {
                logImp.logE(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
            }
        }

    }

    @Override
    public void log(int logLevel, String tag, String subtag, String msg) {
        // Gated by LogUtil.sEnableLogToFile, unlike i, d, w and e, which log whenever a backend is
        // set.
        if (!LogUtil.sEnableLogToFile) {
            return;
        }

        // Only INFO, DEBUG, WARN and ERROR are routed; VERBOSE, ASSERT and any other value are
        // dropped without output.
        switch (logLevel) {
            case (Log.INFO):
                i(tag, subtag, msg);
                break;
            case (Log.DEBUG):
                d(tag, subtag, msg);
                break;
            case (Log.WARN):
                w(tag, subtag, msg);
                break;
            case (Log.ERROR):
                e(tag, subtag, msg);
                break;
        }
    }

    public static void f(String tpe, String logStr){
        // The Object[] cast makes args null rather than a one-element array holding null, so the
        // varargs method skips String.format; a message such as "100%" is then logged as written
        // instead of throwing.
        f(tpe, logStr, (Object[]) null);
    }

    public static void e(String tpe, String logStr){
        e(tpe, logStr, (Object[]) null);
    }

    public static void w(String tpe, String logStr){
        w(tpe, logStr, (Object[]) null);
    }

    public static void i(String tpe, String logStr){
        i(tpe, logStr, (Object[]) null);
    }

    public static void d(String tpe, String logStr){
        d(tpe, logStr, (Object[]) null);
    }

    public static void v(String tpe, String logStr){
        v(tpe, logStr, (Object[]) null);
    }

    public static void f(String tpe, String logStr, Object... args){

        if (logImp != null) {

            if (args != null) {
                // Any non-null args, even an empty array, send logStr through String.format, so a
                // pattern that does not match its arguments throws out of the logging call.
                logStr = String.format(logStr, args);
            }

            logImp.logF(tpe, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), logStr);
        }
    }

    public static void e(String tpe, String logStr, Object... args){

        if (logImp != null) {

            if (args != null) {
                logStr = String.format(logStr, args);
            }

            // The null check runs after formatting, so logStr can only be null here when args was
            // null too, since formatting a null pattern throws first.
            logStr = logStr == null ? "" : logStr;

            logImp.logE(tpe, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), logStr);
        }
    }

    public static void w(String tpe, String logStr, Object... args){

        if (logImp != null) {

            if (args != null) {
                logStr = String.format(logStr, args);
            }

            logStr = logStr == null ? "" : logStr;

            logImp.logW(tpe, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), logStr);
        }
    }

    public static void i(String tpe, String logStr, Object... args){

        if (logImp != null) {

            if (args != null) {
                logStr = String.format(logStr, args);
            }

            logStr = logStr == null ? "" : logStr;

            logImp.logI(tpe, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), logStr);
        }
    }

    public static void d(String tpe, String logStr, Object... args){

        if (logImp != null) {

            if (args != null) {
                logStr = String.format(logStr, args);
            }

            logStr = logStr == null ? "" : logStr;

            logImp.logD(tpe, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), logStr);
        }
    }

    public static void v(String tpe, String logStr, Object... args){

        if (logImp != null) {

            if (args != null) {
                logStr = String.format(logStr, args);
            }

            logStr = logStr == null ? "" : logStr;

            logImp.logV(tpe, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), logStr);
        }
    }

    @Override
    public void flush() {
        if (null != logImp) {
            // Requests a flush with isSync false; the static appenderFlush lets the caller pass
            // true instead.
            logImp.appenderFlush(false);
        }
    }

    /**
     * Replacing the backend makes no call on the previous one, so close or flush it first through
     * appenderClose or appenderFlush.
     */
    public static void setLogImp(LogImp log) {
        logImp = log;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderClose() {
        if (null != logImp) {
            logImp.appenderClose();
        }
    }

    public static void appenderFlush(boolean isSync) {
        if (null != logImp) {
            logImp.appenderFlush(isSync);
        }
    }

    public static int getLogLevel() {
        // Asks the backend instead of reading the level field; with no backend it reports
        // LEVEL_NONE (6).
        return logImp != null ? logImp.getLogLevel() : LEVEL_NONE;
    }

    public static void setLevel(int curLevel, boolean isSync) {
        // The debugLog checks see the new level at once, but WLog's own level changes only when
        // isSync is true; the Log.w notice is printed whatever the level.
        WLogWrapper.level = curLevel;
        Log.w("wlog", "new log level: " + curLevel);
        if (isSync) {
            WLog.setLogLevel(level);
        }
    }

    /**
     * Every caller in this class fills pid, tid and maintid from the current process, the current
     * thread and the main looper's thread.
     */
    public interface LogImp {
        void logV(String tag, String filename, String funcname, int line,
                  int pid, long tid, long maintid, String log);

        void logI(String tag, String filename, String funcname, int line,
                  int pid, long tid, long maintid, String log);

        void logD(String tag, String filename, String funcname, int line,
                  int pid, long tid, long maintid, String log);

        void logW(String tag, String filename, String funcname, int line,
                  int pid, long tid, long maintid, String log);

        void logE(String tag, String filename, String funcname, int line,
                  int pid, long tid, long maintid, String log);

        void logF(String tag, String filename, String funcname, int line,
                  int pid, long tid, long maintid, String log);

        void appenderClose();

        void appenderFlush(boolean isSync);

        int getLogLevel();

    }

}
