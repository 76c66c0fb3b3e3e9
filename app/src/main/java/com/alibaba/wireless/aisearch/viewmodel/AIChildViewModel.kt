/*
 * Holds the data and request state for one AI search result tab. It reads query parameters from
 * the tab URL into `params` and `paramsRequestDo`. For the initial tab it fills the header and
 * first list page from the parent's page protocol. Later list pages come from `repository`, while
 * preference cards and offer scores come from `aiRepository`; each reply is a LiveData observed
 * forever and published through the LiveData fields here. `fetchChildData` should run first,
 * because it sets `firstPageOfferList`, `cacheKey`, `prePageExtraInfo` and the page index that
 * `fetchPreciseData` and `loadMore` depend on. `onCleared` detaches the observers from the most
 * recent reply of each kind.
 */
package com.alibaba.wireless.aisearch.viewmodel

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.aisearch.repository.AISRPFragmentRepository
import com.alibaba.wireless.aisearch.repository.AISearchDataRepository
import com.alibaba.wireless.aisearch.repository.IAISearchListRepository
import com.alibaba.wireless.aisearch.repository.ScoreResult
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.StyleBinding
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.newsearch.result.exp.QSearchExpConfig
import com.alibaba.wireless.newsearch.result.log.QLogger
import com.alibaba.wireless.newsearch.result.model.QuickHeaderModel
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.dto.ListDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.PageDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.SRPageProtocol
import com.alibaba.wireless.newsearch.result.utils.PageTrackUtils
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.newsearch.result.viewmodel.ListDataWrapper
import com.alibaba.wireless.newsearch.result.viewmodel.ParentDataProvider
import com.alibaba.wireless.search.aksearch.init.TemplateDXManager
import com.alibaba.wireless.util.AliConfig
import com.alibaba.wireless.util.AliSettings
import com.alibaba.wireless.util.ToastUtil
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * AI 搜索子 ViewModel
 * 负责 Tab 的数据管理
 */
class AIChildViewModel(
    private val parentDataProvider: ParentDataProvider,
    private val url: String?,
    paramsRequestDo: FilterManager.FilterModel
) : ViewModel() {

    /**
     * The filter model that every list request serialises into `params.request`. `init` and the
     * request methods change it in place, so the object the caller passed in is changed too,
     * unless `refreshList` has replaced it with a new model.
     */
    var paramsRequestDo: FilterManager.FilterModel = paramsRequestDo
        private set

    /**
     * Both repositories belong to this instance: `repository` serves list pages, and
     * `aiRepository` serves preference cards and offer scores and is shut down in `onCleared`.
     */
    private val repository: IAISearchListRepository = AISRPFragmentRepository()
    private val aiRepository = AISearchDataRepository()

    // 从 URL 解析的参数
    private val se_keyword: String = getParamVal(url, "se_keyword") ?: ""
    /**
     * Each value falls back to a default when the URL is null or lacks the parameter. For example,
     * a URL with only `?tabCode=shoeTab` gives tabCode "shoeTab", sceneName "search" and
     * verticalProductFlag "wapmarket".
     */
    private val sceneName: String = getParamVal(url, "sceneName") ?: "search"
    private val tabCode: String = getParamVal(url, "tabCode") ?: "productTab"
    private val searchBy: String = getParamVal(url, "searchBy") ?: ""
    private val tabId: String = getParamVal(url, "tabId") ?: ""
    private val verticalProductFlag: String = getParamVal(url, "verticalProductFlag") ?: "wapmarket"


    // 内部状态
    private var cacheKey: String? = null
    /**
     * Page 1 is the first page. `fetchChildData` moves it to 2 after using the protocol page, so
     * the first `loadMore` asks for page 2. A special `loadMore` or `refreshList` resets it to 1,
     * and each non-empty list response adds 1.
     */
    private var pageIndex: Int = 1
    /**
     * Starts with the value from the page protocol and is then replaced by every list response. It
     * is sent back as `params.prePageExtraInfo` with the next request.
     */
    var prePageExtraInfo: String? = null
        private set
    private var listComponentSpmc: String? = null // 列表数据spmc字段
    private var hitRealtimeRefreshExp: String? = null // 页面级判断实时刷新实验命中策略
    /**
     * One shared params object that `init`, `loadMore` and `refreshList` overwrite. After the
     * first list request, interfaceName stays "searchOfferListInterface" and sceneName stays
     * "searchOfferList".
     */
    private val params = QuickSearchParams()
    /**
     * `isRefresh` tells the list observer to publish a Refresh rather than an Append.
     * `fetchNextPageNow` makes the observer request one more page straight after a
     * high-score-filter refresh.
     */
    private var isRefresh: Boolean = false
    private var fetchNextPageNow: Boolean = false
    /**
     * Only the LiveData of the latest list request is kept here, and `onCleared` detaches the
     * observer from that one.
     */
    private var loadMoreResult: LiveData<RepositoryResult<ListDataResponse>>? = null
    private var pageResult: LiveData<RepositoryResult<PageDataResponse>>? = null
    /**
     * Set to the protocol page size, then to the size of each appended page.
     * `initialComponentCount` keeps the first page size.
     */
    private var componentCount: Int = 0
    private var initialComponentCount = 0
    /**
     * Set to "list" by `pageProtocolToList` when `showStyleType` is "1".
     * `jsonArrayToComponentList` reads it to choose between the grid and list templates.
     */
    private var pageLayoutType = "grid"        // 页面布局类型(list/grid)
    private var headerModel: QuickHeaderModel?= null      //顶部区域Component信息
    private var pageLifecycleId: String? = null
    /**
     * A single map shared by every `QLogger` call in this class. Each logging site overwrites msg
     * and errorCode, and sometimes traceId, before it reports.
     */
    private var logParam: MutableMap<String, String?>
    private var firstPageOfferList :List<Component>? = null
    /**
     * Read once when the object is built; it is null when the parent has no sub-page data.
     */
    private val pageModel: SRPageProtocol? = parentDataProvider.subPageData


    // AI 相关字段
    /** The offer click's tracking values, read by the AI search offer-click handler. */
    @JvmField var trackingTag: String? = null
    @JvmField var requestId: String? = null
    @JvmField var groupId: String? = null
    /**
     * True from the start of a `loadMore` until its response comes back empty, fails, or is
     * appended. `loadingMoreHasLock` exposes it. It is separate from `_isLoadingMore`, which only
     * blocks a second `loadMore` call.
     */
    private val isLoadMoreInProgress = AtomicBoolean(false)  // 是否正在加载更多
    var preferenceBarStatus = "expand"                    // 偏好条状态，默认 expand(展开)
        private set
    /**
     * "0" until a precise preference reply with at least one card arrives; that observer then sets
     * it to "1".
     */
    var preferenceModeStatus = "0"
        private set
    //高分筛选状态
    var highScoreStatus : String = "0"
        private set
    //高分返回值tpptrace
    var scoreTppTrace : String = ""
        private set
    /**
     * Built from the protocol's "ai_search_sort_component" while the header is assembled. The fast
     * preference observer adds it just after its card the first time that card type appears.
     */
    private var sortComponent: Component? = null
    /**
     * Either flag being true makes the precise preference observer discard the card it received.
     */
    private var isPreciseRequestInterrupt = false  //是否中断精排卡片请求
    private var isPanelShow = false // 是否展开
    // 偏好面板提交后是否有变化
    var isPanelChanged = false
    // 偏好面板变化、偏好条点击事件
    val panelChangeEvent = MutableLiveData<Boolean>()
    val barClickEvent = MutableLiveData<Boolean>()
    /**
     * Offer ids of the first protocol page, in list order.
     */
    private var offerIds :List<String>?= null
    /**
     * Score pipeline state. The set holds ids that are queued or in flight, so they are not queued
     * twice. The queue holds ids waiting for a batch. The flag lets only one chain of batch
     * requests run at a time.
     */
    private val pendingScoreRequests: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    private val scoreRequestQueue = ConcurrentLinkedQueue<String>()
    private val isScoreProcessorRunning = AtomicBoolean(false)
    /**
     * Each field keeps only the latest reply LiveData of its kind, which `onCleared` uses to
     * remove the observer.
     */
    private var offerScoreResult: LiveData<ScoreResult>? = null
    private var aiFastPreferenceResult: LiveData<JSONObject>? = null
    private var aiPrecisePreferenceResult: LiveData<JSONObject>? = null




    // ==================== Header Data 区域 ====================
    private val _headerData = MutableLiveData<List<Component>>()
    val headerData: LiveData<List<Component>> = _headerData

    // ==================== List Data 区域 ====================
    private val _listData = MutableLiveData<ListDataWrapper>()
    val listData: LiveData<ListDataWrapper> = _listData
    private val _listScore = MutableLiveData<Map<String, JSONObject>>()
    val listScore: LiveData<Map<String, JSONObject>> = _listScore

    // ==================== Page Extra Info 区域 ====================
    private val _pageExtraInfo = MutableLiveData<JSONObject>()
    val pageExtraInfo: LiveData<JSONObject> = _pageExtraInfo

    // ==================== SPM Count 区域 ====================
    private val _spmCnt = MutableLiveData<String>()
    val spmCnt: LiveData<String> = _spmCnt

    // ==================== Trace ID 区域 ====================
    private val _traceId = MutableLiveData<String>()
    val traceId: LiveData<String> = _traceId

    // ==================== 加载状态区域 ====================

    // 初始加载状态
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Checked by `loadMore` to reject a second request while one is pending; the list observer
     * clears it first thing.
     */
    private val _isLoadingMore = MutableLiveData<Boolean>()

    private val _isGoodsLoading = MutableLiveData<Boolean>()
    val isLoadingMore: LiveData<Boolean> = _isLoadingMore
    val isGoodsLoading: LiveData<Boolean> =_isGoodsLoading

    //是否刷新页面卡片
    private val _refreshVisibleScores = MutableLiveData<Boolean>()
    /**
     * Set to true after a precise preference card is merged into the header, or by
     * `updateRefreshScore`.
     */
    val refreshVisibleScores: LiveData<Boolean> = _refreshVisibleScores
    private val _preferenceDataReady = MutableLiveData<Boolean>()
    /**
     * Set to true once a fast preference card has been merged into the header.
     */
    val preferenceDataReady: LiveData<Boolean> = _preferenceDataReady

    /** Set to true by the title view when the right filter button is clicked. */
    val isClickRightFilter = MutableLiveData<Boolean>()
    private val _hasUserOperated = MutableLiveData<Boolean>()
    val hasUserOperated: LiveData<Boolean> = _hasUserOperated


    // ==================== 错误信息区域（携带错误类型信息）====================
    private val _isNoMoreData = MutableLiveData<Boolean>()
    val isNoMoreData: LiveData<Boolean> = _isNoMoreData
    private val _isError = MutableLiveData<String>()
    val isError: LiveData<String> = _isError

    /**
     * Fills the shared params for the first, page-level request ("searchMainInterface"). The
     * filter model is serialised only after keywords, searchBy, tabId and the vertical flag are
     * written into it.
     */
    init {
        params.sceneName = sceneName
        params.interfaceName = "searchMainInterface"
        params.keywords = se_keyword
        params.tabCode = tabCode
        params.isGray = AliSettings.TAO_SDK_DEBUG.toString()
        // Only when the environment key is 1 is a pre-release marker read from the debug cache; an
        // empty or missing value leaves `cbuPrerelease` unset.
        if (AliConfig.getENV_KEY() == 1) {
            // 该环境下读取调试缓存中的预发标识
            val env = ContainerCache("ALIBABA_DEBUG").getAsObject("search_pre_env") as String?
            if (!TextUtils.isEmpty(env)) {
                params.cbuPrerelease = env
            }
        }
        paramsRequestDo.newRenderEngine = true
        paramsRequestDo.verticalProductFlag = verticalProductFlag
        paramsRequestDo.keywords = se_keyword
        paramsRequestDo.searchBy = searchBy
        paramsRequestDo.tabId = tabId
        params.request = JSON.toJSONString(paramsRequestDo)
        // A missing header model is logged with code 202003. `fetchChildData` then publishes no
        // header.
        headerModel =  parentDataProvider.getHeaderData(tabCode)
        logParam = mutableMapOf("tabCode" to tabCode, "keywords" to se_keyword, "traceId" to parentDataProvider.respondTraceId)
        if(headerModel == null){
            logParam["msg"] = "ChildViewModel-init: headerModel is null"
            logParam["errorCode"] = "202003"
            QLogger.headerDataInvalid(logParam)

        }
        pageLifecycleId = parentDataProvider.pageLifecycleId
        params.pageLifecycleId = pageLifecycleId
    }

    /**
     * 初始化顶部区域数据和列表数据
     * 仅初始 Tab 使用父页面下发的页面协议填充列表
     */
    fun fetchChildData(requestChildPageData: Boolean = true) {
        // 获取顶部区域数据
        headerModel?.let {
            // Only the tab that matches the parent's initial tab gets the protocol's components in
            // its header. Other tabs get just the locally built bar and loading components.
            _headerData.value = if (tabCode == parentDataProvider.initialTabCode) {
                // 初始 Tab 带上页面协议中的组件
                 toHeaderComponentList(it, pageModel)
            } else {
                 toHeaderComponentList(it, null)
            }

        }
        // 如果不是初始Tab即不需要获取列表数据
        if (pageModel != null && tabCode.isNotEmpty() && tabCode == parentDataProvider.initialTabCode) {
            val protocolList = pageProtocolToList(pageModel)
            // `pageProtocolToList` returns null when the protocol has no SearchList component. It
            // returns an empty list when every item lacks a componentType. Both cases are logged
            // with code 202005.
            if(protocolList.isNullOrEmpty()){
                logParam["msg"] = "ChildViewModel-fetchChildData: protocolList is null or empty"
                logParam["traceId"] = parentDataProvider.respondTraceId
                logParam["errorCode"] = "202005"
                QLogger.pageDataInvalid(logParam)
            }else{
                // The first page is kept so that `fetchPreciseData` and `getOfferImgsForFirstPage`
                // can read its offers later.
                firstPageOfferList = protocolList
                componentCount = protocolList.size
                initialComponentCount = protocolList.size
                offerIds = getOfferIds(protocolList)
                // 设置列表数据
                _listData.value = ListDataWrapper.InitialFetch(protocolList)
                // Starts loading the images for the first page's offers ahead of rendering.
                TemplateDXManager.prefetchPic(protocolList)
            }

            // 重置加载更多状态
            _isLoadingMore.value = false
            // 更新页码
            pageIndex++
            // 更新 Page Extra Info
            _pageExtraInfo.value = pageModel.getExtraInfo()
            // 更新 spmCnt
            _spmCnt.value = pageModel.getSpmb()
            // 更新 traceId
            _traceId.value = pageModel.getTraceId() ?: ""
            // 上报PV
            PageTrackUtils.trackLoadListPV(paramsRequestDo, pageIndex, pageLifecycleId)
        }
    }
    /**
     * Requests the next list page through `repository`, and `loadMoreDataObserver` handles the
     * reply. A normal call sends the current `pageIndex` without a cacheKey. A special call needs
     * the cacheKey from the protocol and restarts at page 1. The click and exposure keys are
     * cleared even when the call returns early.
     */
    fun loadMore(isSpecialRequest: Boolean = false) {
        paramsRequestDo.clickOfferKey = null
        paramsRequestDo.lastExposedOfferKey = null
        //正在加载更多时不重复请求
        if( _isLoadingMore.value == true){
            return
        }
        if(isSpecialRequest) {
            // 特殊请求依赖 cacheKey，并从第一页开始
            if (cacheKey.isNullOrEmpty()) {
                return
            }
            pageIndex = 1
            paramsRequestDo.cacheKey = cacheKey
        }else{
            paramsRequestDo.cacheKey = null
        }
        // Raised before the request starts. The observer lowers it on an empty reply, an append or
        // an error.
        isLoadMoreInProgress.set(true)
        params.prePageExtraInfo = prePageExtraInfo
        params.interfaceName = "searchOfferListInterface"
        params.sceneName = "searchOfferList"
        // Serialised only after `cacheKey` has been set or cleared above, so the request carries
        // the right value.
        params.request = JSON.toJSONString(paramsRequestDo)
        params.pageIndex = pageIndex.toString()
        params.spmc = listComponentSpmc
        // Each call gets a new LiveData and attaches the same observer to it forever.
        loadMoreResult = repository.getListData(params)
        loadMoreResult?.observeForever(loadMoreDataObserver)
        _isLoadingMore.value = true

    }

    /**
     * Reloads the list from page 1 with a new or adjusted filter, and the observer publishes a
     * Refresh. A preference string is appended to the URL keyword with a space: for "shoes" and
     * "red" the request keyword becomes "shoes red". The new keyword stays for later requests
     * until another refresh passes a preference. This path does not check or set `_isLoadingMore`
     * or the load-more lock, and it keeps the spmc set earlier.
     */
    fun refreshList(param:FilterManager.FilterModel? = null,preferencesStr:String? = null,priceStart:String? = null,priceEnd:String? = null){
        isRefresh = true
        pageIndex = 1
        prePageExtraInfo = ""
        // A null param gives false here, so only an explicit high-score filter asks for a second
        // page after the refresh.
        fetchNextPageNow = param?.filterHighScore == true
        param?.let {
            // A non-null model replaces the current one, and all the fixed fields below are
            // written onto the new object.
            paramsRequestDo = it
        }
        preferencesStr?.let {
            paramsRequestDo.keywords = "$se_keyword $it"
            params.keywords = "$se_keyword $it"
        }
        priceStart?.let {
            paramsRequestDo.priceStart = it
        }
        priceEnd?.let {
            paramsRequestDo.priceEnd = it
        }
        paramsRequestDo.verticalProductFlag = verticalProductFlag
        paramsRequestDo.searchBy = searchBy
        paramsRequestDo.clickOfferKey = null
        paramsRequestDo.lastExposedOfferKey = null
        paramsRequestDo.tabId = tabId
        // 此时需要走第一页刷新cacheKey置空
        paramsRequestDo.cacheKey = null
        params.prePageExtraInfo = prePageExtraInfo
        params.interfaceName = "searchOfferListInterface"
        params.sceneName = "searchOfferList"
        params.request = JSON.toJSONString(paramsRequestDo)
        params.pageIndex = pageIndex.toString()
        loadMoreResult = repository.getListData(params)
        // The score queue is cleared below so that ids from the old list are not scored. A batch
        // already in flight still finishes and its observer continues from the emptied queue.
        loadMoreResult?.observeForever(loadMoreDataObserver)
        //清空待请求的评分队列
        resetPreference()
    }
    /**
     * Any true value stops precise preference cards from replacing header cards until it is set to
     * false again.
     */
    fun updateInterruptPreciseRequest(interrupt: Boolean = false) {
        isPreciseRequestInterrupt = interrupt
    }
    fun updateGoodsLoading(isGoodsLoading: Boolean) {
        _isGoodsLoading.value = isGoodsLoading
    }
    fun updateRefreshScore(refreshScore: Boolean){
        _refreshVisibleScores.value = refreshScore
    }
    /**
     * While the panel is shown, precise preference cards are discarded.
     */
    fun updatePanelShow(show: Boolean) {
        isPanelShow = show
    }

    fun updatePreferenceBarStatus(status: String) {
        preferenceBarStatus = status
    }

    fun updatePreferenceModeStatus(status: String) {
        preferenceModeStatus = status
    }

    fun updateHighScoreStatus(scoreStatus: String) {
        highScoreStatus = scoreStatus
    }
    fun updateUserOperation(operation :Boolean) {
        _hasUserOperated.value = operation
    }
    /**
     * Only writes a debug log; no request is made.
     */
    fun smartRefresh(maxExposedOfferKey: String) {
        Log.d("AIChildViewModel", "smartRefresh ----> maxExposedOfferKey:" + maxExposedOfferKey)
    }
    /**
     * Reports whether a `loadMore` is still waiting for a reply that clears the lock.
     */
    fun loadingMoreHasLock(): Boolean {
        return isLoadMoreInProgress.get()
    }
    /**
     * Empties the pending set and the waiting queue. The running flag is left alone, and the
     * current batch clears it when it finds the queue empty.
     */
    private fun resetPreference(){
        pendingScoreRequests.clear()
        scoreRequestQueue.clear()
    }
    /**
     * 请求快速偏好卡片数据
     */
    fun fetchAIData() {
        // The trailing lambda passed to the repository is empty, so results arrive only through
        // `fastPreferenceDataObserver`. A null page lifecycle id is sent as an empty string.
        aiFastPreferenceResult = aiRepository.getPreferenceBarFast(se_keyword, pageLifecycleId?:"") {
        }
        aiFastPreferenceResult?.observeForever(fastPreferenceDataObserver)
    }
    fun fetchPreciseData() {
        // Does nothing until `fetchChildData` has stored a non-empty first page.
        val firstPageOfferList = firstPageOfferList ?: return
        // Offer ids are sent as one comma-joined string, for example "11,22,33".
        val concatOfferIds :String = getOfferIds(firstPageOfferList).joinToString(",")
        aiPrecisePreferenceResult = aiRepository.getPreferenceBarPrecise(se_keyword, pageLifecycleId?:"",concatOfferIds) {
        }
        aiPrecisePreferenceResult?.observeForever(precisePreferenceDataObserver)
    }
    /**
     * 本地组装顶部区域Component
     * 根据tab的数据动态生成 Header Components
     */
    private fun toHeaderComponentList(headerModel: QuickHeaderModel?,pageModel: SRPageProtocol?): List<Component> {
        // Header order is the native nav bar, then the scorer loading placeholder unless the AB
        // value is 2, then every protocol component except "SearchList" and the sort component.
        // The sort component is only stored, because the fast preference observer adds it later.
        val componentList = mutableListOf<Component>()
        // 本地构造导航栏组件
        val navTemplate = Template("", "native", "ai_nav_bar_component", null, "1", null, null, null)
        componentList.add(Component(navTemplate, JSONObject()))
        // 实验值不为2时添加评分加载组件
        if (QSearchExpConfig.getAISearchExpAbValue() != 2) {
            val loadTemplate = Template("", "native", "ai_search_scorer_loading", null, "1", null, null, null)
            componentList.add(Component(loadTemplate, JSONObject()))
        }
        pageModel?.let {
            val components = it.getComponents()
            // Only the first sort component found is used.
            val sortComponentData = components?.firstOrNull { card -> card.componentType == "ai_search_sort_component" }
            if (sortComponentData != null) {
                val sortTemplate = Template(sortComponentData.id, sortComponentData.renderType,
                        sortComponentData.componentType, sortComponentData.templateUrl, sortComponentData.version, sortComponentData.arrangement, null,
                        JSON.parseObject(sortComponentData.styleBinding, StyleBinding::class.java))
                sortComponent = Component(sortTemplate, sortComponentData.componentData)
            }
            // Inside `map`, `it` is the protocol component itself. Its styleBinding string is
            // parsed into a StyleBinding for the template.
            val entryList = components?.filter { it.componentType != "SearchList" && it.componentType != "ai_search_sort_component" }
                ?.map {
                    val template = Template(
                        it.id,
                        it.renderType,
                        it.componentType,
                        it.templateUrl,
                        it.version,
                        it.arrangement,
                        null,
                        JSON.parseObject(it.styleBinding, StyleBinding::class.java)
                    )
                    Component(template, it.componentData)
                }
            if(entryList != null){
                componentList.addAll(entryList)
            }
        }
        return componentList
    }
    /**
     * Turns raw list items into components. With grid layout the grid template is used, or the
     * list template when the grid one is missing. List layout always uses the list template. The
     * grid spmc is attached in both layouts. Items with no componentType are dropped, and an item
     * that is not a JSONObject fails the cast and throws.
     */
    private fun jsonArrayToComponentList(itemArray: JSONArray?): List<Component>? {
        return itemArray?.map {
            val item = it as JSONObject
            val templateInfo = item.getJSONObject("templateInfo")
            val listInfo = templateInfo?.getJSONObject("list")
            val gridInfo = templateInfo?.getJSONObject("grid")
            val secondTemplateInfo = if (pageLayoutType == "grid") gridInfo ?: listInfo else listInfo
            val id = secondTemplateInfo?.getString("id")
            val renderType = secondTemplateInfo?.getString("renderType")
            val componentType = secondTemplateInfo?.getString("componentType")
            val templateUrl = secondTemplateInfo?.getString("templateUrl")
            val version = secondTemplateInfo?.getString("version")
            val arrangement = secondTemplateInfo?.getString("arrangement")

            var gridSpmc :String? = null
            gridInfo?.let {
                gridSpmc = gridInfo.getString("spmc")
            }
            Component(Template(id, renderType, componentType, templateUrl, version, arrangement,gridSpmc, null), item)
        }?.filter { it.template.componentType != null }  // 过滤无效模版
    }

    /**
     * 将 Protocol 转换为 Component 列表
     */
    private fun pageProtocolToList(pageModel: SRPageProtocol): List<Component>? {
        // Besides converting the first SearchList, this records the layout type, realtime-refresh
        // hit, cacheKey, prePageExtraInfo and list spmc for later requests. It publishes
        // "empty_error" when there are no items. Otherwise no-more-data is true unless hasMore is
        // exactly "true", so a missing hasMore counts as no more.
        val searchList = pageModel.getComponents()?.filter { it.componentType == "SearchList" }
        if (searchList.isNullOrEmpty()) {
            logParam["msg"] = "ChildViewModel-pageProtocolToList: No SearchList"
            logParam["errorCode"] = "202004"
            QLogger.pageDataInvalid(logParam)
            return null
        }
        val searchListData = searchList.firstOrNull()
        val itemArray = searchListData?.componentData?.getJSONArray("items")
        // The layout must be set before `jsonArrayToComponentList` runs, because that call reads
        // it.
        if ("1" == searchListData?.showStyleType) {
            // showStyleType 为 1 时使用列表布局
            pageLayoutType = "list"
        }
        hitRealtimeRefreshExp = pageModel.getHitRealtimeRefreshExp()
        cacheKey = searchListData?.componentData?.getString("cacheKey")
        prePageExtraInfo = searchListData?.componentData?.getString("prePageExtraInfo")
        listComponentSpmc = searchListData?.spmc
        if (itemArray.isNullOrEmpty()) {
            _isError.value = "empty_error" // 搜索结果为空
        } else {
            _isNoMoreData.value = searchListData?.componentData?.getString("hasMore") != "true"
        }
        return jsonArrayToComponentList(itemArray)
    }
    /**
     * The page-level value wins when present, and the parent's value is used only when it is null.
     * Only the exact string "true" counts.
     */
    fun getSmartRefreshExp(): Boolean {
        return (hitRealtimeRefreshExp ?: parentDataProvider.smartRefreshExp) == "true"
    }
    /**
     * Returns null when the URL or name is null, or when the parameter is absent;
     * `getQueryParameter` returns the decoded value.
     */
    private fun getParamVal(url: String?, name: String?): String? {
        return if (url == null || name == null) {
            null
        } else Uri.parse(url)
            .getQueryParameter(name)
    }

    /**
     * Reads `data.offerId` from each component, keeps list order and duplicates, and drops items
     * with a missing or empty id.
     */
    private fun getOfferIds(componentList: List<Component>): List<String> {
        return componentList
            .map { component ->
                component.data.getJSONObject("data")?.getString("offerId") ?: ""
            }
            .filter { it.isNotEmpty() }
    }

    /**
     * 获取列表商品图片地址
     */
    private fun getOfferImgs(componentList: List<Component>): List<String> {
        return componentList
            .map { component ->
                component.data.getJSONObject("data")?.getString("offerPicUrl") ?: ""
            }
            .filter { it.isNotEmpty() }
    }

    /**
     * 获取第一页的商品图片地址
     */
     fun getOfferImgsForFirstPage(): List<String> {
        // Empty until `fetchChildData` has stored the first page; otherwise the first page's
        // non-empty `data.offerPicUrl` values in list order.
        if (firstPageOfferList == null){
            return emptyList()
        }else{
            return firstPageOfferList?.let { getOfferImgs(it) }?:emptyList()
        }
    }

    /**
     * Builds a map from offer id to score object. When an id appears twice, the later entry wins.
     * Each call publishes a new map holding only this batch, replacing the previous value.
     */
    fun updateScoreForOffers(scoreArray: JSONArray) {
        //使用 MutableMap 批量收集评分
        val scoreMap = mutableMapOf<String, JSONObject>()

        for (i in 0 until scoreArray.size) {
            val innerObject = scoreArray.getJSONObject(i)
            val offerId = innerObject.getString("offerId")
            scoreMap[offerId] = innerObject
        }
        // 并将其提交
        _listScore.value = scoreMap
    }
    /**
     * Queues ids not already pending. `add` returns false for an id already in the set, so with b
     * pending, ids [a, b, c] queue only a and c. A processing chain starts only when new ids were
     * queued.
     */
    fun fetchOfferScores(componentList: List<Component>) {
        val allOfferIds = getOfferIds(componentList)
        if (allOfferIds.isEmpty()) return
        val newIdsToProcess = allOfferIds.filter { pendingScoreRequests.add(it) }
        if (newIdsToProcess.isNotEmpty()) {
            scoreRequestQueue.addAll(newIdsToProcess)
            Log.d("AIChildViewModel", "Queued ${newIdsToProcess.size} new price requests. Total queue size: ${scoreRequestQueue.size}")

            triggerQueueProcessor()
        }
    }

    private fun triggerQueueProcessor() {
        // Only the caller that flips the flag from false to true starts the chain. Other callers
        // only enqueue, and the running chain picks up their ids in a later batch.
        if (isScoreProcessorRunning.compareAndSet(false, true)) {
            Log.d("AIChildViewModel", " Worker started. Processing queue...")
            processScoreQueue()
        }
    }

    /**
     * Each step takes up to `BATCH_SIZE` ids and sends one request, and the next step runs when
     * that request's reply arrives. For example, 23 queued ids go out as batches of 10, 10 and 3,
     * and the fourth step finds the queue empty and lowers the flag.
     */
    private fun processScoreQueue() {
        val batchToProcess = takeNextBatch()

        if (batchToProcess.isEmpty()) {
            isScoreProcessorRunning.set(false)
            Log.d("AIChildViewModel", "Worker finished. Queue is empty.")
            return
        }

        Log.d("AIChildViewModel", "Processing batch of ${batchToProcess.size} IDs: $batchToProcess")
        getScoreByOfferIds(batchToProcess, se_keyword)
    }

    private fun getScoreByOfferIds( offerIds: List<String>, keyword: String) {
        val pageId = pageLifecycleId ?: ""
        // Each batch replaces `offerScoreResult` and attaches the same observer to the new
        // LiveData.
        offerScoreResult = aiRepository.getScoreByIds(offerIds, keyword, pageId)

        offerScoreResult?.observeForever(offerScoreObserver)
    }

    /**
     * Publishes the batch's scores and trace, then continues the chain. The pending set is cleared
     * using the id list in the reply, not the ids that were sent.
     */
    private val offerScoreObserver = Observer<ScoreResult> { result ->

        scoreTppTrace = result.tppTrace
        updateScoreForOffers(result.offerScoreList)

        cleanupAndContinue(result.offerIdList)

    }

    /**
     * Removing the ids lets later calls to `fetchOfferScores` score them again.
     */
    private fun cleanupAndContinue(processedIds: List<String>) {

        pendingScoreRequests.removeAll(processedIds.toSet())
        Log.d("AIChildViewModel", "Cleaned up pending set for batch: $processedIds.")

        processScoreQueue()
    }

    /**
     * Stops early when the queue runs out, so a batch can be shorter than `BATCH_SIZE`, or empty.
     */
    private fun takeNextBatch(): List<String> {
        val batch = mutableListOf<String>()
        for (i in 0 until BATCH_SIZE) {
            val id = scoreRequestQueue.poll()
            if (id != null) {
                batch.add(id)
            } else {
                break
            }
        }
        return batch
    }

    /**
     * Maximum number of offer ids sent in one score request.
     */
    private val BATCH_SIZE = 10
    /**
     * Detaches the observers from the latest reply of each kind and shuts down the AI repository.
     */
    override fun onCleared() {
        super.onCleared()
        loadMoreResult?.removeObserver(loadMoreDataObserver)
        offerScoreResult?.removeObserver(offerScoreObserver)
        aiFastPreferenceResult?.removeObserver(fastPreferenceDataObserver)
        aiPrecisePreferenceResult?.removeObserver(precisePreferenceDataObserver)
        aiRepository.onDestroy()
    }

    // 加载更多数据观察者
    private val loadMoreDataObserver = Observer<RepositoryResult<ListDataResponse>> { result ->
        _isLoadingMore.value = false
        // Runs for both refresh and load-more replies. It clears both loading flags first, so a
        // `loadMore` started from inside this observer is not blocked.
        _isGoodsLoading.value = false
        if (result is RepositoryResult.SuccessResult) {
            val listInnerMap = result.data.data
            val itemArray = listInnerMap?.getInnerMap()?.getItems()
            val componentList = itemArray?.let { jsonArrayToComponentList(it) }
            val traceId = listInnerMap?.getInnerMap()?.getTraceId() ?: ""
            val isRealTimeRefresh = listInnerMap?.getInnerMap()?.isRealTimeRefresh()
            Log.d("SmartRefresh", "loadMoreDataObserver ----> isRealTimeRefresh:" + isRealTimeRefresh)
            // An empty page is logged with code 202006 and releases the lock without advancing
            // `pageIndex`. The hasMore flag and prePageExtraInfo are still updated below.
            if (componentList.isNullOrEmpty()) {
                logParam["msg"] = "ChildViewModel-loadMoreDataObserver: ComponentList is null or empty, isRealTimeRefresh:$isRealTimeRefresh "
                logParam["errorCode"] = "202006"
                logParam["traceId"] = traceId
                QLogger.loadMoreDataInvalid(logParam)
                isLoadMoreInProgress.set(false)
            } else {
                // A refresh reply replaces the whole list and clears `isRefresh`. The load-more
                // lock is not touched here.
                if (isRefresh) {
                    pageIndex++
                    isRefresh = false
                    _listData.value = ListDataWrapper.Refresh(componentList)
                } else {
                    // An appended page advances the page index, releases the lock and records this
                    // page's size.
                    pageIndex++
                    isLoadMoreInProgress.set(false)
                    componentCount = componentList.size
                    _listData.value = ListDataWrapper.Append(componentList)
                }

            }
            // 上报PV
            PageTrackUtils.trackLoadListPV(paramsRequestDo, pageIndex, pageLifecycleId)
            // 更新 noMoreData 状态
            _isNoMoreData.value = listInnerMap?.getInnerMap()?.getHasMore() == "false"
            // 更新分页附加信息
            prePageExtraInfo = listInnerMap?.getInnerMap()?.getPrePageExtraInfo()
            // Fetches the next page only after a high-score refresh, and only when hasMore is
            // exactly "true". In that case `loadMore` runs as a normal, non-special request.
            if(fetchNextPageNow && listInnerMap?.getInnerMap()?.getHasMore() == "true"){
                loadMore()
                fetchNextPageNow = false
            }
        } else if (result is RepositoryResult.ErrorResult2) {
            // On error the lock is released and "load_more_error" is published; neither
            // `pageIndex` nor `isRefresh` changes.
            isLoadMoreInProgress.set(false)
            _isError.value = "load_more_error" // 发生错误，携带错误信息
            // The toast is shown only in debug builds.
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
     * Uses only the first card of the fast reply. A card type not yet in the header replaces the
     * scorer loading placeholder and is added at the end, followed by the stored sort component. A
     * type already present is replaced in place. A card with an empty component type changes
     * nothing, and an empty result is only logged.
     */
    private val fastPreferenceDataObserver = Observer<JSONObject>{
        val cards = it?.getJSONArray("result")
        val cardsSize = cards?.size ?: 0
        if (cardsSize > 0) {
            val cardData = cards?.getJSONObject(0)
            val componentType = cardData?.getString("component")
            val templateInfo = cardData?.getJSONObject("templateInfo")
            val layoutType = templateInfo?.getString("layoutType")
            val renderType = templateInfo?.getString("renderType")
            val templateUrl = templateInfo?.getString("templateUrl")
            val version = templateInfo?.getString("version")
            val showType = templateInfo?.getString("showType")
            Log.d("AIChildViewModel", "fastPreferenceDataObserver ----> componentType:" + componentType +
                    ", layoutType:" + layoutType + ", renderType:" + renderType + ", templateUrl:" + templateUrl +
                    ", version:" + version + ", showType:" + showType
            )

            // The card's layoutType is passed on through the template's style binding.
            val styleBinding = StyleBinding()
            styleBinding["layoutType"] = layoutType
            if (!TextUtils.isEmpty(componentType)) {
                val template = Template("", renderType, componentType, templateUrl, version, null, null, styleBinding)
                val component = Component(template, cardData)
                val headerData = _headerData.value?.toMutableList() ?: mutableListOf()
                val isExitComponent = headerData.firstOrNull { it.template.componentType == componentType }
                if(isExitComponent == null){
                    val loadingComponent = headerData.firstOrNull { it.template.componentType == "ai_search_scorer_loading" }
                    if(loadingComponent != null) {
                        headerData.remove(loadingComponent)
                    }
                    headerData.add(component)
                    if(sortComponent != null) {
                        headerData.add(sortComponent!!)
                    }
                } else {
                    val isExitIndex = headerData.indexOf(isExitComponent)
                    headerData[isExitIndex] = component
                }
                _headerData.value = headerData
                _preferenceDataReady.value = true
            }
        } else {
            QLogger.fastPreferenceDataInvalid(mapOf("errMsg" to "ChildViewModel-fastPreferenceDataObserver: result is null or empty"))
        }
    }
    /**
     * Uses only the first card of the precise reply. The mode status becomes "1" before the
     * interruption check, so it changes even when the card is discarded. A card type not yet in
     * the header only removes the loading placeholder and is not added. A type already present is
     * replaced in place, and visible scores are then asked to refresh.
     */
    private val precisePreferenceDataObserver = Observer<JSONObject>{
        val cards = it?.getJSONArray("result")
        val cardsSize = cards?.size ?: 0
        if (cardsSize > 0) {
            updatePreferenceModeStatus("1")
            // 精排请求被中断或面板展开时不更新卡片
            if (isPreciseRequestInterrupt|| isPanelShow) {
                return@Observer
            }
            val cardData = cards?.getJSONObject(0)
            Log.d("AIChildViewModel", "precisePreferenceDataObserver ----> cardData:" + cardData)
            val componentType = cardData?.getString("component")
            val templateInfo = cardData?.getJSONObject("templateInfo")
            val layoutType = templateInfo?.getString("layoutType")
            val renderType = templateInfo?.getString("renderType")
            val templateUrl = templateInfo?.getString("templateUrl")
            val version = templateInfo?.getString("version")
            val showType = templateInfo?.getString("showType")
            Log.d("AIChildViewModel", "precisePreferenceDataObserver ----> componentType:" + componentType +
                    ", layoutType:" + layoutType + ", renderType:" + renderType + ", templateUrl:" + templateUrl +
                    ", version:" + version + ", showType:" + showType
            )
            val styleBinding = StyleBinding()
            styleBinding["layoutType"] = layoutType
            if (!TextUtils.isEmpty(componentType)) {
                val template = Template("", renderType, componentType, templateUrl, version,null, null, styleBinding)
                val component = Component(template, cardData)
                val headerData = _headerData.value?.toMutableList() ?: mutableListOf()
                val isExitComponent = headerData.firstOrNull { it.template.componentType == componentType }
                if(isExitComponent == null){
                    val loadingComponent = headerData.firstOrNull { it.template.componentType == "ai_search_scorer_loading" }
                    if(loadingComponent != null) {
                        headerData.remove(loadingComponent)
                    }
                } else {
                    val isExitIndex = headerData.indexOf(isExitComponent)
                    headerData[isExitIndex] = component
                }
                _headerData.value = headerData
                _refreshVisibleScores.value = true
            }
        } else {
            QLogger.precisePreferenceDataInvalid(mapOf("errMsg" to "ChildViewModel-precisePreferenceDataObserver: result is null or empty"))
        }
    }

}
