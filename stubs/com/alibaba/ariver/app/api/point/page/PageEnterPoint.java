// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.point.page.PageEnterPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.page;

public interface PageEnterPoint {
    default Object onPageEnter(com.alibaba.ariver.app.api.Page p0) { return null; }
    default Object onInitialized() { return null; }
    default Object onFinalized() { return null; }
    default Object setNode(Object p0) { return null; }
    default Object getNodeType() { return null; }
    default Object onPageExit(com.alibaba.ariver.app.api.Page p0) { return null; }
    default Object onPagePause(com.alibaba.ariver.app.api.Page p0) { return null; }
}
