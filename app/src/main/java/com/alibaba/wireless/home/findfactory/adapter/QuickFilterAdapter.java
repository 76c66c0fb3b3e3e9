/*
 * Adapter for the quick filter bar that holds its own copy of Filter items and a grid flag applied
 * to each bound row. Each filter's getShowType picks the holder. Type 1 builds an expand item
 * view, while 0 and any other value build a checkbox item view. Both kinds are wired to the same
 * click listener. One update variant also posts an AddFilterEndNetRequest on the default EventBus
 * after refreshing.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.view.QuickFilterCheckboxItemView;
import com.alibaba.wireless.home.findfactory.view.QuickFilterClickListener;
import com.alibaba.wireless.home.findfactory.view.QuickFilterExpandItemView;
import com.alibaba.wireless.home.findfactory.view.event.AddFilterEndNetRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QuickFilterAdapter extends RecyclerView.Adapter<QuickFilterItemViewHolder> {
    private final List<Filter> mData = new ArrayList<>();
    /**
     * Read only at bind time, so setGridType changes existing rows only when they are bound again,
     * for example after update.
     */
    private boolean isGridType = false;
    private final QuickFilterClickListener mOnQuickClickListener;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public QuickFilterAdapter(QuickFilterClickListener onQuickClickListener) {
        this.mOnQuickClickListener = onQuickClickListener;
    }

    public void setGridType(boolean isGridType) {
        this.isGridType = isGridType;
    }

    public void update(List<Filter> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged only marks rows for rebinding, so subscribers to the posted event can
     * run before the rows are drawn with the new data.
     */
    public void update(List<Filter> data, String event) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
        EventBus.getDefault().post(new AddFilterEndNetRequest(event));
    }

    @NotNull
    @Override
    public QuickFilterItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == 0) {
            return new QuickFilterCheckboxViewHolder(new QuickFilterCheckboxItemView(context), mOnQuickClickListener);
        } else if (viewType == 1) {
            return new QuickFilterExpandViewHolder(new QuickFilterExpandItemView(context), mOnQuickClickListener);
        } else {
            return new QuickFilterCheckboxViewHolder(new QuickFilterCheckboxItemView(context), mOnQuickClickListener);
        }
    }

    @Override
    public void onBindViewHolder(QuickFilterItemViewHolder holder, int position) {
        final Filter quickFilter = mData.get(position);
        // Marks the filter as bound before handing it to the holder, on every bind including
        // rebinds of the same item.
        quickFilter.setBinding(true);
        holder.update(position, quickFilter, isGridType);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The show type becomes the viewType passed to onCreateViewHolder. Only 1 selects the
        // expand row; every other value gives a checkbox row.
        return mData.get(position).getShowType();
    }
}
