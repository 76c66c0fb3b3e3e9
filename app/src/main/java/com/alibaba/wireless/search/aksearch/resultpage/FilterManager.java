/*
 * Keeps one shared set of search-request parameters for each result-page tab and turns them into
 * search-filter events. initOrgFilterModel reads the launching Activity's intent into
 * orgFilterModel. getFilterModel then gives each tab its own copy the first time the tab is asked
 * for, and seeds that tab's screen-filter selections from filtId. Each update method changes a
 * tab's model and builds one JSON object from it. Depending on the method, that object also takes
 * the tab's screen-filter selections, extra params and the current scene's filter params. The
 * result is fired as a SEARCH_FILTER DataRouteEvent. resetFilter clears all tab state, so a tab
 * created before initOrgFilterModel runs keeps a copy of an empty base.
 */
package com.alibaba.wireless.search.aksearch.resultpage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.event.model.DataRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.search.aksearch.util.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.event.FilterIconEvent;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.taobao.application.common.ApmManager;
import com.ut.device.UTDevice;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.CategoryFilter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理搜索条件的类，每个频道对应一个搜索条件。
 * <p/>
 * 三个搜索条件:原始搜索条件orgFilterModel，内部筛选条件filterModelMap，屏筛选条件snFilterResultMap。
 */
public class FilterManager {
    /**
     * Shared hook checked at the top of almost every method. When InstrumentAPI.support accepts it
     * for that method's id, the arguments go to surgeon$dispatch, its result is returned, and the
     * body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Global flag; within this file it is only written, by resetFilter, which sets it to false.
     */
    public static AtomicBoolean sIsLoading = new AtomicBoolean(false);
    //搜索条件，和发起搜索请求挂钩
    private Map<String, FilterModel> filterModelMap = new HashMap<String, FilterModel>();
    //屏筛选
    private Map<String, HashMap<String, Set<String>>> snFilterResultMap = new HashMap<String, HashMap<String, Set<String>>>();

    /**
     * Per-tab map from filter key to a set of values, created lazily by getSNFilterUnselectedMap
     * and emptied by resetFilter.
     */
    private Map<String, HashMap<String, Set<String>>> snFilterCancelMap = new HashMap<String, HashMap<String, Set<String>>>();
    // 类目筛选：每个 tab 最近一次返回的类目列表
    private Map<String, CategoryFilter> categoryFilterMap = new HashMap<String, CategoryFilter>();
    // 原始搜索条件
    private FilterModel orgFilterModel = new FilterModel();

    // 服务模式
    private String verticalProductFlag;

    /**
     * Taken from the intent's "tabCode" extra (default "productTab") or from setTabCode.
     * updateRequest stamps every event it fires with this field, not with the tab passed to the
     * update method.
     */
    private String tabCode;

    /**
     * Private so the only instance is the one InstanceHolder creates.
     */
    private FilterManager() {
    }

    public static FilterManager getInstance() {
        // If the hook accepts id "1" it supplies the instance; the same check-and-dispatch pattern
        // opens the other methods.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {

            return (FilterManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The holder class is loaded on first access, and the JVM runs its static initializer
        // once, so every caller gets the same instance.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化最原始的搜索条件，从Intent中获取。
     */
    public void initOrgFilterModel(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {

            surgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        // Drops every tab's screen-filter selections before the new intent is read, so earlier
        // filtIds don't carry over. filterModelMap is not cleared, so tabs already created keep
        // copies of the previous base.
        snFilterResultMap.clear();
        // initSysData and initFilterData write different fields of orgFilterModel, so their order
        // doesn't change the result.
        initSysData(orgFilterModel);
        initFilterData(context);
    }

    public String getFilterParam(String tabCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {

            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, tabCode});
        }
        // Creates the tab's model if it is missing, so the string is never built from null.
        FilterModel filterModel = getFilterModel(tabCode);
        // extraParams is marked serialize=false and is left out. fastjson by default also leaves
        // out null fields, so values stored as null never reach the request.
        return JSONObject.toJSONString(filterModel);
    }

    public FilterModel getFilterModel(String tabCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {

            return (FilterModel) surgeon.surgeon$dispatch("4", new Object[]{this, tabCode});
        }
        // Lazy creation: the first lookup for a tab copies orgFilterModel, and later calls return
        // that same mutable object.
        if (filterModelMap.get(tabCode) == null) {
            // The copy constructor copies only the fields it lists; fields such as searchBy, tabId
            // or needSuperOrigin keep their declared defaults in the copy.
            FilterModel orgFilterTemp = new FilterModel(orgFilterModel);
            // The copy takes the manager's own verticalProductFlag (set by setVerticalProductFlag,
            // "" after resetFilter), not the value read from the intent.
            orgFilterTemp.verticalProductFlag = verticalProductFlag;
            filterModelMap.put(tabCode, orgFilterTemp);
            // Seeds the tab's screen-filter set from the copied filtId. For example "a;b;a" gives
            // {a, b}. This replaces any "filtId" set already stored for the tab.
            if (!TextUtils.isEmpty(orgFilterTemp.filtId)) {
                String[] splits = orgFilterTemp.filtId.split(";");
                HashSet<String> filtIds = new HashSet<String>(Arrays.asList(splits));
                getSNFilterResult(tabCode).put("filtId", filtIds);
            }
        }
        return filterModelMap.get(tabCode);
    }

    /**
     * Whether the tab's current sort is descending, as updateSearchSortType last stored it.
     */
    public boolean getDescendOrder(String tabCode) {
        // Goes through getFilterModel, so it creates the tab's model if needed; before any sort
        // update the value is false.
        return getFilterModel(tabCode).descendOrder;
    }

    public HashMap<String, Set<String>> getSNFilterResult(String tabCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {

            return (HashMap) surgeon.surgeon$dispatch("5", new Object[]{this, tabCode});
        }
        // Created on first access and stored, so callers can change the returned map in place and
        // updateWithSNFilter and hasFilterData see the change.
        if (snFilterResultMap.get(tabCode) == null) {
            snFilterResultMap.put(tabCode, new HashMap<String, Set<String>>());
        }
        return snFilterResultMap.get(tabCode);
    }

    /**
     * The category filter that the tab's category component last stored, or null before one came
     * (resetFilter clears them all).
     */
    public CategoryFilter getCategoryFilter(String tabCode) {
        return categoryFilterMap.get(tabCode);
    }

    public void setCategoryFilter(String tabCode, CategoryFilter categoryFilter) {
        // A null value is stored as is, and getCategoryFilter then returns null just as for a tab
        // with no entry.
        categoryFilterMap.put(tabCode, categoryFilter);
    }

    public HashMap<String, Set<String>> getSNFilterUnselectedMap(String tabCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {

            return (HashMap) surgeon.surgeon$dispatch("6", new Object[]{this, tabCode});
        }
        // Same lazy creation as getSNFilterResult, on the separate map.
        if (snFilterCancelMap.get(tabCode) == null) {
            snFilterCancelMap.put(tabCode, new HashMap<String, Set<String>>());
        }
        return snFilterCancelMap.get(tabCode);
    }

    private void initFilterData(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {

            surgeon.surgeon$dispatch("7", new Object[]{this, context});
            return;
        }

        // Only an Activity context is read. For any other context, orgFilterModel keeps its
        // earlier intent values and no filtId selections are seeded, because initOrgFilterModel
        // already cleared them.
        if (context instanceof Activity) {
            String featurePair = SearchIntentUtil.getValueByIntent(context, "feature");
            String province = SearchIntentUtil.getValueByIntent(context, "province");
            String city = SearchIntentUtil.getValueByIntent(context, "city");
            String activityType = SearchIntentUtil.getValueByIntent(context, "sale");
            String priceEnd = SearchIntentUtil.getValueByIntent(context, "priceH");
            String priceStart = SearchIntentUtil.getValueByIntent(context, "priceL");
            String fromOfferId = SearchIntentUtil.getValueByIntent(context, "fromOfferId");
            String categoryId = SearchIntentUtil.getValueByIntent(context, "category");
            // "category" wins; "categoryId" is read only when "category" is empty.
            if (TextUtils.isEmpty(categoryId)) {
                categoryId = SearchIntentUtil.getValueByIntent(context, "categoryId");
            }

            String filtId = SearchIntentUtil.getValueByIntent(context, "filtId");
            String commonFiltId = SearchIntentUtil.getValueByIntent(context, "commonFiltId");
            String quickFiltId = SearchIntentUtil.getValueByIntent(context, "quickFiltId");
            String quantityBegin = SearchIntentUtil.getValueByIntent(context, "trade");
            String verticalProductFlag = SearchIntentUtil.getValueByIntent(context,
                    "verticalProductFlag");
            // "wapmarket" is the fallback written into orgFilterModel; per-tab copies take the
            // manager field instead (see getFilterModel).
            if (TextUtils.isEmpty(verticalProductFlag)) {
                verticalProductFlag = "wapmarket";
            }
            String tabCode = SearchIntentUtil.getValueByIntent(context, "tabCode");
            if (TextUtils.isEmpty(tabCode)) {
                tabCode = "productTab";
            }
            // Stores the resolved tab, which updateRequest later puts on every event.
            this.tabCode = tabCode;
            String tags = SearchIntentUtil.getValueByIntent(context, "tags");
            String filtOfferTags = SearchIntentUtil.getValueByIntent(context, "filtOfferTags");
            String uniqfield = SearchIntentUtil.getValueByIntent(context, "uniqfield");
            // After the value is read, the intent's "uniqfield" is overwritten with an empty
            // string.
            SearchIntentUtil.setValueToIntent(context, "uniqfield", "");

            String activityType_ = SearchIntentUtil.getValueByIntent(context, "activityType");

            // Nulls become "" so the concatenation below never produces the text "null".
            if (filtId == null) {
                filtId = "";
            }
            if (commonFiltId == null) {
                commonFiltId = "";
            }
            if (quickFiltId == null) {
                quickFiltId = "";
            }
            // The three parts are joined with no separator, so each should end with ";" to stay
            // separate ids. For example "1;2;" + "3;" + "" gives "1;2;3;".
            filtId += commonFiltId + quickFiltId;

            String extendKeyWords = SearchIntentUtil.getValueByIntent(context, "extendKeywords");
            String h5Params = SearchIntentUtil.getValueByIntent(context, "h5Params");
            String operationTags = SearchIntentUtil.getValueByIntent(context, "operationTags");

            String clickedRecoWord = SearchIntentUtil.getValueByIntent(context, "clickedRecoWord");
            String secondStepType = SearchIntentUtil.getValueByIntent(context, "secondStepType");

            String verticalProductFlag_sub = SearchIntentUtil.getValueByIntent(context, "subVerticalProductFlag");

            orgFilterModel.source = SearchIntentUtil.getValueByIntent(context, "source");
            orgFilterModel.subScene = SearchIntentUtil.getValueByIntent(context, "subScene");
            String key = SearchIntentUtil.getKey(context);
            // Extra keywords are appended after a single space; an empty extendKeywords adds
            // nothing.
            orgFilterModel.keywords = key
                    + (TextUtils.isEmpty(extendKeyWords) ? "" : (" " + extendKeyWords));
            // Empty extras become null so fastjson leaves them out of the request.
            orgFilterModel.h5Params = TextUtils.isEmpty(h5Params) ? null : h5Params;
            orgFilterModel.operationTags = TextUtils.isEmpty(operationTags) ? null : operationTags;
            orgFilterModel.featurePair = TextUtils.isEmpty(featurePair) ? null : featurePair;
            orgFilterModel.province = TextUtils.isEmpty(province) ? null : province;
            orgFilterModel.city = TextUtils.isEmpty(city) ? null : city;
            orgFilterModel.activityType = TextUtils.isEmpty(activityType) ? null : activityType;
            // Prices and quantityBegin default to "0", which hasFilterData counts as no filter.
            orgFilterModel.priceStart = TextUtils.isEmpty(priceStart) ? "0" : priceStart;
            orgFilterModel.fromOfferId = TextUtils.isEmpty(fromOfferId) ? null : fromOfferId;
            orgFilterModel.priceEnd = TextUtils.isEmpty(priceEnd) ? "0" : priceEnd;
            orgFilterModel.categoryId = TextUtils.isEmpty(categoryId) ? null : categoryId;
            // The same category id also fills proCategoryIds and proCategoryFilt.
            orgFilterModel.proCategoryIds = TextUtils.isEmpty(categoryId) ? null : categoryId;
            orgFilterModel.proCategoryFilt = TextUtils.isEmpty(categoryId) ? null : categoryId;
            orgFilterModel.filtId = TextUtils.isEmpty(filtId) ? null : filtId;
            orgFilterModel.quantityBegin = TextUtils.isEmpty(quantityBegin) ? "0" : quantityBegin;
            orgFilterModel.verticalProductFlag = verticalProductFlag;
            orgFilterModel.subVerticalProductFlag = TextUtils.isEmpty(verticalProductFlag_sub) ? null : verticalProductFlag_sub;
            orgFilterModel.tags = TextUtils.isEmpty(tags) ? null : tags;
            orgFilterModel.filtOfferTags = TextUtils.isEmpty(filtOfferTags) ? null : filtOfferTags;
            orgFilterModel.uniqfield = TextUtils.isEmpty(uniqfield) ? null : uniqfield;

            // The layout status is looked up with SearchIntentUtil.getTabCode, not with the local
            // tabCode defaulted to "productTab" above.
            orgFilterModel.pageDisplayType = LayoutStatusManager.getInstance().getLayoutStatus(SearchIntentUtil.getTabCode(context));

            // The "activityType" extra overwrites the value read from "sale". If that extra is
            // empty, the value from "sale" is kept.
            orgFilterModel.activityType = TextUtils.isEmpty(activityType_)
                    ? orgFilterModel.activityType : activityType_;

            // Debug builds add a fixed action string to every request; release builds send none.
            orgFilterModel.action = AliSettings.isDebug() ? "debugPlatformEnable:true;" : null;
            orgFilterModel.clickedRecoWord = TextUtils.isEmpty(clickedRecoWord) ? null : clickedRecoWord;
            orgFilterModel.secondStepType = TextUtils.isEmpty(secondStepType) ? null : secondStepType;
            // Written only when present. Otherwise passParams keeps whatever an earlier
            // initialization stored, until resetFilter replaces the model.
            if (!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "passParams"))) {
                orgFilterModel.passParams = SearchIntentUtil.getValueByIntent(context, "passParams");
            }
            // An explicit secondStepType wins. Otherwise clickedRecoWord "true" selects
            // "operationSecond", and anything else gives null.
            if (TextUtils.isEmpty(orgFilterModel.secondStepType)) {
                orgFilterModel.secondStepType = "true".equals(orgFilterModel.clickedRecoWord) ? "operationSecond" : null;
            }


            // filtId is never null here, only possibly empty. "1;2;3;" splits into [1, 2, 3]
            // because String.split drops trailing empty strings.
            if (!TextUtils.isEmpty(filtId))
            {
                String[] splits = filtId.split(";");
                HashSet<String> filtIds = new HashSet<String>(Arrays.asList(splits));
                getSNFilterResult(tabCode).put("filtId", filtIds);
            }
        }
    }

    /**
     * Overwrites the identity fields and sets upgradeSearch on whatever model it is given.
     * initOrgFilterModel applies it to orgFilterModel, so per-tab copies inherit these values.
     */
    public void initSysData(FilterModel filterModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {

            surgeon.surgeon$dispatch("8", new Object[]{this, filterModel});
            return;
        }
        filterModel.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
        filterModel.userId = LoginStorage.getInstance().getUserId();
        filterModel.deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        filterModel.utdid = UTDevice.getUtdid(AppUtil.getApplication());
        filterModel.upgradeSearch = true;
    }

    /*
     * 判断筛选是否生效
	 */
    public boolean hasFilterData(String tabCode) {
        // Reports true when any of the tab's screen-filter sets is non-empty, or when any checked
        // model field holds something other than its "unset" markers.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {

            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, tabCode});
        }
        // Calling getFilterModel first may create the tab and seed its filtId set, so a tab opened
        // with an intent filtId reports true on its first query.
        FilterModel filterModel = getFilterModel(tabCode);
        HashMap<String, Set<String>> snFilterResult = snFilterResultMap
                .get(tabCode);
        boolean snFilterHasData = false;
        if (snFilterResult != null && snFilterResult.size() > 0) {
            for (Set<String> cur : snFilterResult.values()) {
                if (cur.size() > 0) {
                    snFilterHasData = true;
                    break;
                }
            }
        }
        // Unset markers are: empty for feature, province, city and activityType; empty, "0" or
        // "0.00" for prices; empty, "0" or "-2" for categoryId; empty or "0" for filtId and
        // quantityBegin. For example priceStart "0" with priceEnd "100" returns true.
        return snFilterHasData || !((TextUtils.isEmpty(filterModel.featurePair)
                && TextUtils.isEmpty(filterModel.province) && TextUtils.isEmpty(filterModel.city)

                && TextUtils.isEmpty(filterModel.activityType)
                && (TextUtils.isEmpty(filterModel.priceEnd)
                || "0".equals(filterModel.priceEnd)
                || "0.00".equals(filterModel.priceEnd))

                && (TextUtils.isEmpty(filterModel.priceStart)
                || "0".equals(filterModel.priceStart)
                || "0.00".equals(filterModel.priceStart))
                && (TextUtils.isEmpty(filterModel.categoryId)
                || "0".equals(filterModel.categoryId)
                || "-2".equals(filterModel.categoryId))
                && (TextUtils.isEmpty(filterModel.filtId) || "0".equals(filterModel.filtId))
                && (TextUtils.isEmpty(filterModel.quantityBegin) || "0".equals(filterModel.quantityBegin))
        ));
    }

    /**
     * 更新搜索条件。根据对应的频道tabCode,更新搜索条件，并发送请求，刷新数据
     */
    public void updateSearchParam(final String tabCode, final HashMap<String, String> params) {
        // Overlays params onto the tab's serialized model, stores the result as the tab's new
        // model, and fires a request.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {

            surgeon.surgeon$dispatch("10", new Object[]{this, tabCode, params});
            return;
        }

        // Null params return before FilterIconEvent is posted, so nothing is fired.
        if (params == null) {
            return;
        }
        EventBus.getDefault().post(new FilterIconEvent());
        // The model is copied through JSON. Params override same-named fields, and keys that match
        // no FilterModel field are dropped when the result is read back.
        JSONObject filterModel = JSON.parseObject(getFilterParam(tabCode));
        //扩展参数优先级高于常规的翻页或刷新filter请求
        filterModel.putAll(params);
        // The new object starts with an empty extraParams map, so extras added by
        // updateSearchParamDirectly are dropped here. Fields that were null are omitted from the
        // JSON and come back with their declared defaults.
        FilterModel fm = JSON.parseObject(JSON.toJSONString(filterModel), FilterModel.class);
        filterModelMap.put(tabCode, fm);
        JSONObject jsonObj = updateWithSNFilter(tabCode, fm);
        updateRequest(jsonObj);
    }

    /**
     * 更新搜索条件。根据对应的频道tabCode,更新搜索条件，并发送请求，刷新数据
     */
    public void updateSearchParamDirectly(final String tabCode, final HashMap<String, String> params) {
        // Unlike updateSearchParam, keeps the existing model and puts params into its extraParams.
        // Those extras stay with the tab for later updates until the model is replaced or reset.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {

            surgeon.surgeon$dispatch("11", new Object[]{this, tabCode, params});
            return;
        }
        if (params == null) {
            return;
        }
        EventBus.getDefault().post(new FilterIconEvent());
        FilterModel fm = getFilterModel(tabCode);
        //扩展参数优先级高于常规的翻页或刷新filter请求
        fm.extraParams.putAll(params);
        JSONObject jsonObj = updateWithSNFilter(tabCode, fm);
        updateRequest(jsonObj);
    }

    /**
     * 更新搜索条件。根据对应的频道tabCode,更新搜索条件，并发送请求，刷新数据
     */
    public void updateSearchSortType(final String tabCode, final String sortType, boolean descendOrder) {
        // Stores the sort on the tab's model, tags the current scene's UT args when it shows this
        // tab, and fires a request.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {

            surgeon.surgeon$dispatch("12", new Object[]{this, tabCode, sortType, descendOrder});
            return;
        }
        // An empty sortType changes nothing and fires nothing; this method never posts
        // FilterIconEvent.
        if (TextUtils.isEmpty(sortType)) {
            return;
        }
        FilterModel fm = getFilterModel(tabCode);
        fm.sortType = sortType;
        fm.descendOrder = descendOrder;
        Activity topActivity = getActivity();
        if (topActivity != null) {
            SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(topActivity).getCurrentScene();
            // The UT arg is added only when the current scene belongs to the same tab, so sorting
            // a tab that isn't shown doesn't tag the visible one.
            if (searchResultScene != null && tabCode != null && tabCode.equals(searchResultScene.getTabCode())) {
                //update ut after sort
                searchResultScene.addCommonUTArgs("sortType", sortType);
            }
        }
        JSONObject jsonObj = updateWithSNFilter(tabCode, fm);
        updateRequest(jsonObj);
    }

    /**
     * 更新搜索条件。根据对应的频道tabCode,更新搜索条件，并发送请求，刷新数据
     */
    public void updateSearch(final String tabCode) {
        // Builds the request from the tab's serialized model plus the current scene's filter
        // params. It skips screen-filter selections and extraParams, and the event carries the
        // tabCode argument instead of the manager field.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {

            surgeon.surgeon$dispatch("13", new Object[]{this, tabCode});
            return;
        }
        EventBus.getDefault().post(new FilterIconEvent());
        JSONObject filterParam = JSON.parseObject(getFilterParam(tabCode));
        Activity curActivity = ApmManager.getTopActivity();
        SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(curActivity).getCurrentScene();
        // Without a current scene, FilterIconEvent has already been posted but no search event is
        // fired.
        if(null == searchResultScene) return;
        com.alibaba.wireless.cbukmmcommon.search.filter.FilterManager filterManager = searchResultScene.getFilterManager();
        HashMap<String, String> params = filterManager.getParams();
        // Scene filter params override same-named model fields.
        for (String key: params.keySet()){
            filterParam.put(key, params.get(key));
        }
        // Any exception while building or firing the event is printed and swallowed.
        try {
            JSONObject model = new JSONObject();
            model.put("request", JSON.toJSONString(filterParam));
            model.put("tabCode", tabCode);
            DataRouteEvent dataRouteEvent = new DataRouteEvent(EventModel.SEARCH_FILTER, model);
            EventRouter.getDefault().fireEvent(dataRouteEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like updateSearch(tabCode), but the given params are applied to the model JSON first.
     */
    public void updateSearch(final String tabCode,final HashMap<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {

            surgeon.surgeon$dispatch("14", new Object[]{this, tabCode, params});
            return;
        }
        EventBus.getDefault().post(new FilterIconEvent());
        JSONObject filterParam = JSON.parseObject(getFilterParam(tabCode));
        filterParam.putAll(params);
        Activity curActivity = ApmManager.getTopActivity();
        SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(curActivity).getCurrentScene();
        if(null == searchResultScene) return;
        com.alibaba.wireless.cbukmmcommon.search.filter.FilterManager filterManager = searchResultScene.getFilterManager();
        HashMap<String, String> currentParams = filterManager.getParams();
        // Scene params are written after the given params, so the scene wins on a shared key. For
        // example params sortType "price" with scene sortType "normal" sends "normal".
        for (String key: currentParams.keySet()){
            filterParam.put(key,currentParams.get(key));
        }
        try {
            JSONObject model = new JSONObject();
            model.put("request", JSON.toJSONString(filterParam));
            model.put("tabCode", tabCode);
            DataRouteEvent dataRouteEvent = new DataRouteEvent(EventModel.SEARCH_FILTER, model);
            EventRouter.getDefault().fireEvent(dataRouteEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 集成2处filter，sn_filter、内部filter，更新参数
     */
    @Deprecated
    private JSONObject updateWithSNFilter(String tabCode, FilterModel filterModel) {
        // Builds the request JSON. Precedence, lowest to highest, is: model fields, the tab's
        // screen-filter selections, extraParams, then the current scene's filter params.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {

            return (JSONObject) surgeon.surgeon$dispatch("15", new Object[]{this, tabCode, filterModel});
        }
        JSONObject filterJsonObj = JSON.parseObject(JSON.toJSONString(filterModel));
        // Always non-null, since getSNFilterResult creates the map when missing.
        HashMap<String, Set<String>> snFilterResult = getSNFilterResult(tabCode);
        if (snFilterResult != null) {
            try {
                for (String key : snFilterResult.keySet()) {
                    Set<String> filtIdSet = snFilterResult.get(key);
                    List<String> temList = new ArrayList<String>(filtIdSet);
                    // Values are sorted so the joined string comes out in the same order each
                    // time, and so feature values sharing a prefix sit next to each other.
                    Collections.sort(temList);
                    StringBuilder sb = new StringBuilder();
                    String paramOld = "";
                    // A key exists in the JSON only when the model field was non-null, because
                    // fastjson omits null fields.
                    if (filterJsonObj.containsKey(key)) {
                        paramOld = filterJsonObj.get(key).toString();
                    }
                    // Province, city and super_origin values are joined with "," and get no
                    // trailing ";".
                    boolean isSpecial = "province".equals(key) || "city".equals(key) || "super_origin".equals(key);

                    boolean isAlreadyHaveData = false;
                    String preFeatureIndex = "";


                    for (String cur : temList) {
                        String temStr = "";
                        // Example: a set {"2","1"} with the model's filtId "1;". "1" already
                        // appears and is skipped, "2" is added, and the ";" appended below gives
                        // "1;2;".
                        if ("filtId".equals(key)) {
                            temStr = (isAlreadyHaveData ? ";" : "") + cur;
                        } else if ("feature".equals(key) || "featurePair".equals(key)) {

                            // Feature values are grouped by the text before ":". With
                            // {"10:a","10:b","20:c"} the loop builds "10:a,10:b;20:c" and the
                            // final ";" follows.
                            String preFeatureTemp = cur.split(":")[0];
                            if (preFeatureTemp != null && preFeatureTemp.equals(preFeatureIndex)) {
                                temStr = (isAlreadyHaveData ? "," : "") + cur;
                            } else {
                                temStr = (isAlreadyHaveData ? ";" : "") + cur;
                            }
                            // The prefix is updated even for a value that is skipped, so the next
                            // value's separator still follows the sorted order.
                            preFeatureIndex = preFeatureTemp;
                        } else {
                            if (isSpecial) {
                                temStr = (isAlreadyHaveData ? "," : "") + cur;
                            } else {
                                temStr = (isAlreadyHaveData ? "," : "") + cur + ";";
                            }
                        }
                        // A value whose text already appears in the model's existing string is not
                        // appended again.
                        if (paramOld == null || !paramOld.contains(temStr)) {
                            sb.append(temStr);
                            isAlreadyHaveData = true;
                        }
                    }
                    // Non-special keys end with ";" after the last appended value. An empty result
                    // gets nothing.
                    if (sb.length() > 0 && !isSpecial) {
                        sb.append(";");
                    }
                    // City is replaced by the selections rather than appended to the model's
                    // value; every other key already in the JSON gets the new values appended.
                    if (filterJsonObj.containsKey(key) && !"city".equals(key)) {
                        paramOld += sb.toString();
                        filterJsonObj.put(key, paramOld);
                    } else {
                        filterJsonObj.put(key, sb.toString());
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop, but keys already written stay in the returned JSON.
                e.printStackTrace();
            }
        }
        // Extras override both model fields and screen-filter selections.
        if (filterModel.extraParams.size() > 0) {
            for (Map.Entry<String, String> entry : filterModel.extraParams.entrySet()) {
                filterJsonObj.put(entry.getKey(), entry.getValue());
            }
        }
        Activity curActivity = ApmManager.getTopActivity();
        SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(curActivity).getCurrentScene();
        // When there is no current scene, the JSON is returned without scene params.
        if (null != searchResultScene) {
            com.alibaba.wireless.cbukmmcommon.search.filter.FilterManager filterManager = searchResultScene.getFilterManager();
            HashMap<String, String> currentParams = filterManager.getParams();
            for (String key: currentParams.keySet()){
                filterJsonObj.put(key, currentParams.get(key));
            }
        }

        return filterJsonObj;
    }

    /**
     * 更新搜索条件，刷新数据
     */
    public void updateRequest(JSONObject filterJson) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {

            surgeon.surgeon$dispatch("16", new Object[]{this, filterJson});
            return;
        }
        // Sends the whole filter JSON as a string under "request", tagged with the manager's
        // tabCode field. Failures are printed and swallowed.
        try {
            JSONObject model = new JSONObject();
            model.put("request", JSON.toJSONString(filterJson));
            model.put("tabCode", tabCode);
            DataRouteEvent dataRouteEvent = new DataRouteEvent(EventModel.SEARCH_FILTER, model);
            EventRouter.getDefault().fireEvent(dataRouteEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FilterModel getOrgFilterModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {

            return (FilterModel) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // Returns the live base model. Changes to it affect tabs created afterwards, not tabs that
        // already have a copy.
        return orgFilterModel;
    }

    public void resetFilter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {

            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // Clears all per-tab state and starts a new empty base. Tabs asked for after this copy the
        // empty model with verticalProductFlag "" until the setters and initOrgFilterModel run
        // again.
        sIsLoading.set(false);
        filterModelMap.clear();
        snFilterResultMap.clear();
        snFilterCancelMap.clear();
        categoryFilterMap.clear();
        orgFilterModel = null;
        orgFilterModel = new FilterModel();

        // Reset to "" rather than null.
        verticalProductFlag = "";
        tabCode = "";
    }

    public String getVerticalProductFlag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {

            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {

            surgeon.surgeon$dispatch("20", new Object[]{this, verticalProductFlag});
            return;
        }
        // Read by getFilterModel only when it creates a tab's copy, so tabs that already exist
        // keep their old flag.
        this.verticalProductFlag = verticalProductFlag;
    }

    public String getTabCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {

            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {

            surgeon.surgeon$dispatch("22", new Object[]{this, tabCode});
            return;
        }
        // Changes the tab put on events by updateRequest; per-tab models are unaffected.
        this.tabCode = tabCode;
    }

    protected Activity getActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {

            return (Activity) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        // Returns the top Activity, or null when ApmManager reports none.
        if (ApmManager.getTopActivity() != null) {
            return ApmManager.getTopActivity();
        }
        return null;
    }

    private static class InstanceHolder {
        /**
         * Created the first time getInstance reaches InstanceHolder.
         */
        private static final FilterManager INSTANCE = new FilterManager();
    }

    /**
     * 记录请求参数
     */
    public static class FilterModel {
        /**
         * Request parameters; every non-null public field except extraParams becomes a key of the
         * search request JSON.
         */
        public String source;
        public String subScene;
        public String pageDisplayType;

        public String keywords;
        public String passParams;

        public String verticalProductFlag;
        public String subVerticalProductFlag;
        public String localCity;

        /**
         * Semicolon-separated ids, parsed into the tab's "filtId" screen-filter set by
         * getFilterModel and initFilterData.
         */
        public String filtId;
        public String sortType = "normal";
        public boolean descendOrder;
        /**
         * Default page size sent with each request unless params override it.
         */
        public int pageSize = 20;

        public String categoryId;
        public String proCategoryFilt;
        public String proCategoryIds;
        public String postCategoryId;
        public String postCategoryIds;

        /**
         * Kept out of the serialized JSON; updateWithSNFilter adds these entries on top of the
         * model fields.
         */
        @JSONField(serialize = false)
        public Map<String, String> extraParams = new HashMap<String, String>();

        public String featurePair;
        public String multi_meta_id;
        /*
         * 从Intent中取值
         */
        public String province;
        public String city;
        public String featurePairNames;
        public String categoryNames;
        public String filterNames;
        public String activityType;
        public String filterId;
        public String cacheKey;

        public String quantityBegin;

        /**
         * Compared with "0" and "0.00" by hasFilterData, so either value means no price bound.
         */
        public String priceStart;
        public String priceEnd;
        /**
         * The copy constructor doesn't copy this, so per-tab copies always start with true.
         */
        public boolean needSuperOrigin = true;
        public String fromOfferId;

        public String searchBy;

        /*
         * 屏筛选使用
         */
        public String tags;
        public String filtOfferTags;
        public String uniqfield;

        /*
         * 系统信息，由initSysData填充
         */
        public String lastLoginMemberId;
        public String userId;
        public String utdid;
        public String deviceId;

        public String appName = "android";
        public String userAgent = "android";
        /**
         * Read once when the object is built.
         */
        public String appVersion = AppUtil.getVersionName();

        public String priceType = "NORMAL";
        public boolean upgradeSearch;
        public String clickedRecoWord = "";
        public String secondStepType = "";
        public String h5Params = "";
        public String operationTags = "";
        public String clickOfferKey = "";
        public String lastExposedOfferKey = "";
        public String tabCodeForParentViewModel;
        public boolean newRenderEngine ;
        public String tabId;
        public String action;
        public String receivingProvince;

        public FilterModel() {

        }

        /**
         * Shallow copy of the listed fields. Unlisted fields keep their defaults, and extraParams
         * is a new empty map, so changes to one tab's extras never reach the base or other tabs.
         */
        public FilterModel(FilterModel filterModel) {
            source = filterModel.source;
            subScene = filterModel.subScene;
            pageDisplayType = filterModel.pageDisplayType;
            keywords = filterModel.keywords;

            passParams = filterModel.passParams;
            verticalProductFlag = filterModel.verticalProductFlag;
            subVerticalProductFlag = filterModel.subVerticalProductFlag;
            localCity = filterModel.localCity;

            sortType = filterModel.sortType;
            descendOrder = filterModel.descendOrder;
            categoryId = filterModel.categoryId;
            featurePair = filterModel.featurePair;
            multi_meta_id = filterModel.multi_meta_id;
            province = filterModel.province;
            city = filterModel.city;
            activityType = filterModel.activityType;
            quantityBegin = filterModel.quantityBegin;
            priceStart = filterModel.priceStart;
            priceEnd = filterModel.priceEnd;
            fromOfferId = filterModel.fromOfferId;
            filtId = filterModel.filtId;
            tags = filterModel.tags;
            filtOfferTags = filterModel.filtOfferTags;
            uniqfield = filterModel.uniqfield;
            lastLoginMemberId = filterModel.lastLoginMemberId;
            userId = filterModel.userId;
            pageSize = filterModel.pageSize;
            appName = filterModel.appName;
            userAgent = filterModel.userAgent;
            utdid = filterModel.utdid;
            deviceId = filterModel.deviceId;
            appVersion = filterModel.appVersion;
            upgradeSearch = filterModel.upgradeSearch;
            postCategoryIds = filterModel.postCategoryIds;
            proCategoryIds = filterModel.proCategoryIds;
            postCategoryId = filterModel.postCategoryId;
            proCategoryFilt = filterModel.proCategoryFilt;
            action = filterModel.action;
            clickedRecoWord = filterModel.clickedRecoWord;
            secondStepType = filterModel.secondStepType;
            h5Params = filterModel.h5Params;
            operationTags = filterModel.operationTags;
            clickOfferKey = filterModel.clickOfferKey;
            lastExposedOfferKey = filterModel.lastExposedOfferKey;
        }
    }
}
