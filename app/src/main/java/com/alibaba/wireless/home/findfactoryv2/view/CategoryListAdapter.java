/*
 * Adapter for the category grid, giving CategoryHeaderItem entries a heading cell and all others a
 * clickable subcategory cell.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import search.filter.CategoryHeaderItem;
import search.filter.PropertyValue;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListItemViewHolder> {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * A separate list of the caller's entries; update copies the references, so the entry objects
     * and their flags stay shared with the caller.
     */
    private List<PropertyValue> mPropertyList = new ArrayList();
    private OnCategoryClickListener mOnCategoryClickListener;

    public CategoryListAdapter(OnCategoryClickListener onCategoryClickListener) {
        mOnCategoryClickListener = onCategoryClickListener;
    }

    @Override
    public int getItemCount() {
        return mPropertyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The grid's span lookup calls this too, so a heading's type decides both its holder and
        // its full-row width.
        if (mPropertyList.get(position) instanceof CategoryHeaderItem) {
            return TYPE_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    public void update(List<PropertyValue> propertyList) {
        mPropertyList.clear();
        mPropertyList.addAll(propertyList);

        // A full refresh, since a new list can differ in every row.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryListItemViewHolder holder, int position) {
        holder.update(mPropertyList.get(position));
    }

    @Override
    @NonNull
    public CategoryListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            // The title holder extends the item holder, so onBindViewHolder can call update on
            // either kind.
            return new CategoryListTitleViewHolder(new CategoryListTitleView(parent.getContext()));
        } else {
            return new CategoryListItemViewHolder(new CategoryListItemView(parent.getContext()), mOnCategoryClickListener);
        }
    }
}
