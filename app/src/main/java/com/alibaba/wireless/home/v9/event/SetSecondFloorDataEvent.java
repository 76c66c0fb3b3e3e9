/*
 * Event object with one refresh-only flag. The no-argument constructor leaves it false, so only
 * the boolean constructor or the setter marks an event refresh-only; classes in this package can
 * also read the package-private field directly.
 */
package com.alibaba.wireless.home.v9.event;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 刷新二楼数据的事件
 */
public class SetSecondFloorDataEvent {

    // 是否是刷新数据
    boolean isRefreshOnly = false;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SetSecondFloorDataEvent() {
    }

    public SetSecondFloorDataEvent(boolean isRefreshOnly) {
        this.isRefreshOnly = isRefreshOnly;
    }

    public boolean isRefreshOnly() {
        return isRefreshOnly;
    }

    public void setRefreshOnly(boolean refreshOnly) {
        isRefreshOnly = refreshOnly;
    }
}
