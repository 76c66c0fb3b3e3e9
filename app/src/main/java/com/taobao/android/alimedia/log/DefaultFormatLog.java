/*
 * Formats printf-style messages and writes them to android.util.Log at info or error level.
 * Formatting reuses one StringBuilder and Formatter guarded by a lock. isLoggable compares against
 * a minimum of Log.ERROR, but i and e format and write without checking it.
 */
package com.taobao.android.alimedia.log;

import android.util.Log;

import java.util.Formatter;
import java.util.Locale;

public class DefaultFormatLog {

    private StringBuilder mSB;
    private Formatter mFormatter;

    private int mMinLevel = Log.ERROR;

    private final Object FORMAT_LOCK = new Object();

    private String fastFormat(String format, Object... args) {
        // The lock covers the whole reuse: substring copies the text out before release, so the
        // next call's setLength(0) cannot change a string already returned.
        synchronized (FORMAT_LOCK) {
            if (null == mSB) {
                mSB = new StringBuilder(250);
            } else {
                mSB.setLength(0);
            }

            if (null == mFormatter) {
                // The Formatter is created once and bound to mSB, keeping the default locale
                // captured at first use.
                mFormatter = new Formatter(mSB, Locale.getDefault());
            }

            mFormatter.format(format, args);
            return mSB.substring(0);
        }
    }

    public boolean isLoggable(int level) {
        return level >= mMinLevel;
    }

    public void i(String tag, String format, Object... args) {
        Log.i(tag, fastFormat(format, args));
    }

    public void e(String tag, String format, Object... args) {
        Log.e(tag, fastFormat(format, args));
    }
}
