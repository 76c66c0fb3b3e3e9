// Stand-in for the Dinamic (first-generation template) SDK class DLoopLinearLayout: only what the app calls.
package com.taobao.android.dinamic.view;

public class DLoopLinearLayout extends android.widget.LinearLayout {
    public DLoopLinearLayout(android.content.Context context) {
        super(context);
    }

    public DLoopLinearLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DLoopLinearLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
