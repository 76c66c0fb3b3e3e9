/*
 * Hosts the horizontal strip of top-level categories plus two "all categories" buttons (large and
 * small), and keeps the selection state across them. `updateCategory` copies the given list,
 * appends an `AllCategoryPlaceHolder` as the last cell, and scrolls to the selected item. A click
 * from a cell or from `targetToCategory` passes through `onCategoryClick`. That method re-marks
 * the selection by id, refreshes the adapter, scrolls, remembers the position, and forwards the
 * event to the outer listener. Exposure and click tracking are reported along the way.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.adapter.CategorySelectorAdapter;
import com.alibaba.wireless.home.findfactory.filter.AllCategoryPlaceHolder;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CategorySelectorView extends LinearLayout implements View.OnClickListener, OnItemExposeListener, FilterActionListener {
    /**
     * Shared with the adapter, which receives this same list instance in `initCategorySelector`.
     */
    private final List<Category> mCategories = new ArrayList<>();

    /**
     * The last clicked position of this instance, which getItemId reads against its own list.
     */
    private int itemPosition = 0;

    private CategorySelectorAdapter mCategorySelectorAdapter;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;
    private RecyclerView mRvCategory;

    private FilterActionListener mFilterActionListener;

    private View mBtnAll;
    private View mBtnAllSmall;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public CategorySelectorView(Context context) {
        super(context);
        init();
    }

    public CategorySelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategorySelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_category_selector, this);
        initCategorySelector();
    }


    private void initCategorySelector() {
        // This view is passed as the adapter's listener, so cell clicks come back through
        // `onCategoryClick` here.
        mCategorySelectorAdapter = new CategorySelectorAdapter(mCategories, this);
        mRvCategory = findViewById(R.id.rv_category);
        mRvCategory.setAdapter(mCategorySelectorAdapter);
        mRvCategory.addItemDecoration(new CategoryItemDecoration());
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvCategory);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvCategory.setLayoutManager(linearLayoutManager);
        mCategorySelectorAdapter.notifyDataSetChanged();
        mBtnAll = findViewById(R.id.btn_all);
        mBtnAll.setOnClickListener(this);
        mBtnAllSmall = findViewById(R.id.btn_all_small);
        mBtnAllSmall.setOnClickListener(this);
        // The "all" button exposure is reported once per view instance, at construction.
        UserTrackUtil.trackExpose("homepage_findFactory_filter_first_all_category", "");
    }

    public void updateCategory(boolean isAnimate, List<Category> list) {
        if (list != null) {
            mCategories.clear();
            mCategories.addAll(list);
            // The placeholder's index is `list.size()`, one past the last real category.
            mCategories.add(new AllCategoryPlaceHolder());
            mCategorySelectorAdapter.update(isAnimate, mCategories);
            // Re-checks the visible cells after the data change so newly shown categories can be
            // reported as exposed.
            mRecyclerViewItemExposeManager.handleCurrentVisibleItems();

            // stays at list.size() when nothing is selected
            int selectPosition = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {
                    selectPosition = i;
                    break;
                }
            }

            // With nothing selected, `itemPosition` falls back to 0 rather than pointing at the
            // placeholder.
            itemPosition = selectPosition < list.size() ? selectPosition : 0;

            // For a selection at index 2 or later, the strip scrolls so two items precede it. For
            // example, index 5 scrolls item 3 to the left edge. Index 0 scrolls to the start.
            // Index 1, or no selection, leaves the scroll unchanged.
            if (selectPosition > 1 && selectPosition < mCategories.size() - 1 && mRvCategory.getLayoutManager() != null) {
                ((LinearLayoutManager) Objects.requireNonNull(mRvCategory.getLayoutManager())).scrollToPositionWithOffset(selectPosition - 2, 0);
            } else if (selectPosition == 0 && mRvCategory.getLayoutManager() != null) {
                ((LinearLayoutManager) Objects.requireNonNull(mRvCategory.getLayoutManager())).scrollToPositionWithOffset(selectPosition, 0);
            }


            // The buttons switch only on animated updates. The first cell's mode 0 shows the large
            // button, mode 1 shows the small one, and any other value hides both.
            if (isAnimate && mCategories.size() > 0) {
                int showMode = mCategories.get(0).getShowMode();
                mBtnAll.setVisibility(showMode == 0 ? VISIBLE : GONE);
                mBtnAllSmall.setVisibility(showMode == 1 ? VISIBLE : GONE);
            }
        }
    }

    /**
     * 程序化跳转到指定类目
     * @param catId 指定类目id
     */
    public void targetToCategory(String catId) {
        // Selected items with other ids are cleared until the target is found. Items after it are
        // left to `onCategoryClick`, which resets every selection by id.
        int i = 0;
        for (; i < mCategories.size(); i++) {
            // 选中的变非选中
            if (mCategories.get(i).isSelect() && !mCategories.get(i).getId().equals(catId)) {
                mCategories.get(i).setSelect(false);
                continue;
            }
            // 将指定catId下的变为选中
            if (mCategories.get(i).getId().equals(catId)) {
                mCategories.get(i).setSelect(true);
                break;
            }
        }

        // i < mCategories.size()表示找到了指定的catId
        if (i < mCategories.size()) {
            // A programmatic jump behaves like a user click, including click tracking and
            // forwarding to the outer listener.
            onCategoryClick(i, mCategories.get(i));
        }
    }

    public void setFilterActionListener(FilterActionListener filterActionListener) {
        this.mFilterActionListener = filterActionListener;
    }

    /**
     * This throws if the list is shorter than the stored position, for example before the
     * first update.
     */
    public String getItemId() {
        return mCategories.get(itemPosition).getId();
    }

    @Override
    public void onFilterExpand(Filter filter) {
    }

    @Override
    public void onCategoryClick(int position, Category category) {
        if (category == null) {
            return;
        }

        UserTrackUtil.trackClick("homepage_findFactory_filter_first", category);

        for (Category category1 : mCategories) {
            // Selection is by id equality, so every category sharing the clicked id becomes
            // selected. Each category's `getId()` must be non-null here.
            category1.setSelect(category1.getId().equals(category.getId()));
        }

        mCategorySelectorAdapter.notifyDataSetChanged();

        // Uses the same scroll rule as `updateCategory`, keeping two items to the left of a
        // clicked item at index 2 or later.
        if (position > 1 && position < mCategories.size() - 1 && mRvCategory.getLayoutManager() != null) {
            ((LinearLayoutManager) Objects.requireNonNull(mRvCategory.getLayoutManager())).scrollToPositionWithOffset(position - 2, 0);
        } else if (position == 0 && mRvCategory.getLayoutManager() != null) {
            ((LinearLayoutManager) Objects.requireNonNull(mRvCategory.getLayoutManager())).scrollToPositionWithOffset(position, 0);
        }
        // Stored so `getItemId` reports the id at this index of the current list.
        itemPosition = position;
        if (mFilterActionListener != null) {
            mFilterActionListener.onCategoryClick(position, category);
        }
    }

    @Override
    public void onAllCategoryClick(WeakReference<View> viewWeakReference) {
        if (mFilterActionListener != null) {
            mFilterActionListener.onAllCategoryClick(viewWeakReference);
        }
    }

    @Override
    public void onFilterSubmit(Filter filter) {

    }

    @Override
    public void onFilterSubmit(Filter filter, View menuContainer) {

    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean isVisible, int position) {
        // The position indexes `mCategories`, which includes the trailing placeholder. Each
        // `Category` object is reported at most once, guarded by its exposed flag; objects passed
        // in by a later `updateCategory` carry their own flags.
        Category category = mCategories.get(position);
        if (isVisible && !category.isExposed()) {
            category.setExposed(true);
            UserTrackUtil.trackExpose("homepage_findFactory_filter_first", category);
        }
    }

    @Override
    public void onClick(View v) {
        // The large and small buttons share one handler and one tracking event.
        if (v.getId() == R.id.btn_all || v.getId() == R.id.btn_all_small) {
            UserTrackUtil.trackClick("homepage_findFactory_filter_first_all_category", "");
            onAllCategoryClick(new WeakReference<>(v));
        }
    }
}
