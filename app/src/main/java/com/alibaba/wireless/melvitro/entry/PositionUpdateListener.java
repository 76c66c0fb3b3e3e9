/*
 * Drives the float view's horizontal position from an integer animator. Each frame's value goes
 * into the touch holder's origin and start coordinates, so later drags begin from where the
 * animation left the view.
 */
package com.alibaba.wireless.melvitro.entry;

import android.animation.ValueAnimator;

public final class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public PositionUpdateListener(EntryFloatView.TouchListener holder) {
        this.holder = holder;
    }

    public final EntryFloatView.TouchListener holder;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int curX = (int) animation.getAnimatedValue();
        holder.originLeft = curX;
        holder.startX = holder.originLeft;
        holder.view.setX(holder.startX);
    }
}
