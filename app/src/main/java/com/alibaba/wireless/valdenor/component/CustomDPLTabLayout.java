/*
 * A tab layout that, once the parent constructor has run, overrides the inherited top tab padding
 * with 5 dp converted to pixels. The two shorter constructors chain into the three-argument one,
 * passing null attributes and -1 as the style.
 */
package com.alibaba.wireless.valdenor.component;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.DensityUtil2;

public class CustomDPLTabLayout extends DPLTabLayout {

    public CustomDPLTabLayout(Context context) {
        this(context, null);
    }

    public CustomDPLTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,-1);

    }

    public CustomDPLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setTabLayoutPaddingTop(context);
    }


    public void setTabLayoutPaddingTop(Context context){
        //全局改变上边距
        mTabPaddingTop = DensityUtil2.dp2px(5.0f);
    }
}
