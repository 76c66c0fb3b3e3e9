package syslog;

import com.alibaba.wireless.logcenter.LogCenter;

/**
 * Reads the app's system log (logcat) for a feedback ticket.
 */
public final class SystemLogReader {
    private static final SystemLogReader INSTANCE = new SystemLogReader();

    private SystemLogReader() {
    }

    public static SystemLogReader getInstance() {
        return INSTANCE;
    }

    /**
     * A fresh snapshot of the log on every call.
     */
    public String read() {
        return LogCenter.getInstance().getLogcatMsg();
    }
}
