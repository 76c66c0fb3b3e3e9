/*
 * Adapter operations that sticky section headers rely on: which positions stick, the sticky
 * position and offset for a row, and creating and binding a separate sticky holder.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface IStickyAdapter {

    boolean hasPreSticky(int position);

    int getItemViewType(int position);

    boolean isSticky(int position);

    int getStickyPosition(int position);

    int getStickyOffset(int position);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindStickyHolder(RecyclerView.ViewHolder holder, int position);

    List<Integer> getStickChangedList();

}
