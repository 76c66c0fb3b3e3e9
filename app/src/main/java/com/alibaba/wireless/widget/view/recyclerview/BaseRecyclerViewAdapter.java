/*
 * Generic RecyclerView adapter base that holds a replaceable item list and an optional click
 * listener, and leaves row rendering to subclasses through bindItemView. Callers supply data with
 * setList, which swaps the list reference and triggers a full refresh; getItemCount and
 * onBindViewHolder then read that same list. Each method first asks InstrumentAPI whether the
 * static ISurgeon supports its key and, if so, hands the receiver and arguments to
 * surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.widget.view.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    /**
     * Null until setList is called; getItemCount reports 0 while it is null, so RecyclerView has
     * no position to bind and items.get is not reached on an empty adapter.
     */
    public List<T> items;
    public OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context2) {
        this.context = context2;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, listener});
            return;
        }
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        } else if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            Object item;
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                item = $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(position)});
            } else {
                item = this.items.get(position);
            }
            bindItemView(holder, (T) item);
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                $surgeonFlag.surgeon$dispatch("7", new Object[]{this, holder, item});
            } else if (this.onItemClickListener != null) {
                // A new listener wrapping the item just bound is set on every bind, so a recycled
                // row reports the item it shows now rather than the one it showed before.
                holder.itemView.setOnClickListener(new ItemClickListener(this, item));
            }
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, holder, Integer.valueOf(position)});
        }
    }

    public final void setList(List list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        // The list is kept by reference, not copied, so later changes the caller makes to it
        // appear only after another notify call.
        this.items = list;
        notifyDataSetChanged();
    }

    public abstract void bindItemView(RecyclerView.ViewHolder holder, T item);

    public interface OnItemLongClickListener<T> {
        void onLongClick(View view, T t);
    }

    public interface OnItemClickListener<T> {
        void onClick(View view, T t);
    }
}
