// Stand-in for the WeApp SDK class com.taobao.weapp.view.WeBasicWaterfallView. The engine itself is not here.
package com.taobao.weapp.view;

public class WeBasicWaterfallView extends android.widget.ListView {
    public void enablePullDownToRefresh(boolean p0) { }
    private int columnCount = 2;
    private int autoLoadThreshold = 0;
    public int getAutoLoadThreshold() { return autoLoadThreshold; }
    public int getColumnCount() { return columnCount; }
    public void onRefreshComplete() { }
    public void releaseListeners() { }
    public void setAdapter(Object p0) { }
    public void setColumnCount(int p0) { this.columnCount = p0; }
    public void setColumnGap(int p0) { }
    public void setFocusable(boolean p0) { }
    public void setId(int p0) { }
    public void setOnScrollListener(Object p0) { }
    public void setUnScroll(boolean p0) { }
    public void setWeAppEngine(Object p0) { }
    public <T> T setOnRefreshListener(Object p0) { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WeBasicWaterfallView(android.app.Activity p0) {
        super(p0);
        this.args = new Object[] {p0};
    }
    public WeBasicWaterfallView(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
        this.args = new Object[] {p0, p1};
    }
    public android.view.ContextMenu.ContextMenuInfo getContextMenuInfo() { return null; }
    public void draw(android.graphics.Canvas p0) { }
    public <T> T scrollBySelf(int p0) { return null; }
    public <T> T validateAdapter() { return null; }
}
