// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_render.view.refresh.LoadMoreFooter: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The push-to-load footer view of TriverSwipeRefreshLayout: it
// keeps its load state.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class LoadMoreFooter extends FrameLayout {
    public enum LoadMoreState {
        NONE, PUSH_TO_LOAD, RELEASE_TO_LOAD, LOADING
    }

    private LoadMoreState mState = LoadMoreState.NONE;
    private Object mPushLoadMoreListener;

    public LoadMoreFooter(Context context) {
        super(context);
    }

    public void setPushLoadMoreListener(Object listener) {
        mPushLoadMoreListener = listener;
    }

    public LoadMoreState getCurrentState() {
        return mState;
    }

    /** Moves to the new state. The layout's listener type belongs to the layout, so the listener is kept but not told here. */
    public void changeToState(LoadMoreState state) {
        mState = state;
    }
}
