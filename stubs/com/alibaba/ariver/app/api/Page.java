// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.Page: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api;

public interface Page {
    default com.alibaba.ariver.app.api.App getApp() { return null; }
    default com.alibaba.ariver.app.view.EmbedPageContext getPageContext() { return null; }
    default String getOriginalURI() { return null; }
    default void setData(Class p0, Object p1) {}
    default String getPageURI() { return null; }
    default android.os.Bundle getStartParams() { return null; }
    default int getPageId() { return 0; }
    default android.os.Bundle getSceneParams() { return null; }
    default com.alibaba.ariver.engine.api.Render getRender() { return null; }
    default Object getNodeId() { return null; }
    default boolean isExited() { return false; }
    default Object getData(Class p0) { return null; }
    default void destroy() {}
    default void show() {}
    default Object getData(Class p0, boolean p1) { return null; }
    default void exit(boolean p0) {}
    default com.alibaba.ariver.app.api.App bubbleFindNode(Class p0) { return null; }
    default boolean isDestroyed() { return false; }
    default void bindContext(boolean p0) {}
    default void setExitListener(Object p0) {}
    default Object isPageLoaded() { return null; }
    public static class ExitListener {
        public Object onExit() { return null; }
    }
}
