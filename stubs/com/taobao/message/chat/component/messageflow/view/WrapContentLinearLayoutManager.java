// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.WrapContentLinearLayoutManager
// (outside code, not in the tree): the linear layout manager of the message lists; a layout pass that finds the
// adapter out of step with the list (RecyclerView's IndexOutOfBoundsException) is logged and skipped, not thrown.
package com.taobao.message.chat.component.messageflow.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
