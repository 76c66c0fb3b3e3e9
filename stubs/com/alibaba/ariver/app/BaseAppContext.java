// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.BaseAppContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app;

public class BaseAppContext {
    public BaseAppContext() {
        }
    public BaseAppContext(com.alibaba.ariver.app.api.App p0, androidx.fragment.app.FragmentActivity p1) {
        }
    public Object getViewSpecProvider() { return null; }
    public Object getSplashView() { return null; }
    public Object getTabBarContainer() { return null; }
    public Object createFragmentManager() { return null; }
    public android.content.Context getActivity() { return null; }
    public com.alibaba.ariver.app.api.App getApp() { return null; }
    public boolean moveToBackground() { return false; }
    public boolean pushPage(com.alibaba.ariver.app.api.Page p0) { return false; }
    public Object start(com.alibaba.ariver.app.api.Page p0) { return null; }
    public Object onDestroy() { return null; }
}
