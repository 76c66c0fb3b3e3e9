/*
 * RecyclerView adapter for the category selector. It keeps its own copy of the category list plus
 * one show-mode flag shared by every bound row. Entries that are AllCategoryPlaceHolder get a
 * placeholder holder with no listener. All other entries get a new CategoryItemView wired to the
 * filter listener. update replaces the list and the flag, then refreshes the whole list.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.AllCategoryPlaceHolder;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.view.CategoryItemView;
import com.alibaba.wireless.home.findfactory.view.FilterActionListener;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectorAdapter extends RecyclerView.Adapter<CategoryItemViewHolder> {
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_PLACEHOLDER = 1;

    private FilterActionListener mFilterActionListener;

    private List<Category> mData = new ArrayList<>();
    private boolean mChangeShowMode;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * update runs before the listener is assigned. That is harmless because RecyclerView creates
     * holders only after the adapter exists, and by then mFilterActionListener is set.
     */
    public CategorySelectorAdapter(List<Category> categoryList, FilterActionListener filterActionListener) {
        update(false, categoryList);
        mFilterActionListener = filterActionListener;
    }

    /**
     * Copies the entries into mData instead of keeping the caller's list, so the caller's later
     * edits are not seen until the next update. categoryList must not be null, since addAll throws
     * on null.
     */
    public void update(boolean changeShowMode, List<Category> categoryList) {
        mChangeShowMode = changeShowMode;
        mData.clear();
        mData.addAll(categoryList);
        notifyDataSetChanged();
    }

    @Override
    public CategoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PLACEHOLDER) {
            return new AllCategoryPlaceViewHolder(parent);
        } else {
            return new CategoryItemViewHolder(new CategoryItemView(parent.getContext()), mFilterActionListener);
        }
    }

    @Override
    public void onBindViewHolder(CategoryItemViewHolder holder, int position) {
        // Every row is bound with the same mChangeShowMode, so switching modes means calling
        // update again with the list.
        holder.update(mChangeShowMode, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Must agree with onCreateViewHolder: VIEW_TYPE_PLACEHOLDER yields AllCategoryPlaceViewHolder
     * and VIEW_TYPE_NORMAL yields a listener-wired CategoryItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.get(position) instanceof AllCategoryPlaceHolder) {
            return VIEW_TYPE_PLACEHOLDER;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }
}
