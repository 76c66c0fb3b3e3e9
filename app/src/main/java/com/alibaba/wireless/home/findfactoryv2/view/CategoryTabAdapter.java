/*
 * Adapter for a category tab strip with one cell type, each a CategoryTabItemView holder bound to
 * one PropertyValue.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import search.filter.PropertyValue;

import java.util.ArrayList;
import java.util.List;

public class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabItemViewHolder> {
    private List<PropertyValue> mPropertyList = new ArrayList();
    private OnCategoryClickListener mOnCategoryClickListener;

    public CategoryTabAdapter(OnCategoryClickListener onCategoryClickListener) {
        mOnCategoryClickListener = onCategoryClickListener;
    }

    @Override
    public int getItemCount() {
        return mPropertyList.size();
    }

    public void update(List<PropertyValue> propertyList) {
        mPropertyList.clear();
        // Copies the entries so later changes to the caller's list do not change the rows shown
        // here.
        mPropertyList.addAll(propertyList);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryTabItemViewHolder holder, int position) {
        holder.update(mPropertyList.get(position));
    }

    @Override
    @NonNull
    public CategoryTabItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every tab holder gets the same listener passed in at construction.
        return new CategoryTabItemViewHolder(new CategoryTabItemView(parent.getContext()), mOnCategoryClickListener);
    }
}
