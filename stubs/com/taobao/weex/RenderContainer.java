// Stand-in for the Weex SDK class com.taobao.weex.RenderContainer. The engine itself is not here.
package com.taobao.weex;

public class RenderContainer extends android.widget.FrameLayout {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public RenderContainer(android.content.Context p0) {
        super(p0);
        this.args = new Object[] {p0};
    }
}
