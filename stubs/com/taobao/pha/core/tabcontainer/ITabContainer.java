// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.tabcontainer.ITabContainer. The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

public interface ITabContainer {
    default void hideTabWithAnimation(int p0, Integer p1, Object p2) { }
    default void showTabWithAnimation(int p0, Integer p1, Object p2) { }
    default void setAppDataListener(Object p0) { }
    default boolean isActivityFinished() { return false; }
    default void callJS(Object p0) { }
    default int getCurrentTabIndex() { return 0; }
    default boolean isNavigationBarHidden() { return false; }
    default android.net.Uri getPageUri() { return null; }
    default void downgrade(android.content.Context p0, String p1, boolean p2, int p3) { }
    default void onCreateOptionsMenu(android.view.Menu p0) { }
    default com.taobao.pha.core.phacontainer.PHAManifest getPHAManifest() { return null; }
    default void setPagePerformanceData(long p0, long p1, long p2, String p3, boolean p4, long p5, long p6, long p7, String p8) { }
    default void downgrade(android.content.Context p0, String p1, boolean p2) { }
    default com.taobao.pha.core.phacontainer.PHAContainerModel getPHAContainerModel() { return null; }
    default java.util.List getPageFragments() { return null; }
    default void onActivityResult(int p0, int p1, android.content.Intent p2) { }
    default void onBackPressed() { }
    default void onBeforeCreate(android.os.Bundle p0) { }
    default void onCreate(android.os.Bundle p0) { }
    default void onDestroy() { }
    default void onPageRenderFinished() { }
    default void onPause() { }
    default void onResume() { }
    default void onSaveInstanceState(android.os.Bundle p0) { }
    default void onStart() { }
    default void onStop() { }
    default void setAppManifest(String p0) { }
    default long performanceReport(long p0, long p1) { return 0L; }
    default Object getNavigationBarHandler() { return null; }
    default android.app.Activity getContext() { return null; }
    default Object getContainerProxy() { return null; }
    default void setPageUri(android.net.Uri p0) { }
    default String getPageUrlkey() { return null; }
    default android.view.View getRootView() { return null; }
    default void checkAndShowSplashView() { }
    default void hideSplashView() { }
    default Object getCurrentWebView() { return null; }
    default com.alibaba.fastjson.JSONObject getShareMessage(String p0) { return null; }
    default void evaluateJavaScript(String p0) { }
    default boolean isImmersiveStatus() { return false; }
    default void setContainerModelByManifest(com.taobao.pha.core.phacontainer.PHAContainerModel p0) { }
    default boolean isPHAManifest() { return false; }
    default boolean isInContainer() { return false; }
}
