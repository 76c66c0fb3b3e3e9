// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.IMUSRenderListener. The engine itself is not here.
package com.taobao.android.muise_sdk;

public interface IMUSRenderListener {
    default void onDestroyed(com.taobao.android.weex_framework.MUSDKInstance p0) { }
    default void onFatalException(Object p0, int p1, String p2) { }
    default void onForeground(Object p0) { }
    default void onJSException(Object p0, int p1, String p2) { }
    default void onPrepareSuccess(Object p0) { }
    default void onRefreshFailed(Object p0, int p1, String p2, boolean p3) { }
    default void onRefreshSuccess(Object p0) { }
    default void onRenderFailed(Object p0, int p1, String p2, boolean p3) { }
    default void onRenderSuccess(Object p0) { }
    default io.unicorn.embedding.android.SplashScreen provideSplashScreen() { return null; }
}
