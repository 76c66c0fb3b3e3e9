package log;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;

/**
 * Switch and sink of the dynamic-feature (split install) log: whether it is on and which logger
 * receives it. Keeps what is set.
 */
public final class LogUtil2 {

    private static volatile boolean enable;

    private static volatile SplitLog.Logger logger;

    private LogUtil2() {
    }

    public static void setEnable(boolean enable) {
        LogUtil2.enable = enable;
    }

    /** Replaces the logger that receives the log. */
    public static void setLogger(SplitLog.Logger logger) {
        LogUtil2.logger = logger;
    }
}
