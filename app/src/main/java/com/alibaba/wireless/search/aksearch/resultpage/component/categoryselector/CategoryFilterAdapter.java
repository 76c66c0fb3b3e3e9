/*
 * Feeds a list of Category objects into a RecyclerView as two row kinds: type 1 rows get title
 * holders and all others get item holders. update copies the caller's list into mCategoryList, so
 * later changes to that list need another update call. Changes to the Category objects themselves
 * show after notifyDataSetChanged. Each bound row carries its Category as the view tag, and every
 * row view sends clicks to the single listener given at construction.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterAdapter extends RecyclerView.Adapter<CategoryItemViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    public static final int VIEW_TYPE_ITEM = 2;
    public static final int VIEW_TYPE_TITLE = 1;
    /**
     * The adapter's own copy, refilled wholesale by update and never reassigned, so it is never
     * null.
     */
    protected List<Category> mCategoryList = new ArrayList<>();
    protected View.OnClickListener mOnClickListener;

    public CategoryFilterAdapter(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void update(List<Category> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        this.mCategoryList.clear();
        this.mCategoryList.addAll(list);
        notifyDataSetChanged();
    }

    public CategoryItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (CategoryItemViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        // Type 1 is the title kind from getItemViewType; any other type value falls through to the
        // item layout.
        if (i == 1) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ak_search_category_title_layout, viewGroup, false);
            // Title rows get the same listener as item rows, so tapping one also reaches the
            // listener with its Category tag.
            inflate.setOnClickListener(this.mOnClickListener);
            return new CategoryTitleViewHolder(inflate);
        }
        View itemLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ak_search_category_item_layout, viewGroup, false);
        itemLayout.setOnClickListener(this.mOnClickListener);
        return new CategoryItemViewHolder(itemLayout);
    }

    public void onBindViewHolder(CategoryItemViewHolder categoryItemViewHolder, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, categoryItemViewHolder, Integer.valueOf(i)});
            return;
        }
        Category category = this.mCategoryList.get(i);
        categoryItemViewHolder.update(category);
        // The tag is what the click listener reads to learn which category was tapped.
        categoryItemViewHolder.itemView.setTag(category);
    }

    public int getItemViewType(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)})).intValue();
        }
        // With an empty list no index is read and 2 is returned; a null entry also counts as an
        // item row.
        if (!this.mCategoryList.isEmpty()) {
            Category category = this.mCategoryList.get(i);
            if (category != null && 1 == category.getCategoryType().intValue()) {
                return 1;
            }
        }
        return 2;
    }

    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this})).intValue() : this.mCategoryList.size();
    }
}
