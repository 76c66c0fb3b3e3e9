/*
 * List-change callback that reacts only to changed ranges: onItemRangeChanged collects the
 * affected elements into a set and passes them to notify with the onItemRangeChanged type.
 * Inserts, moves, removals and whole-list changes are ignored, and notify does nothing here, so a
 * subclass must override it to act on changes.
 */
package com.taobao.message.kit.dataprovider;

import androidx.databinding.ObservableList;

import java.util.HashSet;

public abstract class ObserverListBinder<SRC, DIST>  extends ObservableList.OnListChangedCallback<ObservableList<SRC>> {

    private static final String TAG = "ObserverListBinder";

    public void notify(OnListChangedType onListChangedType, HashSet<SRC> changeIndex){

    }

    /**
     * Collects the elements from positionStart through positionStart+itemCount-1; equal elements
     * merge in the HashSet, so the set can hold fewer than itemCount.
     */
    private HashSet<SRC> getChangedListSet(ObservableList<SRC> src, int positionStart, int itemCount){
        HashSet<SRC> hashSet = new HashSet<>();
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            hashSet.add(src.get(i));
        }
        return hashSet;
    }

    @Override
    public void onChanged(ObservableList<SRC> changed) {
    }

    @Override
    public void onItemRangeChanged(ObservableList<SRC> changed, int positionStart, int itemCount) {
        notify(OnListChangedType.onItemRangeChanged, getChangedListSet(changed, positionStart, itemCount));
    }

    @Override
    public void onItemRangeInserted(ObservableList<SRC> changed, int positionStart, int itemCount) {
    }

    @Override
    public void onItemRangeMoved(ObservableList<SRC> changed, int fromPosition, int toPosition, int itemCount) {
    }

    @Override
    public void onItemRangeRemoved(ObservableList<SRC> changed, int positionStart, int itemCount) {
    }
}
