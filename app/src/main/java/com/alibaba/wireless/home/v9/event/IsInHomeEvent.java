/*
 * Event object holding one boolean: the initial false is always overwritten by the constructor
 * argument, and the setter lets a receiver change it afterward.
 */
package com.alibaba.wireless.home.v9.event;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 是否处于首页的事件
 */
@Deprecated
public class IsInHomeEvent {
    private boolean isInHome = false;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public IsInHomeEvent(boolean state) {
        isInHome = state;
    }

    public boolean isInHome() {
        return isInHome;
    }

    public void setInHome(boolean inHome) {
        isInHome = inHome;
    }
}
