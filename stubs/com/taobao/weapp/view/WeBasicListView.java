// Stand-in for the WeApp SDK class com.taobao.weapp.view.WeBasicListView. The engine itself is not here.
package com.taobao.weapp.view;

public class WeBasicListView extends android.widget.ListView {
    public void addFeature(Object p0) { }
    public boolean isUnScroll() { return false; }
    public void releaseListeners() { }
    public void setAdapter(Object p0) { }
    public void setBackgroundColor(int p0) { }
    public void setDivider(Object p0) { }
    public void setDividerHeight(int p0) { }
    public void setFocusable(boolean p0) { }
    public void setOverScrollMode(int p0) { }
    public void setSelector(Object p0) { }
    public void setUnScroll(boolean p0) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WeBasicListView(android.app.Activity p0) {
        super(p0);
        this.args = new Object[] {p0};
    }
    public <T> T validateAdapter() { return null; }
}
