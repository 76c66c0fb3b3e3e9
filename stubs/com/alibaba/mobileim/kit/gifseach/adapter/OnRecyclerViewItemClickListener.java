// Stand-in for the IM SDK interface OnRecyclerViewItemClickListener (com.alibaba.mobileim.kit.gifseach.adapter.OnRecyclerViewItemClickListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.kit.gifseach.adapter;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(android.view.View view, int postion);
}
