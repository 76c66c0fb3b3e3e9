package com.alibaba.wireless.magicmap;

import android.content.Context;

import com.alibaba.wireless.magicmap.marker.BaseMarkerAdapter;
import com.alibaba.wireless.magicmap.marker.MarkerAdapterDataObservable;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The magic map's map view: shows a marker adapter's items as markers on the map, the way a
 * RecyclerView shows an adapter's items as rows. Inserted items get a slot each; once the
 * adapter's updates are dispatched, every new slot gets a view holder whose bind adds the item's
 * marker through {@link #addMarker(int, MarkerOptions)}. Removed items take their markers off the
 * map, and the later slots move up.
 */
public class AliMapView extends MapView implements MarkerAdapterDataObservable.AdapterDataObserver {

    private static final class Slot {
        Marker marker;
        boolean bound;
    }

    private final List<Slot> slots = new ArrayList<>();
    private BaseMarkerAdapter adapter;
    private Marker selectedMarker;
    private boolean bindPosted;

    private final Runnable bindPending = new Runnable() {
        @Override
        public void run() {
            bindPosted = false;
            bindPendingSlots();
        }
    };

    public AliMapView(Context context, AMapOptions options) {
        super(context, options);
    }

    public void setAdapter(BaseMarkerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(this);
            onItemRangeRemoved(0, slots.size());
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this);
            if (adapter.getItemCount() > 0) {
                onItemRangeInserted(0, adapter.getItemCount());
            }
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            slots.add(positionStart + i, new Slot());
        }
        // Bound after the whole batch of updates, when the positions match the adapter's data.
        if (!bindPosted) {
            bindPosted = true;
            post(bindPending);
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = 0; i < itemCount && positionStart < slots.size(); i++) {
            Slot slot = slots.remove(positionStart);
            if (slot.marker != null) {
                if (slot.marker == selectedMarker) {
                    selectedMarker = null;
                }
                slot.marker.remove();
            }
        }
    }

    private void bindPendingSlots() {
        if (adapter == null) {
            return;
        }
        int count = Math.min(slots.size(), adapter.getItemCount());
        for (int position = 0; position < count; position++) {
            Slot slot = slots.get(position);
            if (!slot.bound) {
                slot.bound = true;
                BaseMarkerAdapter.ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(position));
                adapter.bindViewHolder(holder, position);
            }
        }
    }

    /**
     * Adds a marker for the item at position; a marker the item had before is taken off the map.
     */
    public Marker addMarker(int position, MarkerOptions options) {
        Marker marker = getMap().addMarker(options);
        while (slots.size() <= position) {
            Slot slot = new Slot();
            slot.bound = true;
            slots.add(slot);
        }
        Slot slot = slots.get(position);
        if (slot.marker != null && slot.marker != marker) {
            slot.marker.remove();
        }
        slot.marker = marker;
        return marker;
    }

    /**
     * The adapter's markers now on the map, in item order.
     */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Slot slot : slots) {
            if (slot.marker != null && !slot.marker.isRemoved()) {
                markers.add(slot.marker);
            }
        }
        return markers;
    }

    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    public void setSelectedMarker(Marker selectedMarker) {
        this.selectedMarker = selectedMarker;
    }

    @Override
    public void onDestroy() {
        removeCallbacks(bindPending);
        bindPosted = false;
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(this);
        }
        super.onDestroy();
    }
}
