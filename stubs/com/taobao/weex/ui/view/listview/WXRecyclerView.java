// Stand-in for the Weex SDK class com.taobao.weex.ui.view.listview.WXRecyclerView. The engine itself is not here.
package com.taobao.weex.ui.view.listview;

public class WXRecyclerView {
    public static final String TYPE_LINEAR_LAYOUT = "TYPE_LINEAR_LAYOUT";
    public static final String VERTICAL = "VERTICAL";
    public <T> T addItemDecoration(Object p0) { return null; }
    public <T> T addOnChildAttachStateChangeListener(Object p0) { return null; }
    public <T> T getChildAdapterPosition(android.view.View p0) { return null; }
    public <T> T getLayoutManager() { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXRecyclerView() {
    }
    public WXRecyclerView(android.content.Context p0) {
        this.args = new Object[] {p0};
    }
    public void offsetChildrenVertical(int p0) { }
}
