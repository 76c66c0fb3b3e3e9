// Stand-in for the message SDK class com.taobao.message.uikit.widget.overscroll.adapters.RecyclerViewOverScrollDecorAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget.overscroll.adapters;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewOverScrollDecorAdapter {
    private final RecyclerView mRecyclerView;
    private boolean mEnable = true;

    public RecyclerViewOverScrollDecorAdapter(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    /** The list that the over-scroll effect is put on. */
    public RecyclerView getView() { return mRecyclerView; }

    public boolean isEnable() { return mEnable; }

    public void setEnable(boolean p0) { this.mEnable = p0; }
}
