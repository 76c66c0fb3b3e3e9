/*
 * Static logging helper that sends messages to Android's Log at debug, info, warning or error
 * priority, gated by a global on switch and a minimum level threshold, and can also write each
 * message to a file. The single-argument String methods record their message in lastLog before any
 * filtering. The exception overloads log the message together with the throwable, and most of them
 * also write a flattened stack trace to the file. All configuration lives in mutable static fields
 * shared across the process.
 */
package com.alibaba.security.biometrics.util;

import android.util.Log;

import com.alibaba.security.biometrics.face.auth.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
    /**
     * Created lazily on the first file write and reused afterwards, so one run's output goes to a
     * single file named with the first write's timestamp.
     */
    public static File LOGFILE = null;
    public static boolean LOGTOFILE = false;
    public static String TAG = "LogUtil";
    public static boolean ENABLE = true;
    /**
     * A call passes when LOGLEVEL is at or below that call's level constant; for example, LOGLEVEL
     * 2 lets w and e through but drops d and i, while LOGLEVEL_NONE (4) blocks everything.
     */
    public static int LOGLEVEL = 0;
    public static int LOGLEVEL_DEBUG = 0;
    public static int LOGLEVEL_INFO = 1;
    public static int LOGLEVEL_WARNING = 2;
    public static int LOGLEVEL_ERROR = 3;
    public static int LOGLEVEL_NONE = 4;
    /**
     * Set by d, e, w and i with a String even when the message is filtered out or null.
     */
    public static String lastLog;

    public static void d(String message) {
        lastLog = message;
        if (ENABLE && LOGLEVEL <= LOGLEVEL_DEBUG && message != null) {
            Log.d(TAG, message);
            if (LOGTOFILE) {
                writeLogFile(message);
            }
        }

    }

    /**
     * Uses the caller's tag and, unlike d, leaves lastLog untouched.
     */
    public static void debug(String tag, String message) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_DEBUG && message != null) {
            Log.d(tag, message);
            if (LOGTOFILE) {
                writeLogFile(message);
            }
        }

    }

    /**
     * Each call writes the current timestamp and then the text, each through FileUtil.writeFile
     * with its third argument true; the folder path is fixed under /sdcard.
     */
    public static void writeLogFile(String log) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateString = dateFormat.format(new Date());
        if (LOGFILE == null) {
            LOGFILE = new File("/sdcard/livenessResult/" + dateString + "_logutil.txt");
        }

        FileUtil.writeFile(LOGFILE, dateString, true);
        FileUtil.writeFile(LOGFILE, log, true);
    }

    /**
     * Joins the message and every stack frame with single spaces on one line; a null throwable
     * gives an empty string, and a null message appears as "null".
     */
    public static String getStack(Throwable e) {
        if (e == null) {
            return "";
        } else {
            StringBuilder buf = new StringBuilder();
            buf.append(e.getMessage());
            buf.append(" ");
            if (e.getStackTrace() != null) {
                StackTraceElement[] stackTrace = e.getStackTrace();
                int length = stackTrace.length;

                for (int i = 0; i < length; ++i) {
                    StackTraceElement stack = stackTrace[i];
                    buf.append(stack);
                    buf.append(" ");
                }
            }

            return buf.toString();
        }
    }

    public static void e(String message) {
        lastLog = message;
        if (ENABLE && LOGLEVEL <= LOGLEVEL_ERROR && message != null) {
            Log.e(TAG, message);
            if (LOGTOFILE) {
                writeLogFile(message);
            }
        }

    }

    /**
     * Unlike the other overloads, this one also requires a non-null tag and writes only the
     * message, not the stack, to the file.
     */
    public static void error(String tag, Throwable e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_ERROR && tag != null && e != null) {
            Log.e(tag, e.getMessage(), e);
            if (LOGTOFILE) {
                writeLogFile(e.getMessage());
            }
        }

    }

    public static void w(String message) {
        lastLog = message;
        if (ENABLE && LOGLEVEL <= LOGLEVEL_WARNING && message != null) {
            Log.w(TAG, message);
            if (LOGTOFILE) {
                writeLogFile(message);
            }
        }

    }

    public static void i(String message) {
        lastLog = message;
        if (ENABLE && LOGLEVEL <= LOGLEVEL_INFO && message != null) {
            Log.i(TAG, message);
            if (LOGTOFILE) {
                writeLogFile(message);
            }
        }

    }

    public static void i(Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_INFO && e != null) {
            Log.i(TAG, e.getMessage(), e);
            if (LOGTOFILE) {
                writeLogFile(e.getMessage());
                writeLogFile(getStack(e));
            }
        }

    }

    public static void i(String tag, Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_INFO && e != null) {
            Log.i(tag, e.getMessage(), e);
            if (LOGTOFILE) {
                writeLogFile(e.getMessage());
                writeLogFile(getStack(e));
            }
        }

    }

    public static void e(Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_ERROR && e != null) {
            Log.e(TAG, e.getMessage(), e);
            if (LOGTOFILE) {
                writeLogFile(e.getMessage());
                writeLogFile(getStack(e));
            }
        }

    }

    public static void e(String tag, Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_ERROR && e != null) {
            Log.e(tag, e.getMessage(), e);
            if (LOGTOFILE) {
                writeLogFile(e.getMessage());
                writeLogFile(getStack(e));
            }
        }

    }
}
