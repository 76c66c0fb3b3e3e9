// Stand-in for the UI kit class BaseGridLayoutAdapter: only what the app calls.
// The adapter of a grid of one item type (a NestListView adapter): it keeps the items in mList,
// binds each to its holder through bindDataToItemView, and keeps the click listener that the
// subclasses hand to their holders.
package com.taobao.uikit.component.adapter;

import com.alibaba.wireless.mvvm.view.NestListView;
import com.taobao.uikit.component.listener.OnItemClickListener;

public abstract class BaseGridLayoutAdapter<T, U extends NestListView.ViewHolder> extends NestListView.Adapter<U> {
    public java.util.List<T> mList;
    public OnItemClickListener<T> mOnItemClickListener;

    public BaseGridLayoutAdapter(java.util.List<T> list) { mList = list; }
    public BaseGridLayoutAdapter() { }

    protected void bindDataToItemView(U holder, T item) { }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(U holder, int position) {
        bindDataToItemView(holder, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
