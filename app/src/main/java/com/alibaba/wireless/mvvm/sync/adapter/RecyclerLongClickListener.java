/*
 * Turns a long press on a recycler row into an ItemClickEvent followed by a ListItemClickEvent on
 * the row binding's bus. Both carry the RecyclerView, the row adapter and the list xpath, and both
 * are flagged true.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.model.IListAdapter;

import com.alibaba.wireless.mvvm.support.BindContext;
import binding.BindItem;
import ut.ItemClickEvent;

public final class RecyclerLongClickListener implements View.OnLongClickListener {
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
        // Returning true consumes the long press, so Android does not also fire the row's click
        // listener for the same touch.
        return true;
    }

    public RecyclerLongClickListener(ViewGroup parent, RecyclerListAdapter adapter, BindContext context, BindItem item) {
        this.parent = parent;
        this.adapter = adapter;
        this.context = context;
        this.item = item;
    }
}
