/*
 * Receives list-update events, as DiffUtil dispatches them, and passes insertions and removals to
 * a marker adapter as range notifications after logging them. Move and change events produce no
 * notification.
 */
package com.alibaba.wireless.magicmap.marker;

import android.util.Log;

import androidx.recyclerview.widget.ListUpdateCallback;

public class MarkerListUpdateCallback implements ListUpdateCallback {

    /**
     * Receives every forwarded notification; positions and counts are passed through unchanged.
     */
    private BaseMarkerAdapter adapter;

    public MarkerListUpdateCallback(BaseMarkerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        Log.d("MarkerListUpdate", "onInserted: position = " + position + " count = " + count);
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        Log.d("MarkerListUpdate", "onRemoved: position = " + position + " count = " + count);
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
    }
}
