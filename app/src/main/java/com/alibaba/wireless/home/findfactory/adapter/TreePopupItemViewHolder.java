/*
 * Wraps a TreePopupItemView as one row of the first-level list. The tree listener is set on the
 * view once, at construction. Each bind hands the row's position, the group and that row's tree
 * value to the view.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.view.TreeActionListener;
import com.alibaba.wireless.home.findfactory.view.TreePopupItemView;

/**
 * 第一级RecyclerView的ViewHolder
 */
public class TreePopupItemViewHolder extends RecyclerView.ViewHolder {

    private TreePopupItemView mTreePopupItemView;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public TreePopupItemViewHolder(TreePopupItemView view, TreeActionListener treeActionListener) {
        super(view);
        this.mTreePopupItemView = view;
        this.mTreePopupItemView.setTreeActionListener(treeActionListener);
    }

    /**
     * TreePopupAdapter calls this only for rows whose value is a PropertyTreeValue, passing the
     * position it used to read that value.
     */
    public void update(int position, PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue) {
        mTreePopupItemView.update(position, propertyGroup, propertyTreeValue);
    }
}
