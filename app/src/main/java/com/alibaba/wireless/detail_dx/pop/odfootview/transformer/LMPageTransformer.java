/*
 * Picks one of three abstract hooks for each ViewPager page from its offset and leaves the visual
 * effect to subclasses. If InstrumentAPI.support returns true for key "1", the view and offset go
 * to $surgeonFlag.surgeon$dispatch instead and no hook runs.
 */
package com.alibaba.wireless.detail_dx.pop.odfootview.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class LMPageTransformer implements ViewPager.PageTransformer {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void transformPage(android.view.View view, float position) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, Float.valueOf(position)});
            return;
        }
        // Right bounds are inclusive: -1 and 0 go to scrollLeft and 1 goes to scrollRight, while
        // -1.2 or 1.2 reach scrollCenter.
        if (position < -1.f) {
            scrollCenter(view, position);
        } else if (position <= 0) {
            scrollLeft(view, position);
        } else if (position <= 1) {
            scrollRight(view, position);
        } else {
            scrollCenter(view, position);
        }
    }

    public abstract void scrollCenter(android.view.View view, float position);

    public abstract void scrollLeft(android.view.View view, float position);

    public abstract void scrollRight(android.view.View view, float position);
}
