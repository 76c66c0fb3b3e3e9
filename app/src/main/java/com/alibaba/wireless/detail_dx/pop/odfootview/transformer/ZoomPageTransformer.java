package com.alibaba.wireless.detail_dx.pop.odfootview.transformer;

import android.view.View;

/**
 * Shows the centred page at full size and shrinks its neighbours as they move away, down to
 * MIN_SCALE one page off and beyond.
 */
public class ZoomPageTransformer extends LMPageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void scrollCenter(View view, float position) {
        view.setScaleX(MIN_SCALE);
        view.setScaleY(MIN_SCALE);
    }

    @Override
    public void scrollLeft(View view, float position) {
        zoom(view, position);
    }

    @Override
    public void scrollRight(View view, float position) {
        zoom(view, position);
    }

    private void zoom(View view, float position) {
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
