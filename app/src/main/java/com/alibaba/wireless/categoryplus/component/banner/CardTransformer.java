/*
 * Page transformer for a looping view pager that gives a stacked-card effect. A page sliding out
 * to the left shrinks toward mScale and is held almost in place behind the incoming page. The page
 * entering from the right is kept at full size with no offset.
 */
package com.alibaba.wireless.categoryplus.component.banner;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.component.LoopViewPager;

public class CardTransformer implements LoopViewPager.PageTransformer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default shrink factor; the constructor keeps it when 0 is passed.
     */
    private float mScale = 0.9f;

    public CardTransformer(float scale) {
        if (scale != 0) {
            mScale = scale;
        }
    }

    @Override
    public void transformPage(View view, float position) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view,position});
            return;
        }


        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
        } else if (position <= 0) { // [-1,0]
            // Linear from 1 at position 0 down to mScale at -1; with mScale 0.9 and position -0.5
            // this gives 0.95.
            float scaleFactor = (1 - mScale) * position + 1; // [mScale,1]
            // -pageWidth*position cancels the pager's own slide, and the second term shifts the
            // page left by its lost width. With width 1000 and position -0.5, that is 500 -
            // 1000*0.05 = 450, a net 50px left of where it started.
            view.setTranslationX(-pageWidth * position - pageWidth * (1 - scaleFactor));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else if (position <= 1) { // (0,1]
            // Translation and scale stay on a view until changed, so pages in this range are reset
            // to undo values left from an earlier transform.
            view.setTranslationX(0);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        }
    }
}
