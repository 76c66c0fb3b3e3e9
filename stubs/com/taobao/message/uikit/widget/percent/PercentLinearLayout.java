// Stand-in for the message SDK class com.taobao.message.uikit.widget.percent.PercentLinearLayout (outside code, not in the tree):
// a LinearLayout (the percent sizing of its children is not applied here).
package com.taobao.message.uikit.widget.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {
    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
