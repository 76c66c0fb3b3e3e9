/*
 * Shrinks and fades a page view around its centre as its position moves away from 0. At ±1 it
 * reaches MIN_ALPHA, and beyond that it is hidden.
 */
package com.alibaba.wireless.newsearch.result.dxview.twink;

import android.view.View;

import com.alibaba.wireless.home.anim.BaseTransformer;

public class ZoomInTransformer extends BaseTransformer {

    private static final float MIN_ALPHA = 0.1f;

    public ZoomInTransformer() {}

    @Override
    public void onTransform(View view, float position) {
        // position为0时保持原来大小，越接近1或-1缩得越小
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);

        // 设置缩放点为 view 的中心点
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);

        // Views more than one page away become fully transparent, whatever their scale.
        if (position > 1 || position < -1) {
            view.setAlpha(0);
        } else if (position < 0 && position >= -1) {
            // Alpha falls linearly from 1 at position 0 to MIN_ALPHA at ±1; e.g. -0.5 gives 1 -
            // 0.5 + 0.05 = 0.55.
            view.setAlpha(1 + position - position * MIN_ALPHA);
        } else if (position > 0 && position <= 1) {
            view.setAlpha(1 - position + position * MIN_ALPHA);
        } else {
            view.setAlpha(1);
        }
    }

}
