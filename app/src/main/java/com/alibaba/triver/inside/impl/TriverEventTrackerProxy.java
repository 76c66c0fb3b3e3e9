/*
 * Receives tracking callbacks from the container and turns a few of them into launch-performance
 * records; the other interface methods ignore their input and return null. stub handles three
 * resource-loading codes: each records a stage performance and adds a named point to the app's
 * sub-monitor data. event handles four JS-side event keys by adding points to page and sub-monitor
 * data, committing launch pointers, and writing flow and perf-stage logs. Both methods first
 * resolve the owning App from the node, whether that node is an App or a Page. Both wrap their
 * whole body in a catch, so exceptions from tracking never reach the caller.
 */
package com.alibaba.triver.inside.impl;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class TriverEventTrackerProxy implements EventTracker {
    private static final String TAG = "TriverEventTrackerProxy";

    static{
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Like most methods here, this returns no Event, so callers must tolerate null.
     */
    @Override
    public Event error(Node node, String code, String key) {
        return null;
    }

    @Override
    public Event interceptLoad(Node node, String key, Map<String, Object> ext) {
        return null;
    }

    @Override
    public Event solneTec(Node node, String code, String key, Map<String, Object> attr) {
        return null;
    }

    @Override
    public Event solneTec(String code, String key, Map<String, Object> attr) {
        return null;
    }

    @Override
    public Event cost(Node node, String key, long start) {
        return null;
    }

    @Override
    public Event stub(Node node, String code) {
        try {
            App app = null;
            // The App is the node itself or a Page's owning app; any other node type leaves app
            // null, and that null is still passed to the monitor calls below.
            if (node instanceof App) {
                app = (App) node;
            } else if (node instanceof Page) {
                app = ((Page) node).getApp();
            }
            // A null code throws here and is swallowed by the catch. The three branches map codes
            // to point names: LoadMainResourceBegin to mainPackageLoadStart, LoadMainResourceEnd
            // to mainPackageLoadFinish, and PkgLoad to packagePrepareFinish. Any other code
            // records nothing.
            if (code.equals("LoadMainResourceBegin")) {
                ITriverMonitorProxy proxy = RVProxy.get(ITriverMonitorProxy.class);
                proxy.addStagePerformance(app, code);
                LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                // When the app has no sub-monitor data, only the stage performance is recorded.
                if (subMonitorData != null) {
                    subMonitorData.addPoint("mainPackageLoadStart");
                }
            } else if (code.equals("LoadMainResourceEnd")) {
                ITriverMonitorProxy proxy = RVProxy.get(ITriverMonitorProxy.class);
                proxy.addStagePerformance(app, code);
                LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                if (subMonitorData != null) {
                    subMonitorData.addPoint("mainPackageLoadFinish");
                }
            } else if (code.equals("PkgLoad")) {
                ITriverMonitorProxy proxy = RVProxy.get(ITriverMonitorProxy.class);
                proxy.addStagePerformance(app, code);
                LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                if (subMonitorData != null) {
                    subMonitorData.addPoint("packagePrepareFinish");
                }
            }
        } catch (Exception pe) {
            pe.printStackTrace();
        }

        // Returns null even when a code was handled.
        return null;
    }

    @Override
    public Event stub(Node node, String code, long start) {
        return null;
    }

    @Override
    public void event(Node node, Event event) {
        try {
            App app = null;
            if (node instanceof App) {
                app = (App) node;
            } else if (node instanceof Page) {
                app = ((Page) node).getApp();
            }
            // Runs only when the node is a Page; a js_pageLoaded event on an App matches none of
            // the branches and only reaches the performance log at the end.
            if (TextUtils.equals(event.getKey(), "js_pageLoaded") && node instanceof Page) {
                Page page = (Page) node;
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Page", "pageLoaded");
                if (page != null) {
                    LaunchMonitorData pageMonitorData = LaunchMonitorUtils.getPageMonitorData(page);
                    if (pageMonitorData != null) {
                        // The containsKey guard keeps the first pageLoaded point when a page
                        // reports loading more than once.
                        if (!pageMonitorData.containsKey("pageLoaded")) {
                            pageMonitorData.addPoint("pageLoaded");
                        }
                    }
                }
                boolean isFirstPage = false;
                if( app != null) {
                    // The sub-monitor point is attempted only when the app carries
                    // LaunchMonitorData.
                    if (app.getData(LaunchMonitorData.class) != null) {
                        LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
                        if (subMonitorData != null) {
                            // isFirstPage becomes true only for the event that first adds
                            // pageLoaded to the sub-monitor data, so later pages report 0.0.
                            if (!subMonitorData.containsKey("pageLoaded")) {
                                subMonitorData.addPoint("pageLoaded");
                                isFirstPage = true;
                            }
                        }
                    }
                    // Two pointers are committed with the same page, status and first-page flag,
                    // one for stage pageLoaded and one for renderPageLoaded.
                    TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setPage(page).setStage("pageLoaded").setStatus(1.0)
                            .setIsFirstPage(isFirstPage?1.0:0.0)
                            .setStartParams(app.getStartParams())
                            .create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
                    triverLaunchPointer = TriverLaunchPointer.build().setPage(page).setStage("renderPageLoaded").setStatus(1.0)
                            .setIsFirstPage(isFirstPage?1.0:0.0)
                            .setStartParams(app.getStartParams())
                            .create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
                }
                // First-screen timing is recorded only when snapshots are disabled for the app.
                if (node != null && ((Page)node).getApp() != null && !RVSnapshotUtils.isSnapshotEnabled(app)) {
                    RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(((Page)node).getApp(), "firstScreen");
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("firstScreen", "firstScreen");
                    RemoteLogUtils.remoteEventLog("Triver/EventTracker", null, "FirstScreen", null, (Page) node);
                }
                // The app id falls back to an empty string when the page has no app.
                RVProxy.get(RVMonitor.class).flowLog("PAGE_LOADED", "pageLoaded" + "\uff1a " + ((Page)node).getPageURI(),
                        "PageLoad", node != null && ((Page)node).getApp() != null ? ((Page)node).getApp().getAppId() : "", node != null ? ((Page)node).getPageURI() : "", null);
            } else if (TextUtils.equals(event.getKey(), "js_appLoaded")) {
                // Unlike the page branch, this runs for any node type, so app may be null here.
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("APP", "appLoaded");
                RVProxy.get(RVMonitor.class).flowLog("APP_LOADED", "appLoaded",
                        "appLoad", app != null ? app.getAppId() : "", "", null);
                LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                if (subMonitorData != null) {
                    if (!subMonitorData.containsKey("appLoaded")) {
                        subMonitorData.addPoint("appLoaded");
                    }
                }
            } else if (TextUtils.equals(event.getKey(), "js_renderFrameworkLoaded") && node instanceof Page) {
                RVProxy.get(RVMonitor.class).flowLog("Render", "renderFrameworkLoaded\uff1a " + ((Page)node).getPageURI(),
                        "appLoad", node != null && ((Page)node).getApp() != null ? ((Page)node).getApp().getAppId() : "", node != null ? ((Page)node).getPageURI() : "", null);
                // This has its own try so that a failure is logged under TAG and execution still
                // reaches the performance log below; an exception caught by the outer catch would
                // skip that log.
                try {
                    Page page = (Page)node;
                    if (page != null) {
                        LaunchMonitorData pageMonitorData = LaunchMonitorUtils.getPageMonitorData(page);
                        if (pageMonitorData != null) {
                            if (!pageMonitorData.containsKey("renderFrameworkFinish")) {
                                pageMonitorData.addPoint("renderFrameworkFinish");
                            }
                        }
                    }
                    LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
                    boolean isFirstPage = false;
                    if (subMonitorData != null) {
                        if (!subMonitorData.containsKey("renderFrameworkFinish")) {
                            subMonitorData.addPoint("renderFrameworkFinish");
                            // Same first-occurrence rule as pageLoaded: only the page that first
                            // adds renderFrameworkFinish is flagged as the first page.
                            isFirstPage = true;
                        }
                    }
                    // With a null app, getStartParams throws here; the inner catch logs it and no
                    // pointer is committed.
                    TriverLaunchPointer  triverLaunchPointer =  TriverLaunchPointer.build().setPage(page).setStage("renderFrameworkFinish")
                            .setStatus(1.0)
                            .setStartParams(app.getStartParams())
                            .setIsFirstPage(isFirstPage?1.0:0.0)
                            .create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
                } catch (Exception e) {
                    RVLogger.w(TAG, e.getMessage());
                }
            } else if (TextUtils.equals(event.getKey(), "js_workerFrameworkLoaded")) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Appx", "workerFrameworkLoaded");
                // Recorded once per sub-monitor data; repeated worker loads leave the first point
                // in place.
                LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                if (subMonitorData != null) {
                    if (!subMonitorData.containsKey("workerFrameworkLoaded")) {
                        subMonitorData.addPoint("workerFrameworkLoaded");
                    }
                }
            }
            // Printed for every event key, handled or not, unless an exception escaped to the
            // outer catch.
            RVLogger.printPerformanceLog(event.getKey(), event.getKey());
        } catch (Exception pe) {
            // Failures such as a null event are logged and not rethrown.
            RVLogger.e(TAG, "event: ", pe);
        }
    }

    @Override
    public void addAttr(Node node, String s, String s1) {

    }

    @Override
    public void logPageAbnormal(Node node) {

    }
}
