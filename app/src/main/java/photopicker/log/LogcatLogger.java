/*
 * Implements Logger by forwarding each call unchanged to the android.util.Log method with the same
 * level and arguments, and returns Log's result. The class holds no state, so one shared instance
 * is enough, which is how LoggerProvider uses it.
 */
package photopicker.log;

import android.util.Log;

import com.alibaba.wireless.photopicker.photoview.log.Logger;

/**
 * Android Logcat logger - based on Log
 *
 */
public final class LogcatLogger implements Logger {

    @Override
    public final int e(String tag, String msg) {
        // The returned int is the number of bytes that Log reports as written.
        return Log.e(tag, msg);
    }

    @Override
    public final int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    @Override
    public final int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    @Override
    public final int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public final int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    @Override
    public final int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    @Override
    public final int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    @Override
    public final int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    @Override
    public final int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    @Override
    public final int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }
}
