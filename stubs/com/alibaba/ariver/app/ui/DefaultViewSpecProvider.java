// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.ui.DefaultViewSpecProvider: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.ui;

public class DefaultViewSpecProvider extends com.alibaba.ariver.app.api.ui.ViewSpecProvider {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public DefaultViewSpecProvider() {
        }
    public DefaultViewSpecProvider(android.app.Activity p0) {
            this.args = new Object[]{p0};
        }
    protected int getTitleBarHeight() { return 0; }
    public android.app.Activity getActivity() { return args.length > 0 ? (android.app.Activity) args[0] : null; }
    protected int getTabBarHeight() { return 0; }
}
