// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.helper.ScrollAlignmentHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// Scrolls the message list to a position and, once the list has laid out, aligns that item's top edge at the offset.
package com.taobao.message.chat.component.messageflow.view.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import melvitro.chart.popup.DeferredPopupTask;

public class ScrollAlignmentHelper {
    private String mScrollAlignment;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    /** Moves the list so the item at {@code position}, when laid out, has its top {@code offset} px below the list's padding. */
    public static void alignToPosition(RecyclerView p0, int p1, LinearLayoutManager p2, int p3) {
        if (p0 == null || p2 == null) {
            return;
        }
        View view = p2.findViewByPosition(p1);
        if (view == null) {
            return;
        }
        int dy = view.getTop() - p0.getPaddingTop() - p3;
        if (dy != 0) {
            p0.scrollBy(0, dy);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void scrollToPositionWithOffset(int p0, int p1) {
        if (mLayoutManager == null) {
            return;
        }
        mLayoutManager.scrollToPositionWithOffset(p0, p1);
        if (mRecyclerView != null) {
            mRecyclerView.post(new DeferredPopupTask(mRecyclerView, p0, mLayoutManager, p1));
        }
    }

    public void setScrollAlignment(String p0) { this.mScrollAlignment = p0; }
}
