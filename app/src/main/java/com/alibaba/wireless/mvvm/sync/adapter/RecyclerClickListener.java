/*
 * Turns a tap on a recycler row into an ItemClickEvent followed by a ListItemClickEvent on the row
 * binding's bus. Both carry the RecyclerView, the row's list adapter, the list xpath and false.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.model.IListAdapter;

import com.alibaba.wireless.mvvm.support.BindContext;
import binding.BindItem;
import ut.ItemClickEvent;

public final class RecyclerClickListener implements View.OnClickListener {
    public final ViewGroup parent;
    public final IListAdapter adapter;
    public final BindContext context;
    public final BindItem item;

    @Override
    public void onClick(View view) {
        // currentXpath is shared by every row of the list, so receivers identify the tapped row
        // through the adapter and the view, not through the path.
        ItemClickEvent event = new ItemClickEvent(this.parent, this.adapter, this.context.currentXpath, false);
        event.setView(view);
        this.item.getEventBus().post(event);
        // The same tap for the receivers that take it as the framework's ListItemClickEvent.
        com.alibaba.wireless.mvvm.event.ListItemClickEvent listEvent = new com.alibaba.wireless.mvvm.event.ListItemClickEvent(this.parent, this.adapter, this.context.currentXpath, false);
        listEvent.setItemView(view);
        this.item.getEventBus().post(listEvent);
    }

    public RecyclerClickListener(ViewGroup parent, RecyclerListAdapter adapter, BindContext context, BindItem item) {
        this.parent = parent;
        this.adapter = adapter;
        this.context = context;
        this.item = item;
    }
}
