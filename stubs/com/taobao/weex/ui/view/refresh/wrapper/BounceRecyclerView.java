// Stand-in for the Weex SDK class com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView: the bouncing wrapper of a
// Weex list. It keeps the layout it was made with and makes its inner list once, in the constructor, through
// setInnerView (which subclasses override). The engine itself is not here.
package com.taobao.weex.ui.view.refresh.wrapper;

public class BounceRecyclerView extends BaseBounceView {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    private final int orientation;
    private final com.taobao.weex.ui.view.listview.WXRecyclerView innerView;

    public BounceRecyclerView(android.content.Context p0, int p1, int p2) {
        super(p0);
        this.args = new Object[] {p0, p1, p2};
        this.orientation = p2;
        this.innerView = setInnerView(p0);
    }

    public BounceRecyclerView(android.content.Context p0, int p1, int p2, float p3, int p4) {
        super(p0);
        this.args = new Object[] {p0, p1, p2, p3, p4};
        this.orientation = p4;
        this.innerView = setInnerView(p0);
    }

    /** The list orientation it was made with. */
    public int getOrientation() { return orientation; }

    /** Makes the inner list: the base makes a plain one laid out as given. */
    public com.taobao.weex.ui.view.listview.WXRecyclerView setInnerView(android.content.Context p0) {
        com.taobao.weex.ui.view.listview.WXRecyclerView list = new com.taobao.weex.ui.view.listview.WXRecyclerView(p0);
        if (args.length == 5) {
            list.initView(p0, (Integer) args[1], (Integer) args[2], (Float) args[3], orientation);
        } else {
            list.initView(p0, (Integer) args[1], orientation);
        }
        return list;
    }

    /** The inner list made by setInnerView. */
    public com.taobao.weex.ui.view.listview.WXRecyclerView getInnerView() { return innerView; }
}
