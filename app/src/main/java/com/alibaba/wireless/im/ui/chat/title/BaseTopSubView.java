/*
 * Base class for the views stacked by BaseTopView, which adds only those whose needShow returns
 * true, including on each rebuild.
 */
package com.alibaba.wireless.im.ui.chat.title;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseTopSubView extends FrameLayout {
    public BaseTopSubView(Context context) {
        super(context);
    }

    public BaseTopSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTopSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract boolean needShow();
}
