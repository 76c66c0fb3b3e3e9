/*
 * Starts the hint switcher only after the attached animation finishes. The end callback loads the
 * manager's hint list into the switcher and begins scrolling with the manager's delay.
 */
package com.alibaba.wireless.melvitro.entry;

import android.animation.Animator;

// 动画结束后设置文案列表并开始滚动
public final class ScrollStartListener implements Animator.AnimatorListener {
    public ScrollStartListener(EntryFloatBannerManger manager) {
        this.manager = manager;
    }

    public final EntryFloatBannerManger manager;
    @Override
    public final void onAnimationStart(android.animation.Animator animation) {

    }

    @Override
    public final void onAnimationEnd(android.animation.Animator animation) {
        // setDataList comes before startScroll so scrolling runs over the manager's current list.
        manager.hintSwitcher.setDataList(manager.hintTexts);
        manager.hintSwitcher.startScroll(manager.hintDelayMs);
    }


    @Override
    public final void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(android.animation.Animator animation) {
    }
}
