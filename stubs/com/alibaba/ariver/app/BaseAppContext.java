// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.BaseAppContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app;

public class BaseAppContext implements com.alibaba.ariver.app.api.AppContext {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public BaseAppContext() {
        }
    public BaseAppContext(com.alibaba.ariver.app.api.App p0, androidx.fragment.app.FragmentActivity p1) {
            this.args = new Object[]{p0, p1};
        }
    public com.alibaba.ariver.app.api.ui.ViewSpecProvider getViewSpecProvider() { return null; }
    public com.alibaba.ariver.app.api.ui.loading.SplashView getSplashView() { return null; }
    protected Object getTabBarContainer() { return null; }
    protected Object createFragmentManager() { return null; }
    private com.alibaba.ariver.app.api.ui.fragment.IFragmentManager fragmentManager;
    /** The app's fragment manager, made by createFragmentManager on first use. */
    public com.alibaba.ariver.app.api.ui.fragment.IFragmentManager getFragmentManager() {
        if (fragmentManager == null) {
            Object created = createFragmentManager();
            if (created instanceof com.alibaba.ariver.app.api.ui.fragment.IFragmentManager) {
                fragmentManager = (com.alibaba.ariver.app.api.ui.fragment.IFragmentManager) created;
            }
        }
        return fragmentManager;
    }
    public android.app.Activity getActivity() { return null; }
    public com.alibaba.ariver.app.api.App getApp() { return null; }
    public boolean moveToBackground() { return false; }
    public boolean pushPage(com.alibaba.ariver.app.api.Page p0) { return false; }
    public void start(com.alibaba.ariver.app.api.Page p0) {}
    protected void onDestroy() {}
}
