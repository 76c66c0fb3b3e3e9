// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.AppContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api;

public class AppContext {
    public com.alibaba.ariver.app.api.ui.tabbar.TabBar getTabBar() { return null; }
    public com.alibaba.ariver.app.api.ui.ViewSpecProvider getViewSpecProvider() { return null; }
    public android.content.Context getContext() { return null; }
    public com.alibaba.ariver.app.api.ui.loading.SplashView getSplashView() { return null; }
}
