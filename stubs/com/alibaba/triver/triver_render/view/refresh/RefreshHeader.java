// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_render.view.refresh.RefreshHeader: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The pull-to-refresh header view that TriverSwipeRefreshLayout
// moves: it keeps its refresh state and tells the layout's listener of each change.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class RefreshHeader extends FrameLayout {
    public enum RefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, PREPARE_TO_SECOND_FLOOR, REFRESHING, SECOND_FLOOR_START, SECOND_FLOOR_END
    }

    private RefreshState mState = RefreshState.NONE;
    private TriverSwipeRefreshLayout.OnPullRefreshListener mPullRefreshListener;

    public RefreshHeader(Context context) {
        super(context);
    }

    public void setPullRefreshListener(TriverSwipeRefreshLayout.OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public RefreshState getCurrentState() {
        return mState;
    }

    /** Moves to the new state; the listener hears of it only when the state changes. */
    public void changeToState(RefreshState state) {
        if (state == mState) {
            return;
        }
        RefreshState old = mState;
        mState = state;
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onRefreshStateChanged(old, state);
        }
    }

    /** How far the pull has gone, 0 to 1 of the refresh distance; this header draws nothing for it. */
    public void setProgress(float progress) {
    }

    /** The view shown when pulled past the refresh distance; none here. */
    public View getSecondFloorView() {
        return null;
    }
}
