// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.IMUSRenderListener. The engine itself is not here.
package com.taobao.android.muise_sdk;

public interface IMUSRenderListener {
    void onDestroyed(com.taobao.android.weex_framework.MUSDKInstance p0);
    void onFatalException(Object p0, int p1, String p2);
    void onForeground(Object p0);
    void onJSException(Object p0, int p1, String p2);
    void onPrepareSuccess(Object p0);
    void onRefreshFailed(Object p0, int p1, String p2, boolean p3);
    void onRefreshSuccess(Object p0);
    void onRenderFailed(Object p0, int p1, String p2, boolean p3);
    void onRenderSuccess(Object p0);
    io.unicorn.embedding.android.SplashScreen provideSplashScreen();
}
