package com.alibaba.wireless.weex2.container;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports the Weex 2 (muise) pages' render times and failures to the app monitor, keyed by the
 * page (its bundle URL, or its path).
 */
public class MuisePageLogUtil {

    private static final String MONITOR_MODULE = "weex2_page";
    private static final String MONITOR_POINT_ERROR = "renderError";
    private static final String MONITOR_POINT_VISIBLE = "pageVisibleTime";
    private static final String MONITOR_POINT_RENDER = "realRenderTime";
    private static final String MONITOR_POINT_UNICORN_RENDER = "unicornRenderTime";

    /** A render, refresh or script failure of the page at bundleUrl. */
    public static void reportError(String bundleUrl, String msg) {
        AppMonitor.Alarm.commitFail(MONITOR_MODULE, MONITOR_POINT_ERROR, bundleUrl, "-1", msg);
    }

    /**
     * The time from the instance's creation until the page showed (visibleTime, ms) and the
     * instance's own render time, for the page pageName.
     */
    public static void report(long visibleTime, double realRenderTime, String pageName) {
        AppMonitor.Counter.commit(MONITOR_MODULE, MONITOR_POINT_VISIBLE, pageName, visibleTime);
        AppMonitor.Counter.commit(MONITOR_MODULE, MONITOR_POINT_RENDER, pageName, realRenderTime);
    }

    /** The time the unicorn engine took to the first screen of the page at bundleUrl (ms). */
    public static void reportUnicornRender(long renderTime, String bundleUrl) {
        AppMonitor.Counter.commit(MONITOR_MODULE, MONITOR_POINT_UNICORN_RENDER, bundleUrl, renderTime);
    }
}
