/*
 * Shows quick-filter chips in a RecyclerView, either as a four-column grid or as one horizontal
 * row, and turns chip taps into filter submissions on a FilterActionListener. The host calls
 * setFilterActionListener, then update with the filter list, which is cut to seven entries plus an
 * "all categories" chip. addSelectedFilterToStart moves or creates a chip at the front, marked as
 * selected. mFilterList is shared with the adapter and with the exposure callback, which looks up
 * filters by adapter position, so the list and the adapter must stay in step. Expanding a chip
 * reports onFilterExpand and can open a SinglePopupWindow below the list, whose choices are
 * submitted through the same listener.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickFilterGridView extends LinearLayout implements OnItemExposeListener {
    private RecyclerView mRvQuickFilter;
    private QuickFilterAdapter mQuickFilterAdapter;
    /**
     * Starts empty so getSelectedFilterId and addSelectedFilterToStart can run before update.
     * update then points it at the caller's list itself, so later edits here change that list too.
     */
    private List<Filter> mFilterList = new ArrayList<>();
    private FilterActionListener mFilterActionListener;
    private SinglePopupWindow mSinglePopupWindow;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Records which layout manager is attached, so changeLayout can return early when asked for
     * the layout already showing.
     */
    private boolean currentIsGrid = true;
    private View view;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public QuickFilterGridView(Context context) {
        super(context);
        init();
    }

    public QuickFilterGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickFilterGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Because the layout is inflated into this view, the value returned is this view. It is
        // handed to onFilterSubmit when the "all categories" chip is tapped.
        view = LayoutInflater.from(getContext()).inflate(R.layout.l_layout_quick_filter, this);
        initQuickFilter();
        initSinglePopupWindow();
    }

    /**
     * Only the first value of the first property group of each filter is checked, so every filter
     * needs at least one group holding at least one value. The last selected filter wins: if the
     * second and fourth filters are both selected, the fourth one's id is returned. If none is
     * selected, the result is "".
     */
    public String getSelectedFilterId() {
        String selectedId = "";
        for (Filter filter : mFilterList) {
            // 当前只有最后一个！
            if (filter.getPropertyGroups().get(0).getValues().get(0).isSelect()) {
                selectedId = filter.getPropertyGroups().get(0).getValues().get(0).getId();
            }
        }
        return selectedId;
    }

    private void initQuickFilter() {
        mQuickFilterAdapter = new QuickFilterAdapter(new QuickFilterClickListener() {
            @Override
            public void onCheck(int position, Filter filter, PropertyValue propertyValue) {
                if (filter == null) {
                    // 无有效数据
                    return;
                }

                // The "all categories" chip added by update opens the category tree instead of
                // toggling a selection.
                if ("全部类目 >".equals(filter.getName())) {
                    mFilterActionListener.onFilterSubmit(mFilterList.get(position), view);
                    DataTrack.getInstance().viewClick(PageUtil.getPageName(), "homepage_findFactory_filter_third_all_category_click");
                } else {
                    UserTrackUtil.trackClick("homepage_findFactory_filter_third", filter);
                    // Toggles the tapped value, then rebuilds the filter's two lists so that they
                    // hold only this value. A selected chip tapped again ends up unselected and
                    // alone in the unselected list.
                    propertyValue.setSelect(!propertyValue.isSelect());
                    filter.getUnselectedPropertyValues().clear();
                    filter.getSelectedPropertyValues().clear();
                    if (propertyValue.isSelect()) {
                        filter.setSelectedPropertyValue(propertyValue);
                    } else {
                        filter.setUnselectedPropertyValue(propertyValue);
                    }

                    // Keeps the selection single: each other filter that still holds selected
                    // values has them cleared. Those values are then moved into its unselected
                    // list.
                    for (Filter mFilter : mFilterList) {
                        if (mFilter != filter && mFilter.getSelectedPropertyValues().size() > 0) {
                            for (PropertyValue selectedPropertyValue : mFilter.getSelectedPropertyValues()) {
                                selectedPropertyValue.setSelect(false);
                            }
                            mFilter.getUnselectedPropertyValues().clear();
                            // The copy must come before the clear on the next line, or the
                            // unselected list would be left empty.
                            mFilter.getUnselectedPropertyValues().addAll(mFilter.getSelectedPropertyValues());
                            mFilter.getSelectedPropertyValues().clear();
                        }
                    }

                    // Submits the filter at the tapped adapter position, which relies on the
                    // adapter and mFilterList having the same order.
                    mFilterActionListener.onFilterSubmit(mFilterList.get(position));
                }
            }

            @Override
            public void onExpand(int position, Filter filter) {
                if (filter == null) {
                    // 无有效数据
                    return;
                }
                UserTrackUtil.trackClick("homepage_findFactory_filter_third", filter);
                // The filter is flagged as expanded before the popup is scheduled, and the adapter
                // is refreshed so the chip redraws in its expanded state.
                filter.setExpand(true);
                expand(filter);
                mQuickFilterAdapter.notifyDataSetChanged();
            }
        });

        mRvQuickFilter = (RecyclerView) findViewById(R.id.rv_quick_filter);
        mRvQuickFilter.setAdapter(mQuickFilterAdapter);
        mRvQuickFilter.addItemDecoration(new QuickFilterItemDecoration(true));
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvQuickFilter);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
        // Four columns. changeLayout relies on the same count to decide when switching is worth
        // doing.
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        currentIsGrid = true;
        mRvQuickFilter.setLayoutManager(gridLayoutManager);

        mQuickFilterAdapter.setGridType(true);
        mQuickFilterAdapter.notifyDataSetChanged();

    }

    /**
     * 切换热词的展示布局
     *
     * @param isGrid true: Grid; false:Horizontal
     */
    public void changeLayout(boolean isGrid) {
        // With four or fewer filters the list is never switched. An empty or missing list is left
        // as it is.
        if (mFilterList == null || mFilterList.size() <= 4) {
            return;
        }
        if (isGrid) {
            if (currentIsGrid) {
                return;
            }

            if (gridLayoutManager == null) {
                gridLayoutManager = new GridLayoutManager(getContext(), 4);
            }
            mRvQuickFilter.setLayoutManager(gridLayoutManager);
        } else {
            if (!currentIsGrid) {
                return;
            }
            if (linearLayoutManager == null) {
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            }
            mRvQuickFilter.setLayoutManager(linearLayoutManager);
        }
        currentIsGrid = isGrid;
        mQuickFilterAdapter.setGridType(isGrid);
        // Detaching and reattaching the adapter makes RecyclerView drop its current item views and
        // bind new ones. This lets items pick up the grid type just set on the adapter.
        mRvQuickFilter.setAdapter(null);
        mRvQuickFilter.setAdapter(mQuickFilterAdapter);
    }

    private void initSinglePopupWindow() {
        mSinglePopupWindow = new SinglePopupWindow(getContext(), new SingleActionListener() {
            @Override
            public void onSelected(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue) {
                if (mFilterActionListener != null) {
                    // Choices made in the popup are submitted directly; this view changes no
                    // selection state for them.
                    mFilterActionListener.onFilterSubmit(filter);
                }
            }

            @Override
            public void onDismiss() {
                // Refreshes the chips after the popup closes, so expand or selection changes made
                // while it was open are shown.
                mQuickFilterAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Finds a filter by name, marks its first value as selected, moves it to index 0 and submits
     * it. Filters the loop reaches that do not match are deselected, and their selected values
     * move to their unselected lists. If no name matches, a new "leafCate" filter is built from
     * key and name, marked as selected, submitted, given show type 0 and put first.
     */
    public void addSelectedFilterToStart(String key, String name) {
        boolean hasExist = false;
        Filter selectFilter = null;
        for (int index = 0; index < (mFilterList.size()); index++) {
            if (mFilterList.get(index).getName().equals(name)) {
                // 列表选择！！
                hasExist = true;
                selectFilter = mFilterList.remove(index);

                selectFilter.getPropertyGroups().get(0).getValues().get(0).setSelect(true);
                selectFilter.setSelectedPropertyValue(selectFilter.getPropertyGroups().get(0).getValues().get(0));
                selectFilter.getUnselectedPropertyValues().clear();

                mFilterList.add(0, selectFilter);

                mFilterActionListener.onFilterSubmit(selectFilter);
            } else {
                // 完全没选中...
                mFilterList.get(index).getPropertyGroups().get(0).getValues().get(0).setSelect(false);
                mFilterList.get(index).getUnselectedPropertyValues().clear();
                mFilterList.get(index).getUnselectedPropertyValues().addAll(mFilterList.get(index).getSelectedPropertyValues());
                mFilterList.get(index).getSelectedPropertyValues().clear();

            }
        }
        if (!hasExist) {
            selectFilter = new Filter("leafCate", name, null, key, name, "leafCate");
            selectFilter.getPropertyGroups().get(0).getValues().get(0).setSelect(true);
            mFilterActionListener.onFilterSubmit(selectFilter);
            selectFilter.setShowType(0);
            mFilterList.add(0, selectFilter);
        }
        // Positions have shifted, so the adapter gets the reordered list and the exposure check
        // runs again for the chips now on screen.
        if (selectFilter != null) {
            mQuickFilterAdapter.update(mFilterList);
            mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
        }
    }

    public void update(List<Filter> filterList, String recommendKeyword) {
        if (filterList != null) {
            mFilterList = filterList;

            // 7+1
            if (mFilterList.size() > 7) {
                mFilterList.removeAll(filterList.subList(7, mFilterList.size()));
                Filter cateTree = new Filter("allTree", "全部类目 >", filterList.get(6).getImageUrl(), "allTree", "全部类目 >", null);
                cateTree.setShowType(0);
                cateTree.setExposed(filterList.get(6).isExposed());

                mFilterList.add(cateTree);
            }

            // A recommendKeyword is passed to the adapter only when one is given.
            if (recommendKeyword == null) {
                mQuickFilterAdapter.update(mFilterList);
            } else {
                mQuickFilterAdapter.update(mFilterList, recommendKeyword);
            }

            mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
        }
    }

    public void setFilterActionListener(FilterActionListener mFilterActionListener) {
        this.mFilterActionListener = mFilterActionListener;
    }

    /**
     * The listener hears about the expansion at once. After 300 ms, and only when the filter's
     * expand window type is 0, the popup is loaded with a tracking key made from the filter id and
     * dropped below the list. Other window types get only the listener call.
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
        // positionInWhole indexes mFilterList directly. The exposed flag makes each filter tracked
        // at most once until something resets the flag.
        Filter filter = mFilterList.get(positionInWhole);
        if (isVisible && !filter.isExposed()) {
            filter.setExposed(true);
            // The "all categories" chip is tracked with its own event instead of the filter's
            // data.
            if ("全部类目 >".equals(filter.getName())) {
                DataTrack.getInstance().viewExpose(PageUtil.getPageName(), "homepage_findFactory_filter_third_all_category_expose");
            } else {
                UserTrackUtil.trackExpose("homepage_findFactory_filter_third", filter);
            }
        }
    }
}
