// Stand-in for the TNode layout-manager SDK class TNode: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class TNode {
    public com.taobao.tao.flexbox.layoutmanager.core.TNode findNodeByType(Class<com.taobao.tao.flexbox.layoutmanager.component.DivComponent> arg0) { return this; }
    public com.taobao.tao.flexbox.layoutmanager.core.TNode findNodeByType(String arg0, int arg1) { return this; }
    public void findNodesByIdOrType(Object arg0, int arg1, java.util.List<com.taobao.tao.flexbox.layoutmanager.core.TNode> arg2, boolean arg3) { }
    public Object getBindAttrs() { return null; }
    public com.taobao.tao.flexbox.layoutmanager.core.Component getComponent() { return null; }
    public android.content.Context getContext() { return null; }
    public Object getEngine() { return null; }
    public Object getMeasureResult() { return null; }
    public Integer getNodeId() { return null; }
    public Object getOptions() { return null; }
    public com.taobao.tao.flexbox.layoutmanager.core.TNode getParent() { return this; }
    public java.util.Map getProps() { return null; }
    public com.taobao.tao.flexbox.layoutmanager.core.TNode getRoot() { return null; }
    /** The node of that id under this one; the engine that lays out nodes is not here, so none is found. */
    public com.taobao.tao.flexbox.layoutmanager.core.TNode findNodeById(String id, boolean deep) { return null; }
    public com.taobao.tao.flexbox.layoutmanager.core.TNode findNodeByType(String type) { return null; }
    public String getType() { return null; }
    public android.view.View getView() { return null; }
    public Object subNodes;
}
