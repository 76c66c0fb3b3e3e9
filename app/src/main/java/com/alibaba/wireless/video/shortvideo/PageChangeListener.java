/*
 * ShortVideoActivity adds this listener to its home pager. Each callback forwards itself and its
 * arguments to surgeon$dispatch under its own id ("1" scrolled, "2" selected, "3" scroll state),
 * but only when InstrumentAPI.support accepts $surgeonFlag for that id. Otherwise the callback
 * does nothing, so page changes have no effect of their own here.
 */
package com.alibaba.wireless.video.shortvideo;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
        }
    }

    @Override
    public final void onPageSelected(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(position)});
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(state)});
        }
    }

    /**
     * Static, so one value is shared by every listener; each callback copies it into a local
     * before the support check.
     */
    private static transient ISurgeon $surgeonFlag;
}
