/*
 * Formats debug messages and writes them to AdapterForTLog when it is valid, gated by a minimum
 * level read once from that adapter. format reuses one shared StringBuilder and Formatter under a
 * lock.
 */
package app.log2;

import android.text.TextUtils;

import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Formatter;
import java.util.Locale;

public final class LogHelper {
    public static final boolean tlogValid = AdapterForTLog.isValid();
    public static StringBuilder formatBuffer;
    public static Formatter formatter;
    public static final Object lock = new Object();

    /**
     * isLoggable compares positions in this array, not the characters themselves.
     */
    public static final char[] levelChars =
            new char[]{'V', 'D', 'I', 'W', 'E', 'L'};

    /**
     * Threshold position, set on the first isLoggable call and never refreshed afterwards.
     */
    public static Integer cachedLevel;

    public static void debug(String fmt, Object... vals) {
        if (isLoggable('D')) {
            if (tlogValid) AdapterForTLog.logd("STRATEGY.ALL", format(fmt, vals));
            else format(fmt, vals);
        }
    }

    public static String format(String fmt, Object... vals) {
        synchronized (lock) {
            if (formatBuffer == null) {
                formatBuffer = new StringBuilder(250);
            } else {
                // Reset rather than replaced, because the Formatter was built over this buffer and
                // keeps writing into it.
                formatBuffer.setLength(0);
            }

            if (formatter == null)
                formatter = new Formatter(formatBuffer, Locale.getDefault());

            formatter.format(fmt, vals);
            // Copies the text out before the lock is released and the next call clears the buffer.
            return formatBuffer.substring(0);
        }
    }

    public static boolean isLoggable(char level) {
        // An empty filter maps to 'L', the last position, so only 'L' passes; without TLog the
        // threshold is 'V', position 0. Example: a filter starting with 'W' gives 3, so 'D' (1)
        // fails and 'E' (4) passes; a character not in the table gives -1 and lets every level
        // through.
        if (cachedLevel == null) {
            if (tlogValid) {
                String filter = AdapterForTLog.getLogLevel();
                char min = TextUtils.isEmpty(filter) ? 'L' : filter.charAt(0);
                int index = -1;
                for (int i = 0; i < levelChars.length; i++) {
                    if (levelChars[i] == min) {
                        index = i;
                        break;
                    }
                }
                cachedLevel = index;
            } else {
                int index = -1;
                for (int i = 0; i < levelChars.length; i++) {
                    if (levelChars[i] == 'V') {
                        index = i;
                        break;
                    }
                }
                cachedLevel = index;
            }
        }

        int levelIndex = -1;
        for (int i = 0; i < levelChars.length; i++) {
            if (levelChars[i] == level) {
                levelIndex = i;
                break;
            }
        }
        return levelIndex >= cachedLevel;
    }
}
