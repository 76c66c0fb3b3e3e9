/*
 * Tab layout whose constructors all chain to the three-argument one; that constructor sets the
 * inherited mTabPaddingTop to 5dp converted to pixels for the context's screen density.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.taobao.taolive.sdk.utils.DensityUtil;

public class CustomDPLTabLayout extends DPLTabLayout {

    public CustomDPLTabLayout(Context context) {
        this(context, null);
    }

    public CustomDPLTabLayout(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr.
        this(context, attrs, -1);
    }

    public CustomDPLTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTabLayoutPaddingTop(context);
    }

    public void setTabLayoutPaddingTop(Context context) {
        mTabPaddingTop = DensityUtil.dip2px(context, 5f);
    }
}
