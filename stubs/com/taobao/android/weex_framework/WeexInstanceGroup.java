// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.WeexInstanceGroup. The engine itself is not here.
package com.taobao.android.weex_framework;

public interface WeexInstanceGroup {
    public static interface IWeexEngineGroup {
    default String createEngine(com.taobao.android.weex_framework.MUSDKInstance p0) { return null; }
    default long getFirstScreenTimeStamp(int p0) { return 0L; }
    default long getFirstScreenAreaCoverage(int p0) { return 0L; }
    default String getEngineTimeline(int p0) { return null; }
    default java.util.HashMap getFirstScreenTimeInfo(int p0) { return null; }
    default java.util.HashMap getFirstScreenInfo(int p0) { return null; }
    default void destroyMainEngine() { }
    default boolean registerJSPlugin(int p0, String p1, String p2) { return false; }
}
}
