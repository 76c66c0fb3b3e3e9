// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.performance.IWMApmMonitorAdapter. The engine itself is not here.
package com.taobao.android.muise_sdk.performance;

public interface IWMApmMonitorAdapter {
    default void onStart(String p0) { }
    default void onEnd() { }
    default void onEvent(String p0, Object p1) { }
    default void onStage(String p0, long p1) { }
    default void addProperty(String p0, Object p1) { }
    default void addStats(String p0, double p1) { }
    default void onAppear() { }
    default void onDisappear() { }
    default String parseReportUrl(String p0) { return null; }
}
