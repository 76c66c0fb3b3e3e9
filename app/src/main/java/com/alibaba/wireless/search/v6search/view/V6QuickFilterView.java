/*
 * Once the stub inflates, initViews sets up the grid layout and registers this view with the WV
 * event service. setQuickFilterData must come after inflation, since before that the grid field is
 * null. Tapping a tag, or the event handled by onEvent, toggles that tag. It then opens a new
 * search that keeps the current intent's filter values and adds the selected quick-filter ids.
 * Before data is set, onEvent finds no adapter and returns false.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.v6search.adapter.V6SearchQuickFilterGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * Quick filter row inflated lazily. It also listens for a ZenlaRex event that can apply the first
 * filter on its own. The listener is registered on inflate, and callers must call
 * removeEventListener to unregister it.
 */
public class V6QuickFilterView extends AlibabaViewStub implements WVEventListener {

    /**
     * Compared with the "event" field of the JSON payload of action 3005.
     */
    public static final String EVENT_NEW_PERSON = "newerSearchOffer";
    private GridLayout quickFilterGridLayout;
    private V6SearchQuickFilterGridAdapter quickFilterAdapter;

    static {
        ReportUtil.addClassCallTime(-1793004016);
        ReportUtil.addClassCallTime(1845411121);
    }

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

    private void initViews() {
        quickFilterGridLayout = (GridLayout) findViewByID(R.id.search_quick_filter_grid_view);
        quickFilterGridLayout.setRowNum(4);
        quickFilterGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(5));
        // Runs on each inflation; removeEventListener undoes it.
        WVEventService.getInstance().addEventListener(this);
    }

    public void setQuickFilterData(List<SearchFilterTagModel> searchQuickFilterData) {
        // A null or empty list returns early and leaves the grid's visibility and any previous
        // adapter unchanged.
        if (CollectionUtil.isEmpty(searchQuickFilterData)) {
            return;
        }
        quickFilterGridLayout.setVisibility(VISIBLE);
        // A new adapter replaces any earlier one on every call, so the selection state comes from
        // the models passed in.
        quickFilterAdapter = new V6SearchQuickFilterGridAdapter(searchQuickFilterData);
        quickFilterAdapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
            @Override
            public void onClick(View view, SearchFilterTagModel model) {
                if (model != null) {
                    filterSearchItem(model);
                }
            }
        });
        quickFilterGridLayout.setAdapter(quickFilterAdapter);
        quickFilterAdapter.notifyDataSetChanged();
    }

    private void filterSearchItem(SearchFilterTagModel model) {
        // The toggle happens before getSelectedIds is read, so the new state is included. Example:
        // with tag A already selected, tapping B sends the ids of both A and B.
        model.setSelected(!model.isSelected());

        final HashMap<String, String> params = new HashMap<String, String>();

        // Copies the current search's filters from the intent so the new search keeps them; a
        // missing value is stored as is.
        String featureId = SearchIntentUtil.getValueByIntent(getContext(), "feature");
        params.put("feature", featureId);

        String leaf = SearchIntentUtil.getValueByIntent(getContext(), "trade");
        params.put("trade", leaf);

        String priceLow = SearchIntentUtil.getValueByIntent(getContext(), "priceL");
        params.put("priceL", priceLow);

        String priceHigh = SearchIntentUtil.getValueByIntent(getContext(), "priceH");
        params.put("priceH", priceHigh);

        String city = SearchIntentUtil.getValueByIntent(getContext(), "city");
        params.put("city", city);

        String commonFiltId = SearchIntentUtil.getValueByIntent(getContext(), "commonFiltId");
        params.put("commonFiltId", commonFiltId);

        String quickFiltId = quickFilterAdapter.getSelectedIds();
        params.put("quickFiltId", quickFiltId);

        params.put("fromWhere", "from_quick_filter");

        HashMap<String, String> properties = new HashMap<String, String>();
        // Records the state after the toggle, so YES means the tap selected the tag.
        if (model.isSelected()) {
            properties.put("selected", "YES");
        } else {
            properties.put("selected", "NO");
        }
        properties.put("name", model.getName());
        UTLog.pageButtonClickExt("search_shaixuan_main_click", properties);

        Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", params));
    }

    @Override
    public WVEventResult onEvent(int action, WVEventContext event, Object... objects) {
        // Only action 3005 is handled; every other action returns false.
        if (action == 3005) {
            if (objects == null || objects.length == 0) {
                return new WVEventResult(false);
            }

            String json = String.valueOf(objects[0]);
            // Non-JSON input or a JSON null value is ignored.
            JSONObject object;
            try {
                object = JSONObject.parseObject(json);
            } catch (RuntimeException e) {
                return new WVEventResult(false);
            }
            if (object == null) {
                return new WVEventResult(false);
            }
            String eventName = object.getString("event");
            if (EVENT_NEW_PERSON.equals(eventName)) {
                if (quickFilterAdapter != null) {
                    // Always applies the first tag. The result is true only when that tag exists
                    // and its filter was applied.
                    SearchFilterTagModel model = quickFilterAdapter.getItemModel(0);
                    if (model != null) {
                        filterSearchItem(model);
                        return new WVEventResult(true);
                    }
                }
            }
        }
        return new WVEventResult(false);
    }

    public void removeEventListener() {
        WVEventService.getInstance().removeEventListener(this);
    }
}
