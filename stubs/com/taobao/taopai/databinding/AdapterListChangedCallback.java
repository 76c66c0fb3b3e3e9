// Stand-in for the Taopai short-video SDK class com.taobao.taopai.databinding.AdapterListChangedCallback: passes the
// changes of an observable list on to the RecyclerView adapter that shows it.
package com.taobao.taopai.databinding;

public class AdapterListChangedCallback<T extends androidx.databinding.ObservableList> extends androidx.databinding.ObservableList.OnListChangedCallback<T> {
    private final androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter;

    public AdapterListChangedCallback(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter) { this.adapter = adapter; }

    @Override public void onChanged(T sender) { adapter.notifyDataSetChanged(); }

    @Override public void onItemRangeChanged(T sender, int start, int count) { adapter.notifyItemRangeChanged(start, count); }

    @Override public void onItemRangeInserted(T sender, int start, int count) { adapter.notifyItemRangeInserted(start, count); }

    @Override public void onItemRangeMoved(T sender, int from, int to, int count) {
        for (int i = 0; i < count; i++) adapter.notifyItemMoved(from + i, to + i);
    }

    @Override public void onItemRangeRemoved(T sender, int start, int count) { adapter.notifyItemRangeRemoved(start, count); }
}
