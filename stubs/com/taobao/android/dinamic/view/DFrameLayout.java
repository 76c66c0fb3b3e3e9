// Stand-in for the Dinamic (first-generation template) SDK class DFrameLayout: only what the app calls.
package com.taobao.android.dinamic.view;

public class DFrameLayout extends android.widget.FrameLayout {
    public DFrameLayout(android.content.Context context) {
        super(context);
    }

    public DFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DFrameLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
