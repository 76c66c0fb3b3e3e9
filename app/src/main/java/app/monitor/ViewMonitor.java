package app.monitor;

import com.taobao.stable.probe.monitor.view.TBMsgViewCallBack;

/**
 * Types of the view scan monitor.
 */
public final class ViewMonitor {

    private ViewMonitor() {
    }

    /**
     * Receives the result of a view scan (onData) or the error that ended it (onError).
     */
    public static class ViewMonitorCallback extends TBMsgViewCallBack {
    }
}
