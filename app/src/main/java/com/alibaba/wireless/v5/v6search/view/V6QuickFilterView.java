/*
 * Shows a grid of quick-filter tags for the search page, and each tap on a tag starts a new search
 * with the changed selection. The grid is looked up and set up in initViews once the stub's child
 * is inflated, so setQuickFilterData only works after that. A tap toggles the tag, then builds a
 * parameter map. The map copies the other filters from the current intent and adds the adapter's
 * selected ids. The tap logs a click event with the tag's new state and then navigates with those
 * parameters.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.v6search.adapter.V6SearchQuickFilterGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.List;

public class V6QuickFilterView extends AlibabaViewStub {

    private GridLayout quickFilterGridLayout;
    private V6SearchQuickFilterGridAdapter quickFilterAdapter;

    public V6QuickFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_quick_filter_layout;
    }

    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();
        initViews();
    }

    /**
     * Runs from onFinishChildInflate, so quickFilterGridLayout is null before the child view
     * exists. Spacing is 5dp converted to pixels for the current screen density.
     */
    private void initViews() {
        quickFilterGridLayout = (GridLayout) this.findViewByID(R.id.search_quick_filter_grid_view);
        quickFilterGridLayout.setRowNum(4);
        quickFilterGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(5));
    }

    /**
     * A null or empty list changes nothing: the grid keeps its earlier visibility and adapter. A
     * non-empty list always replaces the adapter, so selection state lives in the new tag models.
     */
    public void setQuickFilterData(final List<SearchFilterTagModel> quickFilterData) {
        if (!CollectionUtil.isEmpty(quickFilterData)) {
            quickFilterGridLayout.setVisibility(View.VISIBLE);
            quickFilterAdapter = new V6SearchQuickFilterGridAdapter(quickFilterData);
            quickFilterAdapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
                @Override
                public void onClick(View view, SearchFilterTagModel filterModel) {
                    if (filterModel != null) {
                        // The toggle must come before getSelectedIds below, so that the tapped
                        // tag's new state is counted in quickFiltId.
                        filterModel.setSelected(!filterModel.isSelected());
                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        // These values come from the current activity's intent, so the new search
                        // keeps the filters already applied besides the quick ones.
                        paramMap.put("feature", SearchIntentUtil.getValueByIntent(getContext(), "feature"));
                        paramMap.put("trade", SearchIntentUtil.getValueByIntent(getContext(), "trade"));
                        paramMap.put("priceL", SearchIntentUtil.getValueByIntent(getContext(), "priceL"));
                        paramMap.put("priceH", SearchIntentUtil.getValueByIntent(getContext(), "priceH"));
                        paramMap.put("city", SearchIntentUtil.getValueByIntent(getContext(), "city"));
                        paramMap.put("commonFiltId", SearchIntentUtil.getValueByIntent(getContext(), "commonFiltId"));
                        paramMap.put("quickFiltId", quickFilterAdapter.getSelectedIds());
                        paramMap.put("fromWhere", "from_quick_filter");
                        HashMap<String, String> utMap = new HashMap<String, String>();
                        // The logged state is taken after the toggle: tapping an unselected tag
                        // logs YES.
                        if (filterModel.isSelected()) {
                            utMap.put("selected", "YES");

                        } else {
                            utMap.put("selected", "NO");

                        }

                        utMap.put("name", filterModel.getName());
                        UTLog.pageButtonClickExt("search_shaixuan_main_click", utMap);
                        // The map entries become the query parameters of the search URI built
                        // here.
                        Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", paramMap));


                    }


                }
            });

            quickFilterGridLayout.setAdapter(quickFilterAdapter);
            quickFilterAdapter.notifyDataSetChanged();
        }

    }
}
