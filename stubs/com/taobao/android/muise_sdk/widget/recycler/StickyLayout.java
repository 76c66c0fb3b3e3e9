// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.recycler.StickyLayout: the overlay
// above a list that holds its stuck rows. It keeps the list it covers and tells its listener when its height changes
// (as stuck rows come and go).
package com.taobao.android.muise_sdk.widget.recycler;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class StickyLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private ISectionHeightListener heightUpdateListener;

    public StickyLayout(Context context) {
        super(context);
    }

    public void setRecyclerView(RecyclerView recyclerView) { this.recyclerView = recyclerView; }

    public RecyclerView getRecyclerView() { return recyclerView; }

    public void setHeightUpdateListener(ISectionHeightListener listener) { this.heightUpdateListener = listener; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh && heightUpdateListener != null) heightUpdateListener.onSectionHeightUpdated();
    }
}
