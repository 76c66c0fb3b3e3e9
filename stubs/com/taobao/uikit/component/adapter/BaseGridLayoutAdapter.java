// Stand-in for the UI kit class BaseGridLayoutAdapter: only what the app calls.
package com.taobao.uikit.component.adapter;

public class BaseGridLayoutAdapter<T, U> {
    protected void bindDataToItemView(U holder, T quickSortItem) { }
    public BaseGridLayoutAdapter(java.util.List<T> list) { mList = list; }
    public BaseGridLayoutAdapter() { }
    public java.util.List<T> mList;
    public Object mOnItemClickListener;
    public void notifyDataSetChanged() { }
    public U onCreateViewHolder(android.view.ViewGroup parent, int viewType) { return null; }
}
