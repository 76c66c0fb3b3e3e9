// Stand-in for the Weex SDK class com.taobao.weex.ui.view.listview.adapter.ListBaseViewHolder: the recycler view holder of one row of a Weex list.
package com.taobao.weex.ui.view.listview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListBaseViewHolder extends RecyclerView.ViewHolder {
    public ListBaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's view. */
    public View getView() {
        return itemView;
    }
}
