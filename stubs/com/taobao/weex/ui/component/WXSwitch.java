// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXSwitch. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXSwitch {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXSwitch() {
    }
    public WXSwitch(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, String p2, boolean p3, com.taobao.weex.ui.action.BasicComponentData p4) {
        this.args = new Object[] {p0, p1, p2, p3, p4};
    }
    public WXSwitch(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, boolean p2, com.taobao.weex.ui.action.BasicComponentData p3) {
        this.args = new Object[] {p0, p1, p2, p3};
    }
    protected com.taobao.weex.ui.view.WXSwitchView initComponentHostView(android.content.Context p0) { return null; }
}
