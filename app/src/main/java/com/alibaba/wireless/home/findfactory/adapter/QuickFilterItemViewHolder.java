/*
 * Abstract base for quick filter rows. It caches the item view's Context for subclasses and
 * declares the update that QuickFilterAdapter calls on every bind.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;

public abstract class QuickFilterItemViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public QuickFilterItemViewHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
    }

    /**
     * isGridType is the adapter's current layout flag at bind time; subclasses may ignore it.
     */
    public abstract void update(int position, Filter quickFilter, boolean isGridType);
}
