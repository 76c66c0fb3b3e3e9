/*
 * Abstract base over the androidx PagerAdapter that adds getPageHeight, which returns 1.f for
 * every position unless the $surgeonFlag hook answers; subclasses can override it per page.
 */
package com.alibaba.wireless.detail.widget;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 扩展pagerAdapter
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private static transient ISurgeon $surgeonFlag;

    public float getPageHeight(int position) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)})).floatValue();
        }
        return 1.f;
    }
}
