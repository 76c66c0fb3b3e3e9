/*
 * Chooses how the splash closes. run looks in the splash's root view for a view tagged with popKey
 * under R.id.POP_ANIM_TARGET. If one is found, it posts SplashCloseAnimator.animateToTarget toward
 * that view; otherwise it posts fadeOutAndScale. Both are posted to splashView, so they run later
 * on its message queue rather than inside run.
 */
package com.alibaba.wireless.splash;

import android.view.View;

import com.alibaba.wireless.R;

public final class PopAnimRunnable implements Runnable {

    public final SplashCloseAnimator popManager;
    public final SplashView splashView;
    public final String popKey;
    public final SplashPresenter callback;

    public final String popData;
    public final String popTag;

    public PopAnimRunnable(SplashCloseAnimator popManager, SplashView splashView, String popKey, SplashPresenter callback, String popData, String popTag) {
        this.popManager = popManager;
        this.splashView = splashView;
        this.popKey = popKey;
        this.callback = callback;
        this.popData = popData;
        this.popTag = popTag;
    }

    @Override
    public final void run() {
        View targetView = popManager.findViewByTag(splashView.getRootView(), R.id.POP_ANIM_TARGET, popKey);
        if (targetView != null) {
            splashView.post(() -> SplashCloseAnimator.animateToTarget(popManager, callback, splashView, targetView, popKey, popData, popTag));
        } else {
            splashView.post(() -> popManager.fadeOutAndScale(callback, splashView));
        }
    }
}
