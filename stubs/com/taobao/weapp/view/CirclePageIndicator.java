// Stand-in for the WeApp SDK class com.taobao.weapp.view.CirclePageIndicator. The engine itself is not here.
package com.taobao.weapp.view;

public class CirclePageIndicator extends android.view.View {
    public <T> T getViewPager() { return null; }
    public void setCurrentItem(int p0) { }
    public void setLayoutParams(Object p0) { }
    public void setPadding(int p0, int p1, int p2, int p3) { }
    public void setPageColor(int p0) { }
    public void setStrokeWidth(Object p0) { }
    public void setViewPager(Object p0) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public CirclePageIndicator(android.app.Activity p0) {
        super(p0);
        this.args = new Object[] {p0};
    }
    public CirclePageIndicator(android.content.Context p0) {
        super(p0);
        this.args = new Object[] {p0};
    }
    /** As a layout inflates it. */
    public CirclePageIndicator(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
        this.args = new Object[] {p0, p1};
    }
}
