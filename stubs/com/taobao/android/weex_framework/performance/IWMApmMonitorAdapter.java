// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter. The engine itself is not here.
package com.taobao.android.weex_framework.performance;

public interface IWMApmMonitorAdapter {
    default void addBiz(String p0, java.util.Map<String, Object> p1) { }
    default void addProperty(String p0, Object p1) { }
    default void addStats(String p0, double p1) { }
    default void onAppear() { }
    default void onDisappear() { }
    default void onEnd() { }
    default void onEvent(String p0, Object p1) { }
    default void onStage(String p0, long p1) { }
    default void onStart(String p0, com.taobao.android.weex.WeexInstanceImpl p1) { }
    default void pageApmAddBiz(int p0, String p1, com.alibaba.fastjson.JSONObject p2) { }
    default void pageApmAddProperty(int p0, String p1, String p2) { }
    default void pageApmOnStage(int p0, String p1, long p2) { }
    default String parseReportUrl(String p0) { return null; }
    default void onRumEnd() { }
    default void onSubProcedureEvent(String p0, String p1) { }
    default void onSubProcedureStage(String p0, String p1) { }
    default void onWindowAttached(int p0, android.view.View p1, com.alibaba.fastjson.JSONObject p2, com.taobao.android.weex.config.IWeexInjectPerformance p3, com.taobao.android.weex_framework.performance.IWeexApmCalculateListener p4) { }
    default void setSubProcedureProperties(String p0, String p1, Object p2) { }
    default void setSubProcedureStats(String p0, String p1, double p2) { }
    default String toProcedureString() { return null; }
    default void onStart(String p0) { }
    default void registerApmCallback(int p0, android.view.View p1, com.taobao.android.weex_framework.performance.IWeexApmCalculateListener p2) { }
}
