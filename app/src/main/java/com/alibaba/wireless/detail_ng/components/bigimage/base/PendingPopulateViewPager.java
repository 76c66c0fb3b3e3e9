package com.alibaba.wireless.detail_ng.components.bigimage.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image pager of the detail banner (the vp_image view of its layouts), built on TTViewPager.
 */
public class PendingPopulateViewPager extends TTViewPager {

    public PendingPopulateViewPager(Context context) {
        super(context);
    }

    public PendingPopulateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
