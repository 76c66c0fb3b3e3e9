// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.tabcontainer.ITabContainer. The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

public interface ITabContainer {
    void callJS(String p0);
    void downgrade(android.content.Context p0, String p1, boolean p2);
    <T> T getCurrentTabIndex();
    com.taobao.pha.core.phacontainer.PHAContainerModel getPHAContainerModel();
    boolean getPHAManifest();
    java.util.List getPageFragments();
    boolean getPageUri();
    <T> T isActivityFinished();
    <T> T isNavigationBarHidden();
    void onActivityResult(int p0, int p1, android.content.Intent p2);
    void onBackPressed();
    void onBeforeCreate(android.os.Bundle p0);
    void onCreate(android.os.Bundle p0);
    void onCreateOptionsMenu(Object p0);
    void onDestroy();
    void onPageRenderFinished();
    void onPause();
    void onResume();
    void onSaveInstanceState(android.os.Bundle p0);
    void onStart();
    void onStop();
    void setAppManifest(String p0);
    <T> T setPagePerformanceData(long p0, int p1, int p2, String p3, boolean p4, long p5, long p6, long p7, String p8);
    <T> T hideTabWithAnimation(Object p0, Integer p1, Object p2);
    <T> T showTabWithAnimation(Object p0, Integer p1, Object p2);
    long performanceReport(long p0, long p1);
    Object getNavigationBarHandler();
    android.app.Activity getContext();
    Object getContainerProxy();
    void setPageUri(android.net.Uri p0);
    String getPageUrlkey();
    void setAppDataListener(Object p0);
    android.view.View getRootView();
    void checkAndShowSplashView();
    void hideSplashView();
    Object getCurrentWebView();
    com.alibaba.fastjson.JSONObject getShareMessage(String p0);
    void evaluateJavaScript(String p0);
    boolean isImmersiveStatus();
    void setContainerModelByManifest(com.taobao.pha.core.phacontainer.PHAContainerModel p0);
    boolean isPHAManifest();
    boolean isInContainer();
}
