// Stand-in for the IM SDK class FixedViewFlipper (com.alibaba.mobileim.kit.chat.widget.FixedViewFlipper): the framework's ViewFlipper as the kit lays it out.
package com.alibaba.mobileim.kit.chat.widget;

public class FixedViewFlipper extends android.widget.ViewFlipper {
    public FixedViewFlipper(android.content.Context context) {
        super(context);
    }

    public FixedViewFlipper(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
