/*
 * Generic RecyclerView adapter base that shows the items of a caller-supplied list. Subclasses
 * inflate rows with inflateItemView and fill them in bindDataToItemView. onBindViewHolder is final
 * and, after the subclass binds a row, attaches the click and long-click handlers for whichever
 * listeners are set. Each handler looks up the item by the holder's adapter position at the moment
 * of the click rather than the position it was bound with.
 */
package com.alibaba.wireless.widget.view.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseV7RecyclerViewAdapter<T, VH extends SparseArrayViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mList;
    /**
     * Listeners are read only while a row is bound, so a listener set later reaches existing rows
     * only after they are rebound.
     */
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public BaseV7RecyclerViewAdapter(List<T> list) {
        mList = list;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener li) {
        mOnItemLongClickListener = li;
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mOnItemClickListener = li;
    }

    protected T getItem(int i) {
        return mList.get(i);
    }

    @Override
    public int getItemCount() {
        //如果是传入数据为null，则抛出空指针异常。此时，子类继承BaseRecyclerViewAdapter时，应当重写getItemCount
        return mList.size();
    }

    protected View inflateItemView(ViewGroup parent, int layoutId) {
        return inflateItemView(parent, layoutId, false);
    }

    /**
     * The parent supplies the context and layout params for the inflated view; leaving
     * attachToParent false lets RecyclerView add the row itself.
     */
    protected View inflateItemView(ViewGroup parent, int layoutId, boolean attachToParent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId, parent, attachToParent);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        final T item = getItem(position);
        final int finalPosition = position;
        bindDataToItemView(holder, item, position);
        bindItemViewClickListener(holder, item, finalPosition);
    }

    protected abstract void bindDataToItemView(VH holder, T item, int position);

    protected final void bindItemViewClickListener(final VH holder, final T item, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After inserts or removals without a rebind, the bound position can be stale.
                    // NO_POSITION appears while the row is being removed, so the click is ignored.
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mOnItemClickListener.onClick(v, getItem(current), current);
                }
            });
        }

        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        // Returning true consumes the long press even when it is ignored, so no
                        // ordinary click follows it.
                        return true;
                    }
                    mOnItemLongClickListener.onLongClick(v, getItem(current), current);
                    return true;
                }
            });
        }
    }
}
