// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.ui.titlebar.TitleBar: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui.titlebar;

public interface TitleBar {
    default Object attachPage(com.alibaba.ariver.app.api.Page p0) { return null; }
    default Object getContent() { return null; }
    default String setTitle(String p0, String p1, String p2, String p3, boolean p4) { return null; }
    default Object setTitleColor(int p0, boolean p1, boolean p2) { return null; }
    default Object setTransparentTitle(String p0) { return null; }
    default Object getTitleColor() { return null; }
    default Object getImgTitle() { return null; }
    default Object getSubTitle() { return null; }
    default CharSequence getTitle() { return null; }
    default Object getTransparentTitle() { return null; }
    default Object showTitleLoading(boolean p0) { return null; }
    default Object showOptionMenu(boolean p0) { return null; }
    default Object showBackButton(boolean p0) { return null; }
    default Object setDivider(android.view.View p0) { return null; }
    default Object getDivider() { return null; }
    default Object onDestroy() { return null; }
}
