/*
 * Formats log messages with java.util.Formatter into one reused StringBuilder guarded by a lock.
 * Only e passes the formatted text to android.util.Log; d, i and w run the formatting and return.
 * isLoggable compares a level with a minimum that is ERROR for the "release" build type and DEBUG
 * otherwise.
 */
package com.taobao.android.alinnkit.help;

import android.util.Log;

import java.util.Formatter;
import java.util.Locale;

public class DefaultFormatLog {
    /**
     * E.g. in a release build, Log.WARN (5) is below Log.ERROR (6), so isLoggable(WARN) is false.
     */
    private int mMinLevel = BuildConfig.BUILD_TYPE.equals("release") ? Log.ERROR : Log.DEBUG;

    /**
     * Serializes use of the shared builder and formatter, which every call reuses.
     */
    private final Object FORMAT_LOCK = new Object();
    private StringBuilder mSB = null;
    private Formatter mFormatter = null;

    private String fastFormat(String format, Object... args) {
        synchronized (FORMAT_LOCK) {
            if (this.mSB == null) {
                this.mSB = new StringBuilder(250);
            } else {
                // Clearing the shared builder keeps the previous message out of the next one.
                this.mSB.setLength(0);
            }
            if (this.mFormatter == null) {
                // The Formatter is bound to mSB once; this holds because mSB is created once and
                // never replaced.
                this.mFormatter = new Formatter(mSB, Locale.getDefault());
            }
            this.mFormatter.format(format, args);
            // 返回一个新生成的substring
            return mSB.substring(0);
        }
    }

    public boolean isLoggable(int level) {
        return level >= mMinLevel;
    }

    public void d(String TAG, String fmt, Object... objects) {
        fastFormat(fmt, objects);
    }

    public void i(String TAG, String fmt, Object... objects) {
        fastFormat(fmt, objects);
    }

    public void w(String TAG, String fmt, Object... objects) {
        fastFormat(fmt, objects);
    }

    public void e(String tag, String fmt, Object... objects) {
        Log.e(tag, fastFormat(fmt,objects));
    }

}
