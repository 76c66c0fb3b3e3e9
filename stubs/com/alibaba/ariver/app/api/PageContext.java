// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.PageContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api;

public interface PageContext {
    default com.alibaba.ariver.app.api.ui.titlebar.TitleBar getTitleBar() { return null; }
    default com.alibaba.ariver.engine.api.embedview.IEmbedViewManager getEmbedViewManager() { return null; }
    default android.app.Activity getActivity() { return null; }
    default void applyTransparentTitle(boolean p0) {}
    default com.alibaba.ariver.app.api.ui.PageContainer getPageContainer() { return null; }
}
