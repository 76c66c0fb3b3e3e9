// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_render.view.refresh.RefreshHeader: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The pull-to-refresh header view that TriverSwipeRefreshLayout
// moves: it keeps its refresh state.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class RefreshHeader extends FrameLayout {
    public enum RefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, PREPARE_TO_SECOND_FLOOR, REFRESHING, SECOND_FLOOR_START, SECOND_FLOOR_END
    }

    private RefreshState mState = RefreshState.NONE;
    private Object mPullRefreshListener;

    public RefreshHeader(Context context) {
        super(context);
    }

    public void setPullRefreshListener(Object listener) {
        mPullRefreshListener = listener;
    }

    public RefreshState getCurrentState() {
        return mState;
    }

    /** Moves to the new state. The layout's listener type belongs to the layout, so the listener is kept but not told here. */
    public void changeToState(RefreshState state) {
        mState = state;
    }

    /** How far the pull has gone, 0 to 1 of the refresh distance; this header draws nothing for it. */
    public void setProgress(float progress) {
    }

    /** The view shown when pulled past the refresh distance; none here. */
    public View getSecondFloorView() {
        return null;
    }
}
