/*
 * Passes messages to AppLog and formats text into a StringBuilder. Control characters are
 * replaced, "{}" placeholders are filled with arguments, and a throwable is rendered with its
 * stack frames and cause chain.
 */
package app.misc2;

import java.text.SimpleDateFormat;
import java.util.WeakHashMap;

import logging.AppLog;

public final class LogUtil2 {
    public static final int LOG_LEVEL;

    static {
        LOG_LEVEL = 0;
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        new WeakHashMap<>();
    }

    public static void debug(String tag, String text) {
        AppLog.logDebug(tag, text);
        synchronized(LogUtil2.class) {}
    }

    public static void error(String tag, String text, Throwable throwable) {
        AppLog.errorThrowable(tag, text, throwable);
        StringBuilder dedupKey = new StringBuilder();
        appendThrowable(dedupKey, throwable);
        synchronized(LogUtil2.class) {}
    }

    /**
     * Maps '\n' to '|', '\r' to '<' and any other ISO control character, such as a tab, to '?', so
     * the text stays on one line.
     */
    public static void appendEscaped(String src, StringBuilder buff) {
        for (int i = 0 ; i < src.length() ; i++) {
            char ch = src.charAt(i);
            if (Character.isISOControl(ch)) {
                if (ch == '\n') {
                    buff.append('|');
                } else if (ch == '\r') {
                    buff.append('<');
                } else {
                    buff.append('?');
                }
            } else {
                buff.append(ch);
            }
        }
    }

    /**
     * Each argument fills the next "{}"; once none remain, the rest of the pattern is written,
     * then the argument after a space. For example "a{}b" with 1 and 2 gives "a1b 2". Arguments
     * are not escaped, and a null pattern becomes "null".
     */
    public static void formatMessage(StringBuilder stringBuilder, String str, Object... objArr) {
        String str2 = String.valueOf(str);
        int i = 0;
        for (Object obj : objArr) {
            int indexOf = str2.indexOf("{}", i);
            if (indexOf < 0) {
                appendEscaped(str2.substring(i), stringBuilder);
                stringBuilder.append(" ").append(obj);
                i = str2.length();
            } else {
                appendEscaped(str2.substring(i, indexOf), stringBuilder);
                stringBuilder.append(String.valueOf(obj));
                i = indexOf + 2;
            }
        }
        appendEscaped(str2.substring(i), stringBuilder);
    }

    public static void appendThrowable(StringBuilder buff, Throwable th) {
        buff.append('\n');
        formatMessage(buff, th.toString());
        StackTraceElement[] stackTrace = th.getStackTrace();
        for (int i = 0 ; stackTrace != null && i < stackTrace.length ; i++) {
            buff.append("\n\tat ");
            formatMessage(buff, stackTrace[i].toString());
        }
        Throwable cause = th.getCause();
        // Recurses down the cause chain with a "Caused by:" marker, but a cause equal to the
        // throwable itself is not followed.
        if (cause != null && cause != th) {
            buff.append("\nCaused by: ");
            appendThrowable(buff, cause);
        }
    }
}
