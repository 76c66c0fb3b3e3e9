// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXVContainer. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXVContainer<T> extends com.taobao.weex.ui.component.WXComponent {
    public <T> T getChild(int p0) { return null; }
    public String getComponentType() { return null; }
    protected boolean setProperty(String p0, Object p1) { return false; }
    protected T initComponentHostView(android.content.Context p0) { return null; }
    public void onRefresh() { }
    public void onPullDistance(int p0) { }
    public void onRefreshStateChanged(Object p0, Object p1) { }
    public int getLayoutTopOffsetForSibling() { return 0; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXVContainer() {
    }
    public WXVContainer(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, String p2, boolean p3, com.taobao.weex.ui.action.BasicComponentData p4) {
        this.args = new Object[] {p0, p1, p2, p3, p4};
    }
    public WXVContainer(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, boolean p2, com.taobao.weex.ui.action.BasicComponentData p3) {
        this.args = new Object[] {p0, p1, p2, p3};
    }
    public WXVContainer(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, com.taobao.weex.ui.action.BasicComponentData p2) {
        this.args = new Object[] {p0, p1, p2};
    }
}
