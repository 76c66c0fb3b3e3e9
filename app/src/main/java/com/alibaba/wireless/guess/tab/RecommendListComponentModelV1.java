/*
 * Drives a paged recommendation list: it builds the list request, derives a cache key from the
 * request's tab, scene and extra parameters, and stores one network response in BackupStore. When
 * the server sends no data, the network is down or a request fails, it falls back to that cached
 * copy, or posts NO_DATA or NO_NET on the component's EventBus. Full refreshes (loadListData,
 * refreshSelf) set isFullRefresh so that getItemModels passes the item list to the unexposed-offer
 * recorder, and loadMore clears the flag. getDomainModel rewrites the request's extra parameters
 * on every call: the first page carries unexposed offers, later pages carry the pageLifecycleId
 * taken from responses, and every request carries the lastListIndex estimated by spmdExtract. Most
 * methods first ask InstrumentAPI whether their numbered entry is supported and, if so, hand the
 * call to $surgeonFlag instead of running their own body.
 */
package com.alibaba.wireless.guess.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel;
import com.alibaba.wireless.cyber.model.ParamsModel;
import com.alibaba.wireless.cyber.repository.IRepository;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.cybertron.component.list.paging.Paging;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import app.monitor4.EventLogger;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import app.list.MtopListModel;

import app.monitor2.LoadMonitorManager;

import logging.AppLog;
import logging.TaskExecutor2;

import app.monitor.recommend.IndexMonitor;

import app.paging.IndexJsonPaging;

import app.recommend2.PayloadHolder;

import app.guess.RecommendCacheTracker;

import ui.page.PageRenderWrapper;

import report.DataReporter;

import roc.MtopApiBuilder;
import roc.MtopParamUtil;

import service.ServiceLocator;

import monitor.CyberTracker;

import app.cyber.unexposed.NewCyberUnexposedRecorder;
import app.cyber.unexposed.UnexposedOfferRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新推荐组件model
 */
public class RecommendListComponentModelV1 extends CTPagingListComponentModel {
    private String titleColor = null;
    /**
     * Running total of "result" entries counted by spmdExtract; onLoadMoreData only estimates
     * positions once this is non-zero.
     */
    private int dataListSize = 0;
    /**
     * Estimated list position sent as lastListIndex on every request; stays "0" until spmdExtract
     * finds an entry with an spmd value.
     */
    private String spmdStr = "0";
    private static final String TAG = "RecommendListComponentModelV1";
    private long lastLoadedTimestamp = 0;
    private Object mCurrentCacheData = null;
    /**
     * True after loadListData or refreshSelf and false after loadMore; while true, each
     * getItemModels call saves the recorder's state to disk.
     */
    private boolean isFullRefresh = false;
    /**
     * Last id captured from a response by extractPageLifecycleId; sent only on requests whose
     * pageIndex is not "1", and may be null.
     */
    private String pageLifecycleId = null;
    /**
     * Set once a response has been queued for caching, so onLoadData writes the cache at most once
     * per instance.
     */
    private boolean hasCacheListData;
    /**
     * Tracks which recommended items the user has not yet seen, in memory and on disk; fed by
     * getItemModels and onPause, read by getRefreshExtraInfo.
     */
    private final UnexposedOfferRecorder<ItemModel> mUnExposedOfferHelper = new NewCyberUnexposedRecorder();

    /**
     * Replaces the default load-more footer with one bound to the native RecommendFooterView
     * protocol in full-column layout.
     */
    public RecommendListComponentModelV1(ComponentProtocol componentProtocol) {
        super(componentProtocol);
        // 使用推荐列表专用的加载更多底部视图
        setLoadMoreFooterItemModel(new LoadMoreFooterItemModel(Long.MAX_VALUE, new JSONObject(),
            new ComponentProtocol("RecommendFooterView", "native", "full_column"), Integer.MAX_VALUE));
    }

    /**
     * Static entry point that lets code holding a model run its private no-network fallback with a
     * cache lookup result.
     */
    public static void forwardNoNet(RecommendListComponentModelV1 outer, NetDataListener listener, String entries,
                             Object catchData) {
        outer.onNoNetData(listener, entries, catchData);
    }

    /**
     * 无网络时用缓存数据展示，没有缓存则通知无网络
     */
    private void onNoNetData(NetDataListener listener, String entries, Object catchData) {
        // Calls the base onLoadData rather than this class's override, so cached data is shown
        // without being written back to the cache or fed to spmdExtract.
        if (catchData != null) {
            super.onLoadData(catchData, listener);
        } else {
            // 没有缓存展示空白页
            EventBus mEventBus = this.mEventBus;
            if (mEventBus != null) {
                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
            }
        }
    }

    /**
     * Called when the server returns no list data; shows the cached copy if there is one,
     * otherwise posts NO_DATA.
     */
    @Override
    public void onNoData(@NonNull NetDataListener requestor) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, requestor});
            return;
        }
        AppLog.warn("guess_you_like", "get_list_data_NO_DATA");
        String cacheKey = getCacheKey();
        // An empty key means no cache can exist, so NO_DATA is posted at once, and this path skips
        // the failure report below.
        if (TextUtils.isEmpty(cacheKey)) {
            EventBus mEventBus = this.mEventBus;
            if (mEventBus != null) {
                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            return;
        }
        // The lookup runs asynchronously; the base onLoadData is used for the same reason as in
        // onNoNetData, and the failure report below is sent without waiting for it.
        BackupStore.getInstance().getCacheAsync(cacheKey, (entries, catchData) -> {
            if (catchData != null) {
                super.onLoadData(catchData, requestor);
            } else {
                // 没有缓存展示空白页
                EventBus mEventBus = this.mEventBus;
                if (mEventBus != null) {
                    mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            }
        });

        // traceId is the one recorded by DataLoadCallback from the latest load event and may still
        // be null; apiName is added only when the domain model is an MtopListModel.
        HashMap<String, String> params = new HashMap<>();
        params.put("traceId", mRecentResponseTraceId);
        MtopApi api = getMtopApi();
        if (api != null) {
            params.put("apiName", api.API_NAME);
        }
        EventLogger.Companion.getFACTORY().getNewCyber().reportNetFailure("no data", new HashMap<>(params));
    }

    /**
     * The cache fallback only applies when nothing has been shown yet (paging exists with zero
     * items); if items are already on screen, the list is left as is and only the no-internet
     * report is sent.
     */
    @Override
    public void onNoNet(@NonNull NetDataListener requestor) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, requestor});
            return;
        }
        AppLog.warn("guess_you_like", "get_list_data_NO_NET");
        if (mPaging != null && mPaging.getCurrentItemNum() == 0) {
            String cacheKey = getCacheKey();
            // Without a cache key, NO_NET is posted and the method returns before reportNoInternet
            // runs.
            if (TextUtils.isEmpty(cacheKey)) {
                EventBus mEventBus = this.mEventBus;
                if (mEventBus != null) {
                    mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                }
                return;
            }
            BackupStore.getInstance().getCacheAsync(cacheKey, new ForwardingCallback(this, requestor));
        }
        EventLogger.Companion.getFACTORY().getNewCyber().reportNoInternet();
    }

    /**
     * A component whose data is not a JSONObject never counts as a recommend card.
     */
    private boolean isRecommendCard(RocUIComponent component) {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("32", new Object[]{this, component})).booleanValue();
        }
        if (!(component.getData() instanceof JSONObject)) {
            return false;
        }
        return isRecommendCardData((JSONObject) component.getData());
    }

    private static transient ISurgeon $surgeonFlag;
    /**
     * Static, so it is shared by all instances: the last flow URL sent as intentUrl during a
     * reload, which keeps createApi from sending the same URL twice in a row.
     */
    private static String callUrl;


    @Override
    public void updateContext(@NonNull PageRenderWrapper context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this,context});
            return;
        }
        super.updateContext(context);
    }

    /**
     * Carries one key and data pair for BackupStore.putCache; onLoadData hands it to TaskExecutor2
     * instead of writing inline.
     */
    public static final class CachePutRunnable
        implements Runnable {
        private static transient ISurgeon $surgeonFlag;
        public final String cacheKey;
        public final Object data;

        @Override
        public final void run() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            BackupStore.getInstance().putCache(cacheKey, data);
        }

        public CachePutRunnable(String newCacheKey, Object newData) {
            this.cacheKey = newCacheKey;
            this.data = newData;
        }
    }

    /**
     * Load callback for one MtopListModel; it translates the model's load events into calls on the
     * owning component model.
     */
    public static final class DataLoadCallback implements IDataLoadCallback {
        private static transient ISurgeon $surgeonFlag;
        public final MtopListModel listModel;
        public final RecommendListComponentModelV1 outer;

        public DataLoadCallback(RecommendListComponentModelV1 newOuter, MtopListModel newListModel) {
            this.outer = newOuter;
            this.listModel = newListModel;
        }

        @Override
        public final void onLoadEvent(DataLoadEvent p0) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this,p0});
                return;
            }
            // The trace id is copied for every event, LOADING included, so later error and data
            // reports carry the id of the latest request.
            outer.mRecentResponseTraceId = listModel.getTraceId();
            switch (p0) {
                case LOADING:
                    outer.onLoading();
                    break;
                case NO_DATA:
                    outer.logNoData();
                    break;
                case SUCCESS:
                    // On SUCCESS the refresh runs on the main thread, and a PayloadHolder is
                    // posted on the default EventBus rather than the component's own bus.
                    Handler_.getMainHandler().post(new CacheRefreshRunnable(this));
                    EventBus.getDefault().post(new PayloadHolder());
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onError(String errorCode, String msg, Object originData) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this,errorCode,msg,originData});
                return;
            }
            // Server errors are only reported here; the cache fallback happens in onRequestError
            // and onLoadMoreError.
            outer.logServerError(errorCode, msg);
        }

        /**
         * Main-thread step after a successful load: it reports data quality, then refreshes the
         * component only when the list is non-empty.
         */
        public static final class CacheRefreshRunnable
            implements Runnable {
            private static transient ISurgeon $surgeonFlag;
            public final DataLoadCallback callback;

            public CacheRefreshRunnable(DataLoadCallback param2) {
                this.callback = param2;
            }

            @Override
            public final void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                DataLoadCallback callback = this.callback;
                // Non-JSON data is reported as "no data" by passing null to checkDataAndReport,
                // and the component is not refreshed.
                if (callback.listModel.getData() instanceof JSONObject) {
                    JSONObject data = (JSONObject) callback.listModel.getData();
                    this.callback.outer.checkDataAndReport(data, false);
                    // Reads the list directly from the top level of the response under
                    // dataListKey, whereas checkDataValid looks for it inside a nested "data"
                    // object.
                    JSONArray array = data.getJSONArray(this.callback.outer.dataListKey);
                    if (array == null || array.isEmpty()) {
                        // 接口返回数据不合理，依赖将缓存数据输出给组件
                        return;
                    }

                    callback.outer.refreshSelf(data);
                } else {
                    callback.outer.checkDataAndReport(null, false);
                }
            }
        }
    }

    /**
     * Every list model gets its own DataLoadCallback bound to this component.
     */
    @Override
    public IDataLoadCallback getCustomLoadCallback(MtopListModel model) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (IDataLoadCallback) $surgeonFlag.surgeon$dispatch("15", new Object[]{this,model});
        }
        return new DataLoadCallback(this, model);
    }

    /**
     * The flag is set before setData, so the item list rebuilt for this refresh is passed to the
     * unexposed-offer recorder by getItemModels.
     */
    final void refreshSelf(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this,data});
            return;
        }
        isFullRefresh = true;
        setData(data);
        // The footer is reset to done because a full refresh replaces the list; the context redraw
        // is skipped when no page is attached.
        getLoadMoreFooterItemModel().setDone();
        if (getContext() != null) {
            getContext().refreshComponentData(this);
        }
    }

    @Override
    public void setData(@Nullable JSONObject newData) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this,newData});
            return;
        }
        super.setData(newData);
    }

    @Override
    @NonNull
    public List<ItemModel> getItemModels() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (List<ItemModel>) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        // When isFullRefresh is set, the recorder receives the fresh list, the latest trace id and
        // the current visible position, and saves them; this repeats on each call until loadMore
        // clears the flag.
        final List<ItemModel> list = super.getItemModels();
        if (isFullRefresh) {
            mUnExposedOfferHelper.setItems(list);
            mUnExposedOfferHelper.setTraceId(mRecentResponseTraceId);
            mUnExposedOfferHelper.saveToDisk(findLastVisibleRecommendPos());
        }
        return list;
    }

    /**
     * 找到最后当前可见的推荐卡片位置
     */
    private int findLastVisibleRecommendPos() {
        if (InstrumentAPI.support($surgeonFlag, "41")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("41", new Object[]{this})).intValue();
        }
        if (getContext() == null) {
            return 0;
        }
        // 最后一个可见的推荐卡片
        JSONObject jsonObject = (JSONObject) getContext().findLastVisibleItem(new Function1() {
            // Predicate handed to findLastVisibleItem; it takes the ItemModel's data and applies
            // isRecommendCardData.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final Object invoke(Object itemModel) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, itemModel});
                }
                ItemModel item = (ItemModel) itemModel;
                return isRecommendCardData(item.getData());
            }
        }).second;
        // 在列表中查找这个推荐卡片的位置
        if (jsonObject != null && !jsonObject.isEmpty()) {
            List<ItemModel> listItemModels = getListItemModels();
            for (int i = 0; i < listItemModels.size(); i++) {
                JSONObject data = listItemModels.get(i).getData();
                if (data != null && data.equals(jsonObject)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Valid only when the response has a nested "data" object whose dataListKey array is
     * non-empty. Example: {"data":{key:[...]}} passes, but the same array at the top level does
     * not.
     */
    @Override
    public boolean checkDataValid(@Nullable JSONObject jsonObject) {
        if (InstrumentAPI.support($surgeonFlag, "37")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("37", new Object[]{this,jsonObject})).booleanValue();
        }
        if (jsonObject == null) {
            return false;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            return false;
        }
        JSONArray array = data.getJSONArray(dataListKey);
        return array != null && !array.isEmpty();
    }

    /**
     * An item counts as a recommend card only if its trackInfo has an spmd string containing the
     * fixed marker below; missing data or keys give false.
     */
    @Override
    public boolean isRecommendCardData(JSONObject jsonObject) {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("33", new Object[]{this,jsonObject})).booleanValue();
        }
        if (jsonObject == null) {
            return false;
        }
        if (!jsonObject.containsKey("trackInfo")) {
            return false;
        }
        JSONObject trackInfo = jsonObject.getJSONObject("trackInfo");
        if (!trackInfo.containsKey("spmd")) {
            return false;
        }
        String spmd = trackInfo.getString("spmd");
        return spmd.contains("18209467");
    }

    /**
     * Moves a position forward to the nearest recommend card. Negative positions are treated as 0,
     * and a null list, an out-of-range position or no card at or after the position all give 0.
     * Example: in a five-entry list where index 2 is not a card and index 3 is, position 2 gives
     * 3.
     */
    @Override
    public int correctPosition(List<RocUIComponent> list, int position) {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("31", new Object[]{this,list,position})).intValue();
        }
        super.correctPosition(list, position);
        if (position < 0) {
            position = 0;
        }
        if (list == null) {
            return 0;
        }
        if (list.size() <= position) {
            return 0;
        }
        if (isRecommendCard(list.get(position))) {
            return position;
        }
        // 从当前位置向后找第一个推荐卡片
        for (; position < list.size(); position++) {
            if (isRecommendCard(list.get(position))) {
                return position;
            }
        }
        return 0;
    }

    /**
     * Returns the last word stored in the shared search-word preference, splitting it on the fixed
     * separator. Example: "shoes<sep>bags" gives "bags". Empty when nothing is stored, and also
     * when the stored text holds only separators, because split then drops every empty piece and
     * returns an empty array.
     */
    private static String getLastSearchKey() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[0]);
        }
        SharedPreferences settings = AppUtil.getApplication().getSharedPreferences("KEY_STR_SHARE_SEARCH_WORD", Context.MODE_PRIVATE);
        String wordShare = settings.getString("KEY_STR_SHARE_SEARCH_WORD_0", "");
        if (wordShare.length() > 0) {
            String[] keys = wordShare.split("_88_99_00_");
            if (keys.length > 0) {
                return keys[keys.length - 1];
            }
        }
        return "";
    }

    private boolean isSupportAI() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        try {
            if (getContext() != null) {
                getContext().getParamsModel();
                return Boolean.parseBoolean(getContext().getParamsModel().get("isRecSupportAI"));
            }
        } catch (Exception e) {
            AppLog.errorText("isSupportAI", e.toString());
        }
        return false;
    }

    /**
     * Handles a network list response. The base load runs first, then the last-position estimate
     * and pageLifecycleId are taken from the data, and the first non-empty result is cached.
     */
    @Override
    public void onLoadData(Object supplied, @NonNull NetDataListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this,supplied,listener});
            return;
        }
        // The cache key is computed before the base load; getCacheKey also goes through
        // getDomainModel, which rewrites the request's extra parameters.
        String cacheKey = getCacheKey();
        super.onLoadData(supplied, listener);
        spmdExtract(supplied);

        if (supplied instanceof JSONObject) {
            extractPageLifecycleId((JSONObject) supplied);
        }
        // Caching and the success monitor only apply when a key exists and the base load left
        // items in paging, so an empty response never overwrites the cached copy.
        if (!TextUtils.isEmpty(cacheKey) && (mPaging != null && mPaging.getCurrentItemNum() != 0)) {
            if (!hasCacheListData && supplied != mCurrentCacheData) {
                mCurrentCacheData = null;
                TaskExecutor2.execute(new CachePutRunnable(cacheKey, supplied));
                hasCacheListData = true;
            }
            // The load-monitor success event fires on every qualifying load, not just the one that
            // writes the cache.
            LoadMonitorManager.getInstance().getMonitor().onComponentDataLoadSucceed(getClass().getSimpleName(), "网络请求");
        }
    }

    /**
     * Builds an error parameter map from the code and message, adds the trace id and, when known,
     * the API name, then reports a net failure with the message as its reason.
     */
    final void logServerError(String errCode, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this,errCode,msg});
            return;
        }
        Map<String, String> params = android.taobao.zenlarex.file.a_2.c("errorCode", errCode, "errorMsg", msg);
        params.put("traceId", mRecentResponseTraceId);
        MtopApi mtopApi = getMtopApi();
        if (mtopApi != null) {
            params.put("apiName", mtopApi.API_NAME);
        }
        EventLogger.Companion.getFACTORY().getNewCyber().reportNetFailure(msg, new HashMap<>(params));
    }

    @Nullable
    private MtopApi getMtopApi() {
        if (InstrumentAPI.support($surgeonFlag, "40")) {
            return (MtopApi) $surgeonFlag.surgeon$dispatch("40", new Object[]{this});
        }
        // Null unless the domain model is an MtopListModel; callers then simply omit apiName.
        if (domainModel instanceof MtopListModel) {
            return ((MtopListModel) domainModel).getApi();
        }
        return null;
    }

    /**
     * Builds the cache key from the API's tab, scene and extraParam, with tab and scene defaulting
     * to "". Because getDomainModel and createApi put per-request values such as lastListIndex or
     * restItemList into extraParam, removeInvalidKV strips them so successive pages and refreshes
     * map to the same key.
     */
    @Override
    public String getCacheKey() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return (String) $surgeonFlag.surgeon$dispatch("28", new Object[]{this});
        }

        MtopApi api = ((MtopListModel) getDomainModel()).getApi();
        String tab = (String) MtopParamUtil.getParam(api, "tab");
        if (TextUtils.isEmpty(tab)) {
            tab = "";
        }
        String scene = (String) MtopParamUtil.getParam(api, "scene");
        if (TextUtils.isEmpty(scene)) {
            scene = "";
        }
        Object extra = MtopParamUtil.getParam(api, "extraParam");
        if (extra instanceof JSONObject) {
            removeInvalidKV((JSONObject) extra);
            extra = JSON.toJSONString(extra);
        } else {
            // extraParam arrives as a string, so it is parsed, cleaned and re-serialized; if that
            // throws, the raw String.valueOf text is used, which is "null" when the parameter is
            // absent.
            try {
                //字符串
                JSONObject object = JSON.parseObject(String.valueOf(extra));
                removeInvalidKV(object);
                extra = object.toJSONString();
            } catch (Exception e) {
                extra = String.valueOf(extra);
            }
        }
        String param = android.taobao.zenlarex.jsbridge.b_2.c(tab, scene, (String) extra);
        // An empty combined value yields an empty key, which every caller treats as "no cache":
        // they post NO_DATA or NO_NET, or skip caching.
        if (TextUtils.isEmpty(param)) {
            return "";
        }

        // The final key also takes the API's name and version.
        return android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder().append(api.API_NAME), api.VERSION, param);
    }

    @Override
    public int getCurrentPageIndex() {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("30", new Object[]{this})).intValue();
        }
        // Only IndexJsonPaging tracks a page index; any other paging reports page 1.
        Paging paging = this.mPaging;
        if (paging instanceof IndexJsonPaging) {
            return ((IndexJsonPaging) paging).getPageIndex();
        }
        return 1;
    }

    /**
     * Each call rewrites the request's extraParam before handing back the model, so every later
     * request, and every getCacheKey call, sees current values. An active-rec selection adds the
     * tag, offer and keyword; page "1" adds the unexposed-offer info, and later pages add
     * pageLifecycleId.
     */
    @Override
    public BaseDomainModel getDomainModel() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (BaseDomainModel) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        BaseDomainModel domainModel = super.getDomainModel();
        try {
            if (domainModel instanceof MtopListModel) {
                MtopApi api = ((MtopListModel) domainModel).getApi();
                if (api != null) {
                    JSONObject extraParams = new JSONObject();
                    // The three active-rec fields are only sent when an offer is selected; the tag
                    // and keyword are copied as they stand, even if empty.
                    if (!TextUtils.isEmpty(ActiveRecPanel.selectedOffer)) {
                        extraParams.put("actType", ActiveRecPanel.selectedTag);
                        extraParams.put("actNameEncode", ActiveRecPanel.selectedOffer);
                        extraParams.put("actTrigger", ActiveRecPanel.selectedKeyword);
                    }
                    // 首页请求带上未曝光的卡片，翻页请求带上pageLifecycleId
                    if (TextUtils.equals("1", pageOptions.get("pageIndex"))) {
                        extraParams.putAll(getRefreshExtraInfo());
                    } else {
                        extraParams.put("pageLifecycleId", pageLifecycleId);
                    }
                    // Sent on every page, so the server always receives the position estimated
                    // from the latest data seen.
                    extraParams.put("lastListIndex", spmdStr);
                    MtopParamUtil.putExtraParam(api, extraParams);
                }
            }
        } catch (Exception e) {
            AppLog.errorThrowable(TAG, "getDomainModel error", e);
        }
        return domainModel;
    }

    /**
     * 删除一些缓存无关的key
     */
    private JSONObject removeInvalidKV(JSONObject jsonObject) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("29", new Object[]{this,jsonObject});
        }
        jsonObject.remove("isGray");
        jsonObject.remove("lastListIndex");
        jsonObject.remove("lastSearchWord");
        jsonObject.remove("restItemList");
        jsonObject.remove("restItemTraceLog");
        return jsonObject;
    }

    public void setTitleColor(String color) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this,color});
            return;
        }
        titleColor = color;
    }

    /**
     * A "hasMore" flag from the server decides the result, which is its negation (hasMore:false
     * gives true); without the key, the base rule applies.
     */
    @Override
    public boolean dealLoadMoreData(@NonNull List<? extends ItemModel> lastItems, @NonNull List<ItemModel> addItems, @NonNull JSONObject result) {
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("36", new Object[]{this,lastItems,addItems,result})).booleanValue();
        }
        return result.containsKey("hasMore") ? !result.getBooleanValue("hasMore") : super.dealLoadMoreData(lastItems, addItems, result);
    }

    @Override
    @NonNull
    public ItemModel getItemModelWithData(@NonNull JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ItemModel) $surgeonFlag.surgeon$dispatch("3", new Object[]{this,data});
        }
        // Every item created from list data is flagged as a list item model.
        ItemModel itemModel = super.getItemModelWithData(data);
        itemModel.setListItemModel(true);
        return itemModel;
    }

    /**
     * Returns null when no protocol is set. Otherwise it parses the protocol's dataBinding into
     * request params and builds the API without the refresh-interrupt path.
     */
    @Override
    public BaseDomainModel createDomainModel() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (BaseDomainModel) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        if (getComponentProtocol() == null) {
            return null;
        }
        String dataBinding = getComponentProtocol().getDataBinding();
        JSONObject params = JSON.parseObject(dataBinding);
        MtopApi mtopApi = createApi(params, pageOptions, false);
        MtopListModel mtopListModel = new MtopListModel(mtopApi);
        // IndexMonitor is the default monitor; requests whose spmc contains the fixed marker below
        // switch to the shared CyberTracker singleton and set its spmc and bucket, which affects
        // every user of that singleton.
        mtopListModel.monitor = IndexMonitor.getInstance();

        String block = (String) MtopParamUtil.getParam(mtopApi, "spmc");
        if (block != null && block.contains("a262eq.12498934")) {
            mtopListModel.monitor = CyberTracker.INSTANCE;
            CyberTracker.INSTANCE.setSpmc(block);
            CyberTracker.INSTANCE.setBucket("bucket@old");
        }
        return mtopListModel;
    }

    /**
     * Serializes the search word, member id, debug flag, an optional backRefresh value and an
     * optional intentUrl into pageOptions' "extraParam", which changes the caller's map, then
     * builds the API from params and pageOptions.
     */
    public static MtopApi createApi(JSONObject params, Map<String, String> pageOptions, boolean refreshInterrupt) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (MtopApi) $surgeonFlag.surgeon$dispatch("5", new Object[]{params,pageOptions,Boolean.valueOf(refreshInterrupt)});
        }
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("lastSearchWord", getLastSearchKey());
        extraInfo.put("memberId", UserInfoManager.getInstance().getMemberId());
        extraInfo.put("isGray", String.valueOf(AppDebugFlags.taobaoDebug));
        if (pageOptions.containsKey("backRefresh")) {
            extraInfo.put("backRefresh", pageOptions.get("backRefresh"));
        }
        // With refreshInterrupt, a non-empty flow URL is always sent. During a plain reload it is
        // sent only when it differs from callUrl, and then remembered. Example: two reloads with
        // the same flow URL send it the first time only.
        if (NewRecommendComponent.reloading || refreshInterrupt) {
            FlowService flowService = ServiceLocator.get(FlowService.class);
            if (flowService != null) {
                String flowUrl = flowService.getFlowUrl();
                if (!TextUtils.isEmpty(flowUrl)) {
                    if (refreshInterrupt) {
                        extraInfo.put("intentUrl", flowUrl);
                    } else if (!TextUtils.equals(callUrl, flowUrl)) {
                        extraInfo.put("intentUrl", flowUrl);
                        callUrl = flowUrl;
                    }
                }
            }
        }
        pageOptions.put("extraParam", JSON.toJSONString(extraInfo));
        MtopApi api = MtopApiBuilder.buildMtopApi(params, pageOptions);
        // The response class is fixed so that responses are parsed as ListResponseData.
        api.responseClass = ListResponseData.class;
        return api;
    }

    // 根据最后一个带spmd的卡片推算列表末尾的位置
    public synchronized void spmdExtract(Object supplied) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this,supplied});
            return;
        }
        // With nothing supplied, the cached copy is read synchronously under the current cache
        // key.
        if (supplied == null) {
            supplied = BackupStore.getInstance().getCache(getCacheKey());
        }
        // Only ListComponentData is counted; other types leave both dataListSize and spmdStr
        // unchanged.
        if (supplied == null || !(supplied instanceof ListComponentData)) {
            return;
        }
        JSONArray result;
        try {
            result = ((ListComponentData) supplied).getJSONArray("result");
        } catch (Exception e) {
            return;
        }
        if (result == null) {
            return;
        }
        // The count grows on every counted response, first page and load-more alike, and
        // onLoadMoreData relies on it being non-zero.
        dataListSize = dataListSize + result.size();
        for (int i = result.size() - 1; i >= 0; i--) {
            JSONObject data = result.getJSONObject(i);
            if (!TextUtils.isEmpty(data.getString("spmd"))) {
                int currentSpmd = Integer.parseInt(data.getString("spmd")) + result.size() - 1 - i;
                spmdStr = String.valueOf(currentSpmd);
                return;
            }
        }
    }

    /**
     * Retries loading more only when the footer is in its error state and a page context exists.
     * The footer is reset to done first, then the page loads from the current item count.
     */
    public void userLoadMore() {
        if (InstrumentAPI.support($surgeonFlag, "38")) {
            $surgeonFlag.surgeon$dispatch("38", new Object[]{this});
            return;
        }
        final LoadMoreFooterItemModel footer = getLoadMoreFooterItemModel();
        final PageRenderWrapper context = getContext();
        if (!footer.isError()) {
            return;
        }
        if (context == null) {
            return;
        }
        footer.setDone();
        // 通过点击接口加载更多
        context.loadMore(footer, getListItemModels().size(), null);

    }

    // 记录当前的pageLifecycleId
    private void extractPageLifecycleId(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this,data});
            return;
        }
        JSONArray array;
        try {
            array = data.getJSONArray("result");
        } catch (Exception ignored) {
            return;
        }
        if (array == null || array.isEmpty()) {
            return;
        }
        String id = null;
        for (Object item : array) {
            if (item instanceof JSONObject) {
                String value = ((JSONObject) item).getString("pageLifecycleId");
                if (!TextUtils.isEmpty(value)) {
                    id = value;
                    break;
                }
            }
        }
        pageLifecycleId = id;
    }

    /**
     * 获取刷新的时候需要向服务端传递的参数
     */
    @Override
    public JSONObject getRefreshExtraInfo() {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("35", new Object[]{this});
        }
        JSONObject extraParams = new JSONObject();
        if (TextUtils.isEmpty(mRecentResponseTraceId)) {
            // 还没有请求结果时，从磁盘读取上次没曝光的推荐卡片
            extraParams.put("restItemList", mUnExposedOfferHelper.loadOfferIdFromDisk());
            extraParams.put("restItemTraceLog", mUnExposedOfferHelper.getTraceIdFromDisk());
            AppLog.logDebug(TAG, "getUnExposedOfferInDisk " + extraParams.getString("restItemList"));
        } else {
            // 根据当前可见位置获取没曝光的offerId
            extraParams.put("restItemList", mUnExposedOfferHelper.getUnexposedOfferIds(findLastVisibleRecommendPos()));
            extraParams.put("restItemTraceLog", mUnExposedOfferHelper.getTraceId());
            AppLog.logDebug(TAG, "getUnExposedOffer " + extraParams.getString("restItemList"));
        }
        return extraParams;
    }

    /**
     * Wraps the caller's callback so every cached result is first passed to RecommendCacheTracker;
     * a null cache result never reaches the callback.
     */
    @Override
    public void loadCache(@NonNull IRepository repository, @NonNull Function1<? super JSONObject, Unit> function) {
        if (InstrumentAPI.support($surgeonFlag, "43")) {
            $surgeonFlag.surgeon$dispatch("43", new Object[]{this,repository,function});
            return;
        }
        super.loadCache(repository, object -> {
            if (object != null) {
                RecommendCacheTracker.INSTANCE.processResultArray(object);
                function.invoke(object);
            }
            return null;
        });
    }

    @Nullable
    @Override
    public JSONObject loadCacheFromMemory(@NonNull IRepository repository) {
        if (InstrumentAPI.support($surgeonFlag, "42")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("42", new Object[]{this,repository});
        }
        // A cache hit from memory is passed to RecommendCacheTracker before it is returned; a miss
        // returns null untouched.
        JSONObject listComponentData = super.loadCacheFromMemory(repository);
        if (listComponentData != null) {
            RecommendCacheTracker.INSTANCE.processResultArray(listComponentData);
        }

        return listComponentData;
    }

    @Override
    public void loadCacheFromAssert(@NonNull IRepository repository, @Nullable String assertName, @NonNull Function1<? super JSONObject, Unit> function) {
        if (InstrumentAPI.support($surgeonFlag, "44")) {
            $surgeonFlag.surgeon$dispatch("44", new Object[]{this,repository,assertName,function});
            return;
        }
        // Same wrapping as loadCache: tracker processing first, and null results are dropped.
        super.loadCacheFromAssert(repository, assertName, object -> {
            if (object != null) {
                RecommendCacheTracker.INSTANCE.processResultArray(object);
                function.invoke(object);
            }
            return null;
        });
    }

    @Override
    public void loadListData(@NonNull NetDataListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this,listener});
            return;
        }
        // The static flags are shared through NewRecommendComponent: the first load sets
        // firstLoaded, and any later load sets reloading, which createApi reads to decide whether
        // to send intentUrl.
        if (NewRecommendComponent.firstLoaded) {
            // 首次加载过了，这次是重新加载
            NewRecommendComponent.reloading = true;
        } else {
            NewRecommendComponent.firstLoaded = true;
        }
        // Set before the base load, so the list it rebuilds is saved by getItemModels.
        isFullRefresh = true;
        super.loadListData(listener);
    }

    /**
     * 加载更多，不属于整体刷新
     */
    @Override
    public void loadMore(@NonNull IRepository repository, @NonNull ParamsModel params, @NonNull NetDataListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this,repository,params,listener});
            return;
        }
        // Cleared so that appended pages do not make getItemModels save the recorder's state
        // again.
        isFullRefresh = false;
        super.loadMore(repository, params, listener);
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this,lifecycleOwner});
            return;
        }
        // After the base start, a remote config switch is read; any failure leaves the switch off,
        // and the search scene is requested only when it is on and a session unit exists.
        super.onStart(lifecycleOwner);
        boolean guess_searchBack_switch = false;
        try {
            Object data = SpacexServiceSupport.instance().getData("com.alibaba.wireless.edgeCompute",
                "recommend_smart_fresh");
            if (data instanceof JSONObject) {
                guess_searchBack_switch = ((JSONObject) data).getBoolean("guess_searchBack_switch");
            }
        } catch (Exception e) {
            AppLog.errorText("NewRecommendComponent",
                "there is exception in spaceX switch" + ", group is " +
                    "com.alibaba.wireless.edgeCompute" + ", datakey is " + "recommend_smart_fresh");
        }
        if (guess_searchBack_switch && getNewDAISessionUnit() != null) {
            getNewDAISessionUnit().requestSearchScene();
        }
    }

    @Override
    public void onClear() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onClear();
        /*
        当组件被回收时，unregister eventbus
         */
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            AppLog.logDebug(TAG, "unregister eventbus");
        }
    }

    /**
     * Same cache fallback as onNoData: with no key, NO_DATA is posted and nothing is reported;
     * otherwise the cached copy is shown through the base onLoadData, and the error is reported
     * without waiting for the lookup.
     */
    @Override
    public void onRequestError(String errCode, String message, Object lastCache, NetDataListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this,errCode,message,lastCache,listener});
            return;
        }
        final String cacheKey = getCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            EventBus mEventBus = this.mEventBus;
            if (mEventBus != null) {
                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            return;
        }

        BackupStore.getInstance().getCacheAsync(cacheKey, (s, o) -> {
            if (o != null) {
                super.onLoadData(o, listener);
            } else {
                // 没有缓存展示空白页
                EventBus mEventBus = this.mEventBus;
                if (mEventBus != null) {
                    mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            }
        });
        logServerError(errCode, message);
    }

    @Override
    public void onLoadMoreError(String errCode, String msg, Object lastCache) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this,errCode,msg,lastCache});
            return;
        }
        // The base error handling runs first, then the same server-error report as for first-page
        // failures.
        super.onLoadMoreError(errCode, msg, lastCache);
        logServerError(errCode, msg);
    }

    /**
     * An empty load result is shown to the user as the NO_NET state.
     */
    @Override
    public void onLoadDataEmpty() {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        EventBus mEventBus = this.mEventBus;
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        }
    }

    /**
     * After the base load, JSON data is checked and reported with its cache flag; only network
     * data triggers a DataReporter flush.
     */
    @Override
    public void onLoadData(Object supplied, boolean fromCache, @NonNull NetDataListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this,supplied,Boolean.valueOf(fromCache),listener});
            return;
        }
        super.onLoadData(supplied, fromCache, listener);
        if (supplied instanceof JSONObject) {
            checkDataAndReport((JSONObject) supplied, fromCache);
        }
        if (!fromCache) {
            DataReporter.INSTANCE.flush();
        }
    }

    /**
     * Positions are only estimated for appended pages once a first page has been counted, so
     * dataListSize is non-zero.
     */
    @Override
    public void onLoadMoreData(Object supplied, @NonNull NetDataListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this,supplied,listener});
            return;
        }
        super.onLoadMoreData(supplied, listener);
        if (dataListSize != 0) {
            spmdExtract(supplied);
        }
        if (supplied instanceof JSONObject) {
            checkDataAndReport((JSONObject) supplied, false);
        }
    }

    /**
     * Reports list quality with the cache flag, trace id and API name. Null or empty data is
     * reported as a net failure "no data", a missing or empty list under dataListKey as "no item",
     * and fewer than five items as "invalid item count" with itemCount. Example: three items
     * report itemCount "3"; five or more report nothing.
     */
    final void checkDataAndReport(@Nullable JSONObject data, boolean isCache) {
        if (InstrumentAPI.support($surgeonFlag, "39")) {
            $surgeonFlag.surgeon$dispatch("39", new Object[]{this,data,Boolean.valueOf(isCache)});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("isFromCache", Boolean.toString(isCache));
        params.put("traceId", mRecentResponseTraceId);
        MtopApi mtopApi = getMtopApi();
        if (mtopApi != null) {
            params.put("apiName", mtopApi.API_NAME);
        }
        EventLogger.Companion.LoggerVariants provider = EventLogger.Companion.getFACTORY();
        if (data == null || data.isEmpty()) {
            provider.getNewCyber().reportNetFailure("no data", new HashMap<>(params));
            return;
        }
        JSONArray array = data.getJSONArray(dataListKey);
        if (array == null || array.isEmpty()) {
            provider.getNewCyber().reportNetError("no item", new HashMap<>(params));
            return;
        }
        int size = array.size();
        if (size < 5) {
            params.put("itemCount", Integer.toString(size));
            provider.getNewCyber().reportNetError("invalid item count", new HashMap<>(params));
        }
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            $surgeonFlag.surgeon$dispatch("34", new Object[]{this,lifecycleOwner});
            return;
        }
        // Each pause saves the recorder's state at the current last visible recommend position, so
        // a later first-page request can read it back from disk.
        super.onPause(lifecycleOwner);

        AppLog.logDebug(TAG, "onPause, updateCache");
        mUnExposedOfferHelper.saveToDisk(findLastVisibleRecommendPos());
    }

}
