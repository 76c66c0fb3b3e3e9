/*
 * Log delegate that discards info and debug messages and sends only warnings and errors to
 * android.util.Log under the caller's tag.
 */
package halo.log;

import android.util.Log;

import com.alibaba.android.halo.base.log.LogDelegate;

public final class AndroidLogDelegate implements LogDelegate {
    @Override
    public void i(String tag, String msg) {
    }

    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
