/*
 * Generic RecyclerView adapter that holds a list of items and delegates view creation and binding
 * to an IItemViewProvider. Each view holder wraps a binder that is itself the item View, and
 * onBindViewHolder passes it the position and the item at that position. Replacing the list
 * refreshes everything, appending notifies either the inserted range or the whole set, and removal
 * notifies the single position.
 */
package com.taobao.taopai.business.music.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommonRecycleViewAdapter<T> extends RecyclerView.Adapter {

    private List<T> mDataList = new ArrayList<>();

    private IItemViewProvider mViewProvider;

    public CommonRecycleViewAdapter(IItemViewProvider<T> aViewProvider) {
        mViewProvider = aViewProvider;
    }

    public void setDataList(List<T> dataList) {
        // The list is stored as given, not copied, so later edits by the caller change the
        // adapter's data without any notification.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void addDataList(List<T> dataList) {
        // The old size is the start of the inserted range. With 5 items and 3 appended, it
        // notifies 3 items inserted from position 5.
        int lastIndex = mDataList.size();
        mDataList.addAll(dataList);
        notifyItemRangeInserted(lastIndex, dataList.size());
    }

    public void addDataListWithSetChanged(List<T> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mViewProvider.getItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof CommonRecycleViewAdapter.ViewHolder) {
            ((ViewHolder) viewHolder).mViewBinder.bindData(pos, mDataList.get(pos));
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        IItemViewBinder mViewBinder;
        public ViewHolder(@NonNull IItemViewBinder viewBinder) {
            // The provider must return a binder that is also a View, otherwise this cast throws
            // when the holder is created.
            super((View)viewBinder);
            mViewBinder = viewBinder;
        }
    }

    public T getItem(int pos) {
        // A position past the end gives null, but a negative position still reaches List.get and
        // throws.
        if (pos >= mDataList.size()) {
            return null;
        }
        return mDataList.get(pos);
    }

    public void remove(T item) {
        if (mDataList.contains(item)) {
            // The index is read before removal so the notification names the slot the item held.
            // Only the first equal item is removed.
            int pos = mDataList.indexOf(item);
            mDataList.remove(item);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
