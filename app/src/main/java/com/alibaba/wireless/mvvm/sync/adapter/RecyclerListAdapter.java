/*
 * Lets event receivers reach one recycler row's data by reading the owning adapter's current list
 * and the row binding's item on each call.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import com.alibaba.wireless.mvvm.model.IListAdapter;

import binding.BindItem;
import binding.ItemWrapper;

public final class RecyclerListAdapter implements IListAdapter {
    public final MRecyclerAdapter owner;
    public final BindItem item;

    @Override
    public final Object getData() {
        // Returns the whole current list, not just this row.
        return this.owner.data;
    }

    @Override
    public final Object getItemData() {
        // Unwraps ItemWrapper and ViewModelPOJO so callers get the raw data object (the model a
        // POJOBuilder row was built from).
        if (this.item.getItem() instanceof com.alibaba.wireless.mvvm.support.ViewModelPOJO) {
            return ((com.alibaba.wireless.mvvm.support.ViewModelPOJO) this.item.getItem()).getPojo();
        }
        return this.item.getItem() instanceof ItemWrapper ? ((ItemWrapper) this.item.getItem()).getData() : this.item.getItem();
    }

    @Override
    public final int itemPosition() {
        // indexOf matches the item as set on the binding, by equals, before any unwrapping. It
        // gives -1 if the item is not in the current list.
        return this.owner.data.indexOf(this.item.getItem());
    }

    public RecyclerListAdapter(MRecyclerAdapter owner, BindItem item) {
        this.owner = owner;
        this.item = item;
    }
}
