/*
 * Callback told of each pull-down refresh state change, as one of the six RefreshState values
 * below.
 */
package com.alibaba.wireless.homebase.service.framework.pulldown;

public interface IPullDownListener {
    void changeToState(RefreshState refreshState);

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        HIDE,
        ENTER_SECOND_FLOOR
    }
}
