package com.alibaba.wireless.home.v11.fragment;

import app.cart3.CartRecommendLoader;

/**
 * One Runnable class for two jobs, chosen by taskType.
 */
public final class FragmentTaskRunnable implements Runnable {
    public final int taskType;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                BaseHomeFragment.runDeferredTask();
                return;
            // Every taskType other than 0 loads the cart render.
            default:
                CartRecommendLoader.INSTANCE.loadCartRender();
                return;
        }
    }

    public FragmentTaskRunnable(int i) {
        this.taskType = i;
    }
}
