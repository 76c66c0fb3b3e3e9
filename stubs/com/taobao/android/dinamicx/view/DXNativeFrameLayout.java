// Stand-in for the DinamicX template-rendering SDK class DXNativeFrameLayout: only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXNativeFrameLayout extends android.widget.FrameLayout {
    public DXNativeFrameLayout(android.content.Context context) {
        super(context);
    }

    public DXNativeFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXNativeFrameLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean click(Object conext) { return false; }
    public void onAttachPlayableView(android.view.View playableView) { }
    public void onDettachPlayableView(android.view.View playableView) { }
    public boolean shouldStop(Object conext) { return false; }
}
