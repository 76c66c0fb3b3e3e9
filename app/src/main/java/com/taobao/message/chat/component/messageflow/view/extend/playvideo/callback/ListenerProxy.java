/*
 * Fans out RecyclerView scroll and view-recycle callbacks to lists of listeners, so one object
 * registered on a RecyclerView can serve several consumers. Listeners are called in the order they
 * were added. A listener added twice is called twice, and remove drops only its first occurrence.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ListenerProxy extends RecyclerView.OnScrollListener implements RecyclerView.RecyclerListener {
    private List<RecyclerView.OnScrollListener> mOnScrollListeners = new ArrayList<>();
    private List<RecyclerView.RecyclerListener> mRecyclerListeners = new ArrayList<>();

    //OnScrollListeners
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null) {
            if (mOnScrollListeners == null) {
                mOnScrollListeners = new ArrayList<>();
            }
            mOnScrollListeners.add(listener);
        }
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null) {
            mOnScrollListeners.remove(listener);
        }
    }

    //RecyclerListeners
    public void setRecyclerListener(RecyclerView.RecyclerListener listener) {
        // Despite the set name, this appends rather than replaces, and it stores null too;
        // onViewRecycled skips null entries.
        mRecyclerListeners.add(listener);
    }

    public void removeRecyclerListener(RecyclerView.RecyclerListener listener) {
        if (listener != null) {
            mRecyclerListeners.remove(listener);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The size is read once before the loop, so a listener added during this dispatch is first
        // called on the next event.
        final int count = mOnScrollListeners.size();
        for (int i = 0; i < count; i++) {
            final RecyclerView.OnScrollListener listener = mOnScrollListeners.get(i);

            if (listener != null) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int count = mOnScrollListeners.size();
        for (int i = 0; i < count; i++) {
            final RecyclerView.OnScrollListener listener = mOnScrollListeners.get(i);

            if (listener != null) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Forwards the recycled holder to every non-null recycler listener in insertion order.
        final int count = mRecyclerListeners.size();
        for (int i = 0; i < count; i++) {
            final RecyclerView.RecyclerListener listener = mRecyclerListeners.get(i);

            if (listener != null) {
                listener.onViewRecycled(holder);
            }
        }
    }
}
