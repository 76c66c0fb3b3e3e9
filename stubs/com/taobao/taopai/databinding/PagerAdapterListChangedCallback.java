// Stand-in for the Taopai short-video SDK class com.taobao.taopai.databinding.PagerAdapterListChangedCallback: any
// change of an observable list makes the PagerAdapter that shows it refresh.
package com.taobao.taopai.databinding;

public class PagerAdapterListChangedCallback<T extends androidx.databinding.ObservableList> extends androidx.databinding.ObservableList.OnListChangedCallback<T> {
    private final androidx.viewpager.widget.PagerAdapter adapter;

    public PagerAdapterListChangedCallback(androidx.viewpager.widget.PagerAdapter adapter) { this.adapter = adapter; }

    @Override public void onChanged(T sender) { adapter.notifyDataSetChanged(); }

    @Override public void onItemRangeChanged(T sender, int start, int count) { adapter.notifyDataSetChanged(); }

    @Override public void onItemRangeInserted(T sender, int start, int count) { adapter.notifyDataSetChanged(); }

    @Override public void onItemRangeMoved(T sender, int from, int to, int count) { adapter.notifyDataSetChanged(); }

    @Override public void onItemRangeRemoved(T sender, int start, int count) { adapter.notifyDataSetChanged(); }
}
