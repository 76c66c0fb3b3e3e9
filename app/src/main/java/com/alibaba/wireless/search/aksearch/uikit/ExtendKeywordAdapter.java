/*
 * Feeds a RecyclerView with keyword strings. Each row is bound through ExtendKeywordViewHolder,
 * every row shares one light flag, and each holder receives the same click listener.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class ExtendKeywordAdapter extends RecyclerView.Adapter<ExtendKeywordViewHolder> {
    private List<String> mData = new ArrayList<>();
    private OnExtendKeywordClickListener mOnExtendKeywordClickListener;
    private boolean isLight = false;

    public ExtendKeywordAdapter(OnExtendKeywordClickListener onExtendKeywordClickListener) {
        this.mOnExtendKeywordClickListener = onExtendKeywordClickListener;
    }

    /**
     * Replaces the contents by copying into the adapter's own list, so later changes to the
     * caller's list are not seen; data must be non-null. notifyDataSetChanged rebinds every row,
     * so the new light flag applies to all of them.
     */
    public void update(List<String> data, boolean isLight) {
        mData.clear();
        mData.addAll(data);
        this.isLight = isLight;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ExtendKeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExtendKeywordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ak_item_extend_keyword, parent, false), mOnExtendKeywordClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ExtendKeywordViewHolder holder, int position) {
        holder.update(position, mData.get(position), isLight);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
