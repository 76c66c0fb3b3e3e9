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
}
