/*
 * A tab layout that, on every constructor path, sets the inherited top tab padding to 5 dp
 * converted to pixels.
 */
package com.alibaba.wireless.guess.industry.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.DensityUtil2;

public class IndustrySecondPageDPLTabLayout extends DPLTabLayout {
    public IndustrySecondPageDPLTabLayout(Context context) {
        this(context, null);
    }

    public IndustrySecondPageDPLTabLayout(Context context, AttributeSet attributeSet) {
        // Passes -1 as the style attribute to the three-argument constructor, which sets the
        // padding.
        this(context, attributeSet, -1);
    }

    public IndustrySecondPageDPLTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setTabLayoutPaddingTop(context);
    }

    public void setTabLayoutPaddingTop(Context context) {
        this.mTabPaddingTop = DensityUtil2.dipToPixel(5.0F);
    }
}
