/*
 * Single-flag EventBus payload posted by the splash listeners when the splash closes.
 */
package com.alibaba.wireless.splash;

public final class SplashVisibilityEvent {

    public final boolean visible;

    public SplashVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
