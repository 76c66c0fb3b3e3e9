/*
 * A RelativeLayout with no behaviour of its own; its three constructors pass the context,
 * attributes and default style straight to the superclass, so its content comes from layout files
 * or callers.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class V11HomeAllChannelsView2C extends RelativeLayout {
    public V11HomeAllChannelsView2C(Context context) {
        super(context);
    }

    public V11HomeAllChannelsView2C(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public V11HomeAllChannelsView2C(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
    }
}
