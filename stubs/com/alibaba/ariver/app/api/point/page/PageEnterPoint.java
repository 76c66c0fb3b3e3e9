// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.point.page.PageEnterPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.page;

public interface PageEnterPoint {
    default void onPageEnter(com.alibaba.ariver.app.api.Page p0) {}
    default Object setNode(Object p0) { return null; }
    default Object getNodeType() { return null; }
    default void onInitialized() {}
    default void onFinalized() {}
    default void onPageExit(com.alibaba.ariver.app.api.Page p0) {}
    default void onPagePause(com.alibaba.ariver.app.api.Page p0) {}
}
