// Stand-in for the DinamicX template-rendering SDK class StickyLayout: only what the app calls.
package com.taobao.android.dinamicx.widget.recycler;

public class StickyLayout extends android.widget.FrameLayout {
    public StickyLayout(android.content.Context context) {
        super(context);
    }

    public StickyLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
