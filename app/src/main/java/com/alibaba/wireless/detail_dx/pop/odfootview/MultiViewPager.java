package com.alibaba.wireless.detail_dx.pop.odfootview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that keeps the pages beside the current one drawn, so the footprint drop-down
 * shows its neighbours (within the pager's padding) around the centred page.
 */
public class MultiViewPager extends ViewPager {
    public MultiViewPager(Context context) {
        this(context, null);
    }

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setClipChildren(false);
        setOffscreenPageLimit(2);
    }
}
