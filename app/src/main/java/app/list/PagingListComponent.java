/*
 * Runs a paged list component: setRocComponent reads paging, session, scroll and cache settings
 * from extraInfo and the page options, and loadData fetches the first page through an
 * MtopListModel built from the data binding plus pageOptions. Later pages are requested when a
 * LOAD_MORE drag event arrives, using the paging object's next-page parameters. Results pass
 * through setDataInternal, setData or appendLoadMoreData, which update paging state, post
 * CommonAssembleEvent and RefreshEvent on the page EventBus, may write a backup cache, and then
 * hand the data to the parent list. pageOptions is a shared mutable map: full loads rewind it,
 * load-more overwrites it, and every new request reads it. loadData relies on eventBus,
 * pageOptions, paging and dataLoadStrategy, which setRocComponent fills in.
 */
package app.list;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CybertronManager;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.component.list.paging.Paging;
import com.alibaba.wireless.cybertron.dai.DAISessionUnit;
import com.alibaba.wireless.cybertron.dai.IRecPagingListComponent;
import com.alibaba.wireless.cybertron.dai.NewDAISessionUnit;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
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

import app.paging.IndexPaging;
import app.paging.PagingFactory;
import md.DaiSessionMapper;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import logging.TaskExecutor2;
import monitor.ErrorReporter;
import roc.MtopApiBuilder;
import util.JsonParams;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PagingListComponent extends ListComponent2 implements NewDAISessionUnit.SessionContent, DAISessionUnit.ISceneRecord, IRecPagingListComponent {

    /**
     * Set only from pagingMapping.loadMore; when false, no paging object is created and LOAD_MORE
     * events are ignored.
     */
    public boolean loadMoreEnabled = false;
    /**
     * Passed to PagingFactory.create; parseExpressionObject overwrites it with
     * pagingMapping.pageMode, which becomes null if that key is absent.
     */
    public String pageMode = "page";
    /**
     * The page context's option map, shared by reference; pageIndex, offset and next-page values
     * are written here and read by MtopApiBuilder each time a request model is built.
     */
    public Map<String, String> pageOptions;
    /**
     * Null unless load more is enabled; tracks the page position, the item count and whether
     * another page exists.
     */
    public Paging<ListComponentData> paging;
    public EventBus eventBus;
    /**
     * Fallback for getCurrentPageIndex when paging is not an IndexPaging; resetCurrentPageIndex
     * sets it back to 1.
     */
    public int currentPageIndex = 1;
    /**
     * Page number written as pageIndex on each full load; pagingMapping.beginPage can replace the
     * default of 1.
     */
    public int beginPage = 1;
    public boolean unableScroll;
    public JSONObject pagingConfig;


    public PagingListComponent(Context context) {
        super(context);
    }

    public final DAISessionUnit    daiSession	      = new DAISessionUnit();
    public NewDAISessionUnit newDaiSession;
    /**
     * volatile so a value written by saveScene is seen by readers on other threads without
     * locking; "" means nothing is recorded.
     */
    public volatile            String            sceneRecorded   = "";
    /**
     * Written by findLastVisibleItem and read by findStartCoverPosition, so the cover position
     * reflects the latest lookup.
     */
    public int lastVisibleIndex;
    public int     firstVisibleIndex;
    /**
     * Holds the trace id of the last successful first-page load.
     */
    public String nextCursor;
    /**
     * Only "loadDataWithCache" changes behaviour here: it turns on the cache read before the
     * request and the cache write after fresh data arrives.
     */
    public String  dataLoadStrategy = "";
    /**
     * With cacheLoaded, limits the backup cache to one write and one read per component instance;
     * neither flag is reset in this class.
     */
    public final AtomicBoolean cacheSaved = new AtomicBoolean(false);
    public final AtomicBoolean cacheLoaded = new AtomicBoolean(false);
    /**
     * Copied from pageOptions in setRocComponent and added to every request when non-empty.
     */
    public String spanContext = "";

    // 上报当前分页页码
    public static void trackListIndex(PagingListComponent component) {
        // Only IndexPaging exposes a page index, so other paging kinds report nothing.
        if (component.paging instanceof IndexPaging) {
            String eventName = com.taobao.message.datasdk.facade.dataCompose.d.a("list_index_", ((IndexPaging) component.paging).getPageIndex());
            DataTrack.getInstance().customEvent("", eventName);
        }
    }

    public final NewDAISessionUnit getNewDaiSession() {
        return newDaiSession;
    }

    @Override
    public BaseDomainModel createDomainModel() {
        // Parameters written into pageOptions before this call end up in the request.
        MtopApi mtopApi = MtopApiBuilder.buildMtopApi(JSON.parseObject(this.mRocComponent.getDataBinding()), pageOptions);
        if (pageOptions != null && pageOptions.containsKey("NetRequest-Track-Key")) {
            mtopApi.put("NetRequest-Track-Key", pageOptions.get("NetRequest-Track-Key"));
        }
        if (!TextUtils.isEmpty(spanContext)) {
            mtopApi.put("spanContext", spanContext);
        }
        // Makes the response parse as ListResponseData.
        mtopApi.responseClass = ListResponseData.class;

        return new MtopListModel(mtopApi);
    }

    @Override
    public BaseDomainModel getDomainModel() {
        // Builds a fresh model on every call and replaces domainModel, so reportLoadFailure and
        // buildCacheKey always see the latest request.
        domainModel = createDomainModel();
        return domainModel;
    }

    @Override
    public final boolean autoLoadData() {
        return false;
    }

    public void loadData() {
        // Taken before the early returns so monitor durations cover the whole load.
        final long startTime = SystemClock.elapsedRealtime();
        if (mRocComponent == null) {
            return;
        }
        // Inline component data takes precedence; when it parses to a non-empty list, no network
        // request is made.
        if (loadLocDataForComponent()) {
            return;
        }

        // The cached copy is shown first; a successful response then replaces it because SUCCESS
        // sets clear-old-component.
        if ("loadDataWithCache".equals(dataLoadStrategy)) {
            loadCacheDataForComponent();
        }

        // The refresh header is reset only when the list already holds components.
        if (mBus != null && mComponents != null && mComponents.size() > 0) {
            mBus.post(new RefreshEvent(RefreshEvent.RESET));// 重置刷新 header
        }
        // Rewinds to the first page, since onLoadMore may have left next-page values in the shared
        // map.
        if (this.pageOptions != null) {
            pageOptions.put("pageIndex", String.valueOf(beginPage));
            pageOptions.put("offset", "0");
        }
        // 加载数据
        final BaseDomainModel baseDomainModel = getDomainModel();
        if (baseDomainModel instanceof MtopListModel) {
            final MtopListModel mtopListModel = (MtopListModel) baseDomainModel;

            // The session sees the request model before loading starts, as in onLoadMore.
            daiSession.onRequestApi(mtopListModel);

            baseDomainModel.load(new IDataLoadCallback() {

                @Override
                public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                    // Each terminal case records the elapsed time with the monitor; LOADING only
                    // posts a state event.
                    switch (dataLoadEvent) {
                        case LOADING:
                            onLoading();
                            break;
                        case NO_NET:
                            onNoNet();
                            long nonetConsume = SystemClock.elapsedRealtime();
                            CybertronManager.getMonitor().trackListComponentData(getProtocolPageId(), getComponentType(), true, "no net", nonetConsume - startTime);
                            break;
                        case NO_DATA:
                            onNoData();
                            reportLoadFailure();

                            long nodataConsume = SystemClock.elapsedRealtime();
                            CybertronManager.getMonitor().trackListComponentData(getProtocolPageId(), getComponentType(), true, "no data", nodataConsume - startTime);
                            break;
                        case SUCCESS:
                            // A full load replaces existing items instead of appending.
                            setClearOldComponent(true);
                            nextCursor = ((MtopListModel) baseDomainModel).getTraceId();
                            applyData(mtopListModel.getData());

                            // A SUCCESS with null data is still reported as a failure, after
                            // applyData has already received the null.
                            if (mtopListModel.getData() == null) {
                                reportLoadFailure();
                            }

                            long consume = SystemClock.elapsedRealtime();
                            CybertronManager.getMonitor().trackListComponentData(getProtocolPageId(), getComponentType(), true, "", consume - startTime);
                            break;
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object appInfo) {
                    // Shows the no-data state like NO_DATA but does not call reportLoadFailure.
                    onNoData();
                    long consume = SystemClock.elapsedRealtime();
                    CybertronManager.getMonitor().trackListComponentData(getProtocolPageId(), getComponentType(), true, "onError", consume - startTime);
                }

            });
        }
    }

    public final void reportLoadFailure() {
        // The api name comes from the latest domain model and stays "" when that model has no
        // MtopApi.
        BaseDomainModel model = domainModel;
        String api = "";
        if (model instanceof MtopListModel) {
            MtopApi mtopApi = ((MtopListModel) model).getApi();
            if (mtopApi != null) {
                api = mtopApi.API_NAME;
            }
        }

        Map<String, String> ext = JsonParams.mapOf(1, "apiName", api);

        ErrorReporter.report(getSceneName(),
                CTErrorCode.CT_LIST_DATA_FAIL.getErrorCode(), CTErrorCode.CT_LIST_DATA_FAIL.getErrorMsg(), ext);
    }

    private void loadCacheDataForComponent() {
        // The flag is set before the lookup, so a cache miss is not retried on later loads.
        if (cacheLoaded.get()) {
            return;
        }
        cacheLoaded.set(true);
        // buildCacheKey also rebuilds domainModel as a side effect.
        String cacheKey = buildCacheKey();
        Object cacheData = BackupStore.getInstance().getCache(cacheKey);
        if (cacheData != null) {
            setClearOldComponent(true);
            applyData(cacheData);
        }
    }

    /**
     * Carries the key and value to TaskExecutor2 so the cache write runs off the calling thread.
     */
    private static class CacheWriteTask implements Runnable {
        private final String cacheKey;
        private final Object cacheValue;

        CacheWriteTask(String key, Object value) {
            this.cacheKey = key;
            this.cacheValue = value;
        }

        @Override
        public void run() {
            BackupStore.getInstance().putCache(cacheKey, cacheValue);
        }
    }

    public void applyData(Object o) {
        setDataInternal(o, false);
    }

    public void setDataInternal(Object data, boolean fromCache) {
        // Listeners get ON_DATA_LOAD even for null or non-list data; the action is the
        // updateCountText value for a JSONObject, otherwise "".
        if (eventBus != null) {
            String action = "";
            if (data instanceof JSONObject && ((JSONObject) data).containsKey("updateCountText")) {
                action = ((JSONObject) data).getString("updateCountText");
            }
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD, action, data));
        }

        if (this.paging != null && data instanceof ListComponentData) {
            // First-page processing; appendLoadMoreData passes 0 here instead.
            this.paging.process((ListComponentData) data, 1);// 添加分页信息

            // NO_MORE_DATA is posted only for a last page that holds at least one item; an empty
            // result posts nothing on this path.
            if (!this.paging.isHaveMore() && eventBus != null) {
                if (this.paging.getCurrentItemNum() > 0) {
                    eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
            }
        }

        // Caches only fresh, non-null data that differs from the stored copy, and only once; the
        // write is queued so setData does not wait for it.
        if (!fromCache && "loadDataWithCache".equals(dataLoadStrategy)) {
            String cacheKey = buildCacheKey();
            Object cacheData = BackupStore.getInstance().getCache(cacheKey);
            if (!cacheSaved.get() && data != null && !data.equals(cacheData)) {
                TaskExecutor2.execute(new CacheWriteTask(cacheKey, data));
                cacheSaved.set(true);
            }
        }

        // Calls the parent directly, bypassing this class's setData override, so paging is not
        // processed a second time.
        super.setData(data);
    }

    public void onNoData() {
        // The page option disable_list_show_no_data set to "true" suppresses the no-data state.
        if ("true".equals(pageOptions.get("disable_list_show_no_data"))) {
            return;
        }
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    public void onNoNet() {
        // No-net posts ON_DATA_LOAD rather than NO_DATA, the same event as postLoadedEvent.
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    public final void onLoading() {
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration check in setRocComponent; both session units are then released.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (daiSession != null) {
            daiSession.release();
        }
        if (newDaiSession != null) {
            newDaiSession.release();
        }
    }

    /**
     * Runs on the main thread and requests a page only when load more is configured and paging
     * reports another page.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case LOAD_MORE:
                if (!loadMoreEnabled) {
                    return;
                }
                if (paging != null && paging.isHaveMore()) {
                    onLoadMore();
                }
                break;
            default:
                break;
        }
    }

    protected void onLoadMore() {
        // Next-page values go into the shared map as strings before the model is built, so
        // createDomainModel picks them up; paging must be non-null, which the caller checks.
        for (Map.Entry<String, Object> entry : paging.getNextPageParam().entrySet()) {
            pageOptions.put(entry.getKey(), entry.getValue().toString());
        }

        BaseDomainModel domainModel = getDomainModel();
        if (domainModel instanceof MtopListModel) {
            final MtopListModel mtopListModel = (MtopListModel) domainModel;

            daiSession.onRequestApi(mtopListModel);

            // PageLoadCallback handles the response; onLoadMoreFinished is called right after the
            // load is started, not from that callback.
            mtopListModel.load(new PageLoadCallback(this, mtopListModel), mtopListModel.getApi());
            onLoadMoreFinished();
        }
    }

    public void onLoadMoreFinished() {
    }

    @Override
    public final void onStartLoadData() {
        // Loading starts only here, since autoLoadData returns false.
        super.onStartLoadData();
        loadData();
    }

    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
        // Paging config is parsed first so loadMoreEnabled and beginPage are known when
        // pageOptions is seeded below.
        parseExpressionObject();

        // daiMapping takes precedence over daiMappingAndroid; at most one of them initialises the
        // session.
        if (this.extraInfo != null && this.extraInfo.getJSONObject("daiMapping") != null) {
            JSONObject daiMapping = this.extraInfo.getJSONObject("daiMapping");
            daiSession.init(getSceneName(), getCompoentId(), daiMapping, this);
        } else if (this.extraInfo != null && this.extraInfo.getJSONObject("daiMappingAndroid") != null) {
            JSONObject daiMappingAndroid = this.extraInfo.getJSONObject("daiMappingAndroid");
            daiSession.init(getSceneName(), getCompoentId(), daiMappingAndroid, this);
        }

        // The new session unit exists only when newDaiMapping is configured; otherwise it stays
        // null, hence the null checks elsewhere.
        if (this.extraInfo != null && this.extraInfo.getJSONObject("newDaiMapping") != null) {
            JSONObject newDaiMapping = this.extraInfo.getJSONObject("newDaiMapping");
            newDaiSession = new NewDAISessionUnit();
            newDaiSession.setPagingComponent(this);
            newDaiSession.init(getSceneName(), getCompoentId(), newDaiMapping, this);
        }

        if (mRocComponent != null && mRocComponent.getComponentContext() != null) {
            // Registering on the page-wide bus lets onEvent receive drag events.
            eventBus = mRocComponent.getComponentContext().getPageContext().getEventBus();
            if (eventBus != null && !eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }

        // Changes only when the key is present; any value other than "true" means scrolling stays
        // enabled. registerAdapter applies it.
        if (this.extraInfo != null && this.extraInfo.getString("unableScroll") != null) {
            String unableScrollStr = this.extraInfo.getString("unableScroll");
            unableScroll = false;
            if (!TextUtils.isEmpty(unableScrollStr)) {
                unableScroll = unableScrollStr.equals("true");
            }
        }

        if (this.extraInfo != null && this.extraInfo.getString("dataLoadStrategy") != null) {
            String dataLoadStrategyConfig = this.extraInfo.getString("dataLoadStrategy");
            // An empty configured value leaves the strategy as "", which disables cache handling.
            dataLoadStrategy = TextUtils.isEmpty(dataLoadStrategyConfig) ? "" : dataLoadStrategyConfig;
        }

        // pageOptions may be null when the page context provides no option map.
        pageOptions = mRocComponent.getComponentContext().getPageContext().getOption();
        if (pageOptions != null && pageOptions.containsKey("spanContext")) {
            spanContext = pageOptions.get("spanContext");
        }
        if (pageOptions != null) {
            // Seeds the first request: with beginPage 1 and load more on, pageIndex is "1", offset
            // "0" and enable_loadmore "true".
            pageOptions.put("enable_loadmore", String.valueOf(loadMoreEnabled));
            pageOptions.put("pageIndex", String.valueOf(beginPage));
            pageOptions.put("offset", "0");
        }
    }

    /**
     * Reads "pagingMapping"; a missing "distance" reads as 0. "beginPage" defaults to 1.
     */
    protected void parseExpressionObject() {
        if (this.extraInfo != null && this.extraInfo.getJSONObject("pagingMapping") != null) {
            pagingConfig = this.extraInfo.getJSONObject("pagingMapping");
            // getBooleanValue returns false when loadMore is absent.
            loadMoreEnabled = pagingConfig.getBooleanValue("loadMore");
            pageMode = pagingConfig.getString("pageMode");

            pagingConfig.getIntValue("distance");
            if (pagingConfig.containsKey("beginPage")) {
                beginPage = pagingConfig.getInteger("beginPage");
            }
        }

        if (loadMoreEnabled) {
            // listKey comes from the parent class and is passed on to the paging object.
            paging = PagingFactory.create(beginPage, pageMode, listKey);
        }
    }

    public void postEmptyRefresh() {
        // Reads eventBus without a null check; the callers in this class reach it only after
        // checking it.
        eventBus.post(new RefreshEvent(RefreshEvent.EMPTY));
    }

    @Override
    public void setDataOnUiThreadNew(List data) {
        super.setDataOnUiThreadNew(data);
        // Hook for subclasses, run after the parent has updated the list on the UI thread.
        onDataSetChanged();
    }

    public void onDataSetChanged() {
        // override
    }

    @Override
    public void setData(Object o) {
        // Always replaces the list; paging then processes the parent's stored mData, which is cast
        // to ListComponentData whenever paging exists.
        setClearOldComponent(true);
        super.setData(o);
        if (this.paging != null) {
            this.paging.process((ListComponentData) mData, 1);// 添加分页信息
            // Unlike setDataInternal, posts EMPTY when the last page holds no items.
            if (!this.paging.isHaveMore() && eventBus != null) {
                if (this.paging.getCurrentItemNum() > 0) {
                    eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                } else {
                    postEmptyRefresh();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public final JSONObject findLastVisibleItem() {
        if (this.adapter == null) {
            return new JSONObject();
        }
        if (this.adapter.getRecyclerView() == null) {
            return new JSONObject();
        }
        // Reset to 0 so an unsupported layout manager ends in an empty result below.
        lastVisibleIndex = 0;
        RecyclerView.LayoutManager layoutManager = this.adapter.getRecyclerView().getLayoutManager();
        if (layoutManager instanceof NestedStaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // One position per span; fewer than two spans yields an empty object.
            int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            if (lastVisibleItemPositions.length < 2) {
                return new JSONObject();
            }
            if (lastVisibleItemPositions[1] >= 0) {// 列表的第二列排在后面，第一列是前面
                lastVisibleIndex = lastVisibleItemPositions[1];
            } else {
                lastVisibleIndex = lastVisibleItemPositions[0];
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleIndex = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        }

        // Index 0 is treated as nothing found.
        if (lastVisibleIndex == 0) {
            return new JSONObject();
        }

        // Reads the component after the last visible one; if the last visible item is also the
        // last component, an empty object is returned.
        if (lastVisibleIndex + 1 >= this.adapter.getComponents().size()) {
            return new JSONObject();
        }
        // Example: lastVisibleIndex 5 with 10 components returns the data of component 6; that
        // data is cast to JSONObject.
        return (JSONObject) this.adapter.getComponents().get(lastVisibleIndex+1).getData();
    }

    @Override
    public final JSONObject findFirstVisibleItem() {
        if (this.adapter == null) {
            return new JSONObject();
        }
        if (this.adapter.getRecyclerView() == null) {
            return new JSONObject();
        }
        RecyclerView.LayoutManager layoutManager = this.adapter.getRecyclerView().getLayoutManager();
        if (layoutManager instanceof NestedStaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Here the first span is preferred, falling back to the second when the first reports
            // -1.
            int[] lastVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
            if (lastVisibleItemPositions.length < 2) {
                return new JSONObject();
            }
            if (lastVisibleItemPositions[0] >= 0) {// 列表的第二列排在后面，第一列是前面
                firstVisibleIndex = lastVisibleItemPositions[0];
            } else {
                firstVisibleIndex = lastVisibleItemPositions[1];
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleIndex = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        }
        // The layout position is mapped to a component index; a result of 0 means the lookup
        // failed.
        firstVisibleIndex = findItemIndex(this.adapter.getComponents(), firstVisibleIndex);
        if (firstVisibleIndex == 0) {
            return new JSONObject();
        }

        return (JSONObject) this.adapter.getComponents().get(firstVisibleIndex).getData();
    }

    /**
     * Returns 0, the failure value, so findFirstVisibleItem yields an empty object unless a
     * subclass overrides this.
     */
    public int findItemIndex(List<RocUIComponent> components, int firstVisibleIndex) {
        //查找当前可见组件在页面中位置，计算失败返回0.
        return 0;
    }

    @Override
    public final void registerAdapter(RocBaseAdapter adapter, int index) {
        super.registerAdapter(adapter, index);
        // The unableScroll setting is applied only to a NestedLinearLayoutManager; other managers
        // keep their scrolling.
        if (adapter != null && adapter.getRecyclerView() != null && adapter.getRecyclerView().getLayoutManager() != null) {
            if (adapter.getRecyclerView().getLayoutManager() instanceof NestedLinearLayoutManager) {
                ((NestedLinearLayoutManager) adapter.getRecyclerView().getLayoutManager()).setScrollEnabled(!unableScroll);
            }
        }
    }

    @Override
    public final int findStartCoverPosition(String scenePlugin) {
        // Uses the indexes stored by the latest visible-item lookups; for example,
        // lastVisibleIndex 5 gives start position 6 for requestWithoutScene, and unknown plugins
        // give 0.
        if ("requestWithoutScene".equals(scenePlugin)) {
            return lastVisibleIndex + 1;
        }
        if ("requestWithScene".equals(scenePlugin)) {
            return firstVisibleIndex;
        }
        return 0;
    }

    @Override
    public int getCurrentPageIndex() {
        // IndexPaging tracks its own index; the field is used for other paging kinds or when
        // paging is null.
        if (paging instanceof IndexPaging) {
            return ((IndexPaging) paging).getPageIndex();
        }
        return currentPageIndex;
    }

    @Override
    public final void resetCurrentPageIndex() {
        // Resets both the field and, for IndexPaging, the paging object's own index.
        currentPageIndex = 1;
        if (paging instanceof IndexPaging) {
            ((IndexPaging) paging).resetPageIndex();
        }
    }

    public String buildCacheKey() {
        // Synchronized because it replaces domainModel through getDomainModel; the cast assumes
        // createDomainModel returns an MtopListModel.
        synchronized (this) {
            MtopListModel mtopListModel = (MtopListModel) getDomainModel();
            MtopApi api = mtopListModel.getApi();
            // The request's own sceneName is preferred, and the component's scene name is used
            // when it is empty.
            String sceneName = (String) api.get("sceneName");
            if (TextUtils.isEmpty(sceneName)) {
                sceneName = getSceneName();
            }
            // extraParam is preferred over params; a value that is not a JSONObject contributes
            // "".
            Object params = api.containsKey("extraParam") ? api.get("extraParam")
                    : (api.containsKey("params") ? api.get("params") : null);

            String paramsJsonStr = "";
            if (params instanceof JSONObject) {
                JSONObject paramsJSON = (JSONObject) params;
                paramsJsonStr = JSON.toJSONString(paramsJSON);
            }
            String requestWithSceneStr = sceneName + paramsJsonStr;
            if (TextUtils.isEmpty(requestWithSceneStr)) {
                return "";
            }
            // Example: API_NAME "x", VERSION "1.0", scene "home" and params {"a":1} give
            // x1.0home{"a":1}; "" is returned only when both scene and params are empty.
            return api.API_NAME + api.VERSION + requestWithSceneStr;
        }
    }

    /**
     * 禁止子类局部重写
     */
    protected final boolean loadLocDataForComponent(){
        // Parses the component's inline JSON; an empty list returns false so the network load goes
        // ahead.
        if (this.mRocComponent != null && this.mRocComponent.getComponentDO() != null && !TextUtils.isEmpty(this.mRocComponent.getComponentDO().getComponentData())) {
            String componentData = this.mRocComponent.getComponentDO().getComponentData();
            ListComponentData listComponentData = JSON.parseObject(componentData, ListComponentData.class);
            if (listComponentData != null && !listComponentData.isEmpty()) {
                setClearOldComponent(true);
                applyData(listComponentData);
                return true;
            }
        }
        return false;
    }

    /**
     * 特殊情况下子类重写
     */
    @Override
    public IDataLoadCallback getCustomLoadCallback(final MtopListModel model){
        // Null here means the default load callback is used.
        return null;
    }

    @Override
    public final void onSmartLoadMoreData(final DataLoadEvent event, final MtopListModel model, final int isSmartLoadingMoreIndex) {
        // A null event is ignored.
        if (event == null) {
            return;
        }
        switch (event) {
            case NO_NET:
            case NO_DATA:
                // Failures only end the loading state and leave the list unchanged.
                postLoadedEvent();
                break;
            case SUCCESS:
                if (model == null || model.getData() == null) {
                    break;
                }
                // The index must lie in 1..size; with 10 components, 4 is accepted while 0 or 11
                // is ignored.
                if (isSmartLoadingMoreIndex <= 0 || isSmartLoadingMoreIndex > adapter.getComponents().size()) {
                    break;
                }
                // New data is appended instead of replacing the list.
                setClearOldComponent(false);
                if (eventBus != null) {
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));// 状态变成LoadMore
                }
                // Removal is posted to the main handler and runs later; iterating from the end
                // keeps the remaining indexes valid while items are removed.
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = adapter.getComponents().size() - 1; i >= isSmartLoadingMoreIndex; i--) {
                            RocUIComponent componentToRemove = adapter.getComponents().get(i);
                            PagingListComponent.this.remove(componentToRemove);
                            adapter.remove(componentToRemove, true);
                        }
                    }
                });
                // Bypasses the setData override, so paging state is not updated for this data.
                super.setData(model.getData());
                if (newDaiSession != null) {
                    // Resets the new session's request state once the data is applied.
                    newDaiSession.resetRequest();
                }
                break;
        }
    }

    public final void postLoadedEvent() {
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    public final void replaceData(ListComponentData listComponentData) {// 用再次回传的数据，替换原有列表
        // Forces a full replace, and like a network load it may update the backup cache.
        setClearOldComponent(true);
        setDataInternal(listComponentData, false);
    }

    public void appendLoadMoreData(Object listComponentData) {
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE, "loadMore", listComponentData));// 状态变成LoadMore
        }
        if (listComponentData instanceof ListComponentData) {
            // Uses paging without a null check, which presumes load more is enabled; NO_MORE_DATA
            // is posted here without the item-count check used for first pages.
            paging.process((ListComponentData) listComponentData, 0);// 添加到原有数据后面，添加分页信息
            if (!paging.isHaveMore() && eventBus != null) {
                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            }
        }
        // Goes to the parent directly so the first-page paging step in setData is skipped.
        super.setData(listComponentData);
    }

    @Override
    public final void saveScene(String scene) {
        // Stored for the recommendation session; clearSceneRecorded sets it back to "".
        sceneRecorded = scene;
    }

    @Override
    public final String getSceneRecorded() {
        return sceneRecorded;
    }

    @Override
    public final void clearSceneRecorded() {
        sceneRecorded = "";
    }

    @Override
    public JSONObject getRefreshExtraInfo() {
        // Extra refresh parameters are derived from this component's state by DaiSessionMapper.
        return DaiSessionMapper.convert(this);
    }
}
