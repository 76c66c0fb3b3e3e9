// Stand-in for the DinamicX template-rendering SDK class ParentFrameLayout: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.view;

public class ParentFrameLayout extends android.widget.FrameLayout {
    public ParentFrameLayout(android.content.Context context) {
        super(context);
    }

    /** The layout of a floating window, made with its window's config. */
    public ParentFrameLayout(android.content.Context context, com.taobao.android.dinamicx.devtools.floatview.FloatConfig config) {
        super(context);
        this.config = config;
    }

    private com.taobao.android.dinamicx.devtools.floatview.FloatConfig config;

    public ParentFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentFrameLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Object setOnFloatTouchListener(com.taobao.android.dinamicx.devtools.floatview.interfaces.OnFloatTouchListener arg0) { return null; }
    public Object setOnLayoutListener(Object arg0) { return null; }
    public interface OnLayoutListener {
        default void onLayout() { }
    }
}
