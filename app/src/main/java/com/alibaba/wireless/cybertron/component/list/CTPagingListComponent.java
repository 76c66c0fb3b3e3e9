/*
 * A list component that loads its items through a list model built from its data binding and page
 * options, and pages in more items when the page event bus reports a load-more drag.
 * setRocComponent reads settings from mExtraInfo (paging mapping, DAI mappings, scroll and cache
 * strategy) and seeds pageOptions; onStartLoadData then calls loadListData, which uses inline
 * component data first, can show cached data once, and then requests the first page. Each
 * first-page result passes through onLoadData, which posts load events, feeds the Paging object,
 * may store the result in BackupStore and then hands it to the parent's setData. loadMore writes
 * the Paging's next-page parameters into pageOptions first, because getDomainModel builds a new
 * model from pageOptions on every call. The visible-item and start-cover methods serve the smart
 * refresh path in onSmartLoadMoreData, which replaces the tail of the list.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.component.list.paging.DefaultIndexPaging;
import com.alibaba.wireless.cybertron.component.list.paging.DefaultPagingFactory;
import com.alibaba.wireless.cybertron.component.list.paging.Paging;
import com.alibaba.wireless.cybertron.dai.DAISessionUnit;
import com.alibaba.wireless.cybertron.dai.IRecPagingListComponent;
import com.alibaba.wireless.cybertron.dai.NewDAISessionUnit;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.utils.MtopApiBuilder;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.list.MtopListModel;

import md.DaiSessionMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State kept in the fields below is shared by the first-page path (loadListData, onLoadData), the
 * load-more path (onEvent, loadMore, onLoadMoreData) and the smart refresh path
 * (findLastVisibleItem, findStartCoverPosition, onSmartLoadMoreData).
 */
public class CTPagingListComponent extends CTListComponent implements NewDAISessionUnit.SessionContent, DAISessionUnit.ISceneRecord, IRecPagingListComponent {


    /**
     * Page-level bus taken from the page context in setupEventBus; it stays null when there is no
     * component context, so most posts check it first.
     */
    protected EventBus mEventBus;

    /**
     * 是否配置了loadMore
     */
    private boolean mLoadMore = false;

    /**
     * Created only when pagingMapping sets loadMore to true, otherwise null; onLoadMoreData uses
     * it unchecked, but it is reached only through loadMore, which onEvent calls only after a
     * non-null check.
     */
    protected Paging<ListComponentData> mPaging;

    /**
     * Trace id of the latest successful first-page response, captured in the SUCCESS branch of
     * loadListData.
     */
    protected String mRecentResponseTraceId;

    /**
     * The pagingMapping object from extra info; setupPaging reads loadMore, pageMode, distance and
     * beginPage from it.
     */
    protected JSONObject mPagingMapping;

    /**
     * 是否是按页翻页
     */
    private String mPageMode = "page";


    private int mDistance = 0;

    private long offset = -1;

    /**
     * Fallback value returned by getCurrentPageIndex when mPaging is not index based;
     * resetCurrentPageIndex sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * First page number, 1 unless pagingMapping holds beginPage; used to build the Paging and
     * written to pageOptions as pageIndex on every fresh load.
     */
    private int mBeginPage = 1;
    /**
     * Exists only when extra info has newDaiMapping, so every use checks it for null.
     */
    protected NewDAISessionUnit mNewDAISessionUnit;

    /**
     * Always created, but initialised only when a DAI mapping is present; onRequestApi is called
     * with the model before every request.
     */
    protected DAISessionUnit mDAISessionUnit = new DAISessionUnit();
    /**
     * Option map from the page context; MtopApiBuilder reads it each time a model is built, so the
     * paging keys written here decide what the next request asks for.
     */
    protected Map<String, String> pageOptions;

    public CTPagingListComponent(Context context) {
        super(context);
    }

    @Override
    public void setData(Object value) {
        // A full set replaces the old components, unlike appendDataWithoutPaging and the load-more
        // paths, which keep them.
        setClearOldComponent(true);

        super.setData(value);

        // The paging step uses the same second argument 1 that onLoadData passes for first-page
        // data; onLoadMoreData passes 0.
        if (mPaging != null) {
            mPaging.process(mData, 1);

            // With no more pages: a list that has items gets NO_MORE_DATA, and an empty one gets
            // the empty state; nothing is posted when the bus is null.
            if (!mPaging.isHaveMore()) {
                if (mEventBus != null) {
                    if (mPaging.getCurrentItemNum() > 0) {
                        mEventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    } else {
                        onLoadDataEmpty();
                    }
                }
            }
        }
    }

    /**
     * 不带分页功能的set data
     *
     * @param data
     */
    public void appendDataWithoutPaging(Object data) {
        // Keeps existing components so the data is appended; the Paging is not updated, so its
        // next-page parameters and more-data flag stay as they were.
        setClearOldComponent(false);
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
        }
        super.setData(data);
    }

    /**
     * Only LOAD_MORE is handled; it is ignored unless loadMore was configured and the Paging still
     * reports more pages.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case LOAD_MORE: {
                if (!mLoadMore) {
                    return;
                }
                if (mPaging != null) {
                    if (mPaging.isHaveMore()) {
                        loadMore();
                    }
                }
                break;
            }
        }
    }


    /**
     * 配置unableScroll属性
     */
    private boolean unableScroll;

    /**
     * The value "loadDataWithCache" turns on both the one-time cache read in loadListData and the
     * cache write in onLoadData.
     */
    private String dataLoadStrategy = "";

    @Override
    public void onStartLoadData() {
        super.onStartLoadData();

        // Runs after the parent's start work, so the first request goes out with whatever
        // pageOptions setRocComponent seeded.
        loadListData();
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);

        // setupPaging has to run first, because the pageOptions entries written below depend on
        // the mLoadMore and mBeginPage values it sets.
        setupPaging();

        setupDAI();

        setupNewDAI();

        setupEventBus();

        setupScrollConfig();

        setDataLoadStrategy();

        // mRocComponent is dereferenced without a check here; the spanContext value is kept so
        // that createDomainModel can add it to every api it builds.
        pageOptions = mRocComponent.getComponentContext().getPageContext().getOption();
        if (pageOptions != null && pageOptions.containsKey("spanContext")) {
            spanContextStr = pageOptions.get("spanContext");
        }

        // Seeds the paging keys so the first request asks for the begin page at offset 0; for
        // example, beginPage 0 gives pageIndex "0" and offset "0".
        if (pageOptions != null) {
            pageOptions.put("enable_loadmore", String.valueOf(mLoadMore));
            pageOptions.put("pageIndex", String.valueOf(mBeginPage));
            pageOptions.put("offset", "0");
        }

    }

    /**
     * fastjson gives defaults for missing keys: getBooleanValue returns false and getIntValue
     * returns 0, while getString returns null, so a mapping without pageMode passes null to the
     * paging factory.
     */
    private void setupPaging() {
        if (mExtraInfo != null && mExtraInfo.getJSONObject("pagingMapping") != null) {
            mPagingMapping = mExtraInfo.getJSONObject("pagingMapping");
            mLoadMore = mPagingMapping.getBooleanValue("loadMore");
            mPageMode = mPagingMapping.getString("pageMode");
            mDistance = mPagingMapping.getIntValue("distance");
            if (mPagingMapping.containsKey("beginPage")) {
                mBeginPage = mPagingMapping.getInteger("beginPage");
            }
        }

        // Paging exists only when load-more is on; without it, setData, onLoadData and onEvent
        // skip every paging step.
        if (mLoadMore) {
            mPaging = newPaging();
        }
    }

    /**
     * daiMapping wins over daiMappingAndroid when both are present; with neither, the unit stays
     * uninitialised but still receives onRequestApi and release calls.
     */
    private void setupDAI() {
        if (mExtraInfo != null && mExtraInfo.getJSONObject("daiMapping") != null) {
            JSONObject daiMapping = mExtraInfo.getJSONObject("daiMapping");
            mDAISessionUnit.init(getSceneName(), getCompoentId(), daiMapping, this);
        } else if (mExtraInfo != null && mExtraInfo.getJSONObject("daiMappingAndroid") != null) {
            JSONObject daiMapping = mExtraInfo.getJSONObject("daiMappingAndroid");
            mDAISessionUnit.init(getSceneName(), getCompoentId(), daiMapping, this);
        }
    }

    /**
     * setPagingComponent is called before init, so the unit already has this component when it
     * initialises.
     */
    private void setupNewDAI() {
        if (mExtraInfo != null && mExtraInfo.getJSONObject("newDaiMapping") != null) {
            JSONObject newDaiMapping = mExtraInfo.getJSONObject("newDaiMapping");
            mNewDAISessionUnit = new NewDAISessionUnit();
            mNewDAISessionUnit.setPagingComponent(this);
            mNewDAISessionUnit.init(getSceneName(), getCompoentId(), newDaiMapping, this);
        }
    }

    public NewDAISessionUnit getNewDAISessionUnit() {
        return mNewDAISessionUnit;
    }

    /**
     * The isRegistered guard stops a second registration if setRocComponent runs again; onDestroy
     * undoes the registration.
     */
    private void setupEventBus() {
        if (mRocComponent != null && mRocComponent.getComponentContext() != null) {
            mEventBus = mRocComponent.getComponentContext().getPageContext().getEventBus();

            if (mEventBus != null && !mEventBus.isRegistered(this)) {
                mEventBus.register(this);
            }
        }
    }

    /**
     * Only the exact string "true" disables scrolling; any other present value, including an empty
     * one, sets false, and a missing key leaves the earlier value.
     */
    private void setupScrollConfig() {
        if (mExtraInfo != null && mExtraInfo.getString("unableScroll") != null) {
            String str = mExtraInfo.getString("unableScroll");
            unableScroll = false;
            if (!TextUtils.isEmpty(str)) {
                unableScroll = str.equals("true");
            }
        }
    }

    /**
     * A missing key keeps the current strategy, and an empty value resets it to "".
     */
    private void setDataLoadStrategy() {
        if (mExtraInfo != null && mExtraInfo.getString("dataLoadStrategy") != null) {
            String strategy = mExtraInfo.getString("dataLoadStrategy");
            dataLoadStrategy = TextUtils.isEmpty(strategy) ? "" : strategy;
        }
    }

    @Override
    public void registerAdapter(RocBaseAdapter adapter, int slot) {
        super.registerAdapter(adapter, slot);
        // Only a NestedLinearLayoutManager gets the scroll switch; other layout managers keep
        // their own scroll behaviour.
        if (adapter != null && adapter.getRecyclerView() != null && adapter.getRecyclerView().getLayoutManager() != null) {
            if (adapter.getRecyclerView().getLayoutManager() instanceof NestedLinearLayoutManager) {
                ((NestedLinearLayoutManager) adapter.getRecyclerView().getLayoutManager()).setScrollEnabled(!unableScroll);
            }
        }

    }

    /**
     * Hook that builds the Paging from the page mode, dataKey and begin page; a subclass can
     * return its own Paging.
     */
    protected Paging<ListComponentData> newPaging() {
        return DefaultPagingFactory.create(mPageMode, dataKey, mBeginPage);
    }

    /**
     * 加载列表数据
     */
    public void loadListData() {
        // The start time is taken before any early return, so each monitor entry measures from
        // this call to the callback; for example, a start at 1000 ms and a success at 1350 ms
        // records 350.
        final long startTime = SystemClock.elapsedRealtime();
        if (mRocComponent == null) {
            return;
        }

        // Non-empty inline component data is shown and no request is made.
        if (loadListDataFromComponentData()) {
            return;
        }

        // The cache only shows data early; the network request below still goes out.
        if ("loadDataWithCache".equals(dataLoadStrategy)) {
            loadListDataFromCache();
        }

        // When the list already has components, this reload first resets the refresh state through
        // mBus.
        if (mBus != null) {
            if (mComponents != null && mComponents.size() > 0) {
                mBus.post(new RefreshEvent(RefreshEvent.RESET));
            }
        }
        // Resets pageIndex and offset so a reload starts from the begin page even after load-more
        // has moved them forward.
        if (pageOptions != null) {
            pageOptions.put("pageIndex", String.valueOf(mBeginPage));
            pageOptions.put("offset", "0");
        }
        // getDomainModel builds the api from pageOptions, so it has to come after the reset above.
        IDomainModel domainModel = getDomainModel();
        // Only a ListModelSupport is loaded; any other model type leaves the call without a
        // request.
        if (domainModel instanceof ListModelSupport) {
            final ListModelSupport mtopModel = (ListModelSupport) domainModel;
            mDAISessionUnit.onRequestApi(mtopModel);
            IDataLoadCallback callback = new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                    switch (dataLoadEvent) {
                        case LOADING:
                            onLoading();
                            break;
                        case SUCCESS:
                            // A successful first page replaces the old components; the data is
                            // still passed on when it is null, and the empty result is then logged
                            // remotely.
                            setClearOldComponent(true);
                            mRecentResponseTraceId = mtopModel.getRecentResponseTraceId();
                            onLoadData(mtopModel.getData());

                            if (mtopModel.getData() == null) {
                                logNoData();
                            }
                            final long elapsedRealtime = SystemClock.elapsedRealtime();
                            CybertronConfig.getCybertMonitor().trackListComponentData(getProtocolPageId(), getComponentType(), true, "", elapsedRealtime - startTime);
                            break;
                        case NO_DATA:
                            onNoData();
                            logNoData();
                            final long elapsedRealtime1 = SystemClock.elapsedRealtime();
                            CybertronConfig.getCybertMonitor().trackListComponentData(getProtocolPageId(), getComponentType(), true, "no data", elapsedRealtime1 - startTime);
                            break;
                        case NO_NET:
                            onNoNet();
                            final long elapsedRealtime2 = SystemClock.elapsedRealtime();
                            CybertronConfig.getCybertMonitor().trackListComponentData(getProtocolPageId(), getComponentType(), true, "no net", elapsedRealtime2 - startTime);
                            break;
                    }
                }

                // Errors show the same no-data state as NO_DATA and are reported to the monitor
                // with the message "onError".
                @Override
                public void onError(String s, String s1, Object o) {
                    onNoData();
                    final long elapsedRealtime = SystemClock.elapsedRealtime();
                    CybertronConfig.getCybertMonitor().trackListComponentData(getProtocolPageId(), getComponentType(), true, "onError", elapsedRealtime - startTime);
                }
            };
            domainModel.load(callback);
        }
    }

    /**
     * Parses the component's inline JSON into ListComponentData and returns true only when the
     * result is non-empty, which makes loadListData skip the network.
     */
    private boolean loadListDataFromComponentData() {
        boolean hasData = false;
        if (mRocComponent != null && mRocComponent.getComponentDO() != null && !TextUtils.isEmpty(mRocComponent.getComponentDO().getComponentData())) {
            ListComponentData data = JSON.parseObject(mRocComponent.getComponentDO().getComponentData(), ListComponentData.class);
            if (data != null && !data.isEmpty()) {
                hasData = true;
                setClearOldComponent(true);
                onLoadData(data);
            }
        }
        return hasData;
    }

    /**
     * Set on the first cache read and never cleared, so cached data is shown at most once per
     * instance, even across later reloads.
     */
    private final AtomicBoolean cacheUseFlag = new AtomicBoolean(false);

    private void loadListDataFromCache() {
        if (cacheUseFlag.get()) {
            return;
        }
        cacheUseFlag.set(true);
        String cacheKey = getCacheKey();
        Object obj = BackupStore.getInstance().getCache(cacheKey);
        // A cache hit goes through onLoadData as a full replacement, just like network data.
        if (obj != null) {
            setClearOldComponent(true);
            onLoadData(obj);
        }
    }

    /**
     * Each next-page parameter is stored as a string in pageOptions before the model is rebuilt;
     * for example, an entry pageIndex → 2 becomes "2".
     */
    private void loadMore() {
        for (Map.Entry<String, Object> entry : mPaging.getNextPageParam().entrySet()) {
            pageOptions.put(entry.getKey(), entry.getValue().toString());
        }

        BaseModelSupport rocModel = getDomainModel();
        if (rocModel instanceof ListModelSupport) {
            final ListModelSupport mtopModel = (ListModelSupport) rocModel;
            mDAISessionUnit.onRequestApi(mtopModel);
            IDataLoadCallback loadCallback = new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                    switch (dataLoadEvent) {
                        // A failed load-more, whether from no data or no network, ends loading
                        // through onNoMoreData; LOADING is ignored on this path.
                        case NO_DATA:
                        case NO_NET:
                            onNoMoreData();
                            break;
                        // On success the page index is tracked, new items are appended without
                        // clearing, and the DAI unit's click items are cleared once the items are
                        // in.
                        case SUCCESS:
                            tracePageIndex();
                            setClearOldComponent(false);
                            onLoadMoreData(mtopModel.getData());
                            mDAISessionUnit.clearClickItems();
                            break;
                    }
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    onNoMoreData();
                }
            };

            // The load is given the model's own api explicitly; trackLoadMoreRequest runs right
            // after the request is issued, not after it completes.
            mtopModel.load(loadCallback, mtopModel.getApi());
            trackLoadMoreRequest();
        }
    }

    @Override
    public void setDataOnUiThreadNew(List<ListItemComponentData> datas) {
        // trackRefreshSucceed runs after the parent has applied the items.
        super.setDataOnUiThreadNew(datas);
        trackRefreshSucceed();
    }

    @Override
    public BaseModelSupport getDomainModel() {
        // rebuilt on every call so the api picks up the current pageOptions
        domainModel = createDomainModel();
        return (BaseModelSupport) domainModel;
    }

    /**
     * Builds the api from the data binding plus pageOptions, copies in the track key and
     * spanContext when present, and sets ListResponseData as the response type.
     */
    @Override
    public BaseModelSupport createDomainModel() {
        JSONObject dataBinding = JSONObject.parseObject(mRocComponent.getDataBinding());
        MtopApi api = MtopApiBuilder.build(dataBinding, pageOptions);
        if (pageOptions != null && pageOptions.containsKey("NetRequest-Track-Key")) {
            api.put("NetRequest-Track-Key", pageOptions.get("NetRequest-Track-Key"));
        }

        if (!TextUtils.isEmpty(spanContextStr)) {
            api.put("spanContext", spanContextStr);
        }
        api.responseClass = ListResponseData.class;
        ListModelSupport listModel = new ListModelSupport(api);
        return listModel;
    }

    @Override
    public void onDestroy() {
        // The parent tears down first; then the bus registration is removed and both DAI units are
        // released.
        super.onDestroy();

        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }

        if (mDAISessionUnit != null) {
            mDAISessionUnit.release();
        }

        if (mNewDAISessionUnit != null) {
            mNewDAISessionUnit.release();
        }
    }

    protected void onLoading() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    /**
     * pageOptions is read without a null check here; the option disable_list_show_no_data set to
     * "true" hides the no-data state.
     */
    protected void onNoData() {
        if ("true".equals(pageOptions.get("disable_list_show_no_data"))) {
            return;
        }
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    /**
     * Posts the same ON_DATA_LOAD action as onNoNet, so the list just stops its loading state.
     */
    protected void onNoMoreData() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    /**
     * Reads the domainModel field, which holds the model from the latest getDomainModel call;
     * apiName stays empty when that is not a list model or has no api.
     */
    protected void logNoData() {
        String apiName = "";
        if (domainModel instanceof ListModelSupport) {
            final MtopApi api = ((ListModelSupport) domainModel).getApi();
            if (api != null) {
                apiName = api.API_NAME;
            }
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("apiName", apiName);
        CTRemoteLog.remoteLoge(getSceneName(), CTErrorCode.CT_LIST_DATA_FAIL.getErrorCode(), CTErrorCode.CT_LIST_DATA_FAIL.getErrorMsg(), params);
    }

    protected void onNoNet() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    protected void onLoadData(Object obj) {
        onLoadData(obj, false);
    }

    /**
     * For a JSONObject result, updateCountText goes into the ON_DATA_LOAD event as its text; a
     * ListComponentData result is fed to the Paging, and NO_MORE_DATA is posted only when some
     * items exist.
     */
    protected void onLoadData(final Object obj, boolean isFromCache) {
        if (mEventBus != null) {
            String updateText = "";
            if (obj instanceof JSONObject) {
                JSONObject data = (JSONObject) obj;
                if (data.containsKey("updateCountText")) {
                    updateText = data.getString("updateCountText");
                }
            }
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD, updateText, obj));
        }
        if (mPaging != null && obj instanceof ListComponentData) {
            mPaging.process((ListComponentData) obj, 1);
            if (!mPaging.isHaveMore()) {
                if (mEventBus != null && mPaging.getCurrentItemNum() > 0) {
                    mEventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
            }
        }
        // Writes to the cache at most once per instance: only when the data is not from the cache,
        // is non-null and is not equal to the stored value. The flag is set as soon as the
        // background write is queued, so later refreshes never update the stored value.
        if (!isFromCache && "loadDataWithCache".equals(dataLoadStrategy)) {
            final String cacheKey = getCacheKey();
            Object oldCache = BackupStore.getInstance().getCache(cacheKey);
            if (!dataCachedFlag.get() && obj != null && (!obj.equals(oldCache))) {
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        BackupStore.getInstance().putCache(cacheKey, obj);
                    }
                });
                dataCachedFlag.set(true);
            }
        }
        // Events and the paging update come before the parent takes the data.
        super.setData(obj);
    }

    /**
     * Posts without a null check; setData calls it only after checking mEventBus.
     */
    protected void onLoadDataEmpty() {
        mEventBus.post(new RefreshEvent(RefreshEvent.EMPTY));
    }

    /**
     * Posts NO_MORE_DATA whenever the Paging reports no more pages, even when the item count is
     * zero, unlike onLoadData.
     */
    protected void onLoadMoreData(Object obj) {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE, "loadMore", obj));
        }
        if (obj instanceof ListComponentData) {
            mPaging.process((ListComponentData) obj, 0);
            if (!mPaging.isHaveMore()) {
                if (mEventBus != null) {
                    mEventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
            }
        }
        super.setData(obj);
    }

    /**
     * Empty hook called by loadMore right after a load-more request is issued.
     */
    protected void trackLoadMoreRequest() {

    }

    /**
     * Empty hook called after setDataOnUiThreadNew has applied the items.
     */
    protected void trackRefreshSucceed() {

    }

    /**
     * Public entry for data obtained elsewhere; it replaces the components and goes through the
     * same event, paging and cache steps as network data.
     */
    public void onLoadDataLocal(Object obj) {
        setClearOldComponent(true);
        onLoadData(obj, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Allows only one cache write per instance; see onLoadData.
     */
    private final AtomicBoolean dataCachedFlag = new AtomicBoolean(false);

    /**
     * Calls getDomainModel, which also replaces the domainModel field. The api's sceneName wins
     * over the component's, and extraParam wins over params, but only a JSONObject is serialised.
     * For example, api name "api.list", version "1.0", scene "home" and params {"k":1} give
     * "api.list1.0home{"k":1}". It returns "" when both scene and params are empty.
     */
    protected synchronized String getCacheKey() {
        MtopApi mtopApi = ((ListModelSupport) getDomainModel()).getApi();
        //支持自定义缓存key
        String sceneName = (String) mtopApi.get("sceneName");
        if (TextUtils.isEmpty(sceneName)) {
            sceneName = getSceneName();
        }
        Object params = null;
        if (mtopApi.containsKey("extraParam")) {
            params = mtopApi.get("extraParam");
        } else if (mtopApi.containsKey("params")) {
            params = mtopApi.get("params");
        }
        String paramString = "";
        if (params instanceof JSONObject) {
            paramString = JSON.toJSONString(params);
        }
        String cacheKey = sceneName + paramString;
        if (TextUtils.isEmpty(cacheKey)) {
            return "";
        }
        return mtopApi.API_NAME + mtopApi.VERSION + cacheKey;
    }

    /**
     * Written by findFirstVisibleItem and read by findStartCoverPosition for requestWithScene.
     */
    private int firstVisibleViewPosition;

    /**
     * Written by findLastVisibleItem; findStartCoverPosition returns it plus one for
     * requestWithoutScene.
     */
    private int lastVisibleViewPosition;

    @Override
    public void onSmartLoadMoreData(DataLoadEvent dataLoadEvent, MtopListModel mTopModel, final int startCoverPosition) {
        if (dataLoadEvent == null) {
            return;
        }

        switch (dataLoadEvent) {
            case SUCCESS:
                // Index 0 is never replaced, and the start must not be past the end; for example,
                // with 10 components a start of 6 is valid, and a start of 0 or 11 does nothing.
                if (mTopModel != null && mTopModel.getData() != null && startCoverPosition > 0 && startCoverPosition <= adapter.getComponents().size()) {
                    setClearOldComponent(false);

                    if (mEventBus != null) {
                        mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                    }

                    // Removal is queued through Handler_ instead of running inline; it walks from
                    // the last index down to startCoverPosition, so removing an item never shifts
                    // an index still to be visited. With 10 items and start 6, items 9, 8, 7 and 6
                    // are removed.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            for (int cursor = adapter.getComponents().size() - 1; cursor >= startCoverPosition; cursor--) {
                                RocUIComponent toBeRemove = adapter.getComponents().get(cursor);
                                CTPagingListComponent.this.remove(toBeRemove);
                                adapter.remove(toBeRemove, true);
                            }
                        }
                    });

                    // New data is appended, because clearing was turned off above; the new DAI
                    // unit's request state is reset afterwards.
                    super.setData(mTopModel.getData());

                    if (mNewDAISessionUnit != null) {
                        mNewDAISessionUnit.resetRequest();
                    }

                }
                break;
            case NO_DATA:
            case NO_NET:
                onNoMoreData();
                break;

        }

    }

    /**
     * Base version returns 0 for any input; findFirstVisibleItem passes its layout position
     * through this before using it as a component index.
     */
    public int correctPosition(List<RocUIComponent> components, int oriPosition) {
        return 0;
    }

    /**
     * Returns the data of the item just after the last visible one. For a staggered grid it uses
     * the second span's position, falling back to the first when that is negative; with fewer than
     * two spans it returns an empty object.
     */
    @Override
    public JSONObject findLastVisibleItem() {
        if (adapter == null) {
            return new JSONObject();
        }
        if (adapter.getRecyclerView() == null) {
            return new JSONObject();
        }
        // Reset before the layout checks, so a layout manager of neither type leaves it at 0 and
        // gives an empty result.
        lastVisibleViewPosition = 0;
        RecyclerView.LayoutManager layoutManager = adapter.getRecyclerView().getLayoutManager();
        if (layoutManager instanceof NestedStaggeredGridLayoutManager) {
            // prefer the second span's position, fall back to the first
            int[] lastVisible = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            if (lastVisible.length < 2) {
                return new JSONObject();
            }
            int pos1 = lastVisible[1];
            int pos2 = lastVisible[0];
            if (pos1 >= 0) {
                lastVisibleViewPosition = pos1;
            } else {
                lastVisibleViewPosition = pos2;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleViewPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        }
        // Position 0 and a last item with nothing after it both give an empty object; with 8
        // components, last visible 5 returns component 6, but last visible 7 gives 8 ≥ 8 and
        // returns empty.
        if (lastVisibleViewPosition == 0 || lastVisibleViewPosition + 1 >= adapter.getComponents().size()) {
            return new JSONObject();
        }
        return (JSONObject) adapter.getComponents().get(lastVisibleViewPosition + 1).getData();
    }

    /**
     * 记录当前页的页码
     */
    private void tracePageIndex() {
        if (mPaging instanceof DefaultIndexPaging) {
            String page = "list_index_" + ((DefaultIndexPaging) mPaging).getCurrPageIndex();
            DataTrack.getInstance().customEvent("", page);
        }
    }

    /**
     * Unlike findLastVisibleItem, the stored position is not reset first, so a layout of neither
     * type reuses the earlier value.
     */
    @Override
    public JSONObject findFirstVisibleItem() {
        if (adapter == null) {
            return new JSONObject();
        }
        if (adapter.getRecyclerView() == null) {
            return new JSONObject();
        }
        RecyclerView.LayoutManager layoutManager = adapter.getRecyclerView().getLayoutManager();
        if (layoutManager instanceof NestedStaggeredGridLayoutManager) {
            // prefer the first span's position, fall back to the second
            int[] firstVisible = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            if (firstVisible.length < 2) {
                return new JSONObject();
            }
            int pos1 = firstVisible[0];
            int pos2 = firstVisible[1];
            if (pos1 >= 0) {
                firstVisibleViewPosition = pos1;
            } else {
                firstVisibleViewPosition = pos2;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleViewPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        // A corrected position of 0 gives an empty object; any other value is used directly as an
        // index into the adapter's components.
        firstVisibleViewPosition = correctPosition(adapter.getComponents(), firstVisibleViewPosition);
        if (firstVisibleViewPosition == 0) {
            return new JSONObject();
        }
        return (JSONObject) adapter.getComponents().get(firstVisibleViewPosition).getData();
    }

    /**
     * For requestWithoutScene, last visible 5 gives 6; unknown types return 0, which
     * onSmartLoadMoreData rejects as a start.
     */
    @Override
    public int findStartCoverPosition(String requestType) {
        if ("requestWithoutScene".equals(requestType)) {
            return lastVisibleViewPosition + 1;
        } else if ("requestWithScene".equals(requestType)) {
            return firstVisibleViewPosition;
        }
        return 0;
    }

    /**
     * Index-based paging reports its own page index; any other paging, or none, reports
     * currentPage.
     */
    @Override
    public int getCurrentPageIndex() {
        if (mPaging instanceof DefaultIndexPaging) {
            return ((DefaultIndexPaging) mPaging).getCurrPageIndex();
        }
        return currentPage;
    }

    /**
     * volatile, so a scene saved on one thread is seen by reads on another.
     */
    protected volatile String autoFreshScene = "";

    @Override
    public void saveScene(String scene) {
        autoFreshScene = scene;
    }

    @Override
    public String getSceneRecorded() {
        return autoFreshScene;
    }

    @Override
    public void clearSceneRecorded() {
        autoFreshScene = "";
    }

    /**
     * Resets both the fallback counter and, for index-based paging, the Paging's own index.
     */
    @Override
    public void resetCurrentPageIndex() {
        currentPage = 1;
        if (mPaging instanceof DefaultIndexPaging) {
            ((DefaultIndexPaging) mPaging).resetCurrPageIndex();
        }
    }

    /**
     * Returns false for this component.
     */
    @Override
    public boolean autoLoadData() {
        return false;
    }

    /**
     * 自定义请求回调，默认返回null
     *
     * @param mtopModel
     * @return
     */
    @Override
    public IDataLoadCallback getCustomLoadCallback(MtopListModel mtopModel) {
        return null;
    }

    @Override
    public JSONObject getRefreshExtraInfo() {
        return DaiSessionMapper.convert(this);
    }

    /**
     * Filled from the spanContext page option in setRocComponent; when non-empty,
     * createDomainModel adds it to every api.
     */
    private String spanContextStr = "";

}
