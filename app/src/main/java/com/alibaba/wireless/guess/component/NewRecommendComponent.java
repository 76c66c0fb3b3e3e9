/*
 * Drives a paged recommendation list: it builds the MTOP request, chooses where each load's data
 * comes from, and falls back to cached data when a load fails. The first loadData in the process
 * tries the BackupStore cache, then a bundled asset, then the network. Every later load goes to
 * the network and sets the static reloading flag, so buildMtopApi can attach the flow URL. Before
 * each request, getDomainModel rewrites the request's extraParam string with list position, page
 * lifecycle id and, for page 1, the offers the user has not yet seen. Successful network data is
 * written back to the cache at most once per instance. Most methods first ask
 * InstrumentAPI.support with their own id and, when it says yes, pass their arguments to
 * surgeon$dispatch instead of running the body.
 */
package com.alibaba.wireless.guess.component;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cyber.unexposed.OldCyberUnexposedRecorder;
import app.guess.RecommendCacheTracker;
import app.list.MtopListModel;
import app.list.PagingListComponent;
import app.monitor.recommend.IndexMonitor;
import app.paging.IndexPaging;
import app.recommend2.PayloadHolder;
import app.recommend2.RecommendPrefs;
import report.DataReporter;
import app.tracking.SpanTracker;
import logging.AppLog;
import logging.TaskExecutor2;
import report.SpanTags;
import roc.MtopApiBuilder;
import service.ServiceLocator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;
import com.alibaba.wireless.guess.data.GuessHeaderModel;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public final class NewRecommendComponent extends PagingListComponent {
    // Checked at the top of most methods with a per-method string id; when InstrumentAPI.support
    // reports true for that id, the method's arguments go to surgeon$dispatch and the body below
    // is skipped.
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    // Static, so it is shared by every instance in the process: only the first loadData of the
    // process takes the cache/asset path, and every later one counts as a reload.
    public static boolean firstLoaded;
    // Set by loadData on every load after the first; buildMtopApi reads it to decide whether to
    // attach the flow URL as intentUrl.
    public static boolean reloading;
    // The flow URL last sent on a reload. A reload sends intentUrl only when the flow URL differs
    // from this, so one URL is not sent on two reloads in a row. Forced sends do not update it.
    public static String lastIntentUrl;
    public String headerText = null;
    // Read by createHeaderComponent, which returns no header once hideHeader has set this to
    // false.
    public boolean headerVisible = true;
    // Running total of result items counted by updateListIndex; appendLoadMoreData updates the
    // index only after this is nonzero.
    public int loadedCount = 0;
    // String index of the last loaded list item, sent as lastListIndex in every request's
    // extraParam; stays "0" until updateListIndex finds an item with an spmd.
    public String lastSpmd = "0";
    // Wall-clock time of the last loadData call that was not throttled; 0 means none yet.
    public long lastLoadTime = 0;
    // Data shown from the cache or the asset. applyData compares against it by identity so that
    // this same object is never written back to the cache.
    public Object pendingData = null;
    // Taken from the first result item that has one; sent on page requests other than page 1.
    public String pageLifecycleId = null;
    // Holds the first page's components and trace id so refresh requests can report offers that
    // were loaded but not yet scrolled into view.
    public final OldCyberUnexposedRecorder exposureTracker = new OldCyberUnexposedRecorder();
    // Limits the cache write in applyData to at most one per instance.
    public boolean cachePosted;
    // Once set by onDestroy, setDataOnUiThreadNew drops results that arrive late.
    public boolean destroyed = false;

    // Registers on the default EventBus here; onDestroy unregisters, so every created instance
    // needs onDestroy to be released from the bus.
    public NewRecommendComponent(Application application) {
        super(application);
        EventBus.getDefault().register(this);
    }

    // Writes the serialized extraParam into the caller's option map, so option must be non-null
    // and is changed in place. Example: reloading is true, lastIntentUrl is "a" and the flow URL
    // is "b", so intentUrl becomes "b" and lastIntentUrl becomes "b". A second reload with "b"
    // sends no intentUrl. With forceIntentUrl true, "b" is sent every time.
    public static MtopApi buildMtopApi(JSONObject mtopApiObj, Map<String, String> option, boolean forceIntentUrl) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (MtopApi) $surgeonFlag.surgeon$dispatch("3", new Object[]{mtopApiObj, option, Boolean.valueOf(forceIntentUrl)});
        }
        HashMap<String, String> extraParam = new HashMap<>();
        extraParam.put("lastSearchWord", getLastSearchWord());
        extraParam.put("memberId", UserInfoManager.getInstance().getMemberId());
        extraParam.put("isGray", String.valueOf(AppDebugFlags.taobaoDebug));
        // backRefresh is copied only when the page options carry it.
        if (option.containsKey("backRefresh")) {
            extraParam.put("backRefresh", option.get("backRefresh"));
        }
        // On the process's first load, with reloading false and no force, no intentUrl is sent.
        if (reloading || forceIntentUrl) {
            FlowService flowService = ServiceLocator.get(FlowService.class);
            if (flowService != null) {
                String flowUrl = flowService.getFlowUrl();
                if (!TextUtils.isEmpty(flowUrl)) {
                    if (forceIntentUrl) {
                        extraParam.put("intentUrl", flowUrl);
                    } else if (!TextUtils.equals(lastIntentUrl, flowUrl)) {
                        extraParam.put("intentUrl", flowUrl);
                        lastIntentUrl = flowUrl;
                    }
                }
            }
        }
        // Stored as a JSON string; getDomainModel later parses it, adds keys and writes it back as
        // a string.
        option.put("extraParam", JSON.toJSONString(extraParam));
        MtopApi mtopApi = MtopApiBuilder.buildMtopApi(mtopApiObj, option);
        // Makes the model parse responses as ListResponseData.
        mtopApi.responseClass = ListResponseData.class;
        return mtopApi;
    }

    // Returns the last piece of the stored search-word history, split on the fixed separator.
    // Example: "shoes_88_99_00_bag" gives "bag". String.split drops trailing empty pieces, so
    // "shoes_88_99_00_" gives "shoes", and a value that is only the separator gives an empty array
    // and returns "". Nothing stored also returns "".
    private static String getLastSearchWord() {
        String lastSearchWord = "";
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[0]);
        }
        String string = AppUtil.getApplication().getSharedPreferences("KEY_STR_SHARE_SEARCH_WORD", Context.MODE_PRIVATE).getString("KEY_STR_SHARE_SEARCH_WORD_0", lastSearchWord);
        if (string.length() > 0) {
            String[] split = string.split("_88_99_00_");
            if (split.length > 0) {
                lastSearchWord = split[split.length - 1];
            }
        }
        return lastSearchWord;
    }

    @Override
    public final BaseDomainModel createDomainModel() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (BaseDomainModel) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        // An empty option map is used when there is no page context, as buildMtopApi reads it
        // without a null check.
        MtopListModel model = new MtopListModel(buildMtopApi(JSON.parseObject(this.mRocComponent.getDataBinding()), this.mComponentContext == null || this.mComponentContext.getPageContext() == null ? new HashMap<String, String>() : this.mComponentContext.getPageContext().getOption(), false));
        model.monitor = IndexMonitor.getInstance();
        return model;
    }

    @Override
    public final BaseDomainModel getDomainModel() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (BaseDomainModel) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        BaseDomainModel domainModel = super.getDomainModel();
        try {
            if (domainModel instanceof MtopListModel) {
                MtopApi tmpMtopApi = ((MtopListModel) domainModel).getApi();
                if (tmpMtopApi != null) {
                    JSONObject extParamMap = JSON.parseObject((String) tmpMtopApi.get("extraParam"));
                    // The active-recommendation fields are added only while an offer is selected
                    // in ActiveRecPanel.
                    if (!TextUtils.isEmpty(ActiveRecPanel.selectedOffer)) {
                        extParamMap.put("actType", ActiveRecPanel.selectedTag);
                        extParamMap.put("actNameEncode", ActiveRecPanel.selectedOffer);
                        extParamMap.put("actTrigger", ActiveRecPanel.selectedKeyword);
                    }
                    // Page 1 is a refresh, so it carries the unexposed offers from
                    // getRefreshExtraInfo; later pages carry pageLifecycleId instead.
                    if (TextUtils.equals("1", this.pageOptions.get("pageIndex"))) {
                        extParamMap.putAll(getRefreshExtraInfo());
                    } else {
                        extParamMap.put("pageLifecycleId", this.pageLifecycleId);
                    }
                    extParamMap.put("lastListIndex", this.lastSpmd);
                    tmpMtopApi.put("extraParam", extParamMap.toJSONString());
                }
            }
        } catch (Exception e) {
            android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("getDomainModel error "), "NewRecommendComponent");
        }
        return domainModel;
    }

    @Override
    public final IDataLoadCallback getCustomLoadCallback(final MtopListModel model) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (IDataLoadCallback) $surgeonFlag.surgeon$dispatch("18", new Object[]{this, model});
        }
        return new IDataLoadCallback() {
            private static transient /* synthetic */ ISurgeon $surgeonFlag;

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, errorCode, errorMsg, data});
                    return;
                }
                NewRecommendComponent.this.onNoData();
            }

            @Override
            public void onLoadEvent(DataLoadEvent event) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, event});
                    return;
                }
                NewRecommendComponent component = NewRecommendComponent.this;
                switch (event) {
                    case LOADING:
                        component.onLoading();
                        break;
                    case NO_DATA:
                        component.onNoData();
                        component.reportLoadFailure();
                        break;
                    case NO_NET:
                        component.onNoNet();
                        SystemClock.elapsedRealtime();
                        break;
                    case SUCCESS:
                        // Marks the result as a first page so that it replaces the old components;
                        // setDataOnUiThreadNew checks this flag to record exposures.
                        component.setClearOldComponent(true);
                        // A non-empty nextCursor makes getRefreshExtraInfo use in-memory exposure
                        // data instead of disk.
                        component.nextCursor = model.getTraceId();
                        component.applyData(model.getData());
                        if (model.getData() == null) {
                            component.reportLoadFailure();
                        }
                        // Posts a PayloadHolder on the default bus after every successful load,
                        // even one with null data.
                        EventBus.getDefault().post(new PayloadHolder());
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public final void loadData() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Written as loadData2, apart from the load that the base constructor starts; as the
        // override of PagingListComponent.loadData it waits, as that does, for the RocComponent.
        if (mRocComponent == null) {
            return;
        }
        SpanTracker tracker = SpanTracker.INSTANCE;
        FalcoBusinessSpan createListSpan = tracker.createListSpan();
        SpanTags.setSpanTag(createListSpan, "isFirstLoaded", String.valueOf(firstLoaded));
        SpanTags.setSpanTag(createListSpan, "enableOldCRecAsset", RecommendPrefs.INSTANCE.getString("enable_old_c_rec_asset", "true"));
        long currentTimeMillis = System.currentTimeMillis();
        // Throttles repeated calls. Example: accepted at 1000 ms, a call at 1080 is dropped and
        // 1101 is accepted, because a dropped call does not move lastLoadTime.
        if (this.lastLoadTime != 0 && currentTimeMillis - this.lastLoadTime <= 100) {
            SpanTags.setSpanTag(createListSpan, "loadListDataInterval", "loadListData_interval_lower_then_100");
            tracker.finishSpan(createListSpan);
            return;
        }
        this.lastLoadTime = currentTimeMillis;
        // Every load after the process's first goes straight to the network.
        if (firstLoaded) {
            reloading = true;
            super.loadData();
            tracker.finishSpan(createListSpan);
            return;
        }
        // Set before the cache lookup, so a second call while the asynchronous read is pending
        // takes the network path.
        firstLoaded = true;
        String buildCacheKey = buildCacheKey();
        boolean hasCache = BackupStore.getInstance().hasCache(buildCacheKey);
        SpanTags.setSpanTag(createListSpan, "cacheKey", buildCacheKey);
        SpanTags.setSpanTag(createListSpan, "hasCacheKey", String.valueOf(hasCache));
        // The key was checked synchronously, but the value is read asynchronously and can come
        // back null, which falls back to the asset.
        if (hasCache) {
            BackupStore.getInstance().getCacheAsync(buildCacheKey, (cacheKey, cache) -> {
                if (cache != null) {
                    // Only a JSONObject goes to the cache tracker; other cache types are shown
                    // without it.
                    if (cache instanceof JSONObject) {
                        RecommendCacheTracker.INSTANCE.processResultArray((JSONObject) cache);
                    }
                    this.pendingData = cache;
                    updateListIndex(cache);
                    // Calls the base setDataInternal directly with loadMore true, bypassing this
                    // class's override, which forces false and flushes DataReporter.
                    super.setDataInternal(this.pendingData, true);
                    SpanTags.setSpanTag(createListSpan, "cacheType", "Local");
                    tracker.finishSpan(createListSpan);
                } else {
                    loadFromAsset();
                    SpanTags.setSpanTag(createListSpan, "cacheType", "Asset");
                    SpanTags.setSpanTag(createListSpan, "loadSource", "falco_error_LoadRecList_local_empty_use_assets");
                    tracker.finishSpan(createListSpan);
                }
            });
            return;
        }
        // No cache under this key, so the bundled asset is used, and the network if the asset
        // yields nothing.
        loadFromAsset();
        SpanTags.setSpanTag(createListSpan, "cacheType", "Asset");
        SpanTags.setSpanTag(createListSpan, "loadSource", "falco_error_LoadRecList_cacheKey_error_use_assets");
        tracker.finishSpan(createListSpan);
    }

    // Every path that finds no asset data ends in a network load through super.loadData: the
    // switch turned off, an empty component id, or a null callback result.
    public final void loadFromAsset() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (!"true".equals(RecommendPrefs.INSTANCE.getString("enable_old_c_rec_asset", "true"))) {
            super.loadData();
            return;
        }
        String compoentId = getCompoentId();
        loadFromAsset(compoentId, new RecDataCallback() {
            private static transient /* synthetic */ ISurgeon $surgeonFlag;

            @Override
            public void onData(ListComponentData listComponentData) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, listComponentData});
                } else if (listComponentData != null) {
                    RecommendCacheTracker.INSTANCE.processResultArray(listComponentData);
                    NewRecommendComponent.this.pendingData = listComponentData;
                    NewRecommendComponent.this.updateListIndex(NewRecommendComponent.this.pendingData);
                    // Like the cache path, this bypasses this class's setDataInternal override.
                    NewRecommendComponent.super.setDataInternal(NewRecommendComponent.this.pendingData, true);
                } else {
                    NewRecommendComponent.super.loadData();
                }
            }
        });
    }

    // With an empty component id, the span is failed and the callback runs synchronously with
    // null. Otherwise AssetRecDataLoader runs on TaskExecutor2 with the callback and the span.
    private void loadFromAsset(String componentId, RecDataCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, componentId, callback});
            return;
        }
        SpanTracker tracker = SpanTracker.INSTANCE;
        FalcoBusinessSpan createAssetSpan = tracker.createAssetSpan();
        SpanTags.setSpanTag(createAssetSpan, "componentId", componentId);
        if (TextUtils.isEmpty(componentId)) {
            SpanTags.setSpanTag(createAssetSpan, "loadSource", "falco_error_LoadRecListFromAsset_componentId_empty");
            tracker.failSpan(createAssetSpan);
            callback.onData(null);
            return;
        }
        TaskExecutor2.execute(new AssetRecDataLoader(componentId, callback, createAssetSpan));
    }

    // With null data, reads the cache synchronously under the current key. Only ListComponentData
    // is handled; other types leave the counters unchanged. loadedCount grows by the full result
    // size even when no item has an spmd.
    public final synchronized void updateListIndex(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, data});
            return;
        }
        if (data == null) {
            data = BackupStore.getInstance().getCache(buildCacheKey());
        }
        if (data instanceof ListComponentData) {
            JSONArray result;
            try {
                result = ((ListComponentData) data).getJSONArray("result");
            } catch (Exception e) {
                return;
            }
            if (result != null) {
                this.loadedCount += result.size();
                // the last item carrying an spmd gives the index of the list's end
                for (int i = result.size() - 1; i >= 0; i--) {
                    JSONObject item = result.getJSONObject(i);
                    if (!TextUtils.isEmpty(item.getString("spmd"))) {
                        this.lastSpmd = String.valueOf(Integer.parseInt(item.getString("spmd")) + result.size() - 1 - i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final String buildCacheKey() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }
        MtopApi api = ((MtopListModel) getDomainModel()).getApi();
        String tab = (String) api.get("tab");
        if (TextUtils.isEmpty(tab)) {
            tab = "";
        }
        String scene = (String) api.get("scene");
        if (TextUtils.isEmpty(scene)) {
            scene = "";
        }
        Object extraParam = api.get("extraParam");
        String extraParamString;
        if (extraParam instanceof JSONObject) {
            // When extraParam is a JSONObject, the keys are removed from the API's own object in
            // place.
            extraParamString = JSON.toJSONString(removeTransientKeys((JSONObject) extraParam));
        } else {
            try {
                JSONObject extraParamObject = JSON.parseObject(String.valueOf(extraParam));
                removeTransientKeys(extraParamObject);
                extraParamString = extraParamObject.toJSONString();
            } catch (Exception e) {
                // If extraParam cannot be parsed, its raw string form goes into the key.
                extraParamString = String.valueOf(extraParam);
            }
        }
        String params = android.taobao.zenlarex.jsbridge.b_2.c(tab, scene, extraParamString);
        if (TextUtils.isEmpty(params)) {
            // An empty key tells applyData, onNoData and onNoNet that there is no cache entry to
            // use.
            return "";
        }
        return android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder().append(api.API_NAME), api.VERSION, params);
    }

    @Override
    public final void postEmptyRefresh() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        } else {
            onNoData();
        }
    }

    @Override
    public final void setDataInternal(Object listComponentData, boolean loadMore) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, listComponentData, Boolean.FALSE});
            return;
        }
        super.setDataInternal(listComponentData, false);
        DataReporter.INSTANCE.flush();
    }

    @Override
    public final void applyData(Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, obj});
            return;
        }
        // The key is taken before the base applies the data, from the request parameters as they
        // were sent.
        String buildCacheKey = buildCacheKey();
        super.applyData(obj);
        updateListIndex(obj);
        if (obj instanceof JSONObject) {
            tryFillPageLifecycleId((JSONObject) obj);
        }
        // The write happens only when the key is non-empty, the base has put items into paging, no
        // write has been made yet, and obj is not the cache or asset data held in pendingData. The
        // order matters: super.applyData must run first so the item count is current.
        if (!TextUtils.isEmpty(buildCacheKey) && this.paging != null && this.paging.getCurrentItemNum() != 0 && !this.cachePosted && obj != this.pendingData) {
            this.pendingData = null;
            // The cache write runs on TaskExecutor2, off the calling thread.
            TaskExecutor2.submit(new CachePutTask(buildCacheKey, obj));
            this.cachePosted = true;
        }
    }

    // Scans result items in order for the first non-empty pageLifecycleId and stops at the first
    // item that is not a JSONObject. If a non-empty array yields no id, the field is set to null.
    // A missing or empty array, or a non-array value, leaves the field unchanged.
    private void tryFillPageLifecycleId(JSONObject jsonObject) {
        if (!InstrumentAPI.support($surgeonFlag, "21")) {
            String str = null;
            JSONArray jSONArray;
            try {
                jSONArray = jsonObject.getJSONArray("result");
            } catch (Exception e) {
                return;
            }
            if (jSONArray != null && !jSONArray.isEmpty()) {
                Iterator<Object> it = jSONArray.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof JSONObject) {
                            String string = ((JSONObject) next).getString("pageLifecycleId");
                            if (!TextUtils.isEmpty(string)) {
                                str = string;
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                this.pageLifecycleId = str;
            }
        } else {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, jsonObject});
        }
    }

    @Override
    public final void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDestroy();
        this.destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            $surgeonFlag.surgeon$dispatch("31", new Object[]{this});
            return;
        }
        super.onPause();
        AppLog.logDebug("NewRecommendComponent", "onPause, updateCache");
        this.exposureTracker.save();
    }

    @Override
    public final void onStart() {
        boolean searchBackSwitch = false;
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onStart();
        try {
            JSON data = SpacexServiceSupport.instance().getData("com.alibaba.wireless.edgeCompute", "recommend_smart_fresh");
            if (data instanceof JSONObject) {
                searchBackSwitch = ((JSONObject) data).getBoolean("guess_searchBack_switch");
            }
        } catch (Exception e) {
            AppLog.errorText("NewRecommendComponent", "there is exception in spaceX switch, group is com.alibaba.wireless.edgeCompute, datakey is recommend_smart_fresh");
        }
        if (searchBackSwitch && getNewDaiSession() != null) {
            getNewDaiSession().requestSearchScene();
        }
    }

    @Override
    public final RocUIComponent<GuessHeaderModel> createHeaderComponent() {
        return (RocUIComponent) (InstrumentAPI.support($surgeonFlag, "9") ? $surgeonFlag.surgeon$dispatch("9", new Object[]{this}) : !this.headerVisible ? null : new GuessHeaderComponent(AppUtil.getApplication(), this.headerText));
    }

    public final void hideHeader() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, false});
        } else {
            this.headerVisible = false;
        }
    }

    public final void setHeaderText(String headerText2) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, headerText2});
        } else {
            this.headerText = headerText2;
        }
    }

    @Override
    public final void onNoData() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        AppLog.warn("guess_you_like", "get_list_data_NO_DATA");
        String buildCacheKey = buildCacheKey();
        if (TextUtils.isEmpty(buildCacheKey)) {
            if (this.eventBus != null) {
                this.eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                return;
            }
            return;
        }
        BackupStore.getInstance().getCacheAsync(buildCacheKey, (cacheKey, cache) -> {
            if (cache != null) {
                super.applyData(cache);
            } else if (this.eventBus != null) {
                this.eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        });
    }

    @Override
    public final void onNoNet() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        AppLog.warn("guess_you_like", "get_list_data_NO_NET");
        if (this.paging != null && this.paging.getCurrentItemNum() == 0) {
            String buildCacheKey = buildCacheKey();
            if (TextUtils.isEmpty(buildCacheKey)) {
                if (this.eventBus != null) {
                    this.eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                    return;
                }
                return;
            }
            BackupStore.getInstance().getCacheAsync(buildCacheKey, (cacheKey, cache) -> {
                if (cache != null) {
                    super.applyData(cache);
                } else if (this.eventBus != null) {
                    this.eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                }
            });
        }
    }

    @Override
    public final void appendLoadMoreData(Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, obj});
            return;
        }
        super.appendLoadMoreData(obj);
        BaseDomainModel domainModel = getDomainModel();
        if (domainModel instanceof MtopListModel) {
            ((MtopListModel) domainModel).getApi();
        }
        if (this.loadedCount != 0) {
            updateListIndex(obj);
        }
    }

    @Override
    public final void setDataOnUiThreadNew(List list) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, list});
            return;
        }
        if (this.destroyed) {
            return;
        }
        super.setDataOnUiThreadNew(list);
        if (getView() != null) {
            getView().post(new LaunchTaskRunnable(0));
        }
        if (shouldClearOldComponent()) {
            AppLog.logDebug("NewRecommendComponent", "load first page components: " + traceId());
            List components = getComponents();
            this.exposureTracker.setItems(components);
            this.exposureTracker.setTraceId(this.nextCursor);
            this.exposureTracker.saveToDisk(getExposedOffset());
            EventBus.getDefault().post(new FirstPageLoadedEvent());
        }
    }

    @Override
    public final int getCurrentPageIndex() {
        return InstrumentAPI.support($surgeonFlag, "27") ? ((Integer) $surgeonFlag.surgeon$dispatch("27", new Object[]{this})).intValue() : this.paging instanceof IndexPaging ? ((IndexPaging) this.paging).getPageIndex() : 1;
    }

    @Override
    public final void onLoadMoreFinished() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        super.onLoadMoreFinished();
        BaseDomainModel domainModel = getDomainModel();
        if (domainModel instanceof MtopListModel) {
            ((MtopListModel) domainModel).getApi();
        }
    }

    @Override
    public final void onDataSetChanged() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        } else {
            super.onDataSetChanged();
        }
    }

    @Override
    public final JSONObject getRefreshExtraInfo() {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("32", new Object[]{this});
        }
        JSONObject extraParam = new JSONObject();
        String str = this.nextCursor;
        if (TextUtils.isEmpty(str)) {
            extraParam.put("restItemList", this.exposureTracker.loadOfferIdFromDisk());
            extraParam.put("restItemTraceLog", this.exposureTracker.getTraceIdFromDisk());
            AppLog.logDebug("NewRecommendComponent", "getUnExposedOfferInDisk " + extraParam.getString("restItemList"));
        } else {
            extraParam.put("restItemList", this.exposureTracker.getUnexposedOfferIds(getExposedOffset()));
            extraParam.put("restItemTraceLog", this.exposureTracker.getTraceId());
            AppLog.logDebug("NewRecommendComponent", "getUnExposedOffer " + extraParam.getString("restItemList"));
        }
        return extraParam;
    }

    // Returns the furthest visible position counted from the first target component. Example:
    // spans whose last visible positions are [12, 15], with the target at index 3, give 15 - 3 =
    // 12. With no target, or a target past position 15, it gives 15. With no adapter it gives 0. A
    // layout other than StaggeredGridLayoutManager gives 0, since the position stays 0.
    public final int getExposedOffset() {
        int i;
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("34", new Object[]{this})).intValue();
        }
        if (this.adapter == null || this.adapter.getRecyclerView() == null) {
            return 0;
        }
        int i2 = 0;
        if (this.adapter.getRecyclerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int[] findLastVisibleItemPositions = ((StaggeredGridLayoutManager) this.adapter.getRecyclerView().getLayoutManager()).findLastVisibleItemPositions(null);
            int i3 = 0;
            while (i2 < findLastVisibleItemPositions.length) {
                i3 = Math.max(i3, findLastVisibleItemPositions[i2]);
                i2++;
            }
            i2 = i3;
        }
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            i = ((Integer) $surgeonFlag.surgeon$dispatch("33", new Object[]{this})).intValue();
        } else {
            i = -1;
            if (this.adapter != null) {
                List<RocUIComponent> components = this.adapter.getComponents();
                for (int i4 = 0; i4 < components.size(); i4++) {
                    if (isTargetComponent(components.get(i4))) {
                        i = i4;
                        break;
                    }
                }
            }
        }
        if (i < 0 || i > i2) {
            return i2;
        }
        return i2 - i;
    }

    // True only when the component's data has a trackInfo object whose spmd contains the fixed
    // marker string.
    public final boolean isTargetComponent(RocUIComponent rocUIComponent) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("29", new Object[]{this, rocUIComponent})).booleanValue();
        } else if (!(rocUIComponent.getData() instanceof JSONObject)) {
            return false;
        } else {
            JSONObject jSONObject = (JSONObject) rocUIComponent.getData();
            if (jSONObject == null) {
                return false;
            }
            if (!jSONObject.containsKey("trackInfo")) {
                return false;
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("trackInfo");
            if (!jSONObject2.containsKey("spmd")) {
                return false;
            }
            return jSONObject2.getString("spmd").contains("18209467");
        }
    }

    @Override
    public final int findItemIndex(List<RocUIComponent> list, int i) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("28", new Object[]{this, list, Integer.valueOf(i)})).intValue();
        }
        super.findItemIndex(list, i);
        if (i < 0) {
            i = 0;
        }
        if (list == null) {
            return 0;
        }
        if (list.size() <= i) {
            return 0;
        }
        if (isTargetComponent(list.get(i))) {
            return i;
        }
        int i2 = i;
        while (i2 < list.size()) {
            if (!isTargetComponent(list.get(i2))) {
                i2++;
            } else {
                return i2;
            }
        }
        return 0;
    }

    // Changes the given object in place and returns it. Requests that differ only in these five
    // keys get the same cache key.
    public final JSONObject removeTransientKeys(JSONObject jSONObject) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("26", new Object[]{this, jSONObject});
        }
        jSONObject.remove("isGray");
        jSONObject.remove("lastListIndex");
        jSONObject.remove("lastSearchWord");
        jSONObject.remove("restItemList");
        jSONObject.remove("restItemTraceLog");
        return jSONObject;
    }

    // A null argument means no asset data; the callers then load from the network.
    public interface RecDataCallback {
        void onData(ListComponentData listComponentData);
    }
}
