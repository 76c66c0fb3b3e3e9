package com.taobao.message.datasdk.ext.wx.log;

import android.util.Log;

/**
 * Stands in for the wrapper of the native xlog library (marsxlog): the appender is not opened on
 * a file, every entry at or above the set level goes to logcat instead.
 */
public class WLog implements WLogWrapper.LogImp {

    private static int logLevel = WLogWrapper.LEVEL_INFO;

    /**
     * Whether console output was asked for; with no file appender every entry goes to logcat either way.
     */
    private static boolean consoleLogOpen = true;

    private static String namePrefix;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                    String nameprefix, String pubkey) {
        logLevel = level;
        namePrefix = nameprefix;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    private static String line(String filename, String funcname, int line, int pid, long tid, String log) {
        StringBuilder sb = new StringBuilder();
        if (namePrefix != null) {
            sb.append('[').append(namePrefix).append("] ");
        }
        sb.append('[').append(pid).append(',').append(tid).append("] ");
        if (filename != null && filename.length() > 0) {
            sb.append('[').append(filename).append(':').append(line);
            if (funcname != null && funcname.length() > 0) {
                sb.append(", ").append(funcname);
            }
            sb.append("] ");
        }
        sb.append(log);
        return sb.toString();
    }

    @Override
    public void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if (logLevel <= WLogWrapper.LEVEL_VERBOSE) {
            Log.v(tag, line(filename, funcname, line, pid, tid, log));
        }
    }

    @Override
    public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if (logLevel <= WLogWrapper.LEVEL_INFO) {
            Log.i(tag, line(filename, funcname, line, pid, tid, log));
        }
    }

    @Override
    public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if (logLevel <= WLogWrapper.LEVEL_DEBUG) {
            Log.d(tag, line(filename, funcname, line, pid, tid, log));
        }
    }

    @Override
    public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if (logLevel <= WLogWrapper.LEVEL_WARNING) {
            Log.w(tag, line(filename, funcname, line, pid, tid, log));
        }
    }

    @Override
    public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if (logLevel <= WLogWrapper.LEVEL_ERROR) {
            Log.e(tag, line(filename, funcname, line, pid, tid, log));
        }
    }

    @Override
    public void logF(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if (logLevel <= WLogWrapper.LEVEL_FATAL) {
            Log.wtf(tag, line(filename, funcname, line, pid, tid, log));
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
        return logLevel;
    }
}
