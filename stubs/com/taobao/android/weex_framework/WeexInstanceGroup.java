// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.WeexInstanceGroup. The engine itself is not here.
package com.taobao.android.weex_framework;

public interface WeexInstanceGroup {
    public static interface IWeexEngineGroup {
        String createEngine(com.taobao.android.weex_framework.MUSDKInstance p0);
    long getFirstScreenTimeStamp(int p0);
    long getFirstScreenAreaCoverage(int p0);
    String getEngineTimeline(int p0);
    java.util.HashMap getFirstScreenTimeInfo(int p0);
    java.util.HashMap getFirstScreenInfo(int p0);
    void destroyMainEngine();
    boolean registerJSPlugin(int p0, String p1, String p2);
}
}
