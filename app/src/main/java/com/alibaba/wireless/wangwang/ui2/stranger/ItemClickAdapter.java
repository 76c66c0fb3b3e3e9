/*
 * Extends the base recycler adapter with three optional listener slots (item click, long click and
 * in-row button click) for subclasses to read when they bind rows. It also lets callers swap the
 * backing list and refresh all rows at once. No listener is required: each slot stays null until
 * its setter is called.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public abstract class ItemClickAdapter<T> extends BaseRecylerListAdapter<T> {
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    /**
     * The field has the same name as the nested interface; Java keeps field and type names apart,
     * so this.OnItemButtonClickListener refers to the field.
     */
    protected OnItemButtonClickListener OnItemButtonClickListener;

    /**
     * 暴露给外面的接口
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener listener){
        this.OnItemButtonClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public ItemClickAdapter(Context context) {
        super(context);
    }

    /**
     * The list reference is stored as given, not copied, and every row is redrawn; later changes
     * to the caller's list need another notify.
     */
    public void setDataToNotify(ArrayList<T> mContactsData) {
        this.mContactsData = mContactsData;
        notifyDataSetChanged();
    }

    /**
     * With 5 items only position 4 returns true; on an empty list the target is -1, so no valid
     * position matches.
     */
    public boolean isLastItem(int position) {
        return getItemCount() - 1 == position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemButtonClickListener {
        void onItemButtonClick(View view, int position);
    }

    /**
     * 定义接口实现长按事件
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
