/*
 * Drives a paged list component from its protocol's extraInfo and the page's params. updateContext
 * reads pagingMapping, the DAI mappings, dataLoadStrategy and unableScroll, builds pageOptions
 * from the context params, and creates the Paging and a private EventBus, so it has to run before
 * any load. load() takes inline component data if there is any; otherwise it may start a one-time
 * cache read and then issues an Mtop request built from dataBinding plus pageOptions. loadMore()
 * merges the Paging's next-page params into pageOptions and issues a fresh request. Every result
 * path posts CommonAssembleEvent or RefreshEvent on the bus and, on success, hands the data to the
 * listener wrapped in a NetResult. The DAI interfaces record a refresh scene and the visible item
 * positions, which later decide where smart load-more data is inserted.
 */
package com.alibaba.wireless.guess.tab;

import md.DaiSessionMapper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.ListComponentModel;
import com.alibaba.wireless.cyber.model.ParamsModel;
import com.alibaba.wireless.cyber.repository.IRepository;
import com.alibaba.wireless.cybertron.CybertronManager;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.cybertron.component.list.paging.Paging;
import com.alibaba.wireless.cybertron.dai.DAISessionUnit;
import com.alibaba.wireless.cybertron.dai.IRecPagingListComponent;
import com.alibaba.wireless.cybertron.dai.NewDAISessionUnit;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import app.list.MtopListModel;
import app.paging.IndexJsonPaging;
import app.paging.PagingFactory;
import params.JsonParams;
import logging.AppLog;
import logging.TaskExecutor2;
import report.ErrorReporter;
import roc.MtopApiBuilder;
import ui.page.PageRenderWrapper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CTPagingListComponentModel extends ListComponentModel implements NewDAISessionUnit.SessionContent,
        DAISessionUnit.ISceneRecord, DefaultLifecycleObserver, IRecPagingListComponent {

    /**
     * Set from pagingMapping.loadMore; when it is false no Paging is created and the public
     * loadMore returns at once.
     */
    private boolean mLoadMore = false;
    /**
     * Overwritten by pagingMapping.pageMode whenever a pagingMapping exists, so "page" only
     * applies when there is no mapping.
     */
    private String mPageMode = "page";
    private int mDistance = 0;

    private long offset = -1;
    /**
     * Returned by getCurrentPageIndex for paging that is not index-based; the only value ever
     * assigned to it is 1.
     */
    private int currentPage = 1;
    /**
     * First page index. It is written into pageOptions as pageIndex both at setup and at the start
     * of each full load, so a refresh restarts from this page.
     */
    private int mBeginPage = 1;

    /**
     * Non-null only when mLoadMore is true; the load-more paths call it without a null check and
     * rely on that guard.
     */
    protected Paging mPaging;

    /**
     * Holds the model from the most recent getDomainModel call, which logNoData reads to find the
     * API name.
     */
    protected BaseDomainModel domainModel;

    /**
     * Private copy of the context params. The request builder reads it, loadMore writes next-page
     * params into it, and loadListData resets pageIndex and offset in it.
     */
    protected Map<String, String> pageOptions;

    /**
     * Created per instance in updateContext; most posting methods null-check it so they do nothing
     * if called before setup.
     */
    protected EventBus mEventBus;

    protected JSONObject mPagingMapping;

    protected DAISessionUnit mDAISessionUnit = new DAISessionUnit();

    /**
     * Created only when extraInfo has newDaiMapping; it stays null otherwise, so every use is
     * null-checked.
     */
    protected NewDAISessionUnit mNewDAISessionUnit;

    /**
     * 当前自动刷新的场景
     */
    protected volatile String autoFreshScene = "";

    /**
     * Only the value "loadDataWithCache" has an effect: it turns on the one-time cache read and
     * the one-time cache write.
     */
    private String dataLoadStrategy = "";

    /**
     * Set once the first live result has been queued for caching; it stops a second write and
     * makes a slower cache read drop its hit.
     */
    private final AtomicBoolean dataCachedFlag = new AtomicBoolean(false);
    /**
     * Set before the first cache read so that later loads, such as a pull refresh, never read the
     * cache again.
     */
    private final AtomicBoolean cacheUseFlag = new AtomicBoolean(false);

    /**
     * 最近一次请求返回的服务端traceId
     */
    protected String mRecentResponseTraceId;

    // MtopApi 的 spanContext 协议透传
    private String spanContextStr = "";

    public CTPagingListComponentModel(ComponentProtocol protocol) {
        super(protocol);
    }

    public Map<String, String> getPageOptions() {
        return pageOptions;
    }

    /**
     * Changes unableScroll only when extraInfo has the key; the match is case-sensitive, so "true"
     * gives true while "TRUE" or "" gives false.
     */
    private void setupScrollConfig() {
        if (getComponentProtocol() != null && getComponentProtocol().getExtraInfo() != null
                && getComponentProtocol().getExtraInfo().getString("unableScroll") != null) {
            String unableStr = getComponentProtocol().getExtraInfo().getString("unableScroll");
            unableScroll = false;
            if (!TextUtils.isEmpty(unableStr)) {
                unableScroll = unableStr.equals("true");
            }
        }
    }

    /**
     * daiMapping takes priority over daiMappingAndroid; with neither present, or with no context,
     * the session unit is never initialised.
     */
    private void setupDAI() {
        if (getContext() != null && getComponentProtocol() != null) {
            if (getComponentProtocol().getExtraInfo() != null &&
                    getComponentProtocol().getExtraInfo().getJSONObject("daiMapping") != null) {
                JSONObject daiMapping = getComponentProtocol().getExtraInfo().getJSONObject("daiMapping");
                mDAISessionUnit.init(getContext().getSceneName(), getComponentProtocol().getId(), daiMapping, this);
            } else if (getComponentProtocol().getExtraInfo() != null &&
                    getComponentProtocol().getExtraInfo().getJSONObject("daiMappingAndroid") != null) {
                JSONObject daiMapping = getComponentProtocol().getExtraInfo().getJSONObject("daiMappingAndroid");
                mDAISessionUnit.init(getContext().getSceneName(), getComponentProtocol().getId(), daiMapping, this);
            }
        }
    }

    /**
     * Unlike the old unit, this one is built here and linked back to this model as its paging
     * component before init.
     */
    private void setupNewDAI() {
        if (getContext() != null && getComponentProtocol() != null) {
            if (getComponentProtocol().getExtraInfo() != null &&
                    getComponentProtocol().getExtraInfo().getJSONObject("newDaiMapping") != null) {
                JSONObject daiMapping = getComponentProtocol().getExtraInfo().getJSONObject("newDaiMapping");
                mNewDAISessionUnit = new NewDAISessionUnit();
                mNewDAISessionUnit.setPagingComponent(this);
                mNewDAISessionUnit.init(getContext().getSceneName(), getComponentProtocol().getId(), daiMapping, this);
            }
        }
    }

    private void setupEventBus() {
        mEventBus = new EventBus();
    }

    /**
     * A pagingMapping without "distance" leaves mDistance at 0. When loadMore is false, mPaging
     * stays null.
     */
    private void setupPaging() {
        if (getComponentProtocol() != null && getComponentProtocol().getExtraInfo() != null &&
                getComponentProtocol().getExtraInfo().getJSONObject("pagingMapping") != null) {
            mPagingMapping = getComponentProtocol().getExtraInfo().getJSONObject("pagingMapping");

            mLoadMore = mPagingMapping.getBooleanValue("loadMore");
            mPageMode = mPagingMapping.getString("pageMode");
            mDistance = mPagingMapping.getIntValue("distance");
            if (mPagingMapping.containsKey("beginPage")) {
                mBeginPage = mPagingMapping.getInteger("beginPage");
            }
        }
        if (mLoadMore) {
            mPaging = newPaging();
        }
    }

    /**
     * Uses mBeginPage, mPageMode and the inherited dataListKey as they stand, so it only gives the
     * configured paging after setupPaging has read the mapping.
     */
    public Paging newPaging() {
        return PagingFactory.createJson(mBeginPage, mPageMode, dataListKey);
    }

    /**
     * The order of steps matters: setupPaging must run before pageOptions is filled, because
     * enable_loadmore and pageIndex come from mLoadMore and mBeginPage. With beginPage 0 and
     * loadMore true, pageOptions gets enable_loadmore "true", pageIndex "0" and offset "0".
     */
    @Override
    public void updateContext(@NonNull PageRenderWrapper context) {
        super.updateContext(context);

        AppLog.logDebug("updateContext", "ComponentModelLifeCycle updateContext " + this);

        setupPaging();

        setupDAI();
        setupNewDAI();

        setupEventBus();

        setupScrollConfig();

        setDataLoadStrategy();

        if (getContext() != null && getContext().getParamsModel() != null) {
            // Copies the params, so later paging writes go into this map and not into the
            // context's params model.
            pageOptions = new HashMap<>();
            pageOptions.putAll(getContext().getParamsModel());
        }
        if (pageOptions != null && pageOptions.containsKey("spanContext")) {
            spanContextStr = pageOptions.get("spanContext");
        }

        if (pageOptions != null) {
            pageOptions.put("enable_loadmore", String.valueOf(mLoadMore));
            pageOptions.put("pageIndex", String.valueOf(mBeginPage));
            pageOptions.put("offset", String.valueOf(0));
        }

        if (getContext() != null) {
            // Registers this model as a lifecycle observer; onClear removes the registration
            // again.
            getContext().getLifecycleOwner().getLifecycle().addObserver(this);
        }
    }

    @Override
    public void setData(@Nullable JSONObject data) {
        super.setData(data);

        AppLog.logDebug("RecTest", " setData ");
    }

    /**
     * The object passed in is not used; the call only posts a bare load-more event so that
     * listeners re-read their data.
     */
    public void appendDataWithoutPaging(Object obj) {
        AppLog.logDebug("RecTest", " appendDataWithoutPaging ");

        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
        }
    }

    private String getComponentType() {
        if (getComponentProtocol() != null) {
            return getComponentProtocol().getComponentType();
        }
        return "";
    }

    private String getProtocolPageId() {
        if (getContext() != null && getContext().getParamsModel() != null) {
            return getContext().getParamsModel().get("pageId");
        }
        return "";
    }

    /**
     * The repository and paramsModel arguments are ignored; the request is built from pageOptions
     * and the protocol's dataBinding.
     */
    @Override
    public void load(@NonNull IRepository repository, @NonNull ParamsModel paramsModel, @NonNull NetDataListener dataListener) {
        AppLog.logDebug("RecTest", " load " + paramsModel);
        loadListData(dataListener);

    }

    @Override
    public void loadMore(@NonNull IRepository repository, @NonNull ParamsModel paramsModel, @NonNull NetDataListener dataListener) {
        // This check also protects the private loadMore, which dereferences mPaging and would fail
        // when paging is off.
        if (!mLoadMore) {
            return;
        }
        loadMore(dataListener);
    }

    private void loadMore(@NonNull NetDataListener dataListener) {
        AppLog.logDebug("RecTest", " loadMore ");

        // The next-page params must be in pageOptions before getDomainModel runs, because that
        // call builds a new Mtop API from pageOptions. Each value is stored through toString.
        Map<String, Object> params = mPaging.getNextPageParam();

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            pageOptions.put(entry.getKey(), entry.getValue().toString());
        }

        IDomainModel domainModelSupport = getDomainModel();
        if (domainModelSupport instanceof MtopListModel) {
            final MtopListModel listModel = (MtopListModel) domainModelSupport;
            mDAISessionUnit.onRequestApi(listModel);
            ((MtopListModel) domainModelSupport).load(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                    switch (dataLoadEvent) {
                        case LOADING:
                            break;
                        case SUCCESS:
                            BaseDomainModel model = listModel;
                            AppLog.logDebug("RecTest", " loadMore SUCCESS " + model.getData());
                            // Here the trace id is taken only on success, while the first load
                            // records it on every event.
                            mRecentResponseTraceId = ((MtopListModel) domainModelSupport).getTraceId();
                            tracePageIndex();
                            onLoadMoreData(model.getData(), dataListener);
                            // Clicked items are cleared only after the new page has been
                            // delivered.
                            mDAISessionUnit.clearClickItems();
                            break;
                        // A missing network is treated the same as the end of the list.
                        case NO_NET:
                        case NO_DATA:
                            AppLog.logDebug("RecTest", " loadMore onNoMoreData");
                            onNoMoreData();
                            break;
                    }
                }

                @Override
                public void onError(String code, String message, Object object) {
                    AppLog.logDebug("RecTest", " loadMore onError" + message);
                    onLoadMoreError(code, message, object);
                }
            }, ((MtopListModel) domainModelSupport).getApi());
        }
    }

    /**
     * 上报页面索引信息
     */
    private void tracePageIndex() {
        if (mPaging instanceof IndexJsonPaging) {
            int pageIndex = ((IndexJsonPaging) mPaging).getPageIndex();
            // Page index 3 gives the event name "list_index_3".
            String pageIndexKey = "list_index_" + pageIndex;
            DataTrack.getInstance().customEvent("", pageIndexKey);
        }
    }

    /**
     * Builds a key from the API name and version, the scene name and the request params as JSON.
     * It builds a new domain model, so the key follows the current pageOptions. The scene falls
     * back to the context's scene name, and extraParam is used before params. Params that are not
     * a JSONObject add nothing. For scene "home" and params {"a":1} the key is API_NAME + VERSION
     * + "home{\"a\":1}"; when both parts are empty the result is "".
     */
    public synchronized String getCacheKey() {
        MtopApi mtopApi = ((MtopListModel) getDomainModel()).getApi();
        String mtopApiSceneName = (String) mtopApi.get("sceneName");
        if (getContext() != null && TextUtils.isEmpty(mtopApiSceneName)) {
            mtopApiSceneName = getContext().getSceneName();
        }
        Object params = null;
        if (mtopApi.containsKey("extraParam")) {
            params = mtopApi.get("extraParam");
        } else if (mtopApi.containsKey("params")) {
            params = mtopApi.get("params");
        }
        String paramJSONStr = params instanceof JSONObject ? JSON.toJSONString(params) : "";
        String cacheKey = mtopApiSceneName + paramJSONStr;
        if (TextUtils.isEmpty(cacheKey)) {
            return "";
        }
        return mtopApi.API_NAME + mtopApi.VERSION + cacheKey;
    }

    /**
     * The strategy keeps its previous value when the key is absent; an empty string gives "".
     */
    private void setDataLoadStrategy() {
        if (getComponentProtocol() != null && getComponentProtocol().getExtraInfo() != null
                && getComponentProtocol().getExtraInfo().getString("dataLoadStrategy") != null) {
            String strategy = getComponentProtocol().getExtraInfo().getString("dataLoadStrategy");
            dataLoadStrategy = TextUtils.isEmpty(strategy) ? "" : strategy;
        }
    }

    /**
     * Inline component data short-circuits everything else. The optional cache read runs
     * asynchronously alongside the network request, and dataCachedFlag decides whether a late
     * cache hit still counts. startTimestamp measures the duration reported to the monitor.
     */
    public void loadListData(@NonNull NetDataListener dataListener) {
        long startTimestamp = SystemClock.elapsedRealtime();
        if (getContext() == null) {
            return;
        }
        // source data first
        if (loadListDataFromComponentData(dataListener)) {
            return;
        }

        if ("loadDataWithCache".equals(dataLoadStrategy)) {
            loadListDataFromCache(dataListener);
        }

        // RESET is posted only when the protocol has child components.
        if (mEventBus != null && getComponentProtocol() != null &&
                getComponentProtocol().getChildren() != null && getComponentProtocol().getChildren().size() > 0) {
            mEventBus.post(new RefreshEvent(RefreshEvent.RESET));
        }

        // Resets paging params left behind by an earlier loadMore, so a refresh asks for the first
        // page again.
        if (pageOptions != null) {
            pageOptions.put("pageIndex", String.valueOf(mBeginPage));
            pageOptions.put("offset", String.valueOf(0));
        }

        IDomainModel domainModelSupport = getDomainModel();
        AppLog.logDebug("RecTest", " ListModelSupport start ");
        if (domainModelSupport instanceof MtopListModel) {

            final MtopListModel listModel = (MtopListModel) domainModelSupport;
            mDAISessionUnit.onRequestApi(listModel);

            domainModelSupport.load(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                    BaseDomainModel model;
                    // The trace id is recorded on every event, LOADING included.
                    mRecentResponseTraceId = listModel.getTraceId();
                    switch (dataLoadEvent) {
                        case LOADING:
                            AppLog.logDebug("RecTest", " ListModelSupport LOADING ");
                            CTPagingListComponentModel.this.onLoading();

                            break;
                        case SUCCESS:
                            model = listModel;
                            AppLog.logDebug("RecTest", " ListModelSupport SUCCESS " + model.getData());
                            // Even null data goes through onLoadData, so the listener and paging
                            // still see the result before the no-data report.
                            CTPagingListComponentModel.this.onLoadData(model.getData(), dataListener);
                            if (model.getData() == null) {
                                CTPagingListComponentModel.this.logNoData();
                            }
                            // Every branch reports true as the flag and tells the outcomes apart
                            // only by the message and the duration.
                            CybertronManager.getMonitor().trackListComponentData(getProtocolPageId(), getComponentType(),
                                    true, "", SystemClock.elapsedRealtime() - startTimestamp);
                            break;
                        case NO_NET:
                            AppLog.logDebug("RecTest", " ListModelSupport NO_NET ");
                            CTPagingListComponentModel.this.onNoNet(dataListener);
                            CybertronManager.getMonitor().trackListComponentData(getProtocolPageId(), getComponentType(),
                                    true, "no net", SystemClock.elapsedRealtime() - startTimestamp);
                            break;
                        case NO_DATA:
                            AppLog.logDebug("RecTest", " ListModelSupport NO_DATA ");
                            CTPagingListComponentModel.this.onNoData(dataListener);
                            logNoData();
                            CybertronManager.getMonitor().trackListComponentData(getProtocolPageId(), getComponentType(),
                                    true, "no data", SystemClock.elapsedRealtime() - startTimestamp);
                            break;

                    }
                }

                @Override
                public void onError(String code, String message, Object object) {
                    AppLog.logDebug("RecTest", " ListModelSupport onError " + message);
                    CTPagingListComponentModel.this.onRequestError(code, message, object, dataListener);
                    CybertronManager.getMonitor().trackListComponentData(getProtocolPageId(), getComponentType(),
                            true, "onError", SystemClock.elapsedRealtime() - startTimestamp);
                }
            });
        }
    }

    /**
     * Every call replaces the field with a new model, so each request uses params built from the
     * current pageOptions.
     */
    public BaseDomainModel getDomainModel() {
        domainModel = createDomainModel();
        return domainModel;
    }

    public BaseDomainModel createDomainModel() {

        // create mtop api instance
        JSONObject dataBindingJSON = JSON.parseObject(getComponentProtocol() != null ? getComponentProtocol().getDataBinding() : "");
        // Takes the request definition from the protocol's dataBinding and fills it from
        // pageOptions. The track key and spanContext are then copied onto the API, and
        // responseClass selects ListResponseData for parsing.
        MtopApi mtopApi = MtopApiBuilder.buildMtopApi(dataBindingJSON, pageOptions);
        if (pageOptions != null && pageOptions.containsKey("NetRequest-Track-Key")) {
            mtopApi.put("NetRequest-Track-Key", pageOptions.get("NetRequest-Track-Key"));
        }
        if (!TextUtils.isEmpty(spanContextStr)) {
            mtopApi.put("spanContext", spanContextStr);
        }
        mtopApi.responseClass = ListResponseData.class;

        return new MtopListModel(mtopApi);
    }

    private boolean loadListDataFromComponentData(@NonNull NetDataListener listener) {
        if (getContext() != null && getComponentProtocol() != null && getHasComponentData()) {
            AppLog.logDebug("RecTest", " loadListDataFromComponentData ");
            // Inline data goes through the non-local path, so with the cache strategy on it is
            // also written to the cache.
            onLoadData(getComponentProtocol().getComponentData(), listener);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Only one cache read per model instance; a hit is sent through onLoadData as local data, so
     * it also drives paging and the listener, and it is dropped once live data has been cached.
     */
    private void loadListDataFromCache(@NonNull NetDataListener listener) {
        if (cacheUseFlag.get()) {
            return;
        }
        // The flag is set before the read, so a miss still uses up the single attempt.
        cacheUseFlag.set(true);
        String cacheKey = getCacheKey();
        BackupStore.getInstance().getCacheAsync(cacheKey, (requestKey, cacheData) -> {
            if (cacheData != null && !dataCachedFlag.get()) {
                AppLog.logDebug("RecTest", " loadListDataFromCache ");
                onLoadDataLocal(cacheData, listener);
            }
        });
    }

    /**
     * Posts the new page on the bus, then advances the paging, passing 0 where the first load
     * passes 1. It reports the end of the list whenever the paging has no more, without the
     * item-count check used on the first load, and then delivers {"data": obj} to the listener.
     */
    public void onLoadMoreData(Object obj, NetDataListener dataListener) {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE, "loadMore", obj));
        }

        mPaging.process(obj, 0);

        if (!mPaging.isHaveMore()) {
            if (mEventBus != null) {
                mEventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            }
        }

        NetResult netResult = new NetResult();
        netResult.errCode = "SUCCESS";
        JSONObject data = new JSONObject();
        data.put("data", obj);
        netResult.data = data;
        dataListener.onDataArrive(netResult);
    }

    /**
     * The error details are not used; ON_DATA_LOAD only ends the loading state.
     */
    public void onLoadMoreError(String code, String message, Object obj) {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    public void onLoading() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    /**
     * Setting pageOptions disable_list_show_no_data to "true" suppresses the empty view. The
     * listener is never called on this path.
     */
    public void onNoData(@NonNull NetDataListener dataListener) {
        if ("true".equals(pageOptions.get("disable_list_show_no_data"))) {
            return;
        }

        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    /**
     * A request error is shown as the same NO_DATA state as an empty result and obeys the same
     * opt-out flag; the listener is not called.
     */
    public void onRequestError(String code, String message, Object obj, NetDataListener dataListener) {
        if ("true".equals(pageOptions.get("disable_list_show_no_data"))) {
            return;
        }

        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    public void onNoNet(@NonNull NetDataListener dataListener) {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    public void onNoMoreData() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    /**
     * Unlike the other posting methods this one does not null-check the bus, so it needs
     * updateContext to have created it.
     */
    public void onLoadDataEmpty() {
        mEventBus.post(new RefreshEvent(RefreshEvent.EMPTY));
    }

    public void onLoadData(Object obj, @NonNull NetDataListener dataListener) {
        onLoadData(obj, false, dataListener);
    }

    /**
     * Passes local=true, so data given here is not written to the cache.
     */
    public void onLoadDataLocal(Object obj, NetDataListener dataListener) {
        onLoadData(obj, true, dataListener);
    }

    /**
     * Posts the data together with its optional updateCountText: for {"updateCountText":"12 new"}
     * the event text is "12 new". It then feeds the paging, caches live data once and delivers the
     * NetResult.
     */
    public void onLoadData(Object obj, boolean local, @NonNull NetDataListener dataListener) {
        AppLog.logDebug("RecTest", " onLoadData obj ");

        if (mEventBus != null) {
            String countText = "";
            if (obj instanceof JSONObject && ((JSONObject) obj).containsKey("updateCountText")) {
                countText = ((JSONObject) obj).getString("updateCountText");
            }
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD, countText, obj));
        }

        if (mPaging != null) {
            mPaging.process(obj, 1);
            // Requiring more than zero items keeps an empty first page from showing the
            // end-of-list footer.
            if (!mPaging.isHaveMore() && mEventBus != null && mPaging.getCurrentItemNum() > 0) {
                mEventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            }
        }

        // Local data, meaning a cache hit, is never written back; only the first non-null live
        // result is cached.
        if (!local && "loadDataWithCache".equals(dataLoadStrategy)) {
            String cacheKey = getCacheKey();
            if (!dataCachedFlag.get() && obj != null) {
                TaskExecutor2.execute(new CachePutTask(cacheKey, obj));
                // The flag is set when the write is queued, not when it finishes, so a cache read
                // that arrives later is ignored even if the write is still pending.
                dataCachedFlag.set(true);
            }
        }
        AppLog.logDebug("RecTest", " onLoadData obj " + obj);

        // Listeners receive the payload under the "data" key, with errCode "SUCCESS".
        NetResult netResult = new NetResult();
        netResult.errCode = "SUCCESS";
        JSONObject data = new JSONObject();
        data.put("data", obj);
        netResult.data = data;
        dataListener.onDataArrive(netResult);
    }

    /**
     * Reports CT_LIST_DATA_FAIL with the last model's API name, or "" if there is none. Without a
     * context nothing is reported.
     */
    public void logNoData() {
        String apiName = "";
        if (domainModel instanceof MtopListModel) {
            MtopApi mtopApi = ((MtopListModel) domainModel).getApi();
            if (mtopApi != null) {
                apiName = mtopApi.API_NAME;
            }
        }
        Map<String, String> errorExtra = JsonParams.newHashMap(1, "apiName", apiName);
        if (getContext() != null) {
            ErrorReporter.report(getContext().getSceneName(),
                    CTErrorCode.CT_LIST_DATA_FAIL.getErrorCode(),
                    CTErrorCode.CT_LIST_DATA_FAIL.getErrorMsg(),
                    errorExtra);
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Nothing to do when the lifecycle starts.
    }

    /**
     * Undoes what updateContext set up: releases both DAI units and removes the lifecycle
     * observer. The bus is unregistered only if this model was registered on it.
     */
    @Override
    public void onClear() {
        super.onClear();

        AppLog.logDebug("onClear", "ComponentModelLifeCycle onClear " + this);

        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }

        if (mDAISessionUnit != null) {
            mDAISessionUnit.release();
        }
        if (mNewDAISessionUnit != null) {
            mNewDAISessionUnit.release();
        }
        if (getContext() != null) {
            getContext().getLifecycleOwner().getLifecycle().removeObserver(this);
        }
    }

    /**
     * The field is volatile, so a scene saved on one thread is seen by readers on other threads.
     */
    @Override
    public void saveScene(String bizSceneId) {
        this.autoFreshScene = bizSceneId;
    }

    @Override
    public String getSceneRecorded() {
        return autoFreshScene;
    }

    @Override
    public void clearSceneRecorded() {
        autoFreshScene = "";
    }

    @Override
    public JSONObject getRefreshExtraInfo() {
        return DaiSessionMapper.convert(this);
    }

    /**
     * Index-based paging reports its own page index; any other paging reports currentPage, which
     * is 1.
     */
    @Override
    public int getCurrentPageIndex() {
        if (mPaging instanceof IndexJsonPaging) {
            return ((IndexJsonPaging) mPaging).getPageIndex();
        }
        return currentPage;
    }

    @Override
    public void resetCurrentPageIndex() {
        currentPage = 1;
        if (mPaging instanceof IndexJsonPaging) {
            ((IndexJsonPaging) mPaging).resetPageIndex();
        }
    }

    /**
     * Cached by findFirstVisibleItem and findLastVisibleItem and read by findStartCoverPosition,
     * so they hold the values from the last find calls.
     */
    private int firstVisibleViewPosition;
    private int lastVisibleViewPosition;
    private boolean unableScroll;


    public NewDAISessionUnit getNewDAISessionUnit() {
        return mNewDAISessionUnit;
    }

    /**
     * Only items passing isRecommendCardData count; here that is every item. The position is
     * stored for cover loads, and without a context an empty object is returned and the position
     * is unchanged.
     */
    @Override
    public JSONObject findFirstVisibleItem() {
        if (getContext() != null) {
            Pair<Integer, JSONObject> firstVisibleItem = getContext().findFirstVisibleItem(itemModel -> isRecommendCardData(itemModel.getData()));
            firstVisibleViewPosition = firstVisibleItem.first;
            AppLog.logDebug("RecTest", " findFirstVisibleItem " + firstVisibleViewPosition + "pair.second" + firstVisibleItem.second);
            return firstVisibleItem.second;
        } else {
            return new JSONObject();
        }
    }

    @Override
    public JSONObject findLastVisibleItem() {
        if (getContext() != null) {
            Pair<Integer, JSONObject> lastVisibleItem = getContext().findLastVisibleItem(itemModel -> isRecommendCardData(itemModel.getData()));
            lastVisibleViewPosition = lastVisibleItem.first;
            AppLog.logDebug("RecTest", " findLastVisibleItem " + lastVisibleViewPosition + "pair.second" + lastVisibleItem.second);
            return lastVisibleItem.second;
        } else {
            return new JSONObject();
        }
    }

    /**
     * Base behaviour always returns 0 and ignores its arguments.
     */
    public int correctPosition(List<RocUIComponent> components, int offset) {
        return 0;
    }

    /**
     * Accepting every item makes the visible-item lookups consider all list items.
     */
    public boolean isRecommendCardData(JSONObject data) {
        return true;
    }

    /**
     * "requestWithoutScene" starts after the last visible item, so a last visible position of 7
     * gives 8. "requestWithScene" starts at the first visible item, and any other scene gives 0.
     * Both use positions from the latest find calls.
     */
    @Override
    public int findStartCoverPosition(String scene) {
        int firstViewPosition = 0;
        if ("requestWithoutScene".equals(scene)) {
            firstViewPosition = lastVisibleViewPosition + 1;
        } else if ("requestWithScene".equals(scene)) {
            firstViewPosition = firstVisibleViewPosition;
        }
        return firstViewPosition;
    }

    /**
     * Returning null supplies no custom load callback.
     */
    @Override
    public IDataLoadCallback getCustomLoadCallback(MtopListModel listModel) {
        return null;
    }

    /**
     * Inserts smart load-more data from startCoverPosition. A position of 0 or below skips the
     * insert, and so does missing data; in that case the DAI request is not reset either.
     */
    @Override
    public void onSmartLoadMoreData(DataLoadEvent dataLoadEvent, MtopListModel listModel, int startCoverPosition) {
        if (dataLoadEvent == null) {
            return;
        }
        switch (dataLoadEvent) {
            case SUCCESS:
                if (listModel != null && listModel.getData() != null) {
                    if (startCoverPosition > 0) {
                        AppLog.logDebug("RecTest", " onSmartLoadMoreData SUCCESS " + listModel.getData() + "startCoverPosition" + startCoverPosition);
                        // The insert is posted to the main handler, while resetRequest below runs
                        // at once on the calling thread.
                        Handler_.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (getContext() != null) {
                                    getContext().componentModelCoverLoadMore(CTPagingListComponentModel.this, listModel.getData(), startCoverPosition);
                                }
                            }
                        });

                        if (mNewDAISessionUnit != null) {
                            mNewDAISessionUnit.resetRequest();
                        }
                    }
                }
                break;

            // Both no-network and no-data end the list, as on a normal load-more.
            case NO_NET:
            case NO_DATA:
                AppLog.logDebug("RecTest", " onSmartLoadMoreData NO_NET ");
                onNoMoreData();
                break;
        }
    }

}
