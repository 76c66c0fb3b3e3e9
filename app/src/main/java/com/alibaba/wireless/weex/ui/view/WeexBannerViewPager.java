package com.alibaba.wireless.weex.ui.view;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * The page strip of a Weex banner (WXBannerView): a ViewPager made in code, with the banner's
 * layout parameters and adapter set by the banner.
 */
public class WeexBannerViewPager extends ViewPager {

    public WeexBannerViewPager(Context context) {
        super(context);
    }
}
