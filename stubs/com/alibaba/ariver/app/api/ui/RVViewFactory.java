// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.ui.RVViewFactory: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui;

public interface RVViewFactory {
    default void preload(android.content.Context p0) {}
    default Object createPageContainer(android.content.Context p0, com.alibaba.ariver.app.api.App p1, android.view.ViewGroup p2) { return null; }
    default Object createTabBar(android.content.Context p0, com.alibaba.ariver.app.api.App p1, com.alibaba.ariver.app.api.ui.fragment.IFragmentManager p2, android.view.ViewGroup p3) { return null; }
    default Object createTitleBar(android.content.Context p0, com.alibaba.ariver.app.api.App p1) { return null; }
    default Object createErrorView(android.content.Context p0) { return null; }
    default Object createLoadingView(android.content.Context p0, com.alibaba.ariver.app.api.Page p1) { return null; }
}
