// Stand-in for the Weex SDK class com.taobao.weex.ui.component.list.WXCell. The engine itself is not here.
package com.taobao.weex.ui.component.list;

public class WXCell {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXCell() {
    }
    public WXCell(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, String p2, boolean p3, com.taobao.weex.ui.action.BasicComponentData p4) {
        this.args = new Object[] {p0, p1, p2, p3, p4};
    }
    public WXCell(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, boolean p2, com.taobao.weex.ui.action.BasicComponentData p3) {
        this.args = new Object[] {p0, p1, p2, p3};
    }
}
