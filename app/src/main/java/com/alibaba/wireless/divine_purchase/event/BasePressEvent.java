/*
 * Immutable event carrying a back-press listener and a push flag, both set once in the constructor
 * and afterwards only read through getters.
 */
package com.alibaba.wireless.divine_purchase.event;

public class BasePressEvent {
    private BackPressedListener backPressedListener;
    private boolean push;

    public BasePressEvent(BackPressedListener backPressedListener, boolean push) {
        this.backPressedListener = backPressedListener;
        this.push = push;
    }

    public BackPressedListener getBackPressedListener() {
        return backPressedListener;
    }

    public boolean isPush() {
        return push;
    }
}
