// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXA. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXA {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXA() {
    }
    public WXA(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.dom.WXDomObject p1, com.taobao.weex.ui.component.WXVContainer p2) {
        this.args = new Object[] {p0, p1, p2};
    }
    protected void onHostViewInitialized(com.taobao.weex.ui.view.WXFrameLayout p0) { }
}
