/*
 * Base RecyclerView adapter that keeps a list of items plus a Context and sends the matching
 * change notice for each edit, so the view redraws only what changed. The list stays null until
 * the first updateData or addData, and getItemCount reports 0 until then. Most edit methods ignore
 * a null list or an out-of-range position instead of throwing. Subclasses supply view holders and
 * binding.
 */
package com.alibaba.wireless.menuod.core.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> mData;
    private Context mContext;

    public BaseListAdapter(Context context){
        mContext = context;
    }

    /**
     * 更新数据
     * @param data
     */
    public void updateData(List<T> data){

        // The first call creates the list. Later calls clear the same list in place, so the object
        // returned by getAllData stays current.
        if (mData == null) {
            mData = new ArrayList<T>();
        }else{
            int i = mData.size();
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        // A full refresh is used because the old and new sizes may differ.
        notifyDataSetChanged();
    }

    /**
     * 追加数据，mData为null时等同于更新数据
     * @param data
     */
    public void addData(List<T> data){
        if (mData == null) {
            updateData(data);
        }else if(data != null && data.size() > 0){
            int start = mData.size();
            mData.addAll(data);
            // For example, 3 existing items plus 2 new ones gives notifyItemRangeInserted(3, 2).
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * 更新某项数据
     * @param item
     * @param position
     */
    public void updateItem(T item, int position){
        if (item == null) {
            // A null item is treated as a request to remove that row.
            deleteItem(position);
        }else if(mData != null && position >= 0 && position < mData.size()){
            mData.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * 插入数据，原position后的数据均重新刷新
     * @param inserObj
     * @param position
     */
    public void insertItem(T inserObj, int position){
        // Only an existing index is accepted, so position == size is rejected here, while addItem
        // allows it.
        if(mData != null && position >= 0 && position < mData.size()){
            mData.add(position, inserObj);
            notifyItemInserted(position);
            // The range runs from position to the end so that later rows rebind with their new
            // positions. For example, size 5 after inserting at 2 refreshes 3 rows.
            notifyItemRangeChanged(position, mData.size()-position);
        }
    }

    /**
     * 删除某项数据
     * @param position
     */
    public void deleteItem(int position){
        if(mData != null && position >= 0 && position < mData.size()){
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 添加数据
     * @param t
     * @param position 新数据添加到position
     */
    public void addItem(T t, int position){
        // position == size appends to the end. Null items are rejected.
        if(mData != null && position >= 0 && position <= mData.size() && t != null){
            mData.add(position, t);
            notifyItemInserted(position);
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public List<T> getAllData() {
        return mData;
    }

    public Context getContext() {
        return mContext;
    }

    public T getData(int position) {
        // Positions at or past the end give null.
        if (position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }
}
