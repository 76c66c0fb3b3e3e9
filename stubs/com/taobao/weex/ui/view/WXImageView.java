// Stand-in for the Weex SDK class com.taobao.weex.ui.view.WXImageView. The engine itself is not here.
package com.taobao.weex.ui.view;

public class WXImageView {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXImageView() {
    }
    public WXImageView(android.content.Context p0) {
        this.args = new Object[] {p0};
    }
    public void destroy() { }
    public void setImageDrawable(android.graphics.drawable.Drawable p0) { }
}
