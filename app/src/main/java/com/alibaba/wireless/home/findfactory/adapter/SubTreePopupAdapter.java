/*
 * Feeds the second-level list of a tree property. update copies one tree value's sub-values into a
 * private list and refreshes the whole list. Binding gives each row its own sub-value together
 * with the shared group and parent tree value, so every row sees the same parent. Each row the
 * adapter creates receives the listener passed to its constructor.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.view.SubTreePopupItemView;
import com.alibaba.wireless.home.findfactory.view.TreeActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 确定属性下二级RecyclerView的Adapter
 */
public class SubTreePopupAdapter extends RecyclerView.Adapter<SubTreePopupItemViewHolder> {

    private PropertyTreeValue mPropertyTreeValue;
    private PropertyGroup mPropertyGroup;
    private List<PropertySubValue> mData = new ArrayList<>();
    private TreeActionListener mTreeActionListener;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SubTreePopupAdapter(TreeActionListener treeActionListener) {
        this.mTreeActionListener = treeActionListener;
    }

    /**
     * A null tree value changes nothing: the previous group, parent and rows stay. A tree value
     * whose sub-value list is null clears the rows, so getItemCount returns 0 and the list shows
     * empty.
     */
    public void update(PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue) {
        if (propertyTreeValue == null) {
            return;
        }
        mPropertyGroup = propertyGroup;
        mPropertyTreeValue = propertyTreeValue;

        mData.clear();
        if (propertyTreeValue.getSubPropertyValues() != null) {
            mData.addAll(propertyTreeValue.getSubPropertyValues());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy, so a caller that edits it changes what later
     * binds read, without notifyDataSetChanged being called.
     */
    public List<PropertySubValue> getData() {
        return mData;
    }

    @Override
    public SubTreePopupItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubTreePopupItemViewHolder(new SubTreePopupItemView(parent.getContext()), mTreeActionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SubTreePopupItemViewHolder holder, int position) {
        // position indexes mData, which holds the same entries as mPropertyTreeValue's sub-values
        // as of the last update.
        holder.update(position, mPropertyGroup, mPropertyTreeValue, mData.get(position));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
