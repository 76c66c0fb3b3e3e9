/*
 * Search result list that extends the paging list component, adding tracking and a special cache
 * request path. When a loaded payload carries a cacheKey, insertParams rewrites the domain model's
 * mtop params to page 1 with that key, and SpecialRequest is started with this class as callback;
 * its result comes back through onLoadEvent or onError and is appended without paging. In search
 * scenes, first loads and load-more payloads update the static TrackPagingUtils state and fire a
 * request tracking event. Load-more payloads are unwrapped from an "innerMap" object first. The
 * component registers on EventBus in the constructor and unregisters in onDestroy.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.component.list.ListModelSupport;
import com.alibaba.wireless.cybertron.component.list.paging.DefaultIndexPaging;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.event.OfferAnotherClickEvent;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.SearchResultActivity;
import com.alibaba.wireless.search.aksearch.util.SearchShopObbeVioShow;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.util.TrackPagingUtils;
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListComponent extends CTPagingListComponent implements IDataLoadCallback {


    /**
     * Last view delivered by an OfferAnotherClickEvent; it is hidden when the next such event
     * arrives and cleared in onDestroy.
     */
    private View mPopLayout = null;

    /**
     * Set by isSpecialCache, read by insertParams, then reset to empty once the special request
     * has been started.
     */
    private String mCacheKey = "";
    private final SpecialRequest specialRequest = new SpecialRequest();

    public SearchListComponent(Context context) {
        super(context);
        // Registration is guarded so that a second register call for this instance cannot happen
        // here; onDestroy unregisters with the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // 是否使用了post front 方式ui渲染
        mExtraInfo.put("isAndroidUsePostFrontUI", true);
    }

    /**
     * Stores pageOption under "request" in the page options and clears domainModel and the stored
     * component data before calling loadListData. If the component context, page context or option
     * map is null, nothing changes and no reload runs.
     */
    public void refreshListData(String pageOption) {
        if (mComponentContext != null && mComponentContext.getPageContext() != null && mComponentContext.getPageContext().getOption() != null) {
            mComponentContext.getPageContext().getOption().put("request", pageOption);
            domainModel = null;
            mRocComponent.getComponentDO().setComponentData("");
            loadListData();
        }
    }

    @Override
    protected void onLoadData(Object object) {
        // The cacheKey check runs before the scene check, so the special request is started in
        // every scene. insertParams must run while mCacheKey still holds the key, which is why the
        // reset comes after the request.
        if (isSpecialCache(object)) {
            insertParams();
            specialRequest.request(this);
            mCacheKey = "";
        }
        if (!isSearchScene()) { // 不是搜索页面直接按这个逻辑去走
            super.onLoadData(object);
            return;
        }

        if (mPaging == null) {
            return;
        }
        // Only DefaultIndexPaging exposes a page index; any other paging records -1, and
        // updateDataWhenLoaded reports that as page_num.
        if (mPaging instanceof DefaultIndexPaging) {
            TrackPagingUtils.currentPageIndex = ((DefaultIndexPaging) mPaging).getCurrPageIndex();
        } else {
            TrackPagingUtils.currentPageIndex = -1;
        }

        // Track data and the showSimilarPop flag are updated before super.onLoadData, so the items
        // already carry the new flag when super processes them. The list size is read only after
        // super has added the items.
        updateTrackData(object);
        updateSimilarGuideData(object);
        super.onLoadData(object);
        TrackPagingUtils.currentListSize = mPaging.getCurrentItemNum();
        updateDataWhenLoaded(object);
    }



    /**
     * True only for a JSONObject that has a "cacheKey" entry; as a side effect the key's value is
     * stored in mCacheKey, which may be null if the entry is null.
     */
    private boolean isSpecialCache(Object object) {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            if (jsonObject.containsKey("cacheKey")) {
                mCacheKey = jsonObject.getString("cacheKey");
                return true;
            }
        }
        return false;
    }

    /**
     * Works on a parsed copy of the "params" object, so none of the edits reach the API until the
     * final put. Any early return (no domain model, params not a JSONObject, no pageIndex, empty
     * request, empty cacheKey) leaves the API params unchanged.
     */
    private void insertParams() {
        specialRequest.initDomainModel(getDomainModel());
        if (specialRequest.getDomainModel() == null) {
            return;
        }

        MtopApi mtopApi = specialRequest.getDomainModel().getApi();
        if (!mtopApi.containsKey("params") || !(mtopApi.get("params") instanceof JSONObject)) {
            return ;
        }

        JSONObject params = JSON.parseObject(String.valueOf(mtopApi.get("params")));
        if (!params.containsKey("pageIndex")) {
            return;
        }
        params.remove("pageIndex");
        // pageIndex is forced to the string "1", and only when the key already exists.
        params.put("pageIndex", "1");

        if (!params.containsKey("request") || TextUtils.isEmpty(params.getString("request"))) {
            return;
        }
        JSONObject requestParams = JSON.parseObject(params.getString("request"));

        if (TextUtils.isEmpty(mCacheKey)) {
            return;
        }
        requestParams.put("cacheKey", mCacheKey);

        // The nested request is stored as a JSON string inside params, and params itself is
        // written back as a JSON string rather than an object.
        params.put("request", JSON.toJSONString(requestParams));

        mtopApi.put("params", JSON.toJSONString(params));
    }

    /**
     * Callback for the special request; passes its domain model so the SUCCESS branch can read the
     * returned data.
     */
    @Override
    public void onLoadEvent(DataLoadEvent event) {
        onSpecialLoadMoreData(event, specialRequest.getDomainModel());

    }

    @Override
    public void onError(String type, String errorInfo, Object data) {
        // Any error is treated as NO_DATA, which ends paging through onNoMoreData; the null model
        // is not read on that path.
        onSpecialLoadMoreData(DataLoadEvent.NO_DATA, null);
    }

    private void onSpecialLoadMoreData(DataLoadEvent event, ListModelSupport model) {
        if (event == null) {
            return;
        }

        // NO_DATA and NO_NET end paging. SUCCESS appends data only when the model's data is
        // non-empty and has a non-empty "innerMap". Every other event does nothing.
        switch (event) {
            case NO_DATA:
            case NO_NET:
                onNoMoreData();
                break;
            case SUCCESS:
                if (model != null && model.getData() != null) {
                    if (model.getData() instanceof ListComponentData && ((ListComponentData) model.getData()).isEmpty()) {
                        return;
                    }
                    // Assumes the model's data is a ListComponentData; the empty check above only
                    // applies when it is one.
                    ListComponentData listComponentData = (ListComponentData) model.getData();

                    if (listComponentData.containsKey("innerMap") && listComponentData.getJSONObject("innerMap") != null && !listComponentData.getJSONObject("innerMap").isEmpty()) {
                        String json_sc = listComponentData.getJSONObject("innerMap").toString();
                        // "innerMap" is turned back into a ListComponentData through a JSON round
                        // trip, so the appended object is a new instance built from that map.
                        ListComponentData object = JSON.parseObject(json_sc, ListComponentData.class);
                        updateTrackData(object);
                        // Appends without advancing paging, so the paging index stays as the
                        // regular load left it.
                        super.appendDataWithoutPaging(object);
                        TrackPagingUtils.currentListSize = mPaging.getCurrentItemNum();
                        updateDataWhenLoaded(object);
                    }
                    break;
                }
        }


    }

    @Override
    protected void onLoadMoreData(Object object) {
        // Outside search scenes, load-more data goes straight to the base class without
        // unwrapping.
        if (!isSearchScene()) {
            super.onLoadMoreData(object);
            return;
        }

        if (mPaging == null) {
            return;
        }
        if (mPaging instanceof DefaultIndexPaging) {
            TrackPagingUtils.currentPageIndex = ((DefaultIndexPaging) mPaging).getCurrPageIndex();
        } else {
            TrackPagingUtils.currentPageIndex = -1;
        }
        // Search-scene load-more payloads are dropped unless they are a non-empty
        // ListComponentData with a non-empty "innerMap"; only the unwrapped map is passed to
        // super.
        if (!(object instanceof ListComponentData)) {
            return;
        }
        if (((ListComponentData) object).isEmpty()) {
            return;
        }

        ListComponentData listComponentData = (ListComponentData) object;
        if (listComponentData.containsKey("innerMap") && listComponentData.getJSONObject("innerMap") != null && !listComponentData.getJSONObject("innerMap").isEmpty()) {
            String json_sc = listComponentData.getJSONObject("innerMap").toString();
            ListComponentData jobj = JSON.parseObject(json_sc, ListComponentData.class);
            updateTrackData(jobj);
            super.onLoadMoreData(jobj);
            TrackPagingUtils.currentListSize = mPaging.getCurrentItemNum();
            updateDataWhenLoaded(jobj);

        }



    }


    @Override
    public void remove(RocUIComponent rocUIComponent) {
        // When the given component is not in the list itself, its associated component is removed
        // instead if listed, otherwise its attached one. The associated component wins when both
        // are listed. With no match, the original component is still passed to super.
        if (mComponents != null && rocUIComponent != null && !mComponents.contains(rocUIComponent)) {
            RocUIComponent associationComponent = rocUIComponent.getAssociatedUIComponent();
            RocUIComponent attachedComponent = rocUIComponent.getAttachedUIComponent();
            if (mComponents.contains(associationComponent)) {
                rocUIComponent = associationComponent;
            } else if (mComponents.contains(attachedComponent)) {
                rocUIComponent = attachedComponent;
            }

        }
        super.remove(rocUIComponent);
    }

    private void updateDataWhenLoaded(Object object){

        final Object data = object;
        // Built as an anonymous HashMap subclass whose initializer fills in the tracking arguments
        // from the current tab's filter model and TrackPagingUtils.
        HashMap<String, String> commonArgs = new HashMap<String, String>() {
            {

                FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().getTabCode());


                put("page_num", String.valueOf(TrackPagingUtils.currentPageIndex));
                // page_size falls back to 20 when currentPageSize is zero or negative.
                put("page_size", String.valueOf(TrackPagingUtils.currentPageSize > 0 ? TrackPagingUtils.currentPageSize : 20));
                put("resCnt", String.valueOf(TrackPagingUtils.currentListSize));
                if (data instanceof ListComponentData && ((ListComponentData) data).getJSONArray("items") != null) {
                    // resCnt starts as the total item count from paging but is replaced by this
                    // payload's "items" size when present. For example, with 60 items loaded and a
                    // 20-item page arriving, resCnt is "20".
                    put("resCnt", String.valueOf(((ListComponentData) data).getJSONArray("items").size()));

                }
                put("se_keyword", filterModel.keywords);
                put("filters", filterModel.filtId);
                put("sort", filterModel.sortType);
                put("scene", "search");
                put("currentTab", String.valueOf(true));
                put("pageId", TrackPagingUtils.pageLifecycleId);
                put("filterNames", filterModel.filterNames);
                put("featurePairNames", filterModel.featurePairNames);
                put("categoryNames", filterModel.categoryNames);
                put("priceStart", filterModel.priceStart);
                put("priceEnd", filterModel.priceEnd);
                put("city", filterModel.city);
                put("quantityBegin", filterModel.quantityBegin);
                put("descendOrder", String.valueOf(filterModel.descendOrder));
            }
        };
        // Sent with an empty page name; the common arguments are merged with
        // TrackPagingUtils.trackData before sending.
        DataTrack.getInstance().customEvent("", "search_request_page", TrackPagingUtils.mergeTrackArgs(commonArgs, TrackPagingUtils.trackData));
    }

    protected boolean isSearchScene() {
        // True when the context is a SearchResultActivity or MiniSearchSemiFloatActivity, either
        // directly or as the base context of a PageContext.
        return mContext instanceof SearchResultActivity ||
                (mContext instanceof PageContext && ((PageContext) mContext).getBaseContext() instanceof SearchResultActivity)
                || mContext instanceof MiniSearchSemiFloatActivity ||
                (mContext instanceof PageContext && ((PageContext) mContext).getBaseContext() instanceof MiniSearchSemiFloatActivity);
    }

    protected void updateTrackData(Object object) {
        if (!(object instanceof ListComponentData)) {
            return;
        }
        if (((ListComponentData) object).getJSONObject("trackData") != null) {
            JSONObject trackData;
            trackData = ((ListComponentData)object).getJSONObject("trackData");
            // trackData is stored in shared static state even when no scene exists, so later
            // tracking events in any component use this last value.
            TrackPagingUtils.trackData = trackData;
            Activity activity = getActivity();
            SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(activity).getCurrentScene();

            if (searchResultScene != null) {
                try {
                    // Scene arguments are added in order: trackData entries, the scene's common
                    // args map, sortType for the scene's tab, then optional intent values. An
                    // exception stops the remaining additions but is only printed.
                    for (String key : trackData.keySet()) {
                        searchResultScene.addCommonUTArgs(key, trackData.getString(key));
                    }
                    Map<String, String> utArgsMap = StaticSceneManager.getSearchResultSceneCommonArgsMap(activity);

                    for (String key : utArgsMap.keySet()) {
                        searchResultScene.addCommonUTArgs(key, utArgsMap.get(key));
                    }
                    searchResultScene.addCommonUTArgs("sortType", FilterManager.getInstance().getFilterModel(searchResultScene.getTabCode()).sortType);

                    String key = SearchIntentUtil.getKey(activity);
                    if (!TextUtils.isEmpty(key)) {
                        searchResultScene.addCommonUTArgs("key", key);
                    }

                    String extendKeywords = SearchIntentUtil.getValueByIntent(activity.getIntent(), "extendKeywords");
                    if (!TextUtils.isEmpty(extendKeywords)) {
                        searchResultScene.addCommonUTArgs("extendKeywords", extendKeywords);
                    }

                    String operationTags = SearchIntentUtil.getValueByIntent(activity.getIntent(), "operationTags");
                    String operationTagsName = SearchIntentUtil.getValueByIntent(activity.getIntent(), "operationTagsName");
                    // operationTags and operationTagsName are added only as a pair, when both are
                    // non-empty.
                    if (!TextUtils.isEmpty(operationTags) && !TextUtils.isEmpty(operationTagsName)) {
                        searchResultScene.addCommonUTArgs("operationTags", operationTags);
                        searchResultScene.addCommonUTArgs("operationTagsName", operationTagsName);
                    }

                    //添加前一跳的pageid
                    String preTraceInfo = SearchIntentUtil.getValueByIntent(activity.getIntent(), "traceId");
                    if (!TextUtils.isEmpty(preTraceInfo)) {
                        searchResultScene.addCommonUTArgs("pre_traceId",preTraceInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the first item whose "data" object contains "showSimilarPop" is changed, with its value
     * replaced by the current guide flag; later items keep what the server sent.
     */
    private void updateSimilarGuideData(Object object) {
        if (!(object instanceof ListComponentData)) {
            return;
        }
        ListComponentData data = (ListComponentData) object;
        if (data.isEmpty()) {
            return;
        }
        if (!data.containsKey("items") || !(data.get("items") instanceof JSONArray) || data.getJSONArray("items").isEmpty()) {
            return;
        }
        JSONArray items = data.getJSONArray("items");
        for (Object item : items) {
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject jsonObject = (JSONObject) item;
            if (jsonObject.isEmpty()) {
                continue;
            }
            if (!jsonObject.containsKey("data") || !(jsonObject.get("data") instanceof JSONObject) || jsonObject.getJSONObject("data").isEmpty()) {
                continue;
            }
            JSONObject jData = jsonObject.getJSONObject("data");
            if (!jData.containsKey("showSimilarPop")) {
                continue;
            }
            jData.put("showSimilarPop", SearchShopObbeVioShow.INSTANCE.isShowSimilarGuide());
            break;
        }
    }

    @Override
    public List<ListItemComponentData> buildItemData(ListComponentData listComponentData) {
        return super.buildItemData(listComponentData);
    }

    /**
     * resCnt counts every item, while resSummary has entries only for items whose "data" is a
     * JSONObject. For example, 5 items with one lacking a data object give resCnt "5" and 4
     * summary entries.
     */
    private void trackListDataInfo(List<ListItemComponentData> listItemComponentDataList) {
        if (listItemComponentDataList == null || listItemComponentDataList.isEmpty()) {
            return;
        }
        HashMap<String, String> itemsArgs;
        itemsArgs = new HashMap<>();
        itemsArgs.put("resCnt", String.valueOf(listItemComponentDataList.size()));
        List<Map<String,String>> summaryList = new ArrayList<>();
        for (ListItemComponentData item : listItemComponentDataList) {
            if (!(item.get("data") instanceof JSONObject)) {
               continue;
            }
            JSONObject data= item.getJSONObject("data");
            Map<String,String> map = new HashMap<>();
            map.put("type",data.getString("type"));
            map.put("offerId",data.getString("offerId"));
            map.put("eurl",data.getString("eurl"));
            map.put("impressionEurl",data.getString("impressionEurl"));
            summaryList.add(map);
        }
        itemsArgs.put("resSummary",JSON.toJSONString(summaryList));

        UTLog.customEvent("search_list_result_track", TrackPagingUtils.mergeTrackArgs(itemsArgs, TrackPagingUtils.trackData));

    }

    protected Activity getActivity() {
        // Replaces mContext with the PageContext's base context, so the unwrap is permanent for
        // this component; isSearchScene still matches because it also checks the activity
        // directly.
        if (mContext instanceof PageContext) {
            mContext = ((PageContext) mContext).getBaseContext();
        }
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        } else {
            // When the context is not an Activity, the topmost activity from ApmManager is used;
            // null is returned when there is none.
            if (ApmManager.getTopActivity() != null) {
                return ApmManager.getTopActivity();
            }
            return null;
        }
    }

    /**
     * Runs on the main thread because it changes view visibility. The previous view is hidden
     * before the new one is stored, so if the same view arrives twice it is hidden and then kept.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final OfferAnotherClickEvent evt){
        if (mPopLayout != null) {
            mPopLayout.setVisibility(View.GONE);
        }
        mPopLayout = evt.clickView;
    }

    @Override
    public void onDestroy() {

        // super.onDestroy runs first; the popup reference is then dropped and the EventBus
        // subscription removed so the bus no longer holds this component.
        super.onDestroy();
        mPopLayout = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
