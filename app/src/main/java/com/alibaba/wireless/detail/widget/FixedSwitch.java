package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A two-state switch drawn wholly by its button drawable (a checked/unchecked selector), so it
 * keeps the drawable's fixed size; a tap toggles it like a check box.
 */
public class FixedSwitch extends CompoundButton {

    public FixedSwitch(Context context) {
        super(context);
    }

    public FixedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
