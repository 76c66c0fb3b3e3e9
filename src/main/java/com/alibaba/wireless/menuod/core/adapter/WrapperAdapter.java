/*
 * Binds OfferItem entries to ODViewHolder rows inflated from od_item_layout and forwards
 * RecyclerView lifecycle events to them. Row 0 gets onShow when it attaches while it is the first
 * fully visible item, detached rows get onDismiss, and recycled rows get onDestroy. Every holder
 * created is also tracked by weak reference, so onDestroy can reach each holder that is still
 * alive when the screen ends. mRecyclerView is captured in onAttachedToRecyclerView and handed to
 * each holder as it is created. RecyclerView attaches the adapter before it asks for holders.
 */
package com.alibaba.wireless.menuod.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.menuod.core.OfferItem;
import com.alibaba.wireless.menuod.core.item.ODViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WrapperAdapter extends BaseListAdapter<OfferItem> {

    /**
     * Weak references keep this list from holding holders alive. Entries are never removed, so
     * cleared references stay in the list.
     */
    private List<WeakReference<ODViewHolder>> viewHolderList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public WrapperAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ODViewHolder viewHolder
            = new ODViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.od_item_layout, parent, false));
        // Gives the holder the RecyclerView captured when the adapter was attached.
        viewHolder.attachRecyclerView(mRecyclerView);
        WeakReference<ODViewHolder> viewHolderWeakReference = new WeakReference<ODViewHolder>(viewHolder);
        viewHolderList.add(viewHolderWeakReference);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ODViewHolder)holder).setData(getData(position), position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only the holder at position 0 is considered for onShow.
        if (holder.getAdapterPosition() == 0 && holder instanceof ODViewHolder) {
            RecyclerView.LayoutManager mgr = mRecyclerView.getLayoutManager();
            // Assumes a LinearLayoutManager. If row 0 is partly off-screen, this returns 1 and
            // onShow is not called.
            int item0 = ((LinearLayoutManager)mgr).findFirstCompletelyVisibleItemPosition();
            if (item0 == holder.getAdapterPosition()) {
                ((ODViewHolder)holder).onShow();
            }
        }
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ODViewHolder) {
            ((ODViewHolder)holder).onDismiss();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ODViewHolder) {
            ((ODViewHolder)holder).onDestroy();
        }
    }

    public void onDestroy() {
        // An exception from one holder's onDestroy ends the loop. It is printed, not rethrown.
        try {
            for (WeakReference<ODViewHolder> viewHolderWeakReference : viewHolderList) {
                if (viewHolderWeakReference != null) {
                    // The instanceof test also filters out references whose holder has already
                    // been collected, since get() then returns null.
                    if (viewHolderWeakReference.get() instanceof ODViewHolder) {
                        viewHolderWeakReference.get().onDestroy();
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
