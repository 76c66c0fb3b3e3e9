/*
 * Event object carrying one flag, shouldWrapperIntercept, which is given at construction and can
 * be read or changed afterwards through its accessors.
 */
package com.alibaba.wireless.home.secendfloor;

import com.alibaba.wireless.belrevia.Dog;

public class SecondScrollEvent {

    private boolean shouldWrapperIntercept;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SecondScrollEvent(boolean shouldWrapperIntercept){
        this.shouldWrapperIntercept = shouldWrapperIntercept;
    }

    public boolean isShouldWrapperIntercept() {
        return shouldWrapperIntercept;
    }

    public void setShouldWrapperIntercept(boolean shouldWrapperIntercept) {
        this.shouldWrapperIntercept = shouldWrapperIntercept;
    }
}
