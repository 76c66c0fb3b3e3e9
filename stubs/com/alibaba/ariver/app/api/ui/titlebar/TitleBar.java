// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.ui.titlebar.TitleBar: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui.titlebar;

public interface TitleBar {
    default void attachPage(com.alibaba.ariver.app.api.Page p0) {}
    default Object getContent() { return null; }
    default void setTitle(String p0, String p1, String p2, String p3, boolean p4) {}
    default void setTitleColor(int p0, boolean p1, boolean p2) {}
    default void setTransparentTitle(String p0) {}
    default long getTitleColor() { return 0; }
    default Object getImgTitle() { return null; }
    default Object getSubTitle() { return null; }
    default Object getTitle() { return null; }
    default Object getTransparentTitle() { return null; }
    default void showTitleLoading(boolean p0) {}
    default void showOptionMenu(boolean p0) {}
    default void showBackButton(boolean p0) {}
    default void setDivider(android.view.View p0) {}
    default Object getDivider() { return null; }
    default void onDestroy() {}
}
