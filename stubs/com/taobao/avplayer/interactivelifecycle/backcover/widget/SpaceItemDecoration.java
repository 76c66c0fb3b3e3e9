// Stand-in for the class com.taobao.avplayer.interactivelifecycle.backcover.widget.SpaceItemDecoration of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// An item decoration that gives every item the same left, top, right and bottom space, in pixels.
package com.taobao.avplayer.interactivelifecycle.backcover.widget;

public class SpaceItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SpaceItemDecoration() {
        this(0, 0, 0, 0);
    }

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(android.graphics.Rect outRect, android.view.View view,
                               androidx.recyclerview.widget.RecyclerView parent,
                               androidx.recyclerview.widget.RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
