// Stand-in for the Weex SDK class com.taobao.weex.ui.view.WXFrameLayout. The engine itself is not here.
package com.taobao.weex.ui.view;

public class WXFrameLayout {
    public <T> T addOnAttachStateChangeListener(Object p0) { return null; }
    public void setId(int p0) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXFrameLayout() {
    }
    public WXFrameLayout(android.content.Context p0) {
        this.args = new Object[] {p0};
    }
}
