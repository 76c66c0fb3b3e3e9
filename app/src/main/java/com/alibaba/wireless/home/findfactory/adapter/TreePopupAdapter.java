/*
 * Feeds the first-level list of a tree property. update copies every value of a property group
 * into a private list and refreshes the whole list. Binding forwards each value to its row
 * together with the group. Rows are created with the listener given to the constructor, so clicks
 * from any row reach the same TreeActionListener.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.view.TreeActionListener;
import com.alibaba.wireless.home.findfactory.view.TreePopupItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一级RecyclerView的Adapter
 */
public class TreePopupAdapter extends RecyclerView.Adapter<TreePopupItemViewHolder> {

    private PropertyGroup mPropertyGroup;
    private List<PropertyValue> mData = new ArrayList<>();
    private TreeActionListener mTreeActionListener;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public TreePopupAdapter(TreeActionListener treeActionListener) {
        this.mTreeActionListener = treeActionListener;
    }

    /**
     * A null group is ignored and the old rows stay. A non-null group replaces all rows with its
     * values; for example, a group with 3 values gives getItemCount() of 3.
     */
    public void update(PropertyGroup propertyGroup) {
        if (propertyGroup == null) {
            return;
        }
        mPropertyGroup = propertyGroup;
        mData.clear();
        mData.addAll(propertyGroup.getValues());
        notifyDataSetChanged();
    }

    @Override
    public TreePopupItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TreePopupItemViewHolder(new TreePopupItemView(parent.getContext()), mTreeActionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull TreePopupItemViewHolder holder, int position) {
        PropertyValue propertyValue = mData.get(position);

        // Only PropertyTreeValue entries reach the row's update. Any other value is still counted
        // by getItemCount but leaves its holder unbound.
        if (propertyValue instanceof PropertyTreeValue) {
            holder.update(position, mPropertyGroup, (PropertyTreeValue) propertyValue);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
