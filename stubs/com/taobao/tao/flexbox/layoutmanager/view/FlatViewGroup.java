// Stand-in for the TNode layout-manager SDK class FlatViewGroup: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.view;

public class FlatViewGroup extends android.view.ViewGroup {
    public FlatViewGroup(android.content.Context context) {
        super(context);
    }

    public FlatViewGroup(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public FlatViewGroup(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    public void setHitRect(android.graphics.Rect arg0) { }
}
