// Stand-in for the mini-app container SDK (ariver) interface com.alibaba.ariver.app.api.App: a running mini-app. The
// engine is not here, so no App is ever started by it; an App object that the app's code makes carries what it is
// given (data by type through DataNode) and answers "no pages" for the rest.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

public interface App extends Node, DataNode {
    interface PageReadyListener {
        void onPageReady(Page page);
    }

    default String getAppId() { return getStartParams() == null ? null : getStartParams().getString("appId"); }
    default String getAppType() { return null; }
    default String getStartUrl() { return getStartParams() == null ? null : getStartParams().getString("url"); }
    default Bundle getStartParams() { return null; }
    default Bundle getSceneParams() { return null; }
    default long getStartToken() { return getStartParams() == null ? 0 : getStartParams().getLong("startToken", 0); }
    default AppContext getAppContext() { return null; }
    default RVEngine getEngineProxy() { return null; }
    default ExtensionManager getExtensionManager() { return ExtensionManager.shared(); }
    default int getChildCount() { return 0; }
    /** Adds a page under the app; with no engine here the app keeps no pages ("no pages"). */
    default void pushChild(Page page) {}
    default int getAlivePageCount() { return getChildCount(); }
    default Page getActivePage() { return null; }
    default Page getPageByIndex(int index) { return null; }
    default int getIndexOfChild(Page page) { return -1; }
    default void removeChild(Page page) {}
    default boolean isFirstPage() { return getChildCount() <= 1; }
    default void pushPage(String url, Bundle startParams, Bundle sceneParams) {}
    default void popPage(JSONObject data) {}
    default void popTo(int index, boolean withAnim, JSONObject data) {}
    default boolean backPressed() { return false; }
    default void exit() {}
    default boolean isExited() { return false; }
    default boolean isDestroyed() { return false; }
    default void restartFromServer(Bundle startParams) {}
    default void addPageReadyListener(PageReadyListener listener) {}
    default boolean containsKey(String key) { return getStartParams() != null && getStartParams().containsKey(key); }
    default boolean getBooleanValue(String key) { return getStartParams() != null && getStartParams().getBoolean(key); }
    default void putBooleanValue(String key, boolean value) { if (getStartParams() != null) getStartParams().putBoolean(key, value); }
}
