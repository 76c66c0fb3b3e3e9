/*
 * Adapter for the single-select popup that lists the values of one PropertyGroup. update stores
 * the filter and group, copies the group's values into mData and redraws. Every row is bound with
 * the same filter and group plus its own value. All holders share one SingleActionListener.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.view.SingleActionListener;
import com.alibaba.wireless.home.findfactory.view.SinglePopupItemView;

import java.util.ArrayList;
import java.util.List;

public class SinglePopupAdapter extends RecyclerView.Adapter<SinglePopupItemViewHolder> {
    private List<PropertyValue> mData = new ArrayList<>();
    private SingleActionListener mSingleActionListener;

    private Filter mFilter;
    private PropertyGroup mPropertyGroup;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SinglePopupAdapter(SingleActionListener singleActionListener) {
        this.mSingleActionListener = singleActionListener;
    }

    public void update(final Filter filter, final PropertyGroup propertyGroup) {
        // A null group returns early, keeping the previous filter, group and rows on screen.
        if(propertyGroup == null) {
            return;
        }

        // filter is not checked; it is stored as given and handed to every holder at bind time.
        this.mFilter = filter;
        this.mPropertyGroup = propertyGroup;

        mData.clear();
        mData.addAll(propertyGroup.getValues());
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so a caller's edits change what is shown without notifying
     * RecyclerView.
     */
    public List<PropertyValue> getData() {
        return mData;
    }

    @Override
    public SinglePopupItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets a new SinglePopupItemView built in code rather than inflated from a
        // layout.
        return new SinglePopupItemViewHolder(new SinglePopupItemView(parent.getContext()), mSingleActionListener);
    }

    @Override
    public void onBindViewHolder(SinglePopupItemViewHolder holder, final int position) {
        holder.update(mFilter, mPropertyGroup, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
