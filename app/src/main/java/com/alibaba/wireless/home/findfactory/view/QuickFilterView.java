/*
 * Shows quick-filter chips in one horizontal row and turns chip taps into filter submissions on a
 * FilterActionListener. The host calls setFilterActionListener and then update, which hands the
 * list to the adapter as it is, with no cap and no extra chip. A tapped chip is toggled and the
 * other filters are deselected, while the expand control can open a SinglePopupWindow after a
 * short delay. Exposure is tracked once per filter through the visibility callback, or up front by
 * handleInitExposeCurrent.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.adapter.QuickFilterAdapter;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;

import java.util.List;

public class QuickFilterView extends LinearLayout implements OnItemExposeListener {
    private RecyclerView mRvQuickFilter;
    private QuickFilterAdapter mQuickFilterAdapter;
    /**
     * Null until update is called. onCheck and onItemViewVisible use it without a null check, so
     * update must run before the user can touch or see chips.
     */
    private List<Filter> mFilterList;
    private FilterActionListener mFilterActionListener;
    private SinglePopupWindow mSinglePopupWindow;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public QuickFilterView(Context context) {
        super(context);
        init();
    }

    public QuickFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_quick_filter, this);
        initQuickFilter();
        initSinglePopupWindow();
    }

    private void initQuickFilter() {
        mQuickFilterAdapter = new QuickFilterAdapter(new QuickFilterClickListener() {
            @Override
            public void onCheck(int position, Filter filter, PropertyValue propertyValue) {
                if (filter == null) {
                    // 无有效数据
                    return;
                }
                UserTrackUtil.trackClick("homepage_findFactory_filter_third", filter);
                // Toggles the tapped value and leaves it as the only entry in the matching
                // selected or unselected list of its filter.
                propertyValue.setSelect(!propertyValue.isSelect());
                filter.getUnselectedPropertyValues().clear();
                filter.getSelectedPropertyValues().clear();
                if (propertyValue.isSelect()) {
                    filter.setSelectedPropertyValue(propertyValue);
                } else {
                    filter.setUnselectedPropertyValue(propertyValue);
                }

                // Deselects the other filters that hold selected values, moving those values to
                // their unselected lists. The copy has to happen before the selected list is
                // cleared.
                for (Filter mFilter : mFilterList) {
                    if (mFilter != filter && mFilter.getSelectedPropertyValues().size() > 0) {
                        for (PropertyValue selectedPropertyValue : mFilter.getSelectedPropertyValues()) {
                            selectedPropertyValue.setSelect(false);
                        }
                        mFilter.getUnselectedPropertyValues().clear();
                        mFilter.getUnselectedPropertyValues().addAll(mFilter.getSelectedPropertyValues());
                        mFilter.getSelectedPropertyValues().clear();
                    }
                }

                // Submits the filter at the tapped position, which assumes the adapter's order
                // matches mFilterList.
                mFilterActionListener.onFilterSubmit(mFilterList.get(position));
            }

            @Override
            public void onExpand(int position, Filter filter) {
                if (filter == null) {
                    // 无有效数据
                    return;
                }
                UserTrackUtil.trackClick("homepage_findFactory_filter_third", filter);
                filter.setExpand(true);
                expand(filter);
                mQuickFilterAdapter.notifyDataSetChanged();
            }
        });

        mRvQuickFilter = (RecyclerView) findViewById(R.id.rv_quick_filter);
        mRvQuickFilter.setAdapter(mQuickFilterAdapter);
        // The no-argument decoration adds only a right gap, which suits the horizontal row.
        mRvQuickFilter.addItemDecoration(new QuickFilterItemDecoration());
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvQuickFilter);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvQuickFilter.setLayoutManager(layoutManager);
        mQuickFilterAdapter.notifyDataSetChanged();

    }

    private void initSinglePopupWindow() {
        mSinglePopupWindow = new SinglePopupWindow(getContext(), new SingleActionListener() {
            @Override
            public void onSelected(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue) {
                if (mFilterActionListener != null) {
                    mFilterActionListener.onFilterSubmit(filter);
                }
            }

            @Override
            public void onDismiss() {
                mQuickFilterAdapter.notifyDataSetChanged();
            }
        });
    }

    public void update(List<Filter> filterList) {
        if (filterList != null) {
            mFilterList = filterList;
            // The caller's list is used as it is and is not copied. The exposure check then runs
            // for chips already on screen.
            mQuickFilterAdapter.update(mFilterList);
            mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
        }
    }

    /**
     * Marks filters as exposed and tracks them without waiting for visibility callbacks. The loop
     * stops before the last index, so with five filters only indices 0 to 3 are checked, and
     * filters that are not bound are skipped. It returns false only when there is no list or the
     * list is empty, and true otherwise, even if nothing new was tracked.
     */
    public boolean handleInitExposeCurrent() {
        if (mFilterList != null && mFilterList.size() > 0) {
            for (int index = 0; index < (mFilterList.size() - 1); index++) {
                Filter filter = mFilterList.get(index);
                // 同时过滤掉未绑定的数据！！
                if (!filter.isExposed() && filter.isBinding()) {
                    filter.setExposed(true);
                    UserTrackUtil.trackExpose("homepage_findFactory_filter_third", filter);
                }
            }
            return true;
        }
        return false;
    }

    public void setFilterActionListener(FilterActionListener mFilterActionListener) {
        this.mFilterActionListener = mFilterActionListener;
    }

    /**
     * Tells the listener at once. After 300 ms it shows the popup below the row, but only for
     * expand window type 0.
     */
    private void expand(final Filter filter) {

        if (mFilterActionListener != null) {
            mFilterActionListener.onFilterExpand(filter);
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (filter.getExpandWindowType() == 0) {
                    if (mSinglePopupWindow != null) {
                        mSinglePopupWindow.update("homepage_findFactory_filter_third_" + filter.getId(), filter);
                        mSinglePopupWindow.showAsDropDown(mRvQuickFilter);
                    }
                }
            }
        }, 300);


    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean isVisible, int positionInWhole) {
        // positionInWhole indexes mFilterList directly. The exposed flag stops a filter from being
        // tracked twice.
        Filter filter = mFilterList.get(positionInWhole);
        if (isVisible && !filter.isExposed()) {
            filter.setExposed(true);
            UserTrackUtil.trackExpose("homepage_findFactory_filter_third", filter);
        }

    }
}
