// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter. The engine itself is not here.
package com.taobao.android.weex_framework.performance;

public interface IWMApmMonitorAdapter {
    void addBiz(String p0, java.util.Map p1);
    void addProperty(String p0, Object p1);
    void addStats(String p0, double p1);
    void onAppear();
    void onDisappear();
    void onEnd();
    void onEvent(String p0, Object p1);
    void onStage(String p0, long p1);
    void onStart(String p0, com.taobao.android.weex.WeexInstanceImpl p1);
    void pageApmAddBiz(int p0, String p1, com.alibaba.fastjson.JSONObject p2);
    void pageApmAddProperty(int p0, String p1, String p2);
    void pageApmOnStage(int p0, String p1, long p2);
    String parseReportUrl(String p0);
    void onRumEnd();
    void onSubProcedureEvent(String p0, String p1);
    void onSubProcedureStage(String p0, String p1);
    void onWindowAttached(int p0, android.view.View p1, com.alibaba.fastjson.JSONObject p2, com.taobao.android.weex.config.IWeexInjectPerformance p3, com.taobao.android.weex_framework.performance.IWeexApmCalculateListener p4);
    void setSubProcedureProperties(String p0, String p1, Object p2);
    void setSubProcedureStats(String p0, String p1, double p2);
    String toProcedureString();
    void onStart(String p0);
    void registerApmCallback(int p0, android.view.View p1, com.taobao.android.weex_framework.performance.IWeexApmCalculateListener p2);
}
