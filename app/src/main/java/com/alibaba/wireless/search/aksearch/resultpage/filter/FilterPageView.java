/*
 * Runs the filter panel shown over a search result tab. On inflation it reads that tab's
 * FilterModel from the FilterManager singleton and fills the price and minimum-quantity fields. It
 * then makes two requests: one fills a grid of service tags through a factory-built adapter, and
 * the other fills attributeContainer with one V6SearchFilterAttributeView per attribute group.
 * Selections are held in two maps, keyed "filtId" and "featurePair", of selected and explicitly
 * unselected ids; the attribute views share these maps. updateDataRefresh reapplies the maps to
 * the tag models, each change asks refreshOfferNumber for a match count, and confirm writes
 * everything back to FilterManager.
 */
package com.alibaba.wireless.search.aksearch.resultpage.filter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.SearchResultActivity;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.filter.FilterSearchRequestApi;
import com.alibaba.wireless.search.request.filter.GetFilterOfferNumberResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.search.request.search.OfferserviceGetfilterResponseData;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.search.util.UriUtil;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterAttributeGroupModel;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.filter.view.SearchAttributeFilterAdapterFactory;
import com.alibaba.wireless.search.v6search.filter.view.V6SearchFilterAttributeView;
import com.alibaba.wireless.search.v6search.filter.view.V6SearchFilterCityView;
import com.alibaba.wireless.search.v6search.util.SearchUtil;
import com.alibaba.wireless.search.v6search.view.V6SearchBaseView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.taobao.application.common.ApmManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @ClassName: FilterPageView
 * @Description: V6搜索结果页筛选
 */

public class FilterPageView extends V6SearchBaseView implements View.OnClickListener,IFilterAnimation,
        V6SearchFilterCityView.OnItemSelectedListener{

    /**
     * 服务模块
     */
    private GridLayout serviceGridLayout;

    /**
     * Built by the factory each time service tags arrive, so it stays null until then, and also
     * stays null when no factory was set; every later use checks it.
     */
    private V6SearchFilterAttribeGridAdapter adapter;
    /**
     *  确认
     */
    private TextView confirmTV;

    /**
     * 取消
     */
    private View cancelTV;

    /**
     * 特性模块容器
     */
    private LinearLayout attributeContainer;

    /**
     * 最小价格
     */
    private EditText minET;
    /**
     * 最大价格
     */
    private EditText maxET;

    /**
     * 起批量
     */
    private EditText tradeET;

    /**
     * 商品分类
     */
    private String category;

    /**
     * 属性
     */
    private String feature;

    /**
     * 服务Id
     */
    private String commonFiltId;

    private String keyword;
    /**
     * Must be set through setFactory before the service-tag response arrives, because that
     * response is the only place an adapter is created.
     */
    private SearchAttributeFilterAdapterFactory factory;
    private String verticalProductFlag;

    /**
     * Made visible only when a non-empty service tag list comes back.
     */
    private View serviceTitleView;

    private View backView;
    /**
     * Called when the dimmed back area is tapped and again during confirm, so the panel closes in
     * both cases.
     */
    private OnBackViewClickListener backViewClickListener;

    /**
     * Overlay shown by refreshOfferNumber while a count request is in flight; changeConfirmText
     * hides it again on every outcome.
     */
    private Loading1688Layout loading1688Layout;

    /**
     * Set by reset and cleared nowhere in this class. While true, initData does not refill the
     * input fields, and attribute responses leave every tag unselected.
     */
    private boolean isReset;

    // 记录统一开关筛选项
    private HashMap<String,Set<String>> snFilterResultMap = new HashMap<>();
    /**
     * For each key, ids the user turned off. updateDataRefresh applies this map after the selected
     * map, so an id in both ends up unselected. Both maps are handed by reference to every
     * attribute view.
     */
    private HashMap<String,Set<String>> snFilterUnselectedMap = new HashMap<>();

    /**
     * Read once when the view is constructed; updateData reloads the model for this same tab code.
     */
    private String tabCode = FilterManager.getInstance().getTabCode();

    /**
     * Field initializers run before either constructor body, so the model is already loaded when
     * onCreateInflateView runs initData.
     */
    private FilterManager.FilterModel mFilterModel = FilterManager.getInstance().getFilterModel(tabCode);

    /**
     * 地区选择页
     */
    private View mCityFilterView;

    /**
     * 服务模块埋点数据
     */
    private TrackInfoModel mServiceTrackInfoModel;

    /**
     * 筛选项各个分类的埋点数据
     */
    private TrackInfoModel mFilterTrackInfoModel;

    static {
        // Registers the class with the code-tracking reporter when it is loaded; the numeric
        // arguments are passed on unchanged.
        ReportUtil.addClassCallTime(120868902);
        ReportUtil.addClassCallTime(-335892611);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-24995086);
    }

    /**
     * Used when the panel is created in code for an activity.
     */
    public FilterPageView(Activity activity) {
        super(activity);
    }

    /**
     * Used when the panel is inflated from XML.
     */
    public FilterPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout inflated by the base view; every id looked up in initView must exist in it.
     */
    @Override
    protected int onCreateView() {
        return R.layout.v6_search_filter_layout;
    }

    /**
     * The order matters: initView finds the views that initListener and initData dereference, and
     * initData sets commonFiltId and category before getRemoteData uses them.
     */
    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        initView();
        initListener();
        initData();
        getRemoteData(commonFiltId);
    }

    /**
     * 初始化View视图
     */
    private void initView() {
        // The loading overlay starts hidden, and its inner main view gets a translucent white
        // background so the filter content stays visible underneath while counting.
        loading1688Layout = (Loading1688Layout) findViewByID(R.id.loading);
        loading1688Layout.hide();
        View mainView = loading1688Layout.findViewById(R.id.mainview);
        if (null != mainView) {
            mainView.setBackgroundColor(Color.parseColor("#88ffffff"));
        }
        serviceGridLayout = (GridLayout) findViewByID(R.id.search_filter_service_grid_view);
        confirmTV = (TextView) findViewByID(R.id.search_filter_confirm);
        cancelTV = findViewByID(R.id.search_filter_cancle);
        attributeContainer = (LinearLayout) findViewByID(R.id.search_filter_attribute_container);
        serviceGridLayout.setRowNum(3);
        serviceGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10f));
        serviceGridLayout.setVerticalSpace(DisplayUtil.dipToPixel(10f));


        minET = (EditText) findViewByID(R.id.search_filter_min_price);
        // Both price fields get a DecimalDigitsInputFilter, so typed prices are limited by that
        // filter; the quantity field has no filter.
        minET.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});//过滤类
        maxET = (EditText) findViewByID(R.id.search_filter_max_price);
        maxET.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        tradeET = (EditText) findViewByID(R.id.search_filter_trade);

        serviceTitleView = findViewByID(R.id.search_filter_service_title);
        backView = findViewByID(R.id.search_filter_back_view);

        // The city panel is made visible but shifted right by one screen width.
        // handleCityFilterAnimation treats translationX below screen width as shown, so this
        // starting offset marks it as hidden.
        mCityFilterView = findViewByID(R.id.search_filter_city_layout);
        mCityFilterView.setTranslationX(DisplayUtil.getScreenWidth());
        mCityFilterView.setVisibility(View.VISIBLE);
        V6SearchFilterCityView v6SearchFilterCityView = (V6SearchFilterCityView) findViewByID(R.id.search_filter_city_content);
        v6SearchFilterCityView.setVisibility(View.VISIBLE);
        // Routes city-view events to onFilterSelected and onSelected below.
        v6SearchFilterCityView.setSelectedListener(this);

        // The back arrow inside the city panel slides the panel out, and closing it also refreshes
        // the match count.
        findViewByID(R.id.search_filter_city_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭地区选择页
                handleCityFilterAnimation(false);
            }
        });
    }

    public void setFactory(SearchAttributeFilterAdapterFactory factory){
        this.factory = factory;
    }

    /**
     * 设置确认按钮背景颜色
     * @param color
     */
    public void setConfirmColor(int color){
        // Works only after inflation, because confirmTV is looked up in initView.
        confirmTV.setBackgroundColor(color);
    }

    /**
     * 更新数据
     */
    public void updateData(){
        // Re-reads the tab's model and then rebuilds both local maps from FilterManager, so
        // reopening the panel shows the selection last committed for this tab.
        mFilterModel = FilterManager.getInstance().getFilterModel(tabCode);//更新数据
        snFilterResultMap.clear();
        // copySelectionMap puts each set into a new HashSet, so toggles made in the panel change
        // these copies and not the sets FilterManager held at copy time; a null set stays null.
        copySelectionMap(FilterManager.getInstance().getSNFilterResult(tabCode), snFilterResultMap);
        snFilterUnselectedMap.clear();
        copySelectionMap(FilterManager.getInstance().getSNFilterUnselectedMap(tabCode), snFilterUnselectedMap);
        updateDataRefresh();
    }

    /**
     * Only adds entries and never clears the target, so callers clear it first.
     */
    private void copySelectionMap(Map<String, Set<String>> source, Map<String, Set<String>> target) {
        for (Map.Entry<String, Set<String>> entry : source.entrySet()) {
            Set<String> value = entry.getValue();
            target.put(entry.getKey(), value == null ? null : new HashSet<>(value));
        }
    }

    /**
     * Re-derives every tag's selected flag from the two maps instead of trusting what the models
     * already hold. It runs after updateData and at the end of each response, whichever arrives
     * last, so the result does not depend on arrival order.
     */
    private void updateDataRefresh(){
        if(adapter != null){
            List<SearchFilterTagModel> dataList = adapter.getData();
            // Service tags are keyed by "filtId" and attribute tags by "featurePair"; these keys
            // must match the ones the adapter click handler and refreshOfferNumber use.
            Set<String> set = snFilterResultMap.get("filtId");
            Set<String> unselectedMap = snFilterUnselectedMap.get("filtId");
            for (SearchFilterTagModel searchFilterTagModel : dataList){
                // Cleared first so a tag dropped from the maps after a reset is not left selected
                // from an earlier state.
                searchFilterTagModel.setSelected(false);//处理恢复后

                if (null != set && set.contains(searchFilterTagModel.getId())){
                    searchFilterTagModel.setSelected(true);
                }

                // Runs after the selected check so an explicit deselection wins. For example, id
                // "x" in both sets ends up unselected.
                if (null != unselectedMap && unselectedMap.contains(searchFilterTagModel.getId())){
                    searchFilterTagModel.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }

        if (attributeContainer != null){
            Set<String> featureSet = snFilterResultMap.get("featurePair");
            Set<String> featurePairsUnselectedMap = snFilterUnselectedMap.get("featurePair");
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView){
                    V6SearchFilterAttributeView v6SearchFilterAttributeView = (V6SearchFilterAttributeView) view;
                    SearchFilterAttributeGroupModel groupModel = v6SearchFilterAttributeView.getData();
                    List<SearchFilterTagModel> searchFilterTagModelList = groupModel.getSearchFilterModels();
                    for (SearchFilterTagModel searchFilterTagModel:searchFilterTagModelList){
                        searchFilterTagModel.setSelected(false);//处理恢复后

                        if (null != featureSet && featureSet.contains(searchFilterTagModel.getId())){
                            searchFilterTagModel.setSelected(true);
                        }

                        if (null != featurePairsUnselectedMap && featurePairsUnselectedMap.contains(searchFilterTagModel.getId())){
                            searchFilterTagModel.setSelected(false);
                        }

                        // For "catflat" groups the maps are ignored and exactly the tag whose id
                        // equals category is selected. With category "12", only tag "12" is on;
                        // with category "" none are.
                        if ("catflat".equals(v6SearchFilterAttributeView.getType()) && searchFilterTagModel.getId() != null) {
                            searchFilterTagModel.setSelected(searchFilterTagModel.getId().equals(category));
                        }
                    }
                    // Rebinds the changed group model so the view redraws with the recomputed
                    // flags.
                    v6SearchFilterAttributeView.setData(groupModel);
                    v6SearchFilterAttributeView.setExposed(false);
                }
            }
        }
    }

    private void initListener() {
        confirmTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * Copies the model's query fields into this view. The price and quantity fields are filled
     * only when not resetting and the stored value is non-empty and not "0"; for example,
     * priceStart "0" leaves the min field blank. Nothing here clears a field, so reset clears them
     * itself.
     */
    private void initData() {
        keyword = mFilterModel.keywords;
        category = mFilterModel.categoryId;
        feature = mFilterModel.featurePair;
        commonFiltId = mFilterModel.filtId;
        verticalProductFlag = mFilterModel.verticalProductFlag;
        if(!isReset){
            if(!TextUtils.isEmpty(mFilterModel.priceStart) && !"0".equals(mFilterModel.priceStart)){
                minET.setText(mFilterModel.priceStart);
            }
            if(!TextUtils.isEmpty(mFilterModel.priceEnd) && !"0".equals(mFilterModel.priceEnd)){
                maxET.setText(mFilterModel.priceEnd);
            }
            if(!TextUtils.isEmpty(mFilterModel.quantityBegin) && !"0".equals(mFilterModel.quantityBegin)){
                tradeET.setText(mFilterModel.quantityBegin);
            }
        }
    }

    /**
     * 获取筛选条件
     */
    private void getRemoteData(String filtId) {

        long categoryId;

        // category may be empty, null or not a single number; any parse failure, for example
        // "12;34", falls back to 0.
        try{
            categoryId = Long.parseLong(category);
        } catch (Exception e){
            categoryId = 0;
        }

        SearchRequestApi.requestFilterServiceNew(keyword, categoryId, mFilterModel.postCategoryIds, mFilterModel.proCategoryIds,
                filtId, "filtarea", FilterManager.getInstance().getVerticalProductFlag(), new V5RequestListener<OfferserviceGetfilterResponseData>() {
            @Override
            public void onUIDataArrive(Object requestContext, OfferserviceGetfilterResponseData responseData) {
                if (responseData != null) {
                    // Kept so the exposure event below and later tracking can attach the
                    // response's expose info.
                    mServiceTrackInfoModel = responseData.getTrackInfoModel();
                    List<SearchFilterTagModel> data = responseData.getFiltPage();
                    if (!CollectionUtil.isEmpty(data)) {

                        serviceTitleView.setVisibility(View.VISIBLE);

                        // A fresh adapter replaces the old one on each response, so selection
                        // flags left on old tag models are dropped and rebuilt by
                        // updateDataRefresh.
                        if (factory != null){
                            adapter = factory.createAdapter(data);
                        }

                        adapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
                            @Override
                            public void onClick(View view, SearchFilterTagModel model) {
                                if (model != null){
                                    // Flips the tag and mirrors the change into the "filtId" set,
                                    // creating that set the first time a service tag is clicked.
                                    model.setSelected(!model.isSelected());
                                    adapter.notifyDataSetChanged();

                                    Set<String> filters = snFilterResultMap.get("filtId");

                                    if (null == filters) {
                                        filters = new HashSet<>();
                                        snFilterResultMap.put("filtId", filters);
                                    }

                                    if(model.isSelected()) {
                                        filters.add(model.getId());
                                    }else{
                                        filters.remove(model.getId());
                                    }
                                    StringBuilder sb = new StringBuilder();

                                    for (Iterator<String> it = filters.iterator(); it.hasNext();) {
                                        sb.append(it.next()).append(";");
                                    }
                                    // Each toggle asks for a new match count so the confirm button
                                    // shows the current total.
                                    refreshOfferNumber();
                                }
                            }
                        });
                        serviceGridLayout.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Runs after binding, so whatever selection the factory-built models
                        // carried is replaced by the state in the maps.
                        updateDataRefresh();

                        // Reports one exposure for the service block with a fixed id and a
                        // localized name. The scene's common args are added last with putAll, so
                        // any of their keys also named "id" or "name" replace these values.
                        HashMap<String, String> args = new HashMap<>();
                        args.put("id", "9990001");
                        args.put("name", getContext().getString(R.string.search_filter_service));
                        if(mServiceTrackInfoModel != null){
                            args.put("expoData", mServiceTrackInfoModel.getExposeInfo());
                        }
                        SearchResultScene currentScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
                        if (currentScene != null){
                            Map<String,String> commonArgs = currentScene.getCommonUTArgs();
                            args.putAll(commonArgs);
                        }
                        UTLog.viewExpose("smartNavigation", args);
                    }
                }
            }

            @Override
            public void onUIProgress(Object requestContext, String phase, int progrss, int max) {

            }
        });

        // Asks for the attribute rows with category argument -1 and an empty string in the slot
        // that the service request used for filtId.
        SearchRequestApi.requestSearchCategory(keyword, -1, mFilterModel.postCategoryIds,
                mFilterModel.proCategoryIds, "", verticalProductFlag, new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {
                    @Override
                    public void onUIDataArrive(Object requestContext, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData responseData) {
                        if (responseData != null) {
                            mFilterTrackInfoModel = responseData.getTrackInfoModel();
                            List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> data = responseData.getSnRows();
                            if (!CollectionUtil.isEmpty(data)) {
                                // Old groups are removed only when new rows arrive; an empty reply
                                // keeps the current groups, although updateDataRefresh still runs.
                                attributeContainer.removeAllViews();
                                for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult model : data) {
                                    SearchFilterAttributeGroupModel attributeGroupModel = new SearchFilterAttributeGroupModel();
                                    attributeGroupModel.setTitle(model.getTitle().getName());
                                    attributeGroupModel.setType(model.getType());
                                    List<SearchStatisticsModel> tagModels = model.getChildren();

                                    List<SearchFilterTagModel> list = new ArrayList<>();

                                    for (SearchStatisticsModel tagModel : tagModels) {
                                        SearchFilterTagModel filterTagModel = new SearchFilterTagModel();
                                        filterTagModel.setName(tagModel.getName());
                                        filterTagModel.setId(tagModel.getId());
                                        // Each tag records its row's title id and name as parent,
                                        // which lets a group's selection be tied back to its
                                        // attribute.
                                        filterTagModel.setPid(model.getTitle().getId());
                                        filterTagModel.setPname(model.getTitle().getName());
                                        // On first load, a tag starts selected when its id occurs
                                        // anywhere in the stored featurePair string or categoryId
                                        // string. For example, featurePair "a:1;b:2;" selects tag
                                        // "b:2". After a reset all tags start unselected.
                                        if(!isReset){//重置返回不选中
                                            String featurePairs = mFilterModel.featurePair;
                                            String categoryId = mFilterModel.categoryId;
                                            boolean selected = featurePairs.contains(tagModel.getId())
                                                    || (!TextUtils.isEmpty(categoryId) && categoryId.contains(tagModel.getId()));
                                            filterTagModel.setSelected(selected);
                                        }
                                        list.add(filterTagModel);
                                    }

                                    // Rows with no children, and rows of type "feature_price", get
                                    // no view at all.
                                    if (CollectionUtil.isEmpty(list) || "feature_price".equals(model.getType())) {
                                        continue;
                                    }
                                    attributeGroupModel.setSearchFilterModels(list);
                                    // Every tag click inside an attribute group only triggers a
                                    // count refresh; the group view handles its own selection.
                                    V6SearchFilterAttributeView view = new V6SearchFilterAttributeView(getContext(), new OnItemClickListener() {
                                        @Override
                                        public void onClick(View view, Object o) {
                                            refreshOfferNumber();
                                        }
                                    });
                                    attributeContainer.addView(view);

                                    // Passes the same two map objects this panel reads, so
                                    // whatever the view records there is seen by updateDataRefresh
                                    // and by refreshOfferNumber.
                                    view.setFilterResultMap(snFilterResultMap, snFilterUnselectedMap);
                                    view.setData(attributeGroupModel);
                                    view.setExposed(false);
                                    // Sends one exposure event per attribute group, using the
                                    // row's title id and name plus the scene's common args.
                                    HashMap<String, String> args = new HashMap<>();
                                    args.put("id", model.getTitle().getId());
                                    args.put("name", model.getTitle().getName());
                                    if(mFilterTrackInfoModel != null){
                                        args.put("expoData", mFilterTrackInfoModel.getExposeInfo());
                                    }
                                    SearchResultScene currentScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
                                    if (currentScene != null){
                                        Map<String,String> commonArgs = currentScene.getCommonUTArgs();
                                        args.putAll(commonArgs);
                                    }
                                    UTLog.viewExpose("smartNavigation", args);
                                }
                            }
                            // Brings the newly built views in line with the maps, including
                            // category selection for catflat groups.
                            updateDataRefresh();
                        }
                    }

                    @Override
                    public void onUIProgress(Object requestContext, String phase, int progrss, int max) {

                    }
                });
    }

    /**
     * Confirm gathers every condition into searchParamMap, normalises the price range, closes the
     * panel, and then either commits to FilterManager inside SearchResultActivity or navigates
     * with the params as a query. Reset and the back area are handled in the branches below.
     */
    @Override
    public void onClick(View v) {
        if (R.id.search_filter_confirm == v.getId()) {//确定
            if (callback != null) {
                callback.onData();
            }
            HashMap<String, String> searchParamMap = new HashMap<>();

            if(adapter != null){
                // Service selection comes from the adapter, and filterNames is sent as a JSON
                // array string.
                searchParamMap.put("filtId", adapter.getFiltIds());
                searchParamMap.put("filterNames", JSON.toJSONString(adapter.getFilterNames()));
            }

            searchParamMap.put("featurePair", getSelectedAttr());
            // Also updates the category field, so later updateDataRefresh calls select catflat
            // tags from what was just confirmed.
            category = getSelectedCategory();//赋值可选分类id
            searchParamMap.put("categoryId", category);
            searchParamMap.put("featurePairNames", JSON.toJSONString(getSelectedAttrNames()));
            searchParamMap.put("categoryNames", JSON.toJSONString(getSelectedCategoryNames()));

            String min = getMinPrice();
            String max = getMaxPrice();
            if (!TextUtils.isEmpty(min) || !TextUtils.isEmpty(max)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("min", min);
                map.put("max", max);
                UTLog.pageButtonClickExt("search_shaixuan_price_click", map);
            }

            // When comparePrice returns a positive value, both the fields and the local values are
            // swapped. For example, min "50" and max "10" that compare positive become min "10"
            // and max "50" on screen and in priceStart and priceEnd.
            if(!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)){
                int greater = SearchUtil.comparePrice(min,max);
                if (greater > 0) {
                    //交换最大值、最小值
                    minET.setText(max);
                    // Puts the cursor at the end of the swapped text.
                    minET.setSelection(max.length());
                    maxET.setText(min);
                    maxET.setSelection(min.length());
                    String tmp = min;
                    min = max;
                    max = tmp;
                }
            }

            String receiptQuantity = getTrade();
            if (!TextUtils.isEmpty(receiptQuantity)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("begin", receiptQuantity);
                UTLog.pageButtonClickExt("search_shaixuan_quantity_begin_click", map);
            }

            searchParamMap.put("priceStart",min);
            searchParamMap.put("priceEnd",max);
            searchParamMap.put("quantityBegin",receiptQuantity);

            searchParamMap.put("fromWhere", "from_filter");
            // Closes the panel before the search parameters are committed.
            if (backViewClickListener != null) {
                backViewClickListener.onBackViewClick();
            }

            if (getContext() instanceof SearchResultActivity) {
                String tabCode = this.tabCode;
                // The manager's maps are cleared and refilled in place, so anyone holding those
                // map objects sees the new selection. After putAll the manager holds the same set
                // objects as this view until the next updateData copies them again.
                HashMap<String, Set<String>> tempFilterResultMap = FilterManager.getInstance().getSNFilterResult(tabCode);
                tempFilterResultMap.clear();
                tempFilterResultMap.putAll(snFilterResultMap);

                HashMap<String, Set<String>> tempUnselectedFilterResultMap = FilterManager.getInstance().getSNFilterUnselectedMap(tabCode);
                tempUnselectedFilterResultMap.clear();
                tempUnselectedFilterResultMap.putAll(snFilterUnselectedMap);

                // 更新搜索参数
                FilterManager.getInstance().updateSearchParam(tabCode, searchParamMap);

                HashMap<String, String> view = new HashMap<>();
                view.put("isPV", "true");
                view.put("sort", mFilterModel.sortType);
                view.put("scene", "search");
                view.put("selected", "true");
                if(!TextUtils.isEmpty(min) || !TextUtils.isEmpty(max)){
                    // Price is logged as "min^max" with an empty side kept; for example, only max
                    // 50 gives "^50".
                    view.put("price",min+"^"+max);
                }
                if(!TextUtils.isEmpty(receiptQuantity)){
                    view.put("startSale",receiptQuantity);
                }
                if(mFilterTrackInfoModel != null){
                    view.put("clickData",mFilterTrackInfoModel.getClickInfo());
                }
                //服务筛选点击，提取埋点
                if(adapter != null){
                    // The adapter and each attribute group add their own selected-item fields to
                    // the same click map before the scene args are merged in.
                    adapter.trackItems(view);
                }
                //分类和属性筛选埋点
                trackCatAndFeature(view);
                SearchResultScene currentScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
                if (currentScene != null){
                    Map<String,String> commonArgs = currentScene.getCommonUTArgs();
                    view.putAll(commonArgs);
                }
                UTLog.pageButtonClickExt("smartNavigationConfirm", view);
            } else {
                // Outside SearchResultActivity the confirmed filters are turned into query
                // parameters of a search page URI and opened through Nav.
                Nav.from(null).to(UriUtil.buildUri("http://search.m.market.example/index.htm", searchParamMap));
            }
        } else if (R.id.search_filter_cancle == v.getId()) {//重置
            // Resets only the panel; FilterManager is untouched until the next confirm.
            reset();
        } else if (R.id.search_filter_back_view == v.getId()) {
            if (backViewClickListener != null) {
                backViewClickListener.onBackViewClick();
            }
        }
    }

    /**
     * Lets each attribute group add its selected items to the confirm click event.
     */
    private void trackCatAndFeature(HashMap<String, String> map){
        if (attributeContainer != null){
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView){
                    V6SearchFilterAttributeView v6SearchFilterAttributeView =  (V6SearchFilterAttributeView)view;
                    v6SearchFilterAttributeView.trackItems(map);
                }
            }
        }
    }


    /**
     * 获取选中的属性
     * @return
     */
    private String getSelectedAttr() {
        StringBuilder featurePairs = new StringBuilder();
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView v6SearchFilterAttributeView = (V6SearchFilterAttributeView) view;
                    if ("feature".equals(v6SearchFilterAttributeView.getType()) && !TextUtils.isEmpty(v6SearchFilterAttributeView.getSelectAttrs())) {
                        featurePairs.append(v6SearchFilterAttributeView.getSelectAttrs());
                        featurePairs.append(";");
                    }
                }
            }
        }

        return featurePairs.toString();
    }

    /**
     * 获取选中的属性名字
     * @return
     */
    private List<String> getSelectedAttrNames() {
        List<String> featurePairs = new ArrayList<>();
        if (null != attributeContainer) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView v6SearchFilterAttributeView = (V6SearchFilterAttributeView) view;
                    if ("feature".equals(v6SearchFilterAttributeView.getType()) && !TextUtils.isEmpty(v6SearchFilterAttributeView.getSelectAttrNames())) {
                        featurePairs.add(v6SearchFilterAttributeView.getTitle() + ":" + v6SearchFilterAttributeView.getSelectAttrNames());
                    }
                }
            }
        }

        return featurePairs;
    }


    /**
     * 获取可选分类id
     */
    private String getSelectedCategory(){
        String category = "";

        if(null != attributeContainer){
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView){
                    V6SearchFilterAttributeView v6SearchFilterAttributeView = (V6SearchFilterAttributeView) view;
                    if("catflat".equals(v6SearchFilterAttributeView.getType()) && !TextUtils.isEmpty(v6SearchFilterAttributeView.getSelectAttrs())){
                        if(TextUtils.isEmpty(category)) {
                            category += v6SearchFilterAttributeView.getSelectAttrs();
                        }else{
                            category += ";" + v6SearchFilterAttributeView.getSelectAttrs();
                        }
                    }
                }
            }
        }
        return category;
    }

    /**
     * 获取可选分类name
     */
    private List<String> getSelectedCategoryNames(){
        List<String> categoryNames = new ArrayList<>();

        if(null != attributeContainer){
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View view = attributeContainer.getChildAt(i);
                if (view instanceof V6SearchFilterAttributeView){
                    V6SearchFilterAttributeView v6SearchFilterAttributeView = (V6SearchFilterAttributeView) view;
                    if("catflat".equals(v6SearchFilterAttributeView.getType()) && !TextUtils.isEmpty(v6SearchFilterAttributeView.getSelectAttrNames())){
                        categoryNames.add(v6SearchFilterAttributeView.getTitle() + ":" +v6SearchFilterAttributeView.getSelectAttrNames());
                    }
                }
            }
        }
        return categoryNames;
    }

    /**
     * Returns "" rather than null for an empty field, so callers can test with TextUtils.isEmpty
     * and put the value straight into maps.
     */
    private String getMaxPrice() {
        String maxStr = "";
        if (!TextUtils.isEmpty(maxET.getText())) {
            maxStr = maxET.getText().toString();
        }
        return maxStr;
    }

    private String getMinPrice() {
        String minStr = "";
        if (!TextUtils.isEmpty(minET.getText())) {
            minStr = minET.getText().toString();
        }
        return minStr;
    }

    /**
     * Minimum order quantity as typed, or "" when the field is empty.
     */
    private String getTrade() {
        String trade = "";
        if (!TextUtils.isEmpty(tradeET.getText())) {
            trade = tradeET.getText().toString();
        }
        return trade;
    }

    /**
     * isReset is set before initData so the fields are not refilled and the reloaded attribute
     * tags start unselected. category is cleared after initData because initData reloads it from
     * the model, and before getRemoteData, which parses it to 0. The maps are cleared before
     * either reply arrives, so the updateDataRefresh at the end of each reply sees them empty.
     */
    private void reset() {
        isReset = true;
        initData();
        category = "";
        getRemoteData("");

        tradeET.setText("");
        minET.setText("");
        maxET.setText("");

        snFilterResultMap.clear();
        snFilterUnselectedMap.clear();

        // Puts the button back to its plain label and hides any loading overlay without sending a
        // count request.
        changeConfirmText(false,null);

        HashMap<String, String> view = new HashMap<>();
        view.put("isPV", "true");
        view.put("sort", mFilterModel.sortType);
        view.put("scene", "search");
        view.put("selected", "false");

        SearchResultScene currentScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
        if (currentScene != null){
            Map<String,String> commonArgs = currentScene.getCommonUTArgs();
            view.putAll(commonArgs);
        }

        UTLog.pageButtonClickExt("smartNavigationCancel", view);
    }

    /**
     * The panel counts as shown whenever translationX is less than screen width. With width 1080,
     * showing animates 1080 to 0 and hiding animates 0 to 1080. The move is relative to the
     * current offset, and a call that matches the current state does nothing.
     */
    @Override
    public void handleCityFilterAnimation(boolean shouldShow) {
        float translateX = mCityFilterView.getTranslationX();
        float width = DisplayUtil.getScreenWidth();

        // 如果当前状态与所需状态一致,则不用显示
        if ((translateX < width) == shouldShow) {
            return;
        }

        // 动画起始与终点，计算相对位移
        float begin = translateX;
        float change = width * (shouldShow ? -1 : 1);
        float end = begin + change;

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCityFilterView, "translationX", begin, end);
        objectAnimator.setDuration(300L);
        objectAnimator.start();
        // 关闭地区选择页时刷新商品数
        if (!shouldShow) {
            // The count request starts as the slide-out begins, not when it ends.
            refreshOfferNumber();
        }
    }

    @Override
    public void onFilterSelected() {
        refreshOfferNumber();
    }

    /**
     * City picks need no handling here; only onFilterSelected triggers a refresh.
     */
    @Override
    public void onSelected(CityItem cityItem) {

    }
    public void setBackViewClickListener(OnBackViewClickListener backViewClickListener) {
        this.backViewClickListener = backViewClickListener;
    }

    /**
     * 刷新当前筛选条件总数
     */
    public void refreshOfferNumber(){
        if( loading1688Layout != null){
            loading1688Layout.show();
        }

        String min = getMinPrice();
        String max = getMaxPrice();

        if(!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)){
            int greater = SearchUtil.comparePrice(min,max);
            if (greater > 0) {
                //交换最大值、最小值
                String tmp = min;
                min = max;
                max = tmp;
            }
        }

        final String priceStart = min;
        final String priceEnd = max;
        final String quantityBegin = getTrade();
        final String fCategory = getSelectedCategory();//赋值可选分类id

        StringBuilder featurePair = new StringBuilder();
        Set<String> tempSet;
        if(null != snFilterResultMap && snFilterResultMap.containsKey("featurePair")){
            tempSet = snFilterResultMap.get("featurePair");

            // Sorting puts ids with the same prefix before ":" next to each other, which the comma
            // joining below depends on.
            List<String> list = new ArrayList(tempSet);
            Collections.sort(list);

            String tempStr;
            String beforeName = "";
            boolean isFirstType = true;

            // 同一属性的值用逗号连接，不同属性之间用分号分隔
            for (Iterator<String> it = list.iterator(); it.hasNext();) {
                String item = it.next();
                tempStr = item.split(":")[0];

                if(null != tempStr && tempStr.equals(beforeName)){
                    featurePair.append(isFirstType ? "" : ",").append(item);
                }else {
                    featurePair.append(isFirstType ? "" : ";").append(item);
                }
                isFirstType = false;
                beforeName = tempStr;
            }

            if (featurePair.length() > 0) {
                featurePair.append(";");
            }
        }

        String filterIds = "";
        if(adapter != null){
            filterIds = adapter.getFiltIds();
        }
        // Final copies let the callback judge whether any condition was set when the request was
        // made.
        final String tempFilterIds = filterIds;
        final String tempFeaturePair = featurePair.toString();
        FilterSearchRequestApi.requestFilterOfferNumber(mFilterModel.keywords, mFilterModel.tags, mFilterModel.filtOfferTags, fCategory,
                priceStart, priceEnd, quantityBegin, mFilterModel.province, filterIds, featurePair.toString()
                , mFilterModel.verticalProductFlag, mFilterModel.postCategoryIds, mFilterModel.proCategoryIds
                , new V5RequestListener2<GetFilterOfferNumberResponseData>() {
                    @Override
                    public void onUIProgress(Object requestContext, String phase, int progrss, int max) {

                    }

                    @Override
                    public void onUIDataArrive(Object requestContext, GetFilterOfferNumberResponseData responseData) {
                        // The flag is true only if at least one condition was non-empty; found is
                        // the match count that the button or toast shows.
                        changeConfirmText(!TextUtils.isEmpty(fCategory) || !TextUtils.isEmpty(priceStart) || !TextUtils.isEmpty(priceEnd)
                                || !TextUtils.isEmpty(quantityBegin) || !TextUtils.isEmpty(tempFilterIds) || !TextUtils.isEmpty(tempFeaturePair),responseData.getFound());

                    }

                    @Override
                    public void onUINoData() {
                        changeConfirmText(false,null);
                    }

                    @Override
                    public void onUINoNet() {
                        changeConfirmText(false,null);
                    }
                });
    }


    /**
     * Hides the overlay first so every reply clears it. If needShowToast is set and number is
     * neither empty nor "0", the button reads "查看N件商品", for example "查看120件商品". A "0" with the
     * flag set shows a no-match toast and "完成". Without the flag the button always reads "完成".
     */
    private void changeConfirmText(boolean needShowToast,String number){
        if( loading1688Layout != null){
            loading1688Layout.hide();
        }

        if(confirmTV == null){
            return;
        }
        if(needShowToast && !TextUtils.isEmpty(number) && !"0".equals(number)){
            confirmTV.setText("查看"+ number + "件商品");
        }else{
            if(needShowToast && !TextUtils.isEmpty(number)){
                ToastUtil.showToast("没有找到匹配的商品，请修改筛选条件");
            }
            confirmTV.setText("完成");
        }
    }

    /**
     * Unwraps a PageContext by storing its base context back into mContext, then returns that
     * context when it is an Activity. Otherwise it falls back to ApmManager's top activity, and
     * returns null when neither is available.
     */
    protected Activity getActivity(){
        if (mContext instanceof PageContext) {
            mContext = ((PageContext) mContext).getBaseContext();
        }
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        if (null != ApmManager.getTopActivity()) {
            return ApmManager.getTopActivity();
        }
        return null;
    }
}
