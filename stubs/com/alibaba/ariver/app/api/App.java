// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.App: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api;

public interface App {
    default com.alibaba.ariver.resource.api.models.AppModel getData(Object p0) { return null; }
    default android.os.Bundle getStartParams() { return null; }
    default com.alibaba.ariver.resource.api.models.PluginModel getAppId() { return null; }
    default android.os.Bundle getSceneParams() { return null; }
    default com.alibaba.ariver.app.view.EmbedAppContext getAppContext() { return null; }
    default com.alibaba.ariver.resource.api.models.AppModel getData(Class p0) { return null; }
    default boolean isExited() { return false; }
    default boolean containsKey(String p0) { return false; }
    default boolean getBooleanValue(String p0) { return false; }
    default void putBooleanValue(String p0, boolean p1) {}
    default int getAlivePageCount() { return 0; }
    default com.alibaba.ariver.app.api.Page getActivePage() { return null; }
    default boolean getChildCount() { return false; }
    default void popPage(com.alibaba.fastjson.JSONObject p0) {}
    default boolean isFirstPage() { return false; }
    default boolean backPressed() { return false; }
    default Object getPageByIndex(int p0) { return null; }
    default void exit() {}
    default com.alibaba.ariver.engine.api.RVEngine getEngineProxy() { return null; }
    default String getStartToken() { return null; }
    default void removeChild(com.alibaba.ariver.app.api.Page p0) {}
    default com.alibaba.ariver.resource.api.models.AppModel getData(Class p0, boolean p1) { return null; }
    default boolean isDestroyed() { return false; }
    default void setData(Class p0, Object p1) {}
    default String getStartUrl() { return null; }
    default Object getExtensionManager() { return null; }
    default String getAppType() { return null; }
    default void restartFromServer(Object p0) {}
    default Object addPageReadyListener(Object p0) { return null; }
    default void pushPage(String p0, android.os.Bundle p1, Object p2) {}
    default void pushPage(String p0, Object p1, android.os.Bundle p2) {}
    default int getIndexOfChild(com.alibaba.ariver.app.api.Page p0) { return 0; }
    default long getNodeId() { return 0; }
    default com.alibaba.ariver.app.api.Page getPage() { return null; }
    default Object getCurrentUri() { return null; }
    public static class PageReadyListener {
        public Object onPageReady(com.alibaba.ariver.app.api.Page p0) { return null; }
    }
}
