// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.performance.IWMApmMonitorAdapter. The engine itself is not here.
package com.taobao.android.muise_sdk.performance;

public interface IWMApmMonitorAdapter {
    void onStart(String p0);
    void onEnd();
    void onEvent(String p0, Object p1);
    void onStage(String p0, long p1);
    void addProperty(String p0, Object p1);
    void addStats(String p0, double p1);
    void onAppear();
    void onDisappear();
    String parseReportUrl(String p0);
}
