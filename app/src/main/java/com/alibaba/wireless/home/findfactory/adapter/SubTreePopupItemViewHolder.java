/*
 * Wraps a SubTreePopupItemView as one row of the second-level list. The tree listener is attached
 * once, when the holder is built. Each bind passes the position, group, parent tree value and
 * sub-value straight to the view.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.view.SubTreePopupItemView;
import com.alibaba.wireless.home.findfactory.view.TreeActionListener;

/**
 * 确定属性下子属性的RecyclerView的ViewHolder
 */
public class SubTreePopupItemViewHolder extends RecyclerView.ViewHolder {

    private SubTreePopupItemView mSubTreePopupItemView;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SubTreePopupItemViewHolder(SubTreePopupItemView view, TreeActionListener treeActionListener) {
        super(view);
        this.mSubTreePopupItemView = view;
        this.mSubTreePopupItemView.setTreeActionListener(treeActionListener);
    }

    /**
     * SubTreePopupAdapter calls this with the same position it used to read subPropertyValue from
     * its list, so the index the view receives matches this row's entry.
     */
    public void update(int position, PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue, PropertySubValue subPropertyValue) {
        mSubTreePopupItemView.update(position, propertyGroup, propertyTreeValue, subPropertyValue);
    }
}
