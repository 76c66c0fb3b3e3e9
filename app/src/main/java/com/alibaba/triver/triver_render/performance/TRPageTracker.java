/*
 * Receives WindVane performance callbacks for one App and routes them. Page stages go to the
 * trace-debug extension or the Triver monitor. Statistics and properties become performance data.
 * Resource events are logged and passed to resource-perception extension points. Stage times are
 * shifted between the elapsed-since-boot clock and the wall clock by convertTimeStandard. A URL's
 * status code is reported only if onResourceReceivedStatusCode ran before onResourceFinished for
 * that URL.
 */
package com.alibaba.triver.triver_render.performance;

import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.windvane.extra.performance2.WVPerformance;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.tracedebug.TRTraceDebug;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

/**
 * <h3>功能描述<h3/>
 * 性能监控和埋点回调
 */
public class TRPageTracker implements WVPerformance {
    private App app;
    /**
     * Maps each URL to the last status code received for it; an entry is removed when its resource
     * finishes, and a URL that never finishes stays in the map.
     */
    private HashMap<String, Integer> statusCodes;

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
        Dog.watch(72, "com.taobao.android:zenlarex");
    }

    public TRPageTracker(App app) {
        this.app = app;
        statusCodes = new HashMap<>();
    }

    @Override
    public void start() {
    }

    @Override
    public void end() {
    }

    @Override
    public void recordStage(String s, long time) {
        // Without an App there are no scene params or extension node, so stages are ignored; the
        // other callbacks do not make this check.
        if (app == null) {
            return;
        }

        try {
            // Both stages take the same path, and both log the perf stage under the name
            // firstScreenPaint.
            if (TextUtils.equals(s, "finishLoad") || TextUtils.equals(s, "firstScreenPaint")) {
                Bundle bundle = app.getSceneParams();
                // Bundle.getLong returns 0 when the key is missing.
                long startTime = bundle.getLong("jumpAppStartTimeStamp");
                TRTraceDebug pageTracker = ExtensionPoint.as(TRTraceDebug.class).node(app).create();
                if (pageTracker != null) {
                    // Only the start timestamp is converted; the stage time is passed unchanged as
                    // the fsp value.
                    pageTracker.receiveStartUpTime(TRPageTracker.convertTimeStandard(startTime, true), time);
                }
                IPerformanceAndErrorTracker tracker = RVProxy.get(IPerformanceAndErrorTracker.class);
                tracker.sendPerfStageLog("firstScreenPaint", "firstScreenPaint");
            } else {
                // Other stages have their time converted with isAdd false before being recorded
                // against the App.
                RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(app, s, TRPageTracker.convertTimeStandard(time, false));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recordStatistics(String s, long l) {
        try {
            // The value is stored as its decimal string.
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, s, String.valueOf(l));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recordProperties(String s, Object o) {
        try {
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, s, String.valueOf(o));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * base is the wall-clock time at device boot. With wall clock 1,000,000 ms and elapsed
     * realtime 400 ms, base is 999,600, so isAdd true maps 100 to 999,700 and isAdd false maps
     * 999,700 back to 100. The result depends on the clocks at the moment of the call.
     */
    public static long convertTimeStandard(long time, boolean isAdd) {
        long base = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        if (isAdd) {
            return time + base;
        }
        return time - base;
    }

    @Override
    public void onResourceStarted(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                RVMonitor rvMonitor = RVProxy.get(RVMonitor.class);
                rvMonitor.flowLog("WEBVIEW_RESOURCE_START", "URL: "+url, "RENDER", app != null ? app.getAppId() : "", null, null);
            }
            // The request point is notified even for an empty URL, with the current wall-clock
            // time.
            ResourcePerceptionRequestPoint extensionPoint = ExtensionPoint.as(ResourcePerceptionRequestPoint.class).node(app).create();
            if (extensionPoint != null) {
                extensionPoint.onResourceRequest(url, null, null, System.currentTimeMillis());
            }
        } catch (Throwable t) {}
    }

    @Override
    public void onResourceReceivedStatusCode(String url, int statusCode) {
        if (!TextUtils.isEmpty(url)) {
            statusCodes.put(url, new Integer(statusCode));
        }
    }

    @Override
    public void onResourceFinished(String url, int size) {
        int statusCode = 0;
        // Only a URL with a recorded code is logged and reports that code; otherwise statusCode
        // stays 0.
        if (statusCodes.get(url) != null && !TextUtils.isEmpty(url)) {
            RVMonitor rvMonitor = RVProxy.get(RVMonitor.class);
            rvMonitor.flowLog("WEBVIEW_RESOURCE_FINISHED", "URL: "+url + "，statusCode：" + String.valueOf(statusCodes.get(url)), "RENDER", app != null ? app.getAppId() : "", null, null);
            statusCode = statusCodes.get(url);
            // Removing the entry keeps the map from growing, and it means a second finish for the
            // same URL reports 0.
            statusCodes.remove(url);
        }
        // Unlike onResourceStarted, this path has no try/catch, so exceptions reach the caller.
        ResourcePerceptionResponsePoint extensionPoint = ExtensionPoint.as(ResourcePerceptionResponsePoint.class).node(app).create();
        if (extensionPoint != null) {
            extensionPoint.onResourceResponse(url, statusCode, null, null, System.currentTimeMillis(), size);
        }
    }
}
