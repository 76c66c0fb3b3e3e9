/*
 * Callback contract through which a listener receives each change of the pull-down refresh
 * gesture's state.
 */
package com.alibaba.wireless.homebase.service.pulldown;

public interface IPullDownListener {
    void changeToState(RefreshState state);

    enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        HIDE,
        ENTER_SECOND_FLOOR
    }
}
