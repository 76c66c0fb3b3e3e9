/*
 * Adapts the split framework's SplitLog.Logger to android.util.Log, sending each level (v, i, d,
 * w, e) to the Log method of the same name with the caller's tag. The varargs overloads run
 * String.format only when arguments are present, so a message holding a literal percent sign and
 * no arguments is logged as it stands. The Throwable overloads hand the throwable straight to Log.
 * printErrStackTrace flattens the message and the stack trace into a single error-level string.
 */
package com.alibaba.wireless.launch.cigsaw.reporter;

import android.util.Log;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;

public class CigsawLogger implements SplitLog.Logger {

    @Override
    public void v(String TAG, String str, Object... objects) {
        // Example: v(TAG, "split %s loaded", "a") logs "split a loaded", while a null or empty
        // argument array logs str unchanged.
        Log.v(TAG, objects == null || objects.length == 0 ? str : String.format(str, objects));
    }

    @Override
    public void i(String TAG, String str, Object... objects) {
        Log.i(TAG, objects == null || objects.length == 0 ? str : String.format(str, objects));
    }

    @Override
    public void d(String TAG, String str, Object... objects) {
        Log.d(TAG, objects == null || objects.length == 0 ? str : String.format(str, objects));

    }

    @Override
    public void w(String TAG, String str, Object... objects) {
        Log.w(TAG, objects == null || objects.length == 0 ? str : String.format(str, objects));
    }

    @Override
    public void e(String TAG, String str, Object... objects) {
        Log.e(TAG, objects == null || objects.length == 0 ? str : String.format(str, objects));
    }

    /**
     * Log's three-argument form appends the throwable's stack trace itself, so no formatting is
     * done here.
     */
    @Override
    public void v(String TAG, String str, Throwable throwable) {
        Log.v(TAG, str, throwable);
    }

    @Override
    public void i(String TAG, String str, Throwable throwable) {
        Log.i(TAG, str, throwable);
    }

    @Override
    public void w(String TAG, String str, Throwable throwable) {
        Log.w(TAG, str, throwable);
    }

    @Override
    public void d(String TAG, String str, Throwable throwable) {
        Log.d(TAG, str, throwable);
    }

    @Override
    public void e(String TAG, String str, Throwable throwable) {
        Log.e(TAG, str, throwable);
    }

    @Override
    public void printErrStackTrace(String TAG, Throwable throwable, String str, Object... objects) {
        // The message is formatted first, and a null message then becomes "", so the concatenation
        // never starts with "null". The logged text is the message, two spaces, then the stack
        // trace text.
        if (objects != null && objects.length != 0) {
            str = String.format(str, objects);
        }
        String s;
        if (str == null) {
            s = "";
        } else {
            s = str;
        }

        str = s + "  " + Log.getStackTraceString(throwable);
        Log.e(TAG, str);
    }
}
