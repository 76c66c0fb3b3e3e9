/*
 * Turns a long press on a pager page into an ItemClickEvent followed by a ListItemClickEvent on
 * the page's bus. Both carry the container, the page adapter and the xpath, and both are flagged
 * true.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.model.IListAdapter;

import com.alibaba.wireless.mvvm.support.BindContext;
import binding.BindItem;
import ut.ItemClickEvent;

/**
 * 长按监听
 */
public final class PagerLongClickListener implements View.OnLongClickListener {
    public final ViewGroup parent;
    public final IListAdapter adapter;
    public final BindContext context;
    public final BindItem item;

    @Override
    public final boolean onLongClick(View view) {
        ItemClickEvent event;
        (event = new ItemClickEvent(this.parent, this.adapter, this.context.currentXpath, true)).setView(view);
        this.item.getEventBus().post(event);
        // The same tap for the receivers that take it as the framework's ListItemClickEvent.
        com.alibaba.wireless.mvvm.event.ListItemClickEvent listEvent = new com.alibaba.wireless.mvvm.event.ListItemClickEvent(this.parent, this.adapter, this.context.currentXpath, true);
        listEvent.setItemView(view);
        this.item.getEventBus().post(listEvent);
        // Returning true consumes the long press, so Android does not also fire the click listener
        // for the same touch.
        return true;
    }

    public PagerLongClickListener(ViewGroup parent, PagerListAdapter adapter, BindContext context, BindItem item) {
        this.parent = parent;
        this.adapter = adapter;
        this.context = context;
        this.item = item;
    }
}
