// Stand-in for the Weex SDK class com.taobao.weex.ui.component.list.WXListComponent. The engine itself is not here.
package com.taobao.weex.ui.component.list;

public class WXListComponent {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXListComponent() {
    }
    public WXListComponent(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, boolean p2, com.taobao.weex.ui.action.BasicComponentData p3) {
        this.args = new Object[] {p0, p1, p2, p3};
    }
    protected boolean setProperty(String p0, Object p1) { return false; }
    protected com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView generateListView(android.content.Context p0, int p1) { return null; }
}
