// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.view.EmbedPageContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.view;

public class EmbedPageContext {
    public com.alibaba.ariver.app.api.ui.titlebar.TitleBar getTitleBar() { return null; }
    public Object getEmbedViewManager() { return null; }
    public android.app.Activity getActivity() { return null; }
    public void applyTransparentTitle(boolean p0) {}
    public com.alibaba.triver.container.TriverPageContainer getPageContainer() { return null; }
    public boolean getView() { return false; }
}
