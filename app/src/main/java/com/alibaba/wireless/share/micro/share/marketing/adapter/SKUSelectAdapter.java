/*
 * Shows a list of SKUTabInfo rows in a recycler, with one inflated row per item bound through
 * SKUSelectViewHolder, and reports taps to an optional listener as the row's position. The data
 * list starts empty and is replaced as a whole by setData, which then triggers a full refresh.
 * Each method first offers its call to surgeon$dispatch under its own id and returns early when
 * InstrumentAPI reports that id as supported.
 */
package com.alibaba.wireless.share.micro.share.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnItemClickListener;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.share.micro.share.marketing.vh.SKUSelectViewHolder;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SKUSelectAdapter extends AliRecyclerAdapter {
    private static transient ISurgeon $surgeonFlag;
    private LayoutInflater mLayoutInflater;
    /**
     * Never null, because it starts as an empty list and setData skips null input.
     */
    private List<SKUTabInfo> mData;
    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }

    {
            mListener = listener;
        }
    }

    /**
     * Starts with an empty list, so the item count is 0 until setData is called.
     */
    public SKUSelectAdapter(Context context){
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    public void setData(List<SKUTabInfo> data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }

    {
            // A null list leaves the current rows unchanged and skips the refresh.
            if(data==null) {
                return;
            }
            // The list is held by reference, so later changes to it show only after another notify
            // call.
            mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getDataItemCount() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Integer)$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    {
            return mData.size();
        }
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (AliViewHolder)$surgeonFlag.surgeon$dispatch("4", new Object[]{this, viewGroup, i});
        }
    {
            // Inflated with attachToRoot false because the recycler attaches the row itself.
            View view = mLayoutInflater.inflate(R.layout.sku_select_single_item_layout, viewGroup, false);
            SKUSelectViewHolder holder = new SKUSelectViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder aliViewHolder, final int i) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, aliViewHolder, i});
            return;
        }

    {
            SKUTabInfo info = mData.get(i);
            SKUSelectViewHolder holder = (SKUSelectViewHolder) aliViewHolder;
            holder.bind(info);

            // Set again on every bind, replacing the listener left from the row's previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }

                    // mListener is read at click time, so a listener set after binding still
                    // receives taps, and with none set the tap does nothing. The reported value is
                    // the position captured when the row was bound.
                    if(mListener!=null) {
                        mListener.onItemClick(i);
                    }
                }
            });
            return;

        }
    }
}
