// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXImage. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXImage {
    public static class Measurable {
        public int getNaturalWidth() { return 0; }
    public int getNaturalHeight() { return 0; }
}
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXImage() {
    }
    public WXImage(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, com.taobao.weex.ui.action.BasicComponentData p2) {
        this.args = new Object[] {p0, p1, p2};
    }
    protected android.widget.ImageView initComponentHostView(android.content.Context p0) { return null; }
    protected boolean setProperty(String p0, Object p1) { return false; }
}
