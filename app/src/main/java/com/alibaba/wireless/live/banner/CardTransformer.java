/*
 * Page transform that shrinks and slides the page moving off to the left, while pages at or right
 * of center stay at full size.
 */
package com.alibaba.wireless.live.banner;

import android.view.View;

import com.taobao.uikit.component.LoopViewPager;

public class CardTransformer implements LoopViewPager.PageTransformer{
    /**
     * Scale reached at position -1; a constructor argument of 0 keeps the default 0.9.
     */
    private float mScale = 0.9f;

    public CardTransformer(float scale) {
        if (scale != 0) {
            mScale = scale;
        }
    }

    @Override
    public void transformPage(View page, float position) {
        final float scale;
        float margin;
        final float pageWidth = page.getWidth();

        // 页面已完全移出左侧, 不处理
        if (position < -1) {

        } else if (position <=0) {
            // Linear from 1 at position 0 to mScale at -1. Example with mScale 0.9 and width 100:
            // position -0.5 gives scale 0.95 and translation 100*0.5 - 100*0.05 = 45, so the page
            // lags behind the swipe as it shrinks.
            scale = 1f + position * (1 - mScale);
            margin = pageWidth * (-position) - (pageWidth * (1 - scale));

            page.setTranslationX(margin);
            page.setScaleX(scale);
            page.setScaleY(scale);

        } else if (position <= 1) {
            page.setTranslationX(0);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }
}
