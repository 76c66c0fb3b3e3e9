/*
 * Grid layout subclass that only forwards the three standard view constructors to its parent and
 * adds no behaviour of its own.
 */
package com.alibaba.wireless.offersupply.filter.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.component.GridLayout;

public class FilterGridLayout extends GridLayout {
    public FilterGridLayout(Context context) {
        super(context);
    }

    public FilterGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
