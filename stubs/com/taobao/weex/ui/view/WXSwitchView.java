// Stand-in for the Weex SDK class com.taobao.weex.ui.view.WXSwitchView. The engine itself is not here.
package com.taobao.weex.ui.view;

public class WXSwitchView {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXSwitchView() {
    }
    public WXSwitchView(android.content.Context p0) {
        this.args = new Object[] {p0};
    }
}
