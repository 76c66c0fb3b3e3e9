/*
 * Shows a category filter panel: a four-column grid of categories with confirm, cancel and back
 * controls, fed from FilterManager for the current tab. updateData must run to fill mCategories
 * and pass them to the adapter. The adapter holds the same Category objects, so onClick changes
 * their select flags and only needs notifyDataSetChanged to redraw. Confirm writes the chosen id
 * into the tab's search params and closes through the back listener, while cancel only clears
 * selections. Taps and confirms are logged through UTLog, with a traceId when the filter's track
 * info carries one.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.Category;
import com.alibaba.wireless.home.findfactory.view.MultiItemDecoration;
import com.alibaba.wireless.search.aksearch.resultpage.filter.OnBackViewClickListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CategoryFilterView extends FrameLayout implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    private View cancelTV;

    private View confirmTV;

    private OnBackViewClickListener backViewClickListener;

    private CategoryFilter mCategoryFilter;

    private CategoryFilterAdapter mCategoryFilterAdapter;

    private RecyclerView mRvContent;
    private ArrayList<Category> mCategories = new ArrayList<>();

    public CategoryFilterView(Activity activity) {
        super(activity);
        init();
    }

    public CategoryFilterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        inflate(getContext(), R.layout.ak_search_category_layout, this);
        // The view itself is the adapter's click listener, so row taps arrive in onClick with the
        // Category in the view tag.
        this.mCategoryFilterAdapter = new CategoryFilterAdapter(this);
        // Four spans per row: item rows take one span and title rows all four, so each title sits
        // on a line of its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static transient ISurgeon $surgeonFlag;

            // Title rows take the full width of the grid
            public int getSpanSize(int i) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)})).intValue();
                }
                return CategoryFilterView.this.mCategoryFilterAdapter.getItemViewType(i) == 1 ? 4 : 1;
            }
        });
        // Spacing of 9dp in light grey between grid cells.
        MultiItemDecoration build = new MultiItemDecoration.Builder().color(Color.parseColor("#f4f4f4")).widthAndHeight(DisplayUtil.dipToPixel(9.0f)).build();
        this.mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        this.mRvContent.addItemDecoration(build);
        this.mRvContent.setLayoutManager(gridLayoutManager);
        this.mRvContent.setAdapter(this.mCategoryFilterAdapter);
        // Confirm, cancel and back share onClick, which tells them apart by view id; any other
        // clicked view is treated as a category row.
        findViewById(R.id.search_filter_confirm).setOnClickListener(this);
        findViewById(R.id.search_filter_cancle).setOnClickListener(this);
        findViewById(R.id.search_filter_back_view).setOnClickListener(this);
    }

    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view});
        } else if (R.id.search_filter_confirm == view.getId()) {
            // Only the first selected category in list order counts. With ids 10 (unselected) and
            // 20 (selected) this gives "20"; with nothing selected it falls back to an empty
            // string below rather than null.
            String categoryId = null;
            Iterator<Category> it = this.mCategories.iterator();
            while (true) {
                if (it.hasNext()) {
                    Category next = it.next();
                    if (next.isSelect()) {
                        categoryId = Long.toString(next.getCategoryId().longValue());
                        break;
                    }
                } else {
                    break;
                }
            }
            if (categoryId == null) {
                categoryId = "";
            }
            HashMap hashMap = new HashMap();
            hashMap.put("proCategoryIds", categoryId);
            FilterManager.getInstance().updateSearchParam(FilterManager.getInstance().getTabCode(), hashMap);
            HashMap confirmArgs = new HashMap();
            // Each link of the track-info chain is checked for null before the traceId is read; if
            // any link is missing, the event is logged without a traceId.
            if (!(this.mCategoryFilter == null || this.mCategoryFilter.getTrackInfo() == null || this.mCategoryFilter.getTrackInfo().getUiTrackInfo() == null || this.mCategoryFilter.getTrackInfo().getUiTrackInfo().getJSONObject("click") == null || this.mCategoryFilter.getTrackInfo().getUiTrackInfo().getJSONObject("click").getJSONObject("args") == null)) {
                confirmArgs.put("traceId", this.mCategoryFilter.getTrackInfo().getUiTrackInfo().getJSONObject("click").getJSONObject("args").getString("traceId"));
            }
            confirmArgs.put("selected_gallopcate", categoryId);
            UTLog.pageButtonClickExt("gallopcate_confirm", confirmArgs);
            OnBackViewClickListener onBackViewClickListener = this.backViewClickListener;
            if (onBackViewClickListener != null) {
                // Confirm closes the panel through the same listener as the back view, after the
                // search params have been updated.
                onBackViewClickListener.onBackViewClick();
            }
        } else if (R.id.search_filter_cancle == view.getId()) {
            // Cancel clears every selection locally but neither touches the search params nor
            // closes the panel.
            Iterator<Category> it2 = this.mCategories.iterator();
            while (it2.hasNext()) {
                it2.next().setSelect(false);
            }
            this.mCategoryFilterAdapter.notifyDataSetChanged();
        } else if (R.id.search_filter_back_view == view.getId()) {
            OnBackViewClickListener onBackViewClickListener2 = this.backViewClickListener;
            if (onBackViewClickListener2 != null) {
                onBackViewClickListener2.onBackViewClick();
            }
        } else if (view.getTag() instanceof Category) {
            Category category = (Category) view.getTag();
            Iterator<Category> it3 = this.mCategories.iterator();
            while (it3.hasNext()) {
                Category next2 = it3.next();
                // Selection is exclusive by id. With ids 10 and 20 and 10 selected, tapping 20
                // leaves only 20 selected; tapping an already selected category keeps it selected.
                next2.setSelect(next2.getCategoryId().equals(category.getCategoryId()));
            }
            HashMap clickArgs = new HashMap();
            if (!(this.mCategoryFilter == null || this.mCategoryFilter.getTrackInfo() == null || this.mCategoryFilter.getTrackInfo().getUiTrackInfo() == null || this.mCategoryFilter.getTrackInfo().getUiTrackInfo().getJSONObject("click") == null || this.mCategoryFilter.getTrackInfo().getUiTrackInfo().getJSONObject("click").getJSONObject("args") == null)) {
                clickArgs.put("traceId", this.mCategoryFilter.getTrackInfo().getUiTrackInfo().getJSONObject("click").getJSONObject("args").getString("traceId"));
            }
            // Logged after the loop, so this records the tapped category's flag after the update.
            clickArgs.put("selected", String.valueOf(category.isSelect()));
            clickArgs.put("gallopcate", String.valueOf(category.getCategoryId()));
            UTLog.pageButtonClickExt("gallopcate_click", clickArgs);
            this.mCategoryFilterAdapter.notifyDataSetChanged();
        }
    }

    public void setBackViewClickListener(OnBackViewClickListener onBackViewClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, onBackViewClickListener});
        } else {
            this.backViewClickListener = onBackViewClickListener;
        }
    }

    public void updateData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // All three lookups use the tab code current at call time, so the panel reflects whichever
        // tab FilterManager reports then.
        String tabCode = FilterManager.getInstance().getTabCode();
        FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(tabCode);
        this.mCategoryFilter = FilterManager.getInstance().getCategoryFilter(tabCode);
        // mCategories is rebuilt from scratch on each call, dropping earlier entries.
        this.mCategories.clear();
        Iterator<?> it = this.mCategoryFilter.getNormalCatList().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (next instanceof Category) {
                Category category = (Category) next;
                // At most one normal category is kept: the first whose id text equals
                // filterModel.postCategoryIds, after which the loop stops, so it always sits first
                // in the list.
                if (category.getCategoryId().toString().equals(filterModel.postCategoryIds)) {
                    this.mCategories.add(category);
                    break;
                }
            }
        }
        // Every Category from getProfCatList follows except those with id -88; entries that are
        // not Category objects are ignored in both lists.
        Iterator<?> it2 = this.mCategoryFilter.getProfCatList().iterator();
        while (it2.hasNext()) {
            Object profCat = it2.next();
            if (profCat instanceof Category) {
                Category profCategory = (Category) profCat;
                if (profCategory.getCategoryId().longValue() != -88) {
                    this.mCategories.add(profCategory);
                }
            }
        }
        // The adapter copies this list, but both lists hold the same Category objects, so
        // select-flag changes made in onClick show after a refresh.
        this.mCategoryFilterAdapter.update(this.mCategories);
    }
}
