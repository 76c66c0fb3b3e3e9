// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.component.AliWXImage. The engine itself is not here.
package com.alibaba.aliweex.adapter.component;

public class AliWXImage {
    public static class Create {
    }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AliWXImage() {
    }
    public AliWXImage(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, com.taobao.weex.ui.action.BasicComponentData p2) {
        this.args = new Object[] {p0, p1, p2};
    }
    protected android.widget.ImageView.ScaleType getResizeMode(String p0) { return null; }
    protected com.taobao.weex.dom.WXImageQuality getImageQuality() { return null; }
}
