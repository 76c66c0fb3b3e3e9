// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.point.engine.EngineInitFailedPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.engine;

public interface EngineInitFailedPoint {
    default Object onEvent(Object p0) { return null; }
    default Object onEngineInitFailed() { return null; }
    default void onPageEnter(com.alibaba.ariver.app.api.Page p0) {}
    default void onPageExit(com.alibaba.ariver.app.api.Page p0) {}
    default void onPageHide(com.alibaba.ariver.app.api.Page p0) {}
    default void onPagePause(com.alibaba.ariver.app.api.Page p0) {}
    default void onPageResume(com.alibaba.ariver.app.api.Page p0) {}
    default void onPageInit(String p0, android.os.Bundle p1, android.os.Bundle p2) {}
    default void onPageDestroy(com.alibaba.ariver.app.api.Page p0) {}
    default Object handleBackPressed(com.alibaba.ariver.app.api.Page p0) { return null; }
    default void onBackPerformed(com.alibaba.ariver.app.api.Page p0) {}
    /** What the container does when the engine failed to start (show its error view). */
    public enum Action {
        SHOW_ERROR;
        public Object hide() { return null; }
        public Object show() { return null; }
    }
}
