// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXEmbed. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXEmbed {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXEmbed() {
    }
    public WXEmbed(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, String p2, boolean p3, com.taobao.weex.ui.action.BasicComponentData p4) {
        this.args = new Object[] {p0, p1, p2, p3, p4};
    }
    public WXEmbed(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, com.taobao.weex.ui.action.BasicComponentData p2) {
        this.args = new Object[] {p0, p1, p2};
    }
    public void setSrc(String p0) { }
}
