package com.alibaba.wireless.guess.cyberv2.view.banner;

import android.taobao.windvane.jsbridge.c_2;
import android.view.View;

import com.taobao.uikit.component.LoopViewPager;

public class CardTransformer implements LoopViewPager.PageTransformer {
    /**
     * Used when the constructor gets 0, so a zero scale never collapses the page.
     */
    private float mScale = 0.9f;

    public CardTransformer(float scale) {
        if (scale != 0) {
            mScale = scale;
        }
    }

    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // position is the page offset from centre in page widths.
        if (position < -1) {
            // less then -1 means out of screen on left, so we don't do any changes.
        } else if (position <= 0) {
            // [-1,0]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = c_2.a(1, mScale, position, 1);
            view.setTranslationX(-position * pageWidth
                    - (1 - scaleFactor) * pageWidth);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else if (position <= 1) { // (0,1]
            // Pages entering from the right are reset so a scale left from an earlier swipe does
            // not persist.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else {
            // More then 1 mean out of screen on right, so we don't do any changes.
        }

    }

}
