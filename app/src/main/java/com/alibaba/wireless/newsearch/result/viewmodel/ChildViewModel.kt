/*
 * Backs one search-result tab. It reads its settings from the tab URL's query, builds requests
 * from a filter model plus one shared parameter object, and publishes header components, list
 * data, paging and error state through LiveData. The tab whose code matches the parent's initial
 * tab code shows the parent's preloaded sub-page protocol; other tabs fetch a page through the
 * repository. Every later load more, refresh, pull refresh or smart refresh goes through
 * getListData and one list observer, which picks the kind of list update from flags set by the
 * caller. pageIndex, prePageExtraInfo and cacheKey carry state from each reply to the next
 * request, and observers attached with observeForever are detached in onCleared.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import android.net.Uri
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.dlog.DLog
import com.alibaba.wireless.newsearch.result.log.QLogger
import com.alibaba.wireless.newsearch.result.model.QuickHeaderModel
import com.alibaba.wireless.newsearch.result.repository.ISearchRepository
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.SRPFragmentRepository
import com.alibaba.wireless.newsearch.result.repository.dto.ListDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.PageDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.SRPageProtocol
import com.alibaba.wireless.newsearch.result.useraction.SearchUserActionFeature
import com.alibaba.wireless.newsearch.result.utils.PageTrackUtils
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.search.aksearch.init.TemplateDXManager
import com.alibaba.wireless.util.AliConfig
import com.alibaba.wireless.util.AliSettings
import com.alibaba.wireless.util.ToastUtil

import java.util.concurrent.atomic.AtomicBoolean

/**
 * url is only read for query parameters; paramsRequestDo is changed in place by init and the load
 * methods, and refreshList swaps it for the caller's model.
 */
class ChildViewModel(
    private val parentDataProvider: ParentDataProvider,
    private val url: String?,
    private var paramsRequestDo: FilterManager.FilterModel
) : ViewModel() {

    /**
     * Captured once at construction and used only while this tab's tabCode equals the parent's
     * initialTabCode.
     */
    private val pageModel: SRPageProtocol? = parentDataProvider.subPageData
    /**
     * Next page number to request. It starts at 1 and goes up by one after each page or list reply
     * that is shown, so once the first page is displayed it is 2 and loadMore asks for page 2.
     */
    private var pageIndex: Int = 1

    /**
     * Looked up from the parent by tabCode; when null, init logs it and neither fetchChildData nor
     * pageDataObserver ever posts header components.
     */
    private var headerModel: QuickHeaderModel?
    private var protocolParser: IProtocolParser = SearchPageProtocolParser()

    private var repository: ISearchRepository = SRPFragmentRepository()

    /**
     * Query values from the tab URL; an absent parameter or a null url falls back to the value
     * after ?:, e.g. a url without sceneName gives "search".
     */
    private val se_keyword = getParamVal(url, "se_keyword") ?: ""
    private val sceneName = getParamVal(url, "sceneName") ?: "search"
    private val tabCode = getParamVal(url, "tabCode") ?: "productTab"
    private val searchBy = getParamVal(url, "searchBy") ?: ""
    private val tabId = getParamVal(url, "tabId") ?: ""
    private val verticalProductFlag = getParamVal(url, "verticalProductFlag") ?: "wapmarket"

    private var pageLifecycleId: String?

    private var logParam: MutableMap<String, String?> = mutableMapOf()

    /**
     * One parameter object shared by every request; each method overwrites only some fields, so
     * fields such as spmc, keywords, tabCode and pageLifecycleId carry over from earlier calls.
     */
    private val params: QuickSearchParams = QuickSearchParams()
    private var loadMoreResult: LiveData<RepositoryResult<ListDataResponse>>? = null
    private var pageResult: LiveData<RepositoryResult<PageDataResponse>>? = null
    /**
     * Paging cursor from the server: taken from the first SearchList component, replaced after
     * every successful list reply (null when the reply has no data), and reset to an empty string
     * by refreshList and pullRefreshList.
     */
    private var prePageExtraInfo: String? = null
    private var listComponentSpmc: String? = null

    /**
     * Read from the first SearchList component; loadMore with isSpecialRequest returns without a
     * request until this is non-empty.
     */
    private var cacheKey: String? = null
    /**
     * Set by refreshList and cleared by the list observer on a non-empty reply, where it is
     * checked before the smart and pull flags.
     */
    private var isRefresh: Boolean = false

    /**
     * Set by smartRefresh and cleared only when a non-empty reply has isRealTimeRefresh true;
     * otherwise it stays set.
     */
    private var isSmartRefresh: Boolean = false

    /**
     * Smart-refresh switch from the page protocol; while it is null, getSmartRefreshExp falls back
     * to the parent's value.
     */
    private var hitRealtimeRefreshExp: String? = null

    private var isPullRefresh: Boolean = false

    /**
     * Layout passed to the component parser; becomes "list" when the SearchList showStyleType is
     * "1" and is never set back to "grid".
     */
    var pageLayoutType: String = "grid"
        private set

    /**
     * Lock exposed through loadingMoreHasLock; only loadMore sets it.
     */
    private val isLoadMoreInProgress = AtomicBoolean(false)
    /**
     * AB info stored by pageProtocolToList and posted by pageDataObserver.
     */
    private var appAbInfo: JSONObject? = null

    private lateinit var _headerData: MutableLiveData<List<Component>>
    private lateinit var _listData: MutableLiveData<ListDataWrapper>
    private lateinit var _abTestData:  MutableLiveData<AbTestData>
    private lateinit var _pageExtraInfo: MutableLiveData<JSONObject>

    private lateinit var _spmCnt: MutableLiveData<String>

    private lateinit var _traceId: MutableLiveData<String>
    private val _isLoading: MutableLiveData<Boolean>
    private val _isPullLoading: MutableLiveData<Boolean>
    private val _isLoadingMore: MutableLiveData<Boolean>
    private val _isNoMoreData: MutableLiveData<Boolean>
    private val _isError: MutableLiveData<String>

    val headerData: LiveData<List<Component>>
        get() = _headerData
    val listData: LiveData<ListDataWrapper>
        get() = _listData

    val abTestData: LiveData<AbTestData>
        get() = _abTestData
    val pageExtraInfo: LiveData<JSONObject>
        get() = _pageExtraInfo

    val spmCnt: LiveData<String>
        get() = _spmCnt

    val traceId: LiveData<String>
        get() = _traceId
    val isLoading: LiveData<Boolean>
        get() = _isLoading
    val isPullLoading: LiveData<Boolean>
        get() = _isPullLoading
    val isLoadingMore: LiveData<Boolean>
        get() = _isLoadingMore
    val isNoMoreData: LiveData<Boolean>
        get() = _isNoMoreData
    val isError: LiveData<String>
        get() = _isError

    /**
     * Copies the URL values into the filter model and the shared params before the model is
     * serialized into params.request, so the first page request carries them.
     */
    init {
        this.paramsRequestDo.newRenderEngine = true
        this.paramsRequestDo.verticalProductFlag = verticalProductFlag
        this.paramsRequestDo.keywords = se_keyword
        this.paramsRequestDo.searchBy = searchBy
        this.paramsRequestDo.tabId = tabId

        params.sceneName = sceneName
        params.interfaceName = "searchMainInterface"
        params.keywords = se_keyword
        params.tabCode = tabCode
        params.isGray = AliSettings.TAO_SDK_DEBUG.toString()
        // When the environment key equals 1, a non-empty string cached under search_pre_env is
        // sent as cbuPrerelease.
        if (AliConfig.getENV_KEY() == 1) {
            val preEnv = ContainerCache("ALIBABA_DEBUG").getAsObject("search_pre_env") as String?
            if (!TextUtils.isEmpty(preEnv)) {
                this.params.cbuPrerelease = preEnv
            }
        }
        params.request = JSON.toJSONString(paramsRequestDo)

        headerModel = parentDataProvider.getHeaderData(tabCode)
        logParam = mutableMapOf("tabCode" to tabCode, "keywords" to se_keyword, "traceId" to parentDataProvider.respondTraceId)
        if (headerModel == null) {
            logParam["msg"] = "ChildViewModel-init: headerModel is null"
            logParam.put("errorCode", "202003")
            QLogger.headerDataInvalid(logParam)
        }
        pageLifecycleId = parentDataProvider.pageLifecycleId
        params.pageLifecycleId = pageLifecycleId
        _headerData = MutableLiveData()
        _listData = MutableLiveData()
        _abTestData = MutableLiveData()
        _pageExtraInfo = MutableLiveData()
        _spmCnt = MutableLiveData()
        _traceId = MutableLiveData()
        _isLoading = MutableLiveData()
        _isPullLoading = MutableLiveData()
        _isLoadingMore = MutableLiveData()
        _isNoMoreData = MutableLiveData()
        _isError = MutableLiveData()
    }

    /**
     * Handles the reply to fetchChildData's page request. Any result first clears isLoading; a
     * success without innerMap changes nothing else, and result types other than ErrorResult2 are
     * ignored.
     */
    private val pageDataObserver: Observer<RepositoryResult<PageDataResponse>> = Observer {result ->
        _isLoading.setValue(false)
        if (result is RepositoryResult.SuccessResult) {
            val data = result.data.data
            if (data?.innerMap != null) {
                _isLoadingMore.setValue(false)
                // pageProtocolToList also stores appAbInfo, cacheKey, prePageExtraInfo and the
                // layout, so it must run before appAbInfo is posted below.
                val protocolList = pageProtocolToList(data.innerMap!!)
                if (protocolList.isNullOrEmpty()) {
                    logParam["msg"] = "ChildViewModel-pageDataObserver: protocolList is null or empty"
                    logParam.put("traceId", data.innerMap?.traceId)
                    logParam.put("errorCode", "202004")
                    QLogger.pageDataInvalid(logParam)
                } else {
                    _abTestData.setValue(AbTestData.AbTestAll(appAbInfo))
                    _listData.setValue(ListDataWrapper.Append(protocolList))
                }
                // Incremented even when the list was empty, so the next loadMore asks for the
                // following page; e.g. 1 becomes 2.
                pageIndex += 1
                _spmCnt.setValue(data.innerMap?.spmb)
                _traceId.setValue(data.innerMap?.traceId ?: "")
                _pageExtraInfo.setValue(data.innerMap?.extraInfo)
                if (headerModel != null) {
                    // Rebuilds the header with the fetched page, replacing the header that
                    // fetchChildData built without page data.
                    _headerData.setValue(protocolParser.toHeaderComponentList(headerModel!!, data.innerMap!!, logParam))
                }
                PageTrackUtils.trackLoadListPV(paramsRequestDo, pageIndex, pageLifecycleId)
            }
        } else if (result is RepositoryResult.ErrorResult2) {
            _isError.setValue("net_error")
        }
    }

    /**
     * Shared by loadMore, refreshList, pullRefreshList and smartRefresh. An empty or missing item
     * list posts nothing and leaves the refresh flags set, so they still apply to the next
     * non-empty reply.
     */
    private val loadMoreDataObserver: Observer<RepositoryResult<ListDataResponse>> = Observer { result ->
        _isLoadingMore.setValue(false)
        _isPullLoading.setValue(false)
        if (result is RepositoryResult.SuccessResult) {
            val data = result.data.data
            val protocolList: List<Component>? = data?.innerMap?.items?.let {
                protocolParser.jsonArrayToComponentList(it, pageLayoutType)
            }
            val traceId = data?.innerMap?.traceId ?: ""
            val isRealTimeRefresh = data?.innerMap?.isRealTimeRefresh
            Log.d("SmartRefresh", "loadMoreDataObserver ----> isRealTimeRefresh:$isRealTimeRefresh")
            if (protocolList.isNullOrEmpty()) {
                logParam["msg"] = "ChildViewModel-loadMoreDataObserver: ComponentList is null or empty, isRealTimeRefresh:$isRealTimeRefresh "
                logParam.put("errorCode", "202006")
                logParam.put("traceId", traceId)
                QLogger.loadMoreDataInvalid(logParam)
                isLoadMoreInProgress.set(false)
            } else {
                // Branch order decides the update kind: refresh first, then smart refresh only if
                // the server marked the reply real-time, then pull refresh, else append. A smart
                // refresh reply without isRealTimeRefresh true falls through to the later
                // branches. Smart refresh does not advance pageIndex because it re-requested the
                // last page.
                _listData.setValue(if (isRefresh) {
                    pageIndex += 1
                    isRefresh = false
                    ListDataWrapper.Refresh(protocolList)
                } else if (isSmartRefresh && (isRealTimeRefresh == true)) {
                    isSmartRefresh = false
                    ListDataWrapper.SmartRefresh(protocolList)
                } else if (isPullRefresh) {
                    pageIndex += 1
                    isPullRefresh = false
                    ListDataWrapper.PullRefresh(protocolList)
                } else {
                    pageIndex += 1
                    // The load-more lock is released only by an append, an empty reply or an
                    // error. Refresh, smart refresh and pull refresh leave it as it was.
                    isLoadMoreInProgress.set(false)
                    ListDataWrapper.Append(protocolList)
                })

            }
            PageTrackUtils.trackLoadListPV(paramsRequestDo, pageIndex, pageLifecycleId)
            // Only the exact string "false" ends paging here; a missing hasMore keeps it open,
            // unlike pageProtocolToList, where anything but "true" ends it.
            _isNoMoreData.setValue(data?.innerMap?.hasMore == "false")
            prePageExtraInfo = if (data != null) data.innerMap?.prePageExtraInfo else null
        } else if (result is RepositoryResult.ErrorResult2) {
            isLoadMoreInProgress.set(false)
            _isPullLoading.setValue(false)
            _isError.setValue("load_more_error")
            // In debug builds a toast is shown, with different text when a refresh was in
            // progress.
            if (Global.isDebug()) {
                if (isRefresh) {
                    ToastUtil.showToast("刷新失败")
                } else {
                    ToastUtil.showToast("加载失败")
                }
            }
        }
    }

    /**
     * For the initial tab, the parent's preloaded page is shown without a request and pageIndex
     * moves from 1 to 2. Other tabs with a non-empty code raise isLoading and, when
     * requestChildPageData is true, request the page and attach pageDataObserver.
     */
    fun fetchChildData(requestChildPageData: Boolean = true) {
        if (headerModel != null) {
            if (tabCode == parentDataProvider.initialTabCode) {
                // Only the initial tab has page data at this point; other tabs build the header
                // without it and get a rebuilt header once pageDataObserver runs.
                _headerData.setValue(protocolParser.toHeaderComponentList(headerModel!!, pageModel, logParam))
            } else {
                _headerData.setValue(protocolParser.toHeaderComponentList(headerModel!!, null, logParam))
            }
        }
        val protocol = pageModel
        if (protocol != null && tabCode.isNotEmpty() && tabCode == parentDataProvider.initialTabCode) {
            val protocolList = pageProtocolToList(protocol)
            if (protocolList.isNullOrEmpty()) {
                logParam["msg"] = "ChildViewModel-fetchChildData: protocolList is null or empty"
                logParam["traceId"] = parentDataProvider.respondTraceId
                logParam["errorCode"] = "202005"
                QLogger.pageDataInvalid(logParam)
            } else {
                // Uses the parent's AB info here, not the appAbInfo that pageProtocolToList just
                // stored.
                _abTestData.setValue(AbTestData.AbTestAll(parentDataProvider.appAbInfo))
                _listData.setValue(ListDataWrapper.InitialFetch(protocolList))
                TemplateDXManager.cacheDXTemplateInfo(protocolList)
                TemplateDXManager.prefetchPic(protocolList)
            }
            _isLoadingMore.setValue(false)
            pageIndex += 1
            _pageExtraInfo.setValue(protocol.extraInfo)
            _spmCnt.setValue(protocol.spmb)
            _traceId.setValue(protocol.traceId ?: "")
            PageTrackUtils.trackLoadListPV(paramsRequestDo, pageIndex, pageLifecycleId)
        } else if (tabCode.isNotEmpty()) {
            _isLoading.setValue(true)
            if (requestChildPageData) {
                pageResult = repository.getPageData(params)?.apply {
                    observeForever(pageDataObserver)
                }
            }
        }
    }

    /**
     * The three offer keys are cleared before the busy check, so they are cleared even when the
     * call returns early. A special request resets pageIndex to 1 and sends the stored cacheKey; a
     * normal one sends no cacheKey.
     */
    fun loadMore(isSpecialRequest: Boolean = false) {
        paramsRequestDo.clickOfferKey = null
        paramsRequestDo.lastExposedOfferKey = null
        paramsRequestDo.seListPullRefresh = null
        if (_isLoadingMore.getValue() == true) return
        if (isSpecialRequest) {
            if (cacheKey.isNullOrEmpty()) return
            pageIndex = 1
            paramsRequestDo.cacheKey = cacheKey
        } else {
            paramsRequestDo.cacheKey = null
        }
        isLoadMoreInProgress.set(true)
        params.prePageExtraInfo = prePageExtraInfo
        params.interfaceName = "searchOfferListInterface"
        params.sceneName = "searchOfferList"
        params.request = JSON.toJSONString(paramsRequestDo)
        // E.g. after the initial page and one appended page, pageIndex is 3 and page "3" is
        // requested.
        params.pageIndex = pageIndex.toString()
        params.spmc = listComponentSpmc
        loadMoreResult = repository.getListData(params)?.apply {
            observeForever(loadMoreDataObserver)
        }
        // Raised after the request is started and cleared by the observer; while it is true,
        // further loadMore calls return early.
        _isLoadingMore.setValue(true)
    }

    /**
     * Replaces the filter model with the caller's and reapplies the URL-derived
     * verticalProductFlag, searchBy and tabId; keywords and newRenderEngine come from the new
     * model as given. It requests page 1 without checking or setting the load-more flags, and a
     * non-empty reply moves pageIndex to 2.
     */
    fun refreshList(param: FilterManager.FilterModel) {
        isRefresh = true
        pageIndex = 1
        prePageExtraInfo = ""
        paramsRequestDo = param
        this.paramsRequestDo.verticalProductFlag = verticalProductFlag
        this.paramsRequestDo.searchBy = searchBy
        this.paramsRequestDo.clickOfferKey = null
        this.paramsRequestDo.lastExposedOfferKey = null
        this.paramsRequestDo.tabId = tabId

        this.paramsRequestDo.cacheKey = null
        this.paramsRequestDo.seListPullRefresh = null
        params.prePageExtraInfo = prePageExtraInfo
        params.interfaceName = "searchOfferListInterface"
        params.sceneName = "searchOfferList"
        params.request = JSON.toJSONString(paramsRequestDo)
        params.pageIndex = pageIndex.toString()
        loadMoreResult = repository.getListData(params)?.apply {
            observeForever(loadMoreDataObserver)
        }
    }

    /**
     * Like refreshList, but keeps the current filter model and marks the request with
     * seListPullRefresh "true", which loadMore and refreshList clear again.
     */
    fun pullRefreshList() {
        isPullRefresh = true
        pageIndex = 1
        prePageExtraInfo = ""
        this.paramsRequestDo.cacheKey = null
        this.paramsRequestDo.clickOfferKey = null
        this.paramsRequestDo.lastExposedOfferKey = null
        params.prePageExtraInfo = prePageExtraInfo
        this.paramsRequestDo.tabId = tabId
        this.paramsRequestDo.verticalProductFlag = verticalProductFlag
        this.paramsRequestDo.searchBy = searchBy
        this.paramsRequestDo.seListPullRefresh = "true"
        params.interfaceName = "searchOfferListInterface"
        params.sceneName = "searchOfferList"
        params.request = JSON.toJSONString(paramsRequestDo)
        params.pageIndex = pageIndex.toString()
        loadMoreResult = repository.getListData(params)?.apply {
            observeForever(loadMoreDataObserver)
        }
    }

    /**
     * Needs the clicked item from SearchUserActionFeature with a non-empty offerPosKey; otherwise
     * it logs and sends nothing. The clicked key and maxExposedOfferKey stay in the filter model
     * until a later loadMore or refresh clears them.
     */
    fun smartRefresh(maxExposedOfferKey: String) {
        val item = SearchUserActionFeature.getInstance().item
        val clickOfferId = item?.offerPosKey
        if (item == null || clickOfferId.isNullOrEmpty()) {
            logParam["msg"] = "ChildViewModel.smartRefresh ----> keyword:${paramsRequestDo.keywords}, maxExposedOfferKey:$maxExposedOfferKey, clickOfferKey:$clickOfferId, position: ${item?.position} "
            logParam.put("errorCode", "500010")
            logParam.put("traceId",  parentDataProvider.respondTraceId)
            QLogger.smartRefreshFailed(logParam)
            return
        }
        isSmartRefresh = true
        paramsRequestDo.clickOfferKey = clickOfferId
        paramsRequestDo.lastExposedOfferKey = maxExposedOfferKey
        paramsRequestDo.cacheKey = null
        params.prePageExtraInfo = prePageExtraInfo
        params.interfaceName = "searchOfferListInterface"
        params.sceneName = "searchOfferList"
        params.request = JSON.toJSONString(paramsRequestDo)
        // Re-request the last loaded page rather than the next one
        params.pageIndex = (pageIndex - 1).toString()
        // E.g. with pageIndex 3 the request is for page "2", and the reply leaves pageIndex at 3.
        loadMoreResult = repository.getListData(params)?.apply {
            observeForever(loadMoreDataObserver)
        }
        DLog.i("SmartRefresh", "", "Smart refreshing.....  maxExposedOfferKey:$maxExposedOfferKey, clickOfferKey:$clickOfferId, pageIndex:${params.pageIndex}, position: ${item.position}", "search")
    }

    /**
     * True from a loadMore call until its reply is appended, comes back empty or fails.
     */
    fun loadingMoreHasLock(): Boolean {
        return isLoadMoreInProgress.get()
    }

    /**
     * Posts a caller-built Replace update straight to the list without touching paging state.
     */
    fun replace(replace: ListDataWrapper.Replace) {
        _listData.setValue(replace)
    }

    fun getParamsRequestDo(): FilterManager.FilterModel {
        return paramsRequestDo
    }

    fun getPrePageExtraInfo(): String? {
        return prePageExtraInfo
    }

    /**
     * Only the most recent page and list LiveData are kept in fields, so only their observers are
     * removed here.
     */
    override fun onCleared() {
        pageResult?.removeObserver(pageDataObserver)
        loadMoreResult?.removeObserver(loadMoreDataObserver)
        super.onCleared()
    }

    /**
     * Uses only the first component whose type is SearchList. Besides converting its items, it
     * stores the layout, the real-time refresh switch, AB info, cacheKey, the paging cursor and
     * the list spmc, and sets the no-more or empty state. No SearchList logs and returns null; an
     * empty item list posts "empty_error" and still passes the items to the parser.
     */
    private fun pageProtocolToList(pageModel: SRPageProtocol): List<Component>? {
        val jsonList = pageModel.components?.filter {
            it.componentType == "SearchList"
        }
        if (jsonList.isNullOrEmpty()) {
            logParam["msg"] = "ChildViewModel-pageProtocolToList: No SearchList"
            logParam.put("errorCode", "202004")
            QLogger.pageDataInvalid(logParam)
            return null
        }
        val items = jsonList?.firstOrNull()?.componentData?.getJSONArray("items")
        val showStyleType = jsonList?.get(0)?.showStyleType
        if ("1" == showStyleType) {
            pageLayoutType = "list"
        }
        hitRealtimeRefreshExp = pageModel.hitRealtimeRefreshExp
        appAbInfo = pageModel.appAbInfo
        cacheKey = jsonList?.get(0)?.componentData?.getString("cacheKey")
        prePageExtraInfo = jsonList?.get(0)?.componentData?.getString("prePageExtraInfo")
        listComponentSpmc = jsonList?.get(0)?.spmc
        if (items.isNullOrEmpty()) {
            _isError.setValue("empty_error")
        } else {
            val hasMore = jsonList?.get(0)?.componentData?.getString("hasMore")
            // Anything but the exact string "true", including a missing value, is treated as no
            // more pages.
            val isHasMore = hasMore == "true"
            _isNoMoreData.setValue(!isHasMore)
        }

        return protocolParser.jsonArrayToComponentList(items, pageLayoutType)
    }

    /**
     * The page's own switch wins whenever it is present: "false" gives false even if the parent's
     * value is "true"; only when it is null does the parent's value decide.
     */
    fun getSmartRefreshExp(): Boolean {
        val parentSmartRefreshExp = parentDataProvider.smartRefreshExp
        return if (hitRealtimeRefreshExp != null) {
            hitRealtimeRefreshExp == "true"
        } else {
            parentSmartRefreshExp == "true"
        }
    }

    /**
     * Returns null when url or name is null or the query lacks the parameter, leaving callers to
     * supply defaults.
     */
    private fun getParamVal(url: String?, name: String?): String? {
        return if (url != null && name != null) {
            Uri.parse(url).getQueryParameter(name)
        } else null
    }
}
