/*
 * A GridLayout subclass used as the filter grid view; each constructor passes straight to the
 * uikit GridLayout and adds no behavior of its own.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter.view;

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

    public FilterGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
