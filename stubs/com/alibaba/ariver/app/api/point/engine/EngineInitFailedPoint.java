// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.point.engine.EngineInitFailedPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.engine;

public interface EngineInitFailedPoint {
    default Object onEvent(Object p0) { return null; }
    default Object onEngineInitFailed() { return null; }
    default Object onPageEnter(com.alibaba.ariver.app.api.Page p0) { return null; }
    default Object onPageExit(com.alibaba.ariver.app.api.Page p0) { return null; }
    default Object onInitialized() { return null; }
    default Object onFinalized() { return null; }
    default Object onPageHide(com.alibaba.ariver.app.api.Page p0) { return null; }
    default Object onPagePause(com.alibaba.ariver.app.api.Page p0) { return null; }
    default Object onPageResume(com.alibaba.ariver.app.api.Page p0) { return null; }
    default Object onPageInit(String p0, android.os.Bundle p1, android.os.Bundle p2) { return null; }
    default Object onPageDestroy(com.alibaba.ariver.app.api.Page p0) { return null; }
    default Object handleBackPressed(com.alibaba.ariver.app.api.Page p0) { return null; }
    default Object onBackPerformed(com.alibaba.ariver.app.api.Page p0) { return null; }
    public static class Action {
        public static final String SHOW_ERROR = "SHOW_ERROR";
        public Object hide() { return null; }
        public Object show() { return null; }
    }
}
