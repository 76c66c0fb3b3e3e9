/*
 * Builds the search filter panel: price and trade-quantity fields, a grid of service tags, an area
 * picker and attribute groups. On inflate it reads the current search parameters from the
 * launching intent, fills the inputs, and sends two async requests. One fills the service-tag
 * grid; the other rebuilds one attribute view per returned group, preselecting tags found in the
 * intent. Confirm reads the grid adapter, the attribute views, the area picker and the text fields
 * into a parameter map and navigates to a search URI built from it. Cancel sets isReset, which
 * turns off intent prefill and preselection from then on, reloads with an empty filter id and
 * clears the fields.
 */
package com.alibaba.wireless.v5.v6search.filter.view;

import com.alibaba.wireless.search.v6search.filter.view.V6SearchFilterChildCityView;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.v5.request.search.OfferserviceGetfilterResponseData;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.v5.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterAttributeGroupModel;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.v5.v6search.util.SearchUtil;
import com.alibaba.wireless.v5.v6search.view.V6SearchBaseView;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class V6SearchFilterView extends V6SearchBaseView implements View.OnClickListener {
    /**
     * Holds one V6SearchFilterAttributeView per returned group. It is rebuilt by the category
     * response and read at confirm by getSelectedAttr and getSelectedCategory.
     */
    private LinearLayout attributeContainer;
    private GridLayout serviceGridLayout;
    private V6SearchFilterChildCityView childCityView;
    private EditText minET, maxET, tradeET;
    private View confirmTV, cancelTV, serviceTitleView;
    /**
     * Stays null until a filter response with tags arrives, and confirm then leaves commonFiltId
     * out of the map. An empty later response keeps the previous adapter.
     */
    private V6SearchFilterAttribeGridAdapter adapter;

    /**
     * False until the first reset; nothing shown sets it back.
     */
    private boolean isReset;
    private String keyword, commonFiltId, feature, verticalProductFlag;
    private long category;

    public V6SearchFilterView(Activity context) {
        super(context);
    }

    public V6SearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_filter_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        // Views must be found before initData writes into the text fields. initData must run
        // before the requests because they send keyword, category and verticalProductFlag.
        initView();
        initListener();
        initData();

        // The first load filters by the intent's commonFiltId; reset reloads with "".
        getRemoteData(commonFiltId);
    }

    private void initView() {
        serviceGridLayout = (GridLayout) findViewByID(R.id.search_filter_service_grid_view);
        confirmTV = findViewByID(R.id.search_filter_confirm);
        cancelTV = findViewByID(R.id.search_filter_cancle);
        attributeContainer = (LinearLayout) findViewByID(R.id.search_filter_attribute_container);

        serviceGridLayout.setRowNum(3);
        serviceGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10));
        serviceGridLayout.setVerticalSpace(DisplayUtil.dipToPixel(10));

        // The area picker; its getSelectCity result becomes the "city" parameter at confirm.
        childCityView = (V6SearchFilterChildCityView) findViewByID(R.id.search_filter_child_city);

        childCityView.setVisibility(VISIBLE);

        minET = (EditText) findViewByID(R.id.search_filter_min_price);
        maxET = (EditText) findViewByID(R.id.search_filter_max_price);
        tradeET = (EditText) findViewByID(R.id.search_filter_trade);

        serviceTitleView = findViewByID(R.id.search_filter_service_title);
    }

    private void initListener() {
        confirmTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
    }

    private void initData() {
        keyword = SearchIntentUtil.getKey(getContext());
        category = SearchIntentUtil.getLongValueByIntent(getContext(), "category");
        feature = SearchIntentUtil.getValueByIntent(getContext(), "feature");
        commonFiltId = SearchIntentUtil.getValueByIntent(getContext(), "commonFiltId");
        verticalProductFlag = SearchIntentUtil.getValueByIntent(getContext(), "verticalProductFlag");

        // Prefill happens only before any reset. A value is shown only if it is non-empty and not
        // "0": priceL "0" leaves the min field blank, while "12" shows 12.
        if (!isReset) {
            if (!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "priceL")) && !"0".equals(SearchIntentUtil.getValueByIntent(getContext(), "priceL"))) {
                minET.setText(SearchIntentUtil.getValueByIntent(getContext(), "priceL"));
            }
            if (!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "priceH")) && !"0".equals(SearchIntentUtil.getValueByIntent(getContext(), "priceH"))) {
                maxET.setText(SearchIntentUtil.getValueByIntent(getContext(), "priceH"));
            }
            if (!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "trade")) && !"0".equals(SearchIntentUtil.getValueByIntent(getContext(), "trade"))) {
                tradeET.setText(SearchIntentUtil.getValueByIntent(getContext(), "trade"));
            }
        }
    }

    private void getRemoteData(String commonFiltenId) {
        //receive data via OfferserviceGetfilterResponseData
        V5RequestApi.requestFilterService(keyword, category, commonFiltenId, "filtarea", new V5RequestListener<OfferserviceGetfilterResponseData>() {
            @Override
            public void onUIProgress(Object object, String message, int current, int total) {
            }

            @Override
            public void onUIDataArrive(Object object, OfferserviceGetfilterResponseData model) {
                if (model != null) {
                    List<SearchFilterTagModel> models = model.getFiltPage();
                    // With no tags, the title and grid are left untouched.
                    if (!CollectionUtil.isEmpty(models)) {
                        serviceTitleView.setVisibility(VISIBLE);
                        adapter = new V6SearchFilterAttribeGridAdapter(models);
                        adapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
                            @Override
                            public void onClick(View view, SearchFilterTagModel searchFilterTagModel) {
                                if (searchFilterTagModel != null) {
                                    // Each tap toggles the tag, logs its name with YES or NO for
                                    // the new state, and redraws the grid.
                                    searchFilterTagModel.setSelected(!searchFilterTagModel.isSelected());
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    if( searchFilterTagModel.isSelected() ) {
                                        map.put("selected", "YES");
                                    } else {
                                        map.put("selected", "NO");
                                    }
                                    map.put("name", searchFilterTagModel.getName());
                                    UTLog.pageButtonClickExt("search_shaixuan_filtarea_click", map);

                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        serviceGridLayout.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // A second, independent request. Each result it returns becomes one attribute group built
        // below.
        V5RequestApi.requestSearchCategory(keyword, -1, "", verticalProductFlag, new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {
            @Override
            public void onUIProgress(Object object, String message, int current, int total) {
            }

            @Override
            public void onUIDataArrive(Object object, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData model) {
                if (model != null) {
                    List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> results = model.getResult();
                    if (!CollectionUtil.isEmpty(results)) {
                        // Old groups are removed only when a non-empty result arrives, so a reload
                        // replaces groups rather than adding duplicates.
                        attributeContainer.removeAllViews();

                        for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult result : results) {
                            SearchFilterAttributeGroupModel groupModel = new SearchFilterAttributeGroupModel();
                            groupModel.setTitle(result.getTitle().getName());
                            groupModel.setType(result.getType());
                            List<SearchFilterTagModel> models = new ArrayList<SearchFilterTagModel>();
                            for (SearchStatisticsModel statisticsModel : result.getChildren()) {
                                SearchFilterTagModel filterModel = new SearchFilterTagModel();
                                filterModel.setName(statisticsModel.getName());
                                filterModel.setId(statisticsModel.getId());
                                // After a reset no tag is preselected, because isReset stays true.
                                if (!isReset) {
                                    String features = SearchIntentUtil.getValueByIntent(getContext(), "feature");
                                    String category = SearchIntentUtil.getValueByIntent(getContext(), "category");
                                    // Selection matches whole ids in the raw intent strings, so an
                                    // id that is part of a longer id does not match. Both intent
                                    // values must be non-null here whenever isReset is false.
                                    filterModel.setSelected(containsId(features, statisticsModel.getId()) || containsId(category, statisticsModel.getId()));
                                }
                                models.add(filterModel);
                            }
                            // Groups with no children, and groups of type "feature_price", get no
                            // view.
                            if (!CollectionUtil.isEmpty(models) && !"feature_price".equals(result.getType())) {
                                groupModel.setSearchFilterModels(models);
                                V6SearchFilterAttributeView v5SearchFilterAttributeView = new V6SearchFilterAttributeView(getContext());
                                attributeContainer.addView(v5SearchFilterAttributeView);
                                v5SearchFilterAttributeView.setData(groupModel);
                                v5SearchFilterAttributeView.setExposed(false);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The callback is told before the parameter map is built and navigation starts.
        if (R.id.search_filter_confirm == v.getId()) {
            if (callback != null) {
                callback.onData();
            }

            HashMap<String, String> builder = new HashMap<String, String>();
            if (adapter != null) {
                // The selected service tags are read from the adapter as one id string.
                builder.put("commonFiltId", adapter.getFiltIds());
            }
            String quickFiltId = SearchIntentUtil.getValueByIntent(getContext(), "quickFiltId");
            if (!TextUtils.isEmpty(quickFiltId)) {
                builder.put("quickFiltId", quickFiltId);
            }
            builder.put("feature", getSelectedAttr());
            builder.put("city", getSelectedArea());
            builder.put("category", getSelectedCategory());

            String priceL = getMinPrice();
            String priceH = getMaxPrice();

            // Logged before the swap below, so the event records the fields as typed.
            if( !TextUtils.isEmpty(priceL) || !TextUtils.isEmpty(priceH) ) {
                HashMap<String, String> m = new HashMap<String, String>();
                m.put("min", priceL);
                m.put("max", priceH);
                UTLog.pageButtonClickExt("search_shaixuan_price_click", m);
            }

            // When comparePrice returns a positive value the two strings swap, so priceL takes
            // what was typed into the max field.
            if( SearchUtil.comparePrice(priceL, priceH) > 0 ) {
                String temp = priceL;
                priceL = priceH;
                priceH = temp;
            }
            String trade = getTrade();

            if( !TextUtils.isEmpty(trade) ) {
                HashMap<String, String> m = new HashMap<String, String>();
                m.put("begin", trade);
                UTLog.pageButtonClickExt("search_shaixuan_quantity_begin_click", m);
            }

            // Empty strings are still put, so these keys are present even when the fields are
            // blank.
            builder.put("priceL", priceL);
            builder.put("priceH", priceH);
            builder.put("trade", trade);
            builder.put("fromWhere", "from_filter");
            // Navigation goes to a fixed search page, with the map encoded by Tools.buildUri.
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", builder));
        } else if (R.id.search_filter_cancle == v.getId()) {
            reset();
        }


    }

    /**
     * Walks the attribute views in order and keeps only those of type "feature" with a non-empty
     * selection. Their strings are joined with ";", so selections "x" and "y" give "x;y". With
     * none, it returns "".
     */
    private String getSelectedAttr() {
        String allSelectedAttrs = "";
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView v5SearchFilterAttributeView = (V6SearchFilterAttributeView) view;
                    if ("feature".equals(v5SearchFilterAttributeView.getType()) && !TextUtils.isEmpty(v5SearchFilterAttributeView.getSelectAttrs())) {
                        // The first piece is added without a leading separator.
                        if (TextUtils.isEmpty(allSelectedAttrs)) {
                            allSelectedAttrs += v5SearchFilterAttributeView.getSelectAttrs();
                        } else {
                            allSelectedAttrs = allSelectedAttrs + ";" + v5SearchFilterAttributeView.getSelectAttrs();
                        }
                    }
                }
            }
        }
        return allSelectedAttrs;
    }

    /**
     * Same walk as getSelectedAttr, but only views of type "catflat" are kept; the result becomes
     * the "category" parameter.
     */
    private String getSelectedCategory() {
        String allSelectedCategory = "";
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView v5SearchFilterAttributeView = (V6SearchFilterAttributeView) view;
                    if ("catflat".equals(v5SearchFilterAttributeView.getType()) && !TextUtils.isEmpty(v5SearchFilterAttributeView.getSelectAttrs())) {
                        if (TextUtils.isEmpty(allSelectedCategory)) {
                            allSelectedCategory += v5SearchFilterAttributeView.getSelectAttrs();
                        } else {
                            allSelectedCategory = allSelectedCategory + ";" + v5SearchFilterAttributeView.getSelectAttrs();
                        }
                    }
                }
            }
        }
        return allSelectedCategory;
    }

    private String getSelectedArea() {
        return childCityView.getSelectCity();
    }

    /**
     * The id is quoted, so regex metacharacters in it are literal. A match needs a
     * non-alphanumeric character or a string end on each side. For source "12;345", id "345"
     * matches but "34" does not, since '5' follows it.
     */
    private static boolean containsId(String source, String id) {
        return Pattern.compile("(^|[^0-9A-Za-z])" + Pattern.quote(id) + "($|[^0-9A-Za-z])").matcher(source).find();
    }

    /**
     * Returns the raw, untrimmed field text, or "" when the field is empty. getMinPrice and
     * getTrade below work the same way.
     */
    private String getMaxPrice() {
        String maxPrice = "";
        if (!TextUtils.isEmpty(maxET.getText())) {
            maxPrice = maxET.getText().toString();
        }
        return maxPrice;
    }

    private String getMinPrice() {
        String minPrice = "";
        if (!TextUtils.isEmpty(minET.getText())) {
            minPrice = minET.getText().toString();
        }
        return minPrice;
    }

    private String getTrade() {
        String trade = "";
        if (!TextUtils.isEmpty(tradeET.getText())) {
            trade = tradeET.getText().toString();
        }
        return trade;
    }

    /**
     * isReset must be set before initData so the intent prefill is skipped. initData still reloads
     * keyword, category and the other fields the requests use. The text fields are cleared here
     * because initData no longer writes them once reset.
     */
    private void reset() {
        isReset = true;
        initData();
        getRemoteData("");
        // Resets the area picker so confirm no longer sends the earlier area.
        childCityView.reset();
        tradeET.setText("");
        minET.setText("");
        maxET.setText("");
    }
}
