// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.view.EmbedAppContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.view;

public class EmbedAppContext implements com.alibaba.ariver.app.api.AppContext {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public EmbedAppContext() {
        }
    public EmbedAppContext(com.alibaba.ariver.app.api.App p0, androidx.fragment.app.FragmentActivity p1) {
            this.args = new Object[]{p0, p1};
        }
    protected Object createFragmentManager() { return null; }
    public android.app.Activity getActivity() { return null; }
    public com.alibaba.ariver.app.api.App getApp() { return null; }
    public com.alibaba.ariver.app.api.ui.ViewSpecProvider getViewSpecProvider() { return null; }
}
