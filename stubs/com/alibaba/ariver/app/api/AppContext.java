// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.AppContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api;

public interface AppContext {
    default com.alibaba.ariver.app.api.ui.tabbar.TabBar getTabBar() { return null; }
    default com.alibaba.ariver.app.api.ui.ViewSpecProvider getViewSpecProvider() { return null; }
    default android.content.Context getContext() { return null; }
    default com.alibaba.ariver.app.api.ui.loading.SplashView getSplashView() { return null; }
}
