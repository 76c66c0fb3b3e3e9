/*
 * Lets event receivers reach one pager page's data by reading the pager's current list and the
 * page binding's item on each call.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import binding.BindItem;
import binding.ItemWrapper;

public final class PagerListAdapter implements com.alibaba.wireless.mvvm.model.IListAdapter {
    public final MPagerAdapter pagerAdapter;
    public final BindItem item;

    @Override
    public final Object getData() {
        return this.pagerAdapter.data;
    }

    @Override
    public final Object getItemData() {
        // Only ItemWrapper is unwrapped here; any other item is returned as it was set.
        return this.item.getItem() instanceof ItemWrapper ? ((ItemWrapper) this.item.getItem()).getData() : this.item.getItem();
    }

    @Override
    public final int itemPosition() {
        // indexOf matches by equals and returns -1 once the item is no longer in the list, for
        // example after updateData.
        return this.pagerAdapter.data.indexOf(this.item.getItem());
    }

    public PagerListAdapter(MPagerAdapter pagerAdapter, BindItem item) {
        this.pagerAdapter = pagerAdapter;
        this.item = item;
    }
}
