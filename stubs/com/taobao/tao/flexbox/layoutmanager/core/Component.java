// Stand-in for the TNode layout-manager SDK class Component: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class Component<T, U extends com.taobao.tao.flexbox.layoutmanager.resolver.viewparam.ViewParams> {
    public void applyAttrForView(T view, U viewParams) { }
    public boolean attached;
    protected void detach() { attached = false; }
    protected U generateViewParams() { return null; }
    protected void initYogaNode() { }
    // the host view, its node and params, as the SDK hands them to subclasses
    protected T view;
    protected com.taobao.tao.flexbox.layoutmanager.core.TNode node;
    public com.taobao.tao.flexbox.layoutmanager.core.Component.HostViewComponentInfo getHostViewComponent() { return null; }
    public Object getNode() { return node; }
    public com.taobao.tao.flexbox.layoutmanager.view.FlatViewGroup getView() { return null; }
    public U getViewParams() { return viewParams; }
    public void sendMessage(com.taobao.tao.flexbox.layoutmanager.core.TNode arg0, String arg1, Object arg2, java.util.HashMap<String,Object> arg3, Object arg4) { }
    public void setAnimationHeight(int arg0) { }
    public void setAnimationWidth(int arg0) { }
    public void updateViewParams(String arg0, Object[] arg1) { }
    public T onCreateView(android.content.Context context) { return null; }
    public U viewParams;
    public com.facebook.yoga.YogaNode yogaNode;
    public static class HostViewComponentInfo {
    }
}
