// Stand-in for the UI kit class BaseGridLayoutAdapter: only what the app calls.
package com.taobao.uikit.component.adapter;

public class BaseGridLayoutAdapter<T, U> {
    public BaseGridLayoutAdapter(java.util.List arg0) { }
    public BaseGridLayoutAdapter() { }
    public Object mList;
    public Object mOnItemClickListener;
    public void notifyDataSetChanged() { }
}
