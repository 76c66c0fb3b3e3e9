/*
 * Gates logcat output by a shared threshold and can mirror each accepted message as a timestamped
 * line appended to a log file. Every v/d/i/w/e overload compares its fixed priority with LOGLEVEL,
 * writes to android.util.Log, then passes the text to writeLogToFile, which turns any Throwable
 * into stack-trace text and funnels into writeLog. writeLog appends only when
 * WingConstants.allowLogToDisk is set and skips a line equal to the previous one. LOGLEVEL is a
 * mutable static that setLogLevel can change at any time and that every call reads.
 */
package com.alibaba.android.wing.util.log;

import android.annotation.SuppressLint;
import android.util.Log;

import com.alibaba.android.wing.util.WingConstants;
import com.alibaba.android.wing.util.WingSetting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.WeakHashMap;

/**
 * 
 * 日志类
 */
public class WingLOG {

    public static final int DEBUG = Log.DEBUG;
    public static final int ERROR = Log.ERROR;
    public static final int INFO = Log.INFO;
    public static final int VERBOSE = Log.VERBOSE;
    public static final int WARN = Log.WARN;
    /**
     * Messages below this threshold are dropped; it starts at ERROR and the static block lowers it
     * to DEBUG when WingConstants.isDebug is set. With the platform values VERBOSE 2 through ERROR
     * 6, a level of WARN (5) lets w and e through and drops d.
     */
    public static int LOGLEVEL = Log.ERROR;
    
    static {
        if (WingConstants.isDebug) {
            setLogLevel(Log.DEBUG);
        }
    }

    public static void setLogLevel(int logLevel) {
        LOGLEVEL = logLevel;
        Log.i("WingLog", "Changing log level to " + logLevel);
    }

    /**
     * A string other than the five exact upper-case names leaves the level unchanged, though the
     * change message is still logged with the current value.
     */
    public static void setLogLevel(String logLevel) {

        if ("VERBOSE".equals(logLevel)) {
            LOGLEVEL = Log.VERBOSE;
        } else if ("DEBUG".equals(logLevel)) {
            LOGLEVEL = Log.DEBUG;
        } else if ("INFO".equals(logLevel)) {
            LOGLEVEL = Log.INFO;
        } else if ("WARN".equals(logLevel)) {
            LOGLEVEL = Log.WARN;
        } else if ("ERROR".equals(logLevel)) {
            LOGLEVEL = Log.ERROR;
        }
        Log.i("WingLog", "Changing log level to " + logLevel + "(" + LOGLEVEL + ")");
    }

    public static boolean isLoggable(int logLevel) {
        return logLevel >= LOGLEVEL;
    }

    public static void v(String tag, String s) {
        if (Log.VERBOSE >= LOGLEVEL) {
            Log.v(tag, s);
            writeLogToFile(tag, s,"");
        }
    }

    public static void d(String tag, String s) {
        if (Log.DEBUG >= LOGLEVEL) {
            Log.d(tag, s);
            writeLogToFile(tag, s,"");
        }
    }

    public static void i(String tag, String s) {
        if (Log.INFO >= LOGLEVEL) {
            Log.i(tag, s);
            writeLogToFile(tag, s,"");
        }
    }

    public static void w(String tag, String s) {
        if (Log.WARN >= LOGLEVEL) {
            Log.w(tag, s);
            writeLogToFile(tag, s,"");
        }
    }

    public static void e(String tag, String s) {
        if (Log.ERROR >= LOGLEVEL) {
            Log.e(tag, s);
            writeLogToFile(tag, s,"");
        }
    }

    public static void v(String tag, String s, Throwable e) {
        if (Log.VERBOSE >= LOGLEVEL) {
            Log.v(tag, s, e);
            writeLogToFile(tag, s, e);
        }
    }

    public static void d(String tag, String s, Throwable e) {
        if (Log.DEBUG >= LOGLEVEL) {
            Log.d(tag, s, e);
            writeLogToFile(tag, s, e);
        }
    }

    public static void i(String tag, String s, Throwable e) {
        if (Log.INFO >= LOGLEVEL) {
            Log.i(tag, s, e);
            writeLogToFile(tag, s, e);
        }
    }

    public static void w(String tag, String s, Throwable e) {
        if (Log.WARN >= LOGLEVEL) {
            Log.w(tag, s, e);
            writeLogToFile(tag, s, e);
        }
    }

    public static void e(String tag, String s, Throwable e) {
        if (Log.ERROR >= LOGLEVEL) {
            Log.e(tag, s, e);
            writeLogToFile(tag, s, e);
        }
    }

    /**
     * The varargs forms format through String.format, so a bad pattern throws from here; the file
     * line gets the raw pattern as its message and the formatted text in the trailing field.
     */
    public static void v(String tag, String s, Object... args) {
        if (Log.VERBOSE >= LOGLEVEL) {
            Log.v(tag, String.format(s, args));
            writeLogToFile(tag, s,String.format(s, args));

        }
    }

    public static void d(String tag, String s, Object... args) {
        if (Log.DEBUG >= LOGLEVEL) {
            Log.d(tag, String.format(s, args));
            writeLogToFile(tag, s,String.format(s, args));
        }
    }

    public static void i(String tag, String s, Object... args) {
        if (Log.INFO >= LOGLEVEL) {
            Log.i(tag, String.format(s, args));
            writeLogToFile(tag, s,String.format(s, args));
        }
    }

    public static void w(String tag, String s, Object... args) {
        if (Log.WARN >= LOGLEVEL) {
            Log.w(tag, String.format(s, args));
            writeLogToFile(tag, s,String.format(s, args));
        }
    }

    public static void e(String tag, String s, Object... args) {
        if (Log.ERROR >= LOGLEVEL) {
            Log.e(tag, String.format(s, args));
            writeLogToFile(tag, s,String.format(s, args));
        }
    }
    
    /**
     * A null Throwable becomes an empty trailing field.
     */
    private static void writeLogToFile(String tag, String s, Throwable e) {

        StringBuilder sb = new StringBuilder();
        format(sb, e);

        writeLogToFile(tag, s, sb.toString());
    }

    private static final String BLANK = "    ";

    /**
     * Holds at most the one line last written, since it is cleared before each put.
     */
    private static WeakHashMap<String, String> cache = new WeakHashMap<String, String>();

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat logSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * This method, writeLogtoJSFile and writeLog all lock the class, so the shared date format and
     * line cache are used by one thread at a time.
     */
    private static synchronized void writeLogToFile(String tag, String s, String e) {

        writeLog(WingSetting.getLog(), tag, s, e);

    }

    public static synchronized void writeLogtoJSFile(String s, String e) {

        // The message fills the tag position and the message field is empty, so the line reads
        // message, two four-space gaps, then e.
        writeLog(WingSetting.getJSLog(), s, "", e);

    }
    private static synchronized void writeLog(File path, String tag, String s, String e) {
        if (WingConstants.allowLogToDisk) {


            // The timestamp is added only after the duplicate check, so the same text logged again
            // straight away is skipped even though its time differs.
            String src = tag + BLANK + s + BLANK + e;
            // skip a line identical to the last one written
            if (!cache.containsKey(src)) {
                try {
                    String info = logSdf.format(new Date()) + BLANK + src;
                    // Opened in append mode, so the file grows across calls; failures while
                    // writing are caught and dropped.
                    FileWriter filerWriter = new FileWriter(path, true);
                    try {
                        BufferedWriter bufWriter = new BufferedWriter(filerWriter);
                        bufWriter.write(info);
                        bufWriter.newLine();
                        bufWriter.close();
                    } finally {
                        filerWriter.close();
                    }
                    // The cache is updated only after a successful write, so a failed write does
                    // not suppress a later attempt at the same line.
                    cache.clear();
                    cache.put(src, "");
                } catch (Exception ex) {

                }

            }
        }
    }

    /**
     * Builds a leading newline, the Throwable's text, one "\n\tat " line per stack frame, then the
     * cause after "Caused by: ", recursing down the chain. Message text passes through escape, so
     * newlines inside a message become '|' while the frame separators stay real line breaks; a
     * cause equal to the Throwable itself stops the recursion.
     */
    private static void format(StringBuilder buffer, Throwable thrown) {
        if (thrown == null) {
            buffer.append("");
        } else {
            buffer.append('\n');
            format(buffer, thrown.toString());
            for (StackTraceElement element : thrown.getStackTrace()) {
                buffer.append("\n\tat ");
                format(buffer, element.toString());
            }
            Throwable cause = thrown.getCause();
            if (cause != null && cause != thrown) {
                buffer.append("\nCaused by: ");
                format(buffer, cause);
            }
        }
    }

    /**
     * Replaces each "{}" with the next argument, and arguments left after the placeholders run out
     * follow a space. For "a{}b" with 1 and 2: "a" is escaped, 1 fills the braces, no braces
     * remain, so "b", a space and 2 follow, giving "a1b 2". Unused braces stay as text; with no
     * arguments the whole string is only escaped.
     */
    private static void format(StringBuilder builder, String msg, Object... args) {
        String s = String.valueOf(msg);
        String braces = "{}";
        int start = 0;
        for (Object arg : args) {
            int bracesIndex = s.indexOf(braces, start);
            if (bracesIndex < 0) {
                escape(builder, s.substring(start));
                builder.append(" ");
                builder.append(arg);
                start = s.length();
            } else {
                escape(builder, s.substring(start, bracesIndex));
                builder.append(String.valueOf(arg));
                start = bracesIndex + braces.length();
            }
        }
        escape(builder, s.substring(start));
    }

    /**
     * Only ISO control characters change: '\n' becomes '|', '\r' becomes '<', and any other, such
     * as a tab, becomes '?'.
     */
    private static void escape(StringBuilder builder, String string) {
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (Character.isISOControl(c)) {
                if (c == '\n') {
                    builder.append('|');
                } else if (c == '\r') {
                    builder.append('<');

                } else {
                    builder.append('?');
                }
            } else {
                builder.append(c);
            }
        }
    }
}
