/*
 * Callback for pull-down refresh progress, passed each new RefreshState through changeToState.
 */
package com.alibaba.wireless.home.service.pulldown;

public interface IPullDownListener {

    public static enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        HIDE,
        ENTER_SECOND_FLOOR
    }

    void changeToState(RefreshState refreshState);
}
