/*
 * Styles the shared tab layout for the dark video screen. Every constructor calls init after the
 * superclass has finished its setup. init enables the red-dot marker with a bundled icon and sets
 * 19dp bold tab text, grey unselected and white selected text, and a 25dp white indicator.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.DensityUtil2;

public class VideoTabLayout extends DPLTabLayout {

    private static transient ISurgeon $surgeonFlag;

    public VideoTabLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Set before handleRedDot so the flag is already true when that call runs.
        this.mTabRedDot = true;
        handleRedDot();
        this.redDotNoText = BitmapFactory.decodeResource(getResources(), R.mipmap.tab_hot_icon);
        this.mTabTextSize = DensityUtil2.dipToPixel(19.0f);
        this.mTabTextIsBold = true;
        // -1 is the ARGB value 0xFFFFFFFF, white, used for the selected text and the indicator.
        setTabTextColors(Color.parseColor("#CFCFCF"), -1);
        setSelectedTabIndicatorColor(-1);
        setTabIndicatorWidth(DensityUtil2.dipToPixel(25.0f));
        setTabMargin(5, 5);
    }

    public VideoTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public VideoTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public VideoTabLayout(Context context, AttributeSet attributeSet, int i, DPLTabContainer dPLTabContainer) {
        super(context, attributeSet, i, dPLTabContainer);
        init();
    }
}
