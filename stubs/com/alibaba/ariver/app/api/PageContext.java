// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.PageContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api;

public class PageContext {
    public com.alibaba.ariver.app.api.ui.titlebar.TitleBar getTitleBar() { return null; }
    public Object getEmbedViewManager() { return null; }
    public android.app.Fragment getActivity() { return null; }
    public void applyTransparentTitle(boolean p0) {}
    public Object getPageContainer() { return null; }
}
