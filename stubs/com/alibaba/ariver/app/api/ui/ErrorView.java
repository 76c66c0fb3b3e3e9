// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.ui.ErrorView: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui;

public interface ErrorView {
    default void showErrorView(com.alibaba.ariver.app.api.Page p0, String p1, int p2, String p3, String p4) {}
    default void showErrorView(com.alibaba.ariver.app.api.Page p0, int p1, String p2, String p3, String p4, String p5) {}
    default void hideErrorView(com.alibaba.ariver.app.api.Page p0) {}
    default boolean enableShowErrorPage() { return false; }
}
