/*
 * LinearLayout subclass with no added behavior. All three constructors chain to the three-argument
 * super constructor, and -1 is passed as the style attribute when none is given.
 */
package com.alibaba.wireless.livecore.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GiftLeftContainerLayout extends LinearLayout {
    public GiftLeftContainerLayout(Context context) {
        this(context, null);
    }

    public GiftLeftContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GiftLeftContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
