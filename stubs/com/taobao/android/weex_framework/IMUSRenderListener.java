// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.IMUSRenderListener. The engine itself is not here.
package com.taobao.android.weex_framework;

public interface IMUSRenderListener {
    default void onRenderSuccess(com.taobao.android.weex_framework.MUSInstance p0) { }
    default void onRenderFailed(com.taobao.android.weex_framework.MUSInstance p0, int p1, String p2, boolean p3) { }
    default void onRefreshSuccess(com.taobao.android.weex_framework.MUSInstance p0) { }
    default void onRefreshFailed(com.taobao.android.weex_framework.MUSInstance p0, int p1, String p2, boolean p3) { }
    default void onPrepareSuccess(com.taobao.android.weex_framework.MUSInstance p0) { }
    default void onJSException(com.taobao.android.weex_framework.MUSInstance p0, int p1, String p2) { }
    default void onForeground(com.taobao.android.weex_framework.MUSInstance p0) { }
    default void onFatalException(com.taobao.android.weex_framework.MUSInstance p0, int p1, String p2) { }
    default void onDestroyed(com.taobao.android.weex_framework.MUSDKInstance p0) { }
    default void reportInfo(java.util.Map<String, Object> p0) { }
}
