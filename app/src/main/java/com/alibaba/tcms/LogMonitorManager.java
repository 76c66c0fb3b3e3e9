/*
 * Process-wide singleton that forwards log entries to one optional listener; pushLog does nothing
 * until setListener is given a non-null listener.
 */
package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogMonitorManager {
    static {
        ReportUtil.addClassCallTime(962288734);
    }

    private static LogMonitorManager instance = new LogMonitorManager();

    public static LogMonitorManager getInstance() {
        return instance;
    }

    private LogMonitorListener mListener;

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setListener(LogMonitorListener mListener) {
        this.mListener = mListener;
    }

    public void pushLog(int level, String tag, String msg) {
        if (mListener != null) {
            mListener.log(level, tag, msg);
        }
    }
}
