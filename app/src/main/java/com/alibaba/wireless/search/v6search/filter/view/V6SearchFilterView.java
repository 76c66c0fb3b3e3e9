/*
 * Implements the search filter panel: it restores price and trade-quantity inputs from the
 * launching intent, then fills a service-tag grid and a column of attribute groups from two
 * independent remote requests. Tag clicks only toggle selection and log. The confirm button
 * gathers tags, attribute and category picks, city, prices and trade into one string map. In a
 * DynamicSearchResultActivity that map goes to FilterManager; otherwise it opens a search page
 * built from it. A city sub-panel slides in and out horizontally. The isReset flag is shared by
 * initData, the attribute response handler and reset(), and it changes what both restore.
 */
package com.alibaba.wireless.search.v6search.filter.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.component.list.paging.PagingUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.resultpage.filter.IFilterAnimation;
import com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.search.dynamic.util.TrackPagingUtils;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.search.request.search.OfferserviceGetfilterResponseData;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.search.util.UriUtil;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterAttributeGroupModel;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.search.v6search.util.SearchUtil;
import com.alibaba.wireless.search.v6search.view.V6SearchBaseView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Hosts the filter panel and receives city picks from the sliding city list through
 * OnItemSelectedListener. Layout inflation and data loading run from onCreateInflateView, so every
 * view field stays null until then.
 */
public class V6SearchFilterView extends V6SearchBaseView implements View.OnClickListener, IFilterAnimation, V6SearchFilterCityView.OnItemSelectedListener {

    private View serviceTitleView;
    private GridLayout serviceGridLayout;
    private LinearLayout attributeContainer;
    private View confirmTV;
    private View cancelTV;
    /**
     * Builds the service-tag adapter when the service response arrives. If it is null at that
     * moment, the adapter field is not rebuilt from the new list.
     */
    private SearchAttributeFilterAdapterFactory factory;
    private View backView;
    private OnBackViewClickListener backViewClickListener;

    /**
     * keyword, category, feature, commonFiltId and verticalProductFlag are re-read from the intent
     * on each initData call, including after reset.
     */
    private String keyword;
    private long category;
    private String feature;
    private String commonFiltId;
    private String verticalProductFlag;

    private EditText minET;
    private EditText maxET;
    private EditText tradeET;

    private V6SearchFilterChildCityView childCityView;
    /**
     * Once set by reset(), it is never set back to false in this class. From then on intent prices
     * are not restored and attribute tags are no longer pre-selected from the intent.
     */
    private boolean isReset;

    /**
     * Source of commonFiltId, filterNames and the filters tracking value on confirm; while it is
     * null those service-tag values are left out.
     */
    private V6SearchFilterAttribeGridAdapter adapter;

    /**
     * City sub-panel. It counts as shown while its translationX is below the screen width and as
     * hidden at the screen width.
     */
    private View mCityFilterView;

    static {
        // Registers this class and its implemented interfaces with the call-time reporter when the
        // class loads.
        ReportUtil.addClassCallTime(1261357192);
        ReportUtil.addClassCallTime(-335892611);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-24995086);
    }

    /**
     * Both constructors defer to the base view, which inflates the layout named by onCreateView.
     */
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
        initView();
        initListener();
        initData();
        getRemoteData(commonFiltId);
    }

    /**
     * Looks up every child view and wires the city sub-panel. The service grid uses three rows
     * with 10dp spacing both ways, and the child city view gets a back-reference to this panel.
     */
    private void initView() {
        serviceGridLayout = (GridLayout) findViewByID(R.id.search_filter_service_grid_view);
        confirmTV = findViewByID(R.id.search_filter_confirm);
        cancelTV = findViewByID(R.id.search_filter_cancle);
        attributeContainer = (LinearLayout) findViewByID(R.id.search_filter_attribute_container);
        serviceGridLayout.setRowNum(3);
        serviceGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10));
        serviceGridLayout.setVerticalSpace(DisplayUtil.dipToPixel(10));
        childCityView = (V6SearchFilterChildCityView) findViewByID(R.id.search_filter_child_city);
        childCityView.setVisibility(View.VISIBLE);
        childCityView.setFilterView(this);
        minET = (EditText) findViewByID(R.id.search_filter_min_price);
        maxET = (EditText) findViewByID(R.id.search_filter_max_price);
        tradeET = (EditText) findViewByID(R.id.search_filter_trade);
        serviceTitleView = findViewByID(R.id.search_filter_service_title);
        backView = findViewByID(R.id.search_filter_back_view);
		mCityFilterView = findViewByID(R.id.search_filter_city_layout);
		// The panel is made visible but parked one screen width to the right. Because of that
		// position, handleCityFilterAnimation sees it as hidden until it is asked to show it.
		mCityFilterView.setTranslationX(DisplayUtil.getScreenWidth());
		mCityFilterView.setVisibility(VISIBLE);
		V6SearchFilterCityView cityContentView = (V6SearchFilterCityView) findViewByID(R.id.search_filter_city_content);
		cityContentView.setVisibility(VISIBLE);
		cityContentView.setSelectedListener(this);
        // The back arrow inside the city panel only slides the panel out; it keeps the current
        // city choice.
        findViewByID(R.id.search_filter_city_back_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCityFilterAnimation(false);
			}
		});
    }

    public void setFactory(SearchAttributeFilterAdapterFactory factory) {
        this.factory = factory;
    }

    /**
     * Only works after inflation, because confirmTV is assigned in initView.
     */
    public void setConfirmColor(int color) {
        confirmTV.setBackgroundColor(color);
    }

    private void initListener() {
        confirmTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * Price and trade inputs are prefilled only when the panel has not been reset and the intent
     * value is neither empty nor "0". For example, priceL "0" leaves the minimum field blank,
     * while priceL "15" shows 15.
     */
    private void initData() {
        keyword = SearchIntentUtil.getKey(getContext());
        category = SearchIntentUtil.getLongValueByIntent(getContext(), "category");
        feature = SearchIntentUtil.getValueByIntent(getContext(), "feature");
        commonFiltId = SearchIntentUtil.getValueByIntent(getContext(), "commonFiltId");
        verticalProductFlag = SearchIntentUtil.getValueByIntent(getContext(), "verticalProductFlag");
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

    /**
     * Starts two requests whose callbacks can arrive in either order and touch separate views. The
     * service request takes its vertical flag from FilterManager, while the category request uses
     * the field read from the intent.
     */
    private void getRemoteData(String commonFiltId) {
        SearchRequestApi.requestFilterServiceNew(keyword, category, commonFiltId, "filtarea", FilterManager.getInstance().getVerticalProductFlag(), new V5RequestListener<OfferserviceGetfilterResponseData>() {
            @Override
            public void onUIProgress(Object tag, String progress, int progressTipType, int progressNum) {
            }
    
            @Override
            public void onUIDataArrive(Object tag, OfferserviceGetfilterResponseData data) {
                // A null response or an empty tag list leaves the grid, its title and the adapter
                // exactly as they were.
                if (data != null) {
                    List<SearchFilterTagModel> list = data.getFiltPage();
                    if (!CollectionUtil.isEmpty(list)) {
                        serviceTitleView.setVisibility(View.VISIBLE);
                        if (factory != null) {
                            adapter = factory.createAdapter(list);
                        }
                        adapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
                            @Override
                            public void onClick(View v, SearchFilterTagModel item) {
                                if (item != null) {
                                    item.setSelected(!item.isSelected());
                                    HashMap<String, String> params = new HashMap<>();
                                    if (item.isSelected()) {
                                        params.put("selected", "YES");
                                    } else {
                                        params.put("selected", "NO");
                                    }
                                    params.put("name", item.getName());
                                    UTLog.pageButtonClickExt("search_shaixuan_filtarea_click", params);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        serviceGridLayout.setAdapter(adapter);
                        // Refreshes the grid right away so the new tags show without waiting for a
                        // click.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Builds one attribute group view per returned row. Each group's type, such as "feature"
        // or "catflat", later decides which confirm parameter its selections feed.
        SearchRequestApi.requestSearchCategory(keyword, -1, "", verticalProductFlag, new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {
            @Override
            public void onUIProgress(Object tag, String progress, int progressTipType, int progressNum) {

            }
    
            @Override
            public void onUIDataArrive(Object tag, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData data) {
                if (data != null) {
                    List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> list = data.getSnRows();
                    if (!CollectionUtil.isEmpty(list)) {
                        // Clears groups from an earlier response, so the refetch after reset
                        // replaces the groups instead of appending a second copy.
                        attributeContainer.removeAllViews();
                        for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult result : list) {
                            SearchFilterAttributeGroupModel groupModel = new SearchFilterAttributeGroupModel();
                            groupModel.setTitle(result.getTitle().getName());
                            groupModel.setType(result.getType());
                            List<SearchFilterTagModel> tagModels = new ArrayList<>();
                            for (SearchStatisticsModel statisticsModel : result.getChildren()) {
                                SearchFilterTagModel tagModel = new SearchFilterTagModel();
                                tagModel.setName(statisticsModel.getName());
                                tagModel.setId(statisticsModel.getId());
                                // After a reset, selection is not set here, so each tag keeps
                                // whatever default a new SearchFilterTagModel has.
                                if (!isReset) {
                                    String featureFromIntent = SearchIntentUtil.getValueByIntent(getContext(), "feature");
                                    String categoryFromIntent = SearchIntentUtil.getValueByIntent(getContext(), "category");
                                    // Selection matches whole ids in the raw feature and
                                    // category intent strings, so an id contained inside a longer
                                    // id in those strings does not count as selected.
                                    if (containsId(featureFromIntent, statisticsModel.getId()) || containsId(categoryFromIntent, statisticsModel.getId())) {
                                        tagModel.setSelected(true);
                                    } else {
                                        tagModel.setSelected(false);
                                    }
                                }
                                tagModels.add(tagModel);
                            }
                            if (!CollectionUtil.isEmpty(tagModels)) {
                                // Groups of type "feature_price" are built but never added. Only
                                // added groups are read by the getSelected* methods.
                                if (!"feature_price".equals(result.getType())) {
                                    groupModel.setSearchFilterModels(tagModels);
                                    V6SearchFilterAttributeView view = new V6SearchFilterAttributeView(getContext());
                                    attributeContainer.addView(view);
                                    view.setData(groupModel);
                                    view.setExposed(false);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (R.id.search_filter_confirm == v.getId()) {
            if (callback != null) {
                callback.onData();
            }
            HashMap<String, String> args = new HashMap<>();
            if (adapter != null) {
                // The service-tag ids and names are only sent when the grid adapter exists.
                args.put("commonFiltId", adapter.getFiltIds());
                args.put("filterNames", JSON.toJSONString(adapter.getFilterNames()));
            }
            String quickFiltId = SearchIntentUtil.getValueByIntent(getContext(), "quickFiltId");
            if (!TextUtils.isEmpty(quickFiltId)) {
                args.put("quickFiltId", quickFiltId);
            }
            // Each attribute and category value is an empty string when nothing is selected. The
            // name lists are sent as JSON arrays, for example an empty list becomes "[]".
            args.put("feature", getSelectedAttr());
            args.put("city", getSelectedArea());
            args.put("category", getSelectedCategory());
            args.put("featurePairNames", JSON.toJSONString(getSelectedAttrNames()));
            args.put("categoryNames", JSON.toJSONString(getSelectedCategoryNames()));
            String minPrice = getMinPrice();
            String maxPrice = getMaxPrice();
            // The price click is logged with the values as typed, before any swap below.
            if (!TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("min", minPrice);
                params.put("max", maxPrice);
                UTLog.pageButtonClickExt("search_shaixuan_price_click", params);
            }
            // When comparePrice reports the minimum above the maximum, the two are exchanged. For
            // example, typed min "50" and max "10" are sent as priceL "10" and priceH "50".
            if (SearchUtil.comparePrice(minPrice, maxPrice) > 0) {
                String temp = maxPrice;
                maxPrice = minPrice;
                minPrice = temp;
            }
            String trade = getTrade();
            if (!TextUtils.isEmpty(trade)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("begin", trade);
                UTLog.pageButtonClickExt("search_shaixuan_quantity_begin_click", params);
            }
            args.put("priceL", minPrice);
            args.put("priceH", maxPrice);
            args.put("trade", trade);
            args.put("fromWhere", "from_filter");
            // The back listener runs before the search parameters are applied, in both branches
            // below.
            if (backViewClickListener != null) {
                backViewClickListener.onBackViewClick();
            }
            if (getContext() instanceof DynamicSearchResultActivity) {
                // FilterManager receives args before the tracking keys below are added, so isPV,
                // page_num and the rest only reach the click log.
                FilterManager.getInstance().updateSearchParam(getContext(), args);
                FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel();
                
                args.put("isPV", "true");
                args.put("se_keyword", filterModel.keywords);
                args.put("page_num", String.valueOf(TrackPagingUtils.currentPageIndex));
                // Page size falls back to 20 when the tracked size is zero or negative.
                int realPageSize = TrackPagingUtils.currentPageSize > 0 ? TrackPagingUtils.currentPageSize : 20;
                args.put("page_size", String.valueOf(realPageSize));
                args.put("sort", filterModel.sortType);
                args.put("scene", "search");
                // By operator precedence the whole concatenation sits in the else arm, so with no
                // adapter quickFiltId is left out of filters as well.
                String filter = adapter == null ? "" : adapter.getFiltIds() + quickFiltId;
                args.put("filters", filter);
                args.put("currentTab", String.valueOf(true));
                args.put("pageId", PagingUtils.pageLifecycleId);
                // args now points to the merged map, and the click log below records that merged
                // map.
                args = TrackPagingUtils.mergeTrackArgs(args, TrackPagingUtils.trackData);
            } else {
                // Outside the dynamic result activity, the filter is applied by opening a search
                // page whose URI is built from args.
                Nav.from(null).to(UriUtil.buildUri("http://search.m.market.example/index.htm", args));
            }
            // Runs in both branches, after the hand-off.
            UTLog.pageButtonClickExt("search_click_filter_confirm", args);
        } else if (R.id.search_filter_cancle == v.getId()) {
            // Cancel clears the panel but does not close it; only confirm and the back view call
            // the back listener.
            reset();
        } else if (R.id.search_filter_back_view == v.getId()) {
            if (backViewClickListener != null) {
                backViewClickListener.onBackViewClick();
            }
        }
    }

    /**
     * Walks the attribute groups in display order and joins the non-empty selections of "feature"
     * groups with ";". For example, groups yielding "a" and "b" give "a;b", and no selection gives
     * "".
     */
    private String getSelectedAttr() {
        String result = "";
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView attributeView = (V6SearchFilterAttributeView) view;
                    if ("feature".equals(attributeView.getType())) {
                        if (!TextUtils.isEmpty(attributeView.getSelectAttrs())) {
                            if (TextUtils.isEmpty(result)) {
                                result += attributeView.getSelectAttrs();
                            } else {
                                result += (";" + attributeView.getSelectAttrs());
                            }
                        }
                    }
                }

            }
        }

        return result;
    }

    /**
     * Returns one "title:names" entry per "feature" group that has a selection, in display order.
     * onClick serializes the list as JSON.
     */
    private List<String> getSelectedAttrNames() {
        List<String> result = new ArrayList<>();
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView attributeView = (V6SearchFilterAttributeView) view;
                    if ("feature".equals(attributeView.getType())) {
                        if (!TextUtils.isEmpty(attributeView.getSelectAttrNames())) {
                            result.add(attributeView.getTitle() + ":" + attributeView.getSelectAttrNames());
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same joining as getSelectedAttr, but over "catflat" groups. The result is sent as the
     * category parameter.
     */
    private String getSelectedCategory() {
        String result = "";
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView attributeView = (V6SearchFilterAttributeView) view;
                    if ("catflat".equals(attributeView.getType())) {
                        if (!TextUtils.isEmpty(attributeView.getSelectAttrs())) {
                            if (TextUtils.isEmpty(result)) {
                                result += attributeView.getSelectAttrs();
                            } else {
                                result += (";" + attributeView.getSelectAttrs());
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Category counterpart of getSelectedAttrNames, giving "title:names" entries for "catflat"
     * groups.
     */
    private List<String> getSelectedCategoryNames() {
        List<String> result = new ArrayList<>();
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView attributeView = (V6SearchFilterAttributeView) view;
                    if ("catflat".equals(attributeView.getType())) {
                        if (!TextUtils.isEmpty(attributeView.getSelectAttrNames())) {
                            result.add(attributeView.getTitle() + ":" + attributeView.getSelectAttrNames());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The city comes only from the child city view, which onSelected updates.
     */
    private String getSelectedArea() {
        return childCityView.getSelectCity();
    }

    /**
     * The id is quoted so any regex characters in it match literally. A match must be bounded by
     * the string ends or by a character that is not an ASCII letter or digit. For example, id "12"
     * matches in "5;12" and "12,7" but not in "112" or "12a".
     */
    private static boolean containsId(String source, String id) {
        return Pattern.compile("(^|[^0-9A-Za-z])" + Pattern.quote(id) + "($|[^0-9A-Za-z])").matcher(source).find();
    }

    /**
     * Each input getter returns the field text, or "" when the field is empty, so onClick never
     * receives null from them.
     */
    private String getMaxPrice() {
        return !TextUtils.isEmpty(maxET.getText()) ? maxET.getText().toString() : "";
    }

    private String getMinPrice() {
        return !TextUtils.isEmpty(minET.getText()) ? minET.getText().toString() : "";
    }

    private String getTrade() {
        return !TextUtils.isEmpty(tradeET.getText()) ? tradeET.getText().toString() : "";
    }

    /**
     * isReset must be set before initData and getRemoteData, so that neither restores intent
     * values. The service request is sent with an empty filter id rather than the intent's
     * commonFiltId. City, trade and price inputs are then cleared directly.
     */
    private void reset() {
        isReset = true;
        initData();
        getRemoteData("");
        childCityView.reset();
        tradeET.setText("");
        minET.setText("");
        maxET.setText("");
    }

    // Slides the city panel in from the right screen edge, or back out of view.
    @Override
	public void handleCityFilterAnimation(boolean show) {
		float curValue = mCityFilterView.getTranslationX();
		float screenWidth = DisplayUtil.getScreenWidth();
		// Returns early when the panel is already in the requested state. Any position short of
		// the screen width counts as shown: with width 1080, a panel at 1080 is hidden, so a show
		// request proceeds, while a hide request stops here.
		if (show == (curValue < screenWidth)) {
			return;
		}
		// The slide ends at 0 to show and at the screen width to hide, for example from 1080 to 0
		// to show on a 1080-pixel screen and back from 0 to 1080 to hide, starting from the current position.
		float targetX = show ? 0 : screenWidth;
		ObjectAnimator animator = ObjectAnimator.ofFloat(mCityFilterView, "translationX", curValue, targetX);
		// The slide lasts 300 ms, and no end listener is attached.
		animator.setDuration(300);
		animator.start();
	}

    /**
     * Called on confirm and on the back view. With no listener set, both actions skip that step
     * silently.
     */
    public void setBackViewClickListener(OnBackViewClickListener backViewClickListener) {
        this.backViewClickListener = backViewClickListener;
    }

    public interface OnBackViewClickListener {

        void onBackViewClick();
    }

	/**
	 * Stores the picked city in the child view, which is where getSelectedArea reads it, and then
	 * slides the city panel out.
	 */
	@Override
	public void onSelected(CityItem item) {
        if (childCityView != null) {
            childCityView.setSelectCity(item);
            handleCityFilterAnimation(false);
        }
	}

	/**
	 * Left empty; filter selection needs no reaction from this panel.
	 */
	@Override
	public void onFilterSelected() {
	}

    /**
     * Forwards the location permission result to the child city view, so it can run its location
     * step.
     */
    public void onLocationPermissionCallback() {
        if (childCityView != null) {
            childCityView.locateBeforePermission();
        }
    }
}
