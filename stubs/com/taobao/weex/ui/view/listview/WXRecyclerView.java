// Stand-in for the Weex SDK class com.taobao.weex.ui.view.listview.WXRecyclerView. The engine itself is not here; the list is a RecyclerView laid out by the type initView is given.
package com.taobao.weex.ui.view.listview;

public class WXRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /** Layout types of initView: 1 linear list (2 grid, 3 staggered grid, as the list component passes them). */
    public static final int TYPE_LINEAR_LAYOUT = 1;
    /** Orientation of a vertical list, as WXListComponent.VERTICAL. */
    public static final int VERTICAL = 1;
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXRecyclerView(android.content.Context p0) {
        super(p0);
        this.args = new Object[] {p0};
    }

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
        if (type == 2) {
            setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, columnCount, orientation, false));
        } else if (type == 3) {
            setLayoutManager(new androidx.recyclerview.widget.StaggeredGridLayoutManager(columnCount, orientation));
        } else {
            setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context, orientation, false));
        }
    }

    public void initView(android.content.Context context, int type, int orientation) {
        initView(context, type, 1, 0f, orientation);
    }

    public int getLayoutType() { return layoutType; }

    public int getColumnCount() { return columnCount; }

    public float getColumnGap() { return columnGap; }

    public int getOrientation() { return orientation; }
}
