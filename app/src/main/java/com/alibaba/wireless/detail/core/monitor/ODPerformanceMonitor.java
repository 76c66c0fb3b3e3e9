/*
 * Records timing points for a detail page and reports each named scene at most once per
 * navigation, all through one shared instance. setNavTime starts a navigation: it clears the
 * reported-scene set, resets the static-hit flag and method, and stamps the current time.
 * setMethod, setHitStatic and setOptMethod then tag later reports, and sendPerformance forwards a
 * scene and value to ScenePerformanceAdapter under "od". Every public method first asks the static
 * $surgeonFlag hook whether it supports that method's numbered entry and, if so, hands it the call
 * instead of running its own body.
 */
package com.alibaba.wireless.detail.core.monitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.jarvan4.ScenePerformanceAdapter;

import java.util.HashSet;
import java.util.Set;

public class ODPerformanceMonitor {
    private static transient ISurgeon $surgeonFlag;
    /**
     * 页面可视
     */
    public static final String PAGE_VISIBLE = "page_visible";
    /**
     * 页面可交互
     */
    public static final String PAGE_INTERACTIVE = "page_interactive";
    /**
     * 导航开始
     */
    public static final String NAV_START = "nav_start";
    /**
     * 主接口请求发出
     */
    public static final String MAIN_MTOP_REQUEST = "main_mtop_request";
    /**
     * 主接口返回
     */
    public static final String MAIN_MTOP_SUCCESS = "main_mtop_success";
    /**
     * 绘制开始
     */
    public static final String DRAW_START = "draw_start";
    /**
     * 渲染结束
     */
    public static final String CYBERT_RENDER = "cybert_render";
    /**
     * 静态数据接口请求
     */
    public static final String STATIC_DATA = "static_data";
    /**
     * 异步部分组件渲染完成
     */
    public static final String ASYNC_COMPONENT = "async_component";

    /**
     * Created eagerly at class load and returned by getInstance unless the hook takes over entry
     * "1".
     */
    private static final ODPerformanceMonitor mInstance = new ODPerformanceMonitor();

    /**
     * 除optMethod外均在setNavTime中重置
     */
    private boolean hitStatic = false;
    /**
     * Sent as the method tag of each report until setMethod changes it.
     */
    private String method = "default";
    private String optMethod = "NULL";
    /**
     * Milliseconds from System.currentTimeMillis, and 0 before the first setNavTime; the class
     * only stores it and never derives the reported values from it.
     */
    private long navTime = 0;
    /**
     * Scenes already reported in the current navigation, used to drop repeat sends.
     */
    private Set<String> set = new HashSet<>();


    private ODPerformanceMonitor() {
    }

    public static ODPerformanceMonitor getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ODPerformanceMonitor) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return mInstance;
    }

    public long getNavTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return navTime;
    }

    public void setOptMethod(String optMethod) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, optMethod});
            return;
        }
        this.optMethod = optMethod;
    }


    /**
     * Must run at the start of each navigation, before sendPerformance, or scenes reported for the
     * previous page stay in the set and are silently skipped.
     */
    public void setNavTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        set.clear();
        hitStatic = false;
        method = "default";
        navTime = System.currentTimeMillis();
    }

    public void setMethod(String method) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, method});
            return;
        }
        this.method = method;
    }

    public void setHitStatic(boolean hitStatic) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, hitStatic});
            return;
        }
        this.hitStatic = hitStatic;
    }

    // 回传数据
    public void sendPerformance(String scene, long value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, scene, value});
            return;
        }
        // A scene is sent only once per navigation: after setNavTime, a second PAGE_VISIBLE call
        // with any value is ignored until setNavTime runs again.
        if (!set.contains(scene)) {
            // The boolean hitStatic becomes the string "hit" or "fail", and optMethod keeps
            // whatever value it last held.
            ScenePerformanceAdapter.getInstance().sendPerformanceData("od",
                    scene, hitStatic ? "hit" : "fail", method, value, optMethod);
            set.add(scene);
        }
    }
}
