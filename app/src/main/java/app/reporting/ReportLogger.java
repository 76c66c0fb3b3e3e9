/*
 * Routes split-framework logging to android.util.Log: warnings and errors are formatted and
 * written, and printErrStackTrace writes a message followed by a stack trace at error level.
 */
package app.reporting;

import android.taobao.windvane.jsbridge.b_2;
import android.util.Log;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;

/**
 * Logger implementation for SplitLog.
 */
public final class ReportLogger implements SplitLog.Logger {
    @Override
    public void v(String tag, String message, Object... objects) {
        if (objects != null && objects.length != 0) {
            String.format(message, objects);
        }
    }

    @Override
    public void v(String tag, String message, Throwable ex) {
    }

    @Override
    public void d(String tag, String message, Object... objects) {
        if (objects != null && objects.length != 0) {
            String.format(message, objects);
        }
    }

    @Override
    public void d(String tag, String message, Throwable ex) {
    }

    @Override
    public void i(String tag, String message, Object... objects) {
        if (objects != null && objects.length != 0) {
            String.format(message, objects);
        }
    }

    @Override
    public void i(String tag, String message, Throwable ex) {
    }

    @Override
    public void w(String tag, String message, Object... objects) {
        // Arguments are applied with String.format only when present, so a message with a literal
        // % and no arguments is logged as is.
        Log.w(tag, objects != null && objects.length != 0 ? String.format(message, objects) : message);
    }

    @Override
    public void w(String tag, String message, Throwable ex) {
        Log.w(tag, message, ex);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format,
                                   Object... args) {
        // With args, format is filled in first; for example "load %s" with args {"x"} becomes
        // "load x".
        if (args != null && args.length != 0) {
            format = String.format(format, args);
        }
        String blank = "  ";
        // A null message is turned into an empty string before it is passed on.
        if (format == null) {
            format = "";
        }
        StringBuilder sb = b_2.e(format, blank);
        Throwable fr = tr;
        // The full stack trace text of tr is appended after the message, producing a single error
        // log entry.
        sb.append(Log.getStackTraceString(fr));
        Log.e(tag, sb.toString());
    }

    @Override
    public void e(String tag, String message, Object... objects) {
        Log.e(tag, objects != null && objects.length != 0 ? String.format(message, objects) : message);
    }

    @Override
    public void e(String tag, String message, Throwable ex) {
        Log.e(tag, message, ex);
    }
}
