// Stand-in for the Weex SDK class com.taobao.weex.ui.view.listview.WXRecyclerView. The engine itself is not here.
package com.taobao.weex.ui.view.listview;

public class WXRecyclerView {
    /** Layout types of initView: 1 linear list (2 grid, 3 staggered grid, as the list component passes them). */
    public static final int TYPE_LINEAR_LAYOUT = 1;
    /** Orientation of a vertical list, as WXListComponent.VERTICAL. */
    public static final int VERTICAL = 1;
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

    private int layoutType = TYPE_LINEAR_LAYOUT;
    private int columnCount = 1;
    private float columnGap;
    private int orientation = VERTICAL;

    /** Sets up the list's layout: type (1 linear, 2 grid, 3 staggered), columns, gap and orientation. */
    public void initView(android.content.Context context, int type, int columnCount, float columnGap, int orientation) {
        this.layoutType = type;
        this.columnCount = columnCount;
        this.columnGap = columnGap;
        this.orientation = orientation;
    }

    public void initView(android.content.Context context, int type, int orientation) {
        initView(context, type, 1, 0f, orientation);
    }

    public int getLayoutType() { return layoutType; }

    public int getColumnCount() { return columnCount; }

    public float getColumnGap() { return columnGap; }

    public int getOrientation() { return orientation; }
}
