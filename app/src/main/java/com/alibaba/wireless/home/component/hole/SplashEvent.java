package com.alibaba.wireless.home.component.hole;

/**
 * Posted on the event bus to tell the splash what to do; ACTION_HIDE asks it to hide.
 */
public class SplashEvent {

    public static final int ACTION_HIDE = 0;

    public final int action;

    public SplashEvent(int action) {
        this.action = action;
    }
}
