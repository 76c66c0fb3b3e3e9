// Stand-in for the WeApp SDK class com.taobao.weapp.view.SmoothViewPager. The engine itself is not here.
package com.taobao.weapp.view;

public class SmoothViewPager {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public SmoothViewPager() {
    }
    public SmoothViewPager(android.app.Activity p0) {
        this.args = new Object[] {p0};
    }
    public SmoothViewPager(android.content.Context p0, android.util.AttributeSet p1) {
        this.args = new Object[] {p0, p1};
    }
}
