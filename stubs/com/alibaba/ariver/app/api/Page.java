// Stand-in for the mini-app container SDK (ariver) interface com.alibaba.ariver.app.api.Page: a page of a mini-app.
// The engine is not here, so no page is ever loaded by it; a Page object carries what it is given (data by type
// through DataNode, its start params) and answers "not loaded" for the rest.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;

public interface Page extends Node, DataNode {
    interface ExitListener {
        void onExit();
    }

    default App getApp() { return bubbleFindNode(App.class); }
    default PageContext getPageContext() { return null; }
    default void bindContext(PageContext context) {}
    default Render getRender() { return null; }
    default String getPageURI() { return getStartParams() == null ? null : getStartParams().getString("url"); }
    default String getOriginalURI() { return getPageURI(); }
    default Bundle getStartParams() { return null; }
    default Bundle getSceneParams() { return null; }
    default int getPageId() { return (int) getNodeId(); }
    default boolean isPageLoaded() { return false; }
    default void show() {}
    default void exit(boolean withAnim) {}
    default boolean isExited() { return false; }
    default void destroy() {}
    default boolean isDestroyed() { return false; }
    default void setExitListener(ExitListener listener) {}
}
