// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXWeb. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXWeb {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXWeb() {
    }
    public WXWeb(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.dom.WXDomObject p1, com.taobao.weex.ui.component.WXVContainer p2, String p3, boolean p4) {
        this.args = new Object[] {p0, p1, p2, p3, p4};
    }
    public WXWeb(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.dom.WXDomObject p1, com.taobao.weex.ui.component.WXVContainer p2, boolean p3) {
        this.args = new Object[] {p0, p1, p2, p3};
    }
    protected void createWebView() { }
}
