package com.alibaba.wireless.mellerel.uikit.widget.index.behavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The shop index's page container: a ViewPager whose pages can be swiped (unlike WNIndexViewPager).
 * The index reads ViewPager's own fields through getSuperclass(), so it extends ViewPager directly.
 */
public class WNScrollViewPager extends ViewPager {

    public WNScrollViewPager(Context context) {
        super(context);
    }

    public WNScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
