/*
 * Adapts a ValueAnimator to one of two static frame handlers, chosen by an int type fixed at
 * construction.
 */
package com.alibaba.wireless.home.newb.view.allchannel.pop;

import android.animation.ValueAnimator;
import android.view.View;

import com.alibaba.wireless.launch.home.bar.NewHomeBarAnimManager;

public final class PopAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the handler and also how target is cast. It stays final, so one listener never
     * switches handlers.
     */
    public final int type;
    /**
     * Must match type: a HomeIconPopWindow for 0, a View otherwise. A mismatch fails on the first
     * frame's cast.
     */
    public final Object target;

    public PopAnimUpdateListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    // Type 0 forwards to a HomeIconPopWindow, any other type to a bar view.
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                HomeIconPopWindow.onAnimationUpdate((HomeIconPopWindow) this.target, valueAnimator);
                return;
            default:
                NewHomeBarAnimManager.onViewAnimationUpdate((View) this.target, valueAnimator);
                return;
        }
    }
}
