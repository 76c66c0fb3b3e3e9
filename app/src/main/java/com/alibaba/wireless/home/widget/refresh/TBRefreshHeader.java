package com.alibaba.wireless.home.widget.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

/**
 * Base of the pull-to-refresh headers: a view that is moved through the refresh states, and tells
 * its listener of every change of state.
 */
public abstract class TBRefreshHeader extends FrameLayout {

    /**
     * The states of a pull: idle, pulled a little, pulled far enough to refresh on release,
     * refreshing, pulled into the second floor, and hidden.
     */
    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        ENTER_SECOND_FLOOR,
        HIDE
    }

    /**
     * Told of each change of state, with the state left and the state entered.
     */
    public interface OnPullRefreshListener {
        void onRefreshStateChanged(RefreshState oldState, RefreshState newState);
    }

    protected OnPullRefreshListener mPullRefreshListener;

    public TBRefreshHeader(Context context) {
        super(context);
    }

    public void setPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public abstract void setRefreshTips(String[] refreshTips);

    public abstract void setProgress(float progress);

    public abstract void changeToState(RefreshState state);

    public abstract void setRefreshAnimation(String[] animations);

    public abstract void setRefreshTipColor(@ColorInt int textColor);

    public abstract View getRefreshView();

    public abstract RefreshState getCurrentState();
}
