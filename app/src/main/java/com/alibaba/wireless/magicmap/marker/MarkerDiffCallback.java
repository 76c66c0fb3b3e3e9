package com.alibaba.wireless.magicmap.marker;

import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.wireless.magicmap.cluster.ClusterItem;

import java.util.List;

/**
 * Compares two marker lists for DiffUtil, treating two items as the same only when their whole
 * JSON data objects are equal. It holds references to the given lists rather than copies, so
 * neither list may change while a diff is being calculated.
 */
public class MarkerDiffCallback extends DiffUtil.Callback {

    private List<ClusterItem> newData;
    private List<ClusterItem> mData;

    public MarkerDiffCallback(List<ClusterItem> items,List<ClusterItem> newData){
        this.mData = items;
        this.newData = newData;
    }
    @Override
    public int getOldListSize() {
        return mData.size();
    }

    @Override
    public int getNewListSize() {
        return newData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity and content use the same full-equality test, so any field change counts as a
        // removal plus an insertion, never as an in-place change.
        return mData.get(oldItemPosition).getData().equals(newData.get(newItemPosition).getData());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return mData.get(oldItemPosition).getData().equals(newData.get(newItemPosition).getData());
    }
}
