// Stand-in for the Weex 2 (muise) SDK interface com.taobao.android.muise_sdk.IMUSRenderListener: what a page's render,
// refresh and script report (the app implements it). The engine itself is not here.
package com.taobao.android.muise_sdk;

public interface IMUSRenderListener {
    default void onPrepareSuccess(MUSInstance instance) { }
    default void onRenderSuccess(MUSInstance instance) { }
    default void onRenderFailed(MUSInstance instance, int code, String msg, boolean isFatal) { }
    default void onRefreshSuccess(MUSInstance instance) { }
    default void onRefreshFailed(MUSInstance instance, int code, String msg, boolean isFatal) { }
    default void onJSException(MUSInstance instance, int code, String msg) { }
    default void onFatalException(MUSInstance instance, int code, String msg) { }
    default void onForeground(MUSInstance instance) { }
    default void onDestroyed(MUSInstance instance) { }
    default io.unicorn.embedding.android.SplashScreen provideSplashScreen() { return null; }
}
