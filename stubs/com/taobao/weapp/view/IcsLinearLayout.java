// Stand-in for the WeApp SDK class com.taobao.weapp.view.IcsLinearLayout. The engine itself is not here.
package com.taobao.weapp.view;

public class IcsLinearLayout {
    public void addView(Object p0, Object p1) { }
    public android.view.View getChildAt(int p0) { return null; }
    public int getChildCount() { return 0; }
    public void removeAllViews() { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public IcsLinearLayout() {
    }
    public IcsLinearLayout(android.content.Context p0) {
        this.args = new Object[] {p0};
    }
}
