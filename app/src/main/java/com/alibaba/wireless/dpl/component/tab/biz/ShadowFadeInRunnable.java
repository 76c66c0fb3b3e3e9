/*
 * Posted by ArrowMoreClickListener after the popup opens, this plays the alpha_in animation on the
 * popup's shadow view and makes it visible; the popup's dismiss listener hides it again.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.R;

// 弹窗弹出后淡入显示阴影
public final class ShadowFadeInRunnable implements Runnable {
    public final ArrowMoreClickListener arrowMoreListener;

    public ShadowFadeInRunnable(ArrowMoreClickListener arrowMoreListener) {
        this.arrowMoreListener = arrowMoreListener;
    }

    @Override
    public final void run() {
        // Relies on initPopDisplayView having set mPopDisplayShadow before this was posted.
        ArrowMoreClickListener given = this.arrowMoreListener;
        Animation animation = AnimationUtils.loadAnimation(given.tabContainer.getContext(), R.anim.alpha_in);
        given.tabContainer.mPopDisplayShadow.startAnimation(animation);
        given.tabContainer.mPopDisplayShadow.setVisibility(View.VISIBLE);
    }
}
