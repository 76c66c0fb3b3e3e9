/*
 * A SmoothViewPager with no added behaviour, used as the pager in both banner and slider
 * components.
 */
package com.alibaba.wireless.library.widget.crossui.component.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.weapp.view.SmoothViewPager;

public class WeAppBannerViewPager extends SmoothViewPager {
    public WeAppBannerViewPager(Context context) {
        this(context, null);
    }

    public WeAppBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
