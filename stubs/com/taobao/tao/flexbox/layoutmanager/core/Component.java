// Stand-in for the TNode layout-manager SDK class Component: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class Component<T, U> {
    public void applyAttrForView(T view, Object viewParams) { }
    public Object attached;
    public void detach() { }
    public Object generateViewParams() { return null; }
    public void initYogaNode() { }
    public com.taobao.tao.flexbox.layoutmanager.core.Component.HostViewComponentInfo getHostViewComponent() { return null; }
    public Object getNode() { return null; }
    public com.taobao.tao.flexbox.layoutmanager.view.FlatViewGroup getView() { return null; }
    public Object getViewParams() { return null; }
    public void sendMessage(com.taobao.tao.flexbox.layoutmanager.core.TNode arg0, String arg1, Object arg2, java.util.HashMap<String,Object> arg3, Object arg4) { }
    public void setAnimationHeight(int arg0) { }
    public void setAnimationWidth(int arg0) { }
    public void updateViewParams(String arg0, Object[] arg1) { }
    public T onCreateView(android.content.Context context) { return null; }
    public Object viewParams;
    public Object yogaNode;
    public static class HostViewComponentInfo {
    }
}
