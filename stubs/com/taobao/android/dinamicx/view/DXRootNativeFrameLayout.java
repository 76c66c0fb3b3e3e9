// Stand-in for the DinamicX template-rendering SDK class DXRootNativeFrameLayout: only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXRootNativeFrameLayout extends com.taobao.android.dinamicx.view.DXNativeFrameLayout {
    public DXRootNativeFrameLayout(android.content.Context context) {
        super(context);
    }

    public DXRootNativeFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXRootNativeFrameLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
