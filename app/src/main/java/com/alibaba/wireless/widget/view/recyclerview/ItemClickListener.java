/*
 * A click listener that binds one item to its adapter, so a click on a row is forwarded as the
 * adapter's item callback with that item.
 */
package com.alibaba.wireless.widget.view.recyclerview;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final BaseRecyclerViewAdapter adapter;
    public final Object item;

    public ItemClickListener(BaseRecyclerViewAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The adapter's onItemClickListener is read at click time, not at construction, so it must
        // be set before any click.
        adapter.onItemClickListener.onClick(view,item);
    }
}
