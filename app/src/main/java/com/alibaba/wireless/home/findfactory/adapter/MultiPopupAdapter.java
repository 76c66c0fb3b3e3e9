/*
 * Adapter for the multi-select popup that shows one flat list mixing group titles and selectable
 * values. Each PropertyGroup entry becomes a title row inflated from l_layout_filter_multi_title.
 * Each PropertyValue entry becomes an item row from l_layout_filter_multi_item, wired to the
 * shared MultiActionListener. update copies the given models and redraws the whole list.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.view.MultiActionListener;

import java.util.ArrayList;
import java.util.List;

public class MultiPopupAdapter extends RecyclerView.Adapter<MultiPopupAbstractViewHolder> {
    /**
     * Public view-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private MultiActionListener mMultiActionListener;

    private List<AbstractModel> mData = new ArrayList<>();

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public MultiPopupAdapter(MultiActionListener multiActionListener) {
        mMultiActionListener = multiActionListener;
    }

    /**
     * Rows appear in exactly the given order, so grouping on screen depends on the caller placing
     * each group's values after its PropertyGroup entry.
     */
    public void update(List<AbstractModel> abstractModelList) {
        mData.clear();
        mData.addAll(abstractModelList);
        notifyDataSetChanged();
    }

    @Override
    public MultiPopupAbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            return new MultiPopupTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_layout_filter_multi_title, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM) {
            return new MultiPopupItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_layout_filter_multi_item, parent, false), mMultiActionListener);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MultiPopupAbstractViewHolder holder, int position) {
        // Each holder's update checks the model type itself, and skips its display changes for a
        // model of the other kind.
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // PropertyGroup is tested first. A model that is neither type falls back to the base
        // adapter's default of 0, the same code as VIEW_TYPE_TITLE.
        if (mData.get(position) instanceof PropertyGroup) {
            return VIEW_TYPE_TITLE;
        } else if (mData.get(position) instanceof PropertyValue) {
            return VIEW_TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }
}
