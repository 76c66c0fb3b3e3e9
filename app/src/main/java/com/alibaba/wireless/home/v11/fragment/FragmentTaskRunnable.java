package com.alibaba.wireless.home.v11.fragment;

import app.cart3.CartRecommendLoader;

/**
 * One Runnable class for the jobs chosen by taskType (ShopCartLoginListener selects 1).
 */
public final class FragmentTaskRunnable implements Runnable {
    public final int taskType;

    @Override
    public final void run() {
        switch (this.taskType) {
            // The deferred-task kind (0) is dropped: no caller selects it, and BaseHomeFragment
            // posts its deferred second-render end itself. Every taskType loads the cart render.
            default:
                CartRecommendLoader.INSTANCE.loadCartRender();
                return;
        }
    }

    public FragmentTaskRunnable(int i) {
        this.taskType = i;
    }
}
