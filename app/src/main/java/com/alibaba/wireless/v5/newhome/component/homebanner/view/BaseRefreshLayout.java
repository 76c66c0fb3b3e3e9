package com.alibaba.wireless.v5.newhome.component.homebanner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The home page's pull-to-refresh layout around its list.
 */
public class BaseRefreshLayout extends SwipeRefreshLayout {
    public BaseRefreshLayout(Context context) {
        super(context);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
