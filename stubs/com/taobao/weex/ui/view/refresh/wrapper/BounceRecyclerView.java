// Stand-in for the Weex SDK class com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView. The engine itself is not here.
package com.taobao.weex.ui.view.refresh.wrapper;

public class BounceRecyclerView extends BaseBounceView {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public BounceRecyclerView(android.content.Context p0, int p1, int p2) {
        super(p0);
        this.args = new Object[] {p0, p1, p2};
    }
    public BounceRecyclerView(android.content.Context p0, int p1, int p2, float p3, int p4) {
        super(p0);
        this.args = new Object[] {p0, p1, p2, p3, p4};
    }
    /** The list orientation it was made with. */
    public int getOrientation() { return (Integer) args[2]; }
    public com.taobao.weex.ui.view.listview.WXRecyclerView setInnerView(android.content.Context p0) { return null; }
}
