// Stand-in for the WeApp SDK class com.taobao.weapp.view.StickyScrollView. The engine itself is not here.
package com.taobao.weapp.view;

public class StickyScrollView {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public StickyScrollView() {
    }
    public StickyScrollView(android.app.Activity p0) {
        this.args = new Object[] {p0};
    }
}
