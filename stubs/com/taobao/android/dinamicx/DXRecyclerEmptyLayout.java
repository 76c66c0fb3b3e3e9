// Stand-in for the DinamicX template-rendering SDK class DXRecyclerEmptyLayout: only what the app calls.
package com.taobao.android.dinamicx;

public class DXRecyclerEmptyLayout extends android.widget.FrameLayout {
    public DXRecyclerEmptyLayout(android.content.Context context) {
        super(context);
    }

    public DXRecyclerEmptyLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXRecyclerEmptyLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
