// Stand-in for the Weex SDK class com.taobao.weex.ui.component.list.SimpleListComponent. The engine itself is not here.
package com.taobao.weex.ui.component.list;

public class SimpleListComponent {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public SimpleListComponent() {
    }
    public SimpleListComponent(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, com.taobao.weex.ui.action.BasicComponentData p2) {
        this.args = new Object[] {p0, p1, p2};
    }
}
