package com.alibaba.wireless.magicmap.marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the marker adapters: holds the observers (the map view showing the adapter) that the
 * adapter's range notifications reach, as a RecyclerView adapter does for its rows.
 */
public abstract class MarkerAdapterDataObservable {

    /**
     * Told of the items that were inserted into or removed from the adapter's data.
     */
    public interface AdapterDataObserver {
        void onItemRangeInserted(int positionStart, int itemCount);

        void onItemRangeRemoved(int positionStart, int itemCount);
    }

    private final List<AdapterDataObserver> observers = new ArrayList<>();

    public void registerAdapterDataObserver(AdapterDataObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
        observers.remove(observer);
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemRangeInserted(positionStart, itemCount);
        }
    }

    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemRangeRemoved(positionStart, itemCount);
        }
    }
}
