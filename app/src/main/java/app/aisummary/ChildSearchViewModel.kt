/*
 * Drives one search-result tab. It builds requests from a FilterModel stamped with URL parameters
 * and sends them through a repository or SearchActionBuilder. Each reply becomes header, list and
 * load-state values published on LiveData for the UI. Three forever-observers handle the three
 * reply kinds: main data for AI-driven first pages, page data for the first page of a non-initial
 * tab, and list data for new searches, load-more and cached lists. Request methods set pageNumber,
 * loadTrigger, requestType, isRefreshing and loadingFlag before sending, and the observers read
 * them on delivery. parseComponents stores cacheKey, spmc, prePageExtraInfo and layoutStyle, which
 * later paging requests reuse.
 */
package app.aisummary

import search.result.SearchActionBuilder
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.accs.search.SearchMessageDispatchService
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.aisummary.AiSummaryPageCoordinator
import com.alibaba.wireless.newsearch.result.aisummary.SingleUseCommand
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryAction
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryLifecycleCommand
import com.alibaba.wireless.newsearch.result.common.RefreshHeaderPolicy
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.repository.ISearchRepository
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.SRPFragmentRepository
import com.alibaba.wireless.newsearch.result.repository.dto.ListDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.PageDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.SRPageProtocol
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.newsearch.result.view.filter.SearchAction
import com.alibaba.wireless.newsearch.result.view.filter.applyPriceConfig
import com.alibaba.wireless.newsearch.result.viewmodel.ChildDataProvider
import com.alibaba.wireless.newsearch.result.viewmodel.HeaderSlot
import com.alibaba.wireless.newsearch.result.viewmodel.HeaderUpdate
import com.alibaba.wireless.newsearch.result.viewmodel.IProtocolParser
import com.alibaba.wireless.newsearch.result.viewmodel.LoadTrigger
import com.alibaba.wireless.newsearch.result.viewmodel.ParentDataProvider
import com.alibaba.wireless.ut.DataTrack
import header.style.HeaderStyle
import header.style.HeaderStyleParser
import monitor.ErrorReporter
import app.search.SearchPrefetcher
import search.header.SearchTrackHelper
import service.ServiceLocator
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Owns one product-tab result lifecycle: request transport, component/header state
 * projection, and observable UI intent.
 */
class ChildSearchViewModel(
    parentDataProvider: ParentDataProvider,
    url: String?,
    initialRequestParamDo: FilterModel,
    private val repository: ISearchRepository = SRPFragmentRepository(),
    private val protocolParser: IProtocolParser = ComponentParser(),
    private val aiSummaryPageCoordinator: AiSummaryPageCoordinator =
        AiSummaryPageCoordinator.DefaultAiSummaryPageCoordinator,
) : ViewModel(),
ChildDataProvider {
    /**
     * True from startNewSearch until finishLoad handles a REFRESH result; listDataObserver reads
     * it to choose Refresh over Append and the REFRESH trigger over MORE.
     */
    private var isRefreshing = false
    // A new search's list query, held until the list request in flight before it has answered.
    private var pendingListParams: QuickSearchParams? = null
    /**
     * Taken from the first SearchList component by parseComponents; loadCachedList does nothing
     * while it is null or empty.
     */
    private var cacheKey: String? = null
    /**
     * Also set by parseComponents and sent with loadMore and loadCachedList requests, but not with
     * startNewSearch.
     */
    private var spmc: String? = null
    /**
     * Paging cursor sent with every list request. It is set from the first page's SearchList data,
     * replaced by each validated list reply, and cleared to an empty string by startNewSearch.
     */
    override var prePageExtraInfo: String? = null
        private set
    /**
     * Handles to the latest request of each kind, kept so onCleared can detach the
     * forever-observers from the current handle of each kind.
     */
    private var pageDataLiveData: LiveData<RepositoryResult<PageDataResponse>>? = null
    private var listDataLiveData: LiveData<RepositoryResult<ListDataResponse>>? = null
    private var mainDataLiveData: LiveData<RepositoryResult<MainDataResponse>>? = null
    /**
     * Action of the latest requestAiMainData call, read by mainDataObserver when the reply arrives
     * to pick the summary command and header slots.
     */
    private var lastSearchAction: SearchAction? = null

    /**
     * Copied from the page protocol in parseComponents and republished as AbTestAll after each
     * successful main-data or page-data render.
     */
    private var appAbInfo: JSONObject? = null
    private val parentProvider: ParentDataProvider = parentDataProvider
    private var filterModel: FilterModel = initialRequestParamDo
    /**
     * First-page data prefetched by the parent; it is rendered only when this tab is the parent's
     * initial tab.
     */
    private val subPageData = parentProvider.subPageData
    private val initialHeaderStyle = parentProvider.initialHeaderStyle
    /**
     * Header style attached to each published header; it is replaced only when updateTrackingState
     * gets a non-null page protocol.
     */
    private var trackingState: HeaderStyle = HeaderStyle.empty()
    /**
     * Index of the next page to request. It is reset to 1 by a new search, a cached-list load or
     * an AI main request, and incremented after each rendered first page and each validated list
     * reply. After the first page it is 2, so loadMore asks for page 2.
     */
    private var pageNumber = 1

    /**
     * Set by loadMore to LlmMode when filterModel.useLLM is 1. listDataObserver validates the
     * reply against it, and finishLoad returns it to NormalMode.
     */
    private var requestType: SplitVerifier = SplitVerifier.NormalMode
    /**
     * Set by requestAiMainData. AI_QUERY_REFINEMENT makes an empty or failed main reply end as
     * Dismissed rather than Cancelled, and makes a rendered reply a list Refresh instead of an
     * InitialFetch.
     */
    private var loadTrigger = LoadTrigger.INITIAL

    // 通过URL获取的数据
    private val keyword: String = getUrlParam(url, "se_keyword") ?: ""

    init {
        getUrlParam(url, "sceneName")
    }

    /**
     * Defaults to productTab when there is no URL or no tabCode key, so it is empty only when the
     * URL carries an empty tabCode value; several methods return early in that case.
     */
    private val tabCode: String = getUrlParam(url, "tabCode") ?: "productTab"
    private val searchBy: String = getUrlParam(url, "searchBy") ?: ""
    private val tabId: String = getUrlParam(url, "tabId") ?: ""
    private val verticalProductFlag: String = getUrlParam(url, "verticalProductFlag") ?: "wapmarket"

    /**
     * Starts as grid. parseComponents switches it to list when showStyleType is "1", and nothing
     * sets it back, so later pages of this tab are parsed in list style.
     */
    private var layoutStyle = "grid"
    /**
     * Guards list loading. loadMore, loadCachedList and startNewSearch set it, loadingMoreHasLock
     * exposes it, and it is cleared when a first page renders or in finishLoad.
     */
    private val loadingFlag = AtomicBoolean(false)
    /**
     * Raised after a successful main-data render triggered by AI query refinement, lowered at the
     * start of each requestAiMainData, and read once through consumeAiQueryFlag.
     */
    private val aiQueryRefinementFlag = AtomicBoolean(false)

    init {
        // The parent's price config is applied only to the tab the page opened on.
        if (tabCode == parentProvider.initialTabCode) {
            filterModel.applyPriceConfig(parentProvider.priceConfig)
        }
    }

    private val pageLifecycleId: String? = parentProvider.pageLifecycleId

    /**
     * These four fields are stamped again in startNewSearch, because that method replaces
     * filterModel with the caller's object.
     */
    init {
        filterModel.verticalProductFlag = verticalProductFlag
        filterModel.keywords = keyword
        filterModel.searchBy = searchBy
        filterModel.tabId = tabId
    }

    /**
     * Built after the init blocks above, so the serialized request already carries the URL fields
     * and any price config. List requests override the request with the current filterModel, while
     * fetchChildData sends this snapshot unchanged.
     */
    private val baseQueryParams: QuickSearchParams = QuickSearchParams.QuickSearchParamsBuilder()
        .useMainInterface()
        .withKeywords(keyword)
        .withTabCode(tabCode)
        .withPageLifecycleId(pageLifecycleId)
        .withRequest(JSON.toJSONString(filterModel))
        .build()

    /**
     * May be null. In that case the error is reported below, and every header-building path is
     * skipped.
     */
    private val headerModel = parentProvider.getHeaderData(tabCode)

    /**
     * Shared error-report payload. Each report overwrites msg and only some of errorCode and
     * traceId, so keys written by an earlier report stay in the map when a later path does not set
     * them.
     */
    private var trackingParams: MutableMap<String, Any?> =
        mutableMapOf<String, Any?>(
            "tabCode" to tabCode,
            "keywords" to keyword,
            "traceId" to parentProvider.respondTraceId
            )

    // headerModel字段是否为空判断 errorCode=202003
    // protocolList字段是否为空判断 errorCode=202005
    // 空pageProtocol判断 errorCode=202004

    init {
        headerModel ?: run {
            trackingParams["msg"] = "ChildViewModel-init: headerModel is null"
            trackingParams["errorCode"] = "202003"
            ErrorReporter.reportInitError(trackingParams)
        }
    }

    // 面向UI的Data
    private val componentsLiveData = MutableLiveData<List<Component>>()
    /**
     * Header plan plus summary command and style. componentsLiveData mirrors the plan's
     * components, and publishHeader writes both together.
     */
    private val headerLiveData = MutableLiveData<HeaderUiCommit>()
    private val aiSummaryLiveData = MutableLiveData<RefinementIntentConsumer>()
    /**
     * List edits for the adapter: InitialFetch, Refresh, Append, Insert, Replace and Delete,
     * posted by the observers and by the pass-through methods near the end.
     */
    private val componentUpdateLiveData = MutableLiveData<ListUpdate>()
    private val appAbInfoLiveData = MutableLiveData<AbTestState>()
    private val extraInfoLiveData = MutableLiveData<JSONObject>()
    private val spmbLiveData = MutableLiveData<String>()
    private val traceIdLiveData = MutableLiveData<String>()
    /**
     * Starts as Loading. Request methods post a Failure variant before sending, and the reply path
     * replaces it with Loading, Success, Idle or a Finished variant.
     */
    private val uiStateLiveData = MutableLiveData<LoadResult2>(LoadResult2.Loading)

    /**
     * Handles the reply to requestAiMainData. It renders the first page, plans which AI summary
     * header slots to refresh or remove, and chooses whether the list is reset to the top or
     * refreshed in place.
     */
    private val mainDataObserver = Observer<RepositoryResult<MainDataResponse>> { result ->
        val homeLiveData = uiStateLiveData
        val loadingFlagState = loadingFlag
        when (result) {
            // Response Success
            is RepositoryResult.SuccessResult<MainDataResponse> -> {
                // Read from the fields requestAiMainData set; that method detaches this observer
                // from older requests, so these values belong to the reply being handled.
                val searchAction = lastSearchAction
                val trigger = loadTrigger
                val protocol = result.data.data?.innerMap
                // The page layout arrives under prefetchPageLayout inside the payload, not as the
                // payload itself.
                val pageProtocol = protocol?.prefetchPageLayout
                if (pageProtocol == null) {
                    trackingParams["msg"] = "ChildViewModel-renderAiMainData: prefetchPageLayout is null"
                    trackingParams["traceId"] = protocol?.traceId
                    trackingParams["errorCode"] = "202005"
                    ErrorReporter.reportRenderError(trackingParams)
                    loadingFlagState.set(false)
                    homeLiveData.value = resolveEmptyState()
                    return@Observer
                }

                // Loading is posted first; parseComponents then overwrites it with Idle or
                // Success.
                homeLiveData.value = LoadResult2.Loading
                val protocolList = parseComponents(pageProtocol, trigger)
                if (protocolList.isNullOrEmpty()) {
                    trackingParams["msg"] = "ChildViewModel-renderAiMainData: protocolList is null or empty"
                    trackingParams["traceId"] = pageProtocol.traceId ?: protocol?.traceId
                    trackingParams["errorCode"] = "202005"
                    ErrorReporter.reportRenderError(trackingParams)
                    loadingFlagState.set(false)
                    homeLiveData.value = resolveEmptyState()
                    return@Observer
                }

                appAbInfoLiveData.value = AbTestState.AbTestAll(appAbInfo)
                // Raised only for AI refinement replies, so consumeAiQueryFlag returns true once
                // after such a render.
                aiQueryRefinementFlag.set(trigger == LoadTrigger.AI_QUERY_REFINEMENT)
                updateTrackingState(pageProtocol, protocol?.headerStyle)
                // Header planning runs only when the parent supplied header data; otherwise no
                // header is published and the refresh policy below falls back to RESET_TO_TOP.
                val preparedHeader = headerModel?.let { headerData ->
                    val headerComponents: List<Component> =
                        protocolParser.toHeaderComponentList(headerData, pageProtocol, trackingParams)
                    val preparedHeader = aiSummaryPageCoordinator.prepareAiMainHeader(
                        components = headerComponents,
                        searchAction = searchAction?.value.orEmpty(),
                    )
                    // An AI query action whose prepared header has no summary card stops the
                    // summary. FILTER or SORT starts it unless the coordinator already asked for
                    // StartOrReplace. For example, SORT with a coordinator command of Stop becomes
                    // Start, while SORT with StartOrReplace keeps StartOrReplace.
                    val preparedCommand =
                        when {
                            isAiQueryAction(searchAction) && !preparedHeader.components.any {
                                it.template?.componentType == "search_ai_summary_card"
                            } -> {
                                AiSummaryLifecycleCommand.Stop
                            }

                            (
                                searchAction == SearchAction.FILTER ||
                                    searchAction == SearchAction.SORT
                            ) &&
                                preparedHeader.command !is AiSummaryLifecycleCommand.StartOrReplace -> {
                                AiSummaryLifecycleCommand.Start
                            }

                            else -> {
                                preparedHeader.command
                            }
                        }
                    // SUMMARY_FOCUS and BEHAVIOR_CARD refresh SN, plus SUMMARY when a summary card
                    // is present. SUMMARY_DIVERGE refreshes SN and removes SUMMARY when a card is
                    // present. Any other action, including TAG_REMOVE and null, passes NoUpdate.
                    val headerUpdate =
                        when (searchAction) {
                            SearchAction.SUMMARY_FOCUS,
                            SearchAction.BEHAVIOR_CARD,
                            -> {
                                HeaderUpdate.Slots(
                                    refreshSlots =
                                        if (preparedHeader.components.any {
                                                it.template?.componentType ==
                                                    "search_ai_summary_card"
                                            }
                                        ) {
                                            setOf(HeaderSlot.SUMMARY, HeaderSlot.SN)
                                        } else {
                                            setOf(HeaderSlot.SN)
                                        },
                                    removeSlots = emptySet(),
                                )
                            }

                            SearchAction.SUMMARY_DIVERGE -> {
                                HeaderUpdate.Slots(
                                    refreshSlots = setOf(HeaderSlot.SN),
                                    removeSlots =
                                        if (preparedHeader.components.any {
                                                it.template?.componentType ==
                                                    "search_ai_summary_card"
                                            }
                                        ) {
                                            setOf(HeaderSlot.SUMMARY)
                                        } else {
                                            emptySet()
                                        },
                                )
                            }

                            // For FILTER and SORT, preparedCommand is either the coordinator's
                            // StartOrReplace or the forced Start, so this test holds only when a
                            // card is present and the coordinator asked for StartOrReplace;
                            // otherwise SUMMARY is dropped.
                            SearchAction.FILTER, SearchAction.SORT -> {
                                if (preparedHeader.components.any {
                                        it.template?.componentType ==
                                            "search_ai_summary_card"
                                    } &&
                                    preparedCommand is AiSummaryLifecycleCommand.StartOrReplace
                                ) {
                                    HeaderUpdate.Slots(
                                        refreshSlots = setOf(HeaderSlot.SUMMARY, HeaderSlot.SN),
                                        removeSlots = emptySet(),
                                    )
                                } else {
                                    HeaderUpdate.Slots(
                                        refreshSlots = setOf(HeaderSlot.SN),
                                        removeSlots = setOf(HeaderSlot.SUMMARY),
                                    )
                                }
                            }

                            else -> {
                                HeaderUpdate.NoUpdate
                            }
                        }
                    // Plans against the header currently shown, falling back to the last published
                    // components and then to an empty list on the first render.
                    val headerPlan =
                        HeaderRenderPlanner.plan(
                            current = headerLiveData.value?.header?.components
                                ?: componentsLiveData.value
                                ?: emptyList(),
                            incoming = preparedHeader.components,
                            update = headerUpdate,
                        )
                    PreparedAiMainHeader(headerPlan, preparedCommand)
                }
                // KEEP_CURRENT only for SUMMARY_DIVERGE whose final command is Start. A missing
                // card turns the command into Stop, so this needs both a card and a Start from the
                // coordinator.
                val refreshPolicy =
                    when {
                        searchAction == SearchAction.SUMMARY_DIVERGE &&
                            preparedHeader?.command == AiSummaryLifecycleCommand.Start ->
                            RefreshHeaderPolicy.KEEP_CURRENT

                        else -> RefreshHeaderPolicy.RESET_TO_TOP
                    }
                // Destructuring uses PreparedAiMainHeader's component1 and component2; the header
                // is published before the list update below.
                preparedHeader?.let { (headerPlan, command) ->
                    publishHeader(
                        rawPlan = headerPlan,
                        command = command,
                    )
                }
                // A refinement refreshes the existing list under the chosen header policy, while
                // any other trigger delivers a fresh first page.
                componentUpdateLiveData.value =
                    if (trigger == LoadTrigger.AI_QUERY_REFINEMENT) {
                        ListUpdate.Refresh(protocolList, refreshPolicy)
                    } else {
                        ListUpdate.InitialFetch(protocolList)
                    }
                SearchPrefetcher.updateTemplates(protocolList)
                SearchPrefetcher.prefetchImages(protocolList)
                loadingFlagState.set(false)
                // Counted only after a rendered first page, so the next loadMore asks for page 2.
                pageNumber++
                extraInfoLiveData.value = pageProtocol.extraInfo
                spmbLiveData.value = pageProtocol.spmb
                // Prefers the layout's traceId, then the outer payload's, then an empty string.
                traceIdLiveData.value = pageProtocol.traceId ?: protocol?.traceId ?: ""
                SearchTrackHelper.trackSearchRequest(filterModel, pageNumber, pageLifecycleId)
            }

            is RepositoryResult.ErrorResult2 -> {
                // A failed main request clears the loading guard and ends in the same empty state
                // as a reply with no layout.
                trackingParams["msg"] = "ChildViewModel-aiMainDataObserver: ${result.message}"
                ErrorReporter.reportRenderError(trackingParams)
                loadingFlagState.set(false)
                homeLiveData.value = resolveEmptyState()
            }
        }
    }

    /**
     * Handles the first page for a non-initial tab, requested by fetchChildData. A reply with null
     * data changes nothing. Items are posted as Append, and pageNumber and the page metadata
     * advance even when no components were parsed.
     */
    private val pageDataObserver = Observer<RepositoryResult<PageDataResponse>> { result ->
        val homeLiveData = uiStateLiveData
        when (result) {
            is RepositoryResult.SuccessResult<PageDataResponse> -> {
                val data = result.data.data?.innerMap
                data?.let {
                    loadingFlag.set(false)
                    homeLiveData.value = LoadResult2.Loading
                    val protocolList = parseComponents(it, LoadTrigger.INITIAL)
                    if (protocolList.isNullOrEmpty()) {
                        trackingParams["msg"] = "ChildViewModel-pageDataObserver: protocolList is null or empty"
                        trackingParams["traceId"] = it.traceId
                        trackingParams["errorCode"] = "202004"
                        ErrorReporter.reportRenderError(trackingParams)
                        // Unlike the main-data path, an empty list here always ends as Cancelled,
                        // whatever loadTrigger holds.
                        homeLiveData.value = LoadResult2.Finished.Cancelled
                    } else {
                        appAbInfoLiveData.value = AbTestState.AbTestAll(appAbInfo)
                        componentUpdateLiveData.value = ListUpdate.Append(protocolList)
                    }
                    pageNumber++
                    spmbLiveData.value = it.spmb
                    traceIdLiveData.value = it.traceId ?: ""
                    extraInfoLiveData.value = it.extraInfo
                    // The header is rebuilt from this page's protocol and style, through the same
                    // path as the prefetched first page.
                    headerModel?.let { headerData ->
                        val headerList =
                            protocolParser.toHeaderComponentList(headerData, it, trackingParams)
                        updateHeader(headerList, it, it.headerStyle)
                    }
                    SearchTrackHelper.trackSearchRequest(filterModel, pageNumber, pageLifecycleId)
                }
            }

            is RepositoryResult.ErrorResult2 -> {
                homeLiveData.value = LoadResult2.Finished.Cancelled
            }
        }
    }

    /**
     * Handles every list reply: new searches, load-more and cached-list loads.
     */
    private val listDataObserver = Observer<RepositoryResult<ListDataResponse>> { result ->
        val pendingParams = pendingListParams
        // When a new search was held, this reply belongs to the request before it and is dropped.
        // The held query is sent now, and the loading guard stays set.
        if (pendingParams != null) {
            pendingListParams = null
            listDataLiveData = repository.getListData(pendingParams)
            return@Observer
        }
        // Snapshots of the request mode and trigger, taken here because finishLoad resets
        // requestType and isRefreshing.
        val currentRequestType = requestType
        val currentLoadTrigger =
            if (isRefreshing) LoadTrigger.REFRESH else LoadTrigger.MORE
        when (result) {
            is RepositoryResult.SuccessResult<ListDataResponse> -> {
                val protocol = result.data.data?.innerMap
                val componentList = protocol?.items
                    ?.let { protocolParser.jsonArrayToComponentList(it, layoutStyle) }
                val traceId = protocol?.traceId ?: ""
                val command = currentRequestType

                val validate =
                    when (command) {
                        SplitVerifier.NormalMode -> {
                            // An empty page is reported as 202006 but still counts as valid when a
                            // protocol is present, so pageNumber and the cursor still advance.
                            if (componentList.isNullOrEmpty()) {
                                trackingParams["msg"] = "ChildViewModel-loadMoreDataObserver: ComponentList is null or empty"
                                trackingParams["errorCode"] = "202006"
                                trackingParams["traceId"] = traceId
                                ErrorReporter.reportLoadMoreError(trackingParams)
                            } else {
                                componentUpdateLiveData.value = if (isRefreshing) {
                                    ListUpdate.Refresh(
                                        data = componentList,
                                        headerPolicy = RefreshHeaderPolicy.RESET_TO_TOP,
                                    )
                                } else {
                                    ListUpdate.Append(componentList)
                                }
                            }
                            protocol != null
                        }

                        // In LLM mode the reply must echo useLLM = 1. Its items are not added to
                        // the list; their data is forwarded as an aiOfferNextPageResponse message
                        // through SearchMessageDispatchService. A validated reply with no items
                        // sends nothing but still counts as success.
                        SplitVerifier.LlmMode -> {

                            val validated = protocol?.useLLM == 1
                            if (validated && componentList.isNullOrEmpty().not()) {
                                val message = JSONObject().apply {
                                    put("scene", "search")
                                    put("pageSessionId", pageLifecycleId ?: "")
                                    put("action", "aiOfferNextPageResponse")
                                    put("data", componentList?.map { it.data })
                                }
                                ServiceLocator.get(SearchMessageDispatchService::class.java).dispatch(message)
                            } else if (!validated) {
                                trackingParams["msg"] = "load-more echo mismatch: context=${command}, useLLM=${protocol?.useLLM}"
                                trackingParams["errorCode"] = "202006"
                                ErrorReporter.reportLoadMoreError(trackingParams)
                            }

                            validated
                        }
                    }

                if (validate) {
                    pageNumber++
                    SearchTrackHelper.trackSearchRequest(filterModel, pageNumber, pageLifecycleId)
                    // The reply's cursor replaces the stored one; a reply without it sets it to
                    // null.
                    prePageExtraInfo = protocol?.prePageExtraInfo
                }

                // hasMore is true unless the reply says exactly "false", so a missing field counts
                // as more pages. parseComponents uses the opposite default for the first page and
                // requires "true".
                finishLoad(
                    requestType = command,
                    loadTrigger = currentLoadTrigger,
                    success = validate,
                    hasMore = protocol?.hasMore != "false",
                )
            }

            is RepositoryResult.ErrorResult2 -> {
                // A failed request is reported as unsuccessful with hasMore true; finishLoad then
                // posts Stopped for a refresh or Completed for load-more.
                finishLoad(currentRequestType, currentLoadTrigger, false, true)
            }
        }
    }

    /**
     * observeForever observers are not bound to a lifecycle, so they are detached here. Otherwise
     * the LiveData would keep this ViewModel reachable after it is cleared.
     */
    override fun onCleared() {
        pageDataLiveData?.removeObserver(pageDataObserver)
        listDataLiveData?.removeObserver(listDataObserver)
        mainDataLiveData?.removeObserver(mainDataObserver)
        super.onCleared()
    }

    /**
     * Read-only views of the mutable LiveData fields; only this class posts values.
     */
    fun getComponentsLiveData(): LiveData<List<Component>> = componentsLiveData
    internal fun getHeaderLiveData(): LiveData<HeaderUiCommit> = headerLiveData
    internal fun getAiSummaryLiveData(): LiveData<RefinementIntentConsumer> = aiSummaryLiveData
    fun getComponentUpdateLiveData(): LiveData<ListUpdate> = componentUpdateLiveData
    fun getAppAbInfoLiveData(): LiveData<AbTestState> = appAbInfoLiveData
    fun getExtraInfoLiveData(): LiveData<JSONObject> = extraInfoLiveData
    fun getSpmbLiveData(): LiveData<String> = spmbLiveData
    fun getTraceIdLiveData(): LiveData<String> = traceIdLiveData
    fun getUiStateLiveData(): LiveData<LoadResult2> = uiStateLiveData
    /**
     * Current style, which parseComponents may have switched to list.
     */
    fun getLayoutStyleValue(): String = layoutStyle

    /**
     * Actions that refine the query from the AI summary. They skip the header reset in
     * requestAiMainData, set the AI_QUERY_REFINEMENT trigger and, when no summary card comes back,
     * stop the summary.
     */
    private fun isAiQueryAction(searchAction: SearchAction?): Boolean =
        searchAction == SearchAction.SUMMARY_FOCUS ||
            searchAction == SearchAction.SUMMARY_DIVERGE ||
            searchAction == SearchAction.BEHAVIOR_CARD ||
            searchAction == SearchAction.TAG_REMOVE

    /**
     * Depends on the loadTrigger of the latest requestAiMainData; the page-data and list paths do
     * not call it.
     */
    private fun resolveEmptyState(): LoadResult2.Finished =
        if (loadTrigger == LoadTrigger.AI_QUERY_REFINEMENT) {
            LoadResult2.Finished.Dismissed
        } else {
            LoadResult2.Finished.Cancelled
        }

    /**
     * Returns null for a null URL or an absent key, and an empty string for a key given with no
     * value. Uri.getQueryParameter throws for non-hierarchical URIs.
     */
    private fun getUrlParam(url: String?, key: String): String? {
        if (url != null) {
            return Uri.parse(url).getQueryParameter(key)
        }
        return null
    }

    // region 内部数据载入逻辑

    fun parseComponents(pageProtocol: SRPageProtocol, trigger: LoadTrigger): List<Component>? {
        // Only the first SearchList component is used. Its data also sets layoutStyle, cacheKey,
        // prePageExtraInfo, spmc and appAbInfo for later requests, and uiState is set here, so
        // callers that post Loading must do so before this call.
        val filteredList = pageProtocol.components?.filter { it.componentType == "SearchList" }

        if (filteredList.isNullOrEmpty()) {
            trackingParams["msg"] = "ChildViewModel-pageProtocolToList: No SearchList"
            trackingParams["errorCode"] = "202004"
            ErrorReporter.reportRenderError(trackingParams)
            // Returns null without touching uiState, leaving the caller's empty-state path to
            // decide the final state.
            return null
        }

        val itemArray = filteredList.firstOrNull()?.componentData?.getJSONArray("items")
        if (filteredList[0].showStyleType == "1") {
            // showStyleType为"1"时使用列表样式
            layoutStyle = "list"
        }

        // These fields are stored before the empty-items check, so a page with no items still
        // updates the cursor and cache key.
        appAbInfo = pageProtocol.appAbInfo
        cacheKey = filteredList[0].componentData?.getString("cacheKey")
        prePageExtraInfo = filteredList[0].componentData?.getString("prePageExtraInfo")
        spmc = filteredList[0].spmc

        if (itemArray.isNullOrEmpty()) {
            uiStateLiveData.value = LoadResult2.Idle
        } else {
            // Only the exact string "true" gives hasMore; a missing flag or "false" gives false.
            val hasMore = filteredList[0].componentData?.getString("hasMore") == "true"
            uiStateLiveData.value = LoadResult2.Success(
                hasMore = hasMore,
                trigger = trigger,
            )
        }
        // itemArray may be null here when the SearchList has no items array; the parser decides
        // what that yields.
        return protocolParser.jsonArrayToComponentList(itemArray, layoutStyle)
    }

    /**
     * Writes componentsLiveData before headerLiveData, so an observer of the header can already
     * read the new components. The style is the current trackingState, so callers update it first.
     * A null command produces a commit with no command event.
     */
    internal fun publishHeader(
        rawPlan: HeaderRenderPlan,
        command: AiSummaryLifecycleCommand?,
    ) {
        componentsLiveData.value = rawPlan.components
        headerLiveData.value = HeaderUiCommit(
            header = rawPlan,
            summaryCommandEvent = command?.let { SingleUseCommand(it) },
            headerStyle = trackingState,
        )
    }

    /**
     * Header refresh used outside the main-data path: tracking style first, then the coordinator's
     * plain prepareHeader, planned with NoUpdate against the current header.
     */
    fun updateHeader(
        protocolList: List<Component>,
        pageProtocol: SRPageProtocol?,
        headerStyleData: JSONObject?,
    ) {
        updateTrackingState(pageProtocol, headerStyleData)
        val preparedHeader = aiSummaryPageCoordinator.prepareHeader(protocolList)
        val nextPlan = HeaderRenderPlanner.plan(
            current = headerLiveData.value?.header?.components
                ?: componentsLiveData.value
                ?: emptyList(),
            incoming = preparedHeader.components,
            update = HeaderUpdate.NoUpdate,
        )
        publishHeader(nextPlan, preparedHeader.command)
    }

    /**
     * With a null pageProtocol the previous style is kept. This is the case for the header resets
     * in requestAiMainData and on non-initial tabs.
     */
    fun updateTrackingState(
        pageProtocol: SRPageProtocol?,
        headerStyleData: JSONObject?,
    ) {
        if (pageProtocol != null) {
            trackingState = HeaderStyleParser.INSTANCE.parseHeaderStyle(headerStyleData)
        }
    }

    /**
     * Ends a list load. It releases the guard, returns to NormalMode and maps the outcome to
     * uiState: Success with the given hasMore, Stopped for a failed refresh, Completed for a
     * failed load-more.
     */
    private fun finishLoad(
        requestType: SplitVerifier,
        loadTrigger: LoadTrigger,
        success: Boolean,
        hasMore: Boolean,
    ) {
        loadingFlag.set(false)
        this.requestType = SplitVerifier.NormalMode
        // Reset the LLM flag after an LLM-mode load.
        if (requestType is SplitVerifier.LlmMode) filterModel.useLLM = 0
        // Clearing the flag here means the next list reply is treated as MORE unless
        // startNewSearch sets it again.
        if (loadTrigger == LoadTrigger.REFRESH) isRefreshing = false

        uiStateLiveData.value = when {
            success -> {
                LoadResult2.Success(hasMore = hasMore, trigger = loadTrigger)
            }

            loadTrigger == LoadTrigger.REFRESH -> {
                LoadResult2.Finished.Stopped
            }

            else -> {
                LoadResult2.Finished.Completed
            }
        }
    }

    // endregion

    // region AI模式相关

    fun requestAiMainData(
        searchAction: SearchAction?,
        aiOfferUseId: String?,
        hintValues: List<String>?,
        aiClassId: String?,
    ) {
        // Starts a first-page request through SearchActionBuilder; nothing happens for an empty
        // tabCode.
        if (tabCode.isEmpty()) return
        aiQueryRefinementFlag.set(false)
        pageNumber = 1
        val isAiQueryMode = isAiQueryAction(searchAction)
        aiSummaryPageCoordinator.prepareForNewAiMainRequest()
        // For non-AI-query actions the header is rebuilt from the parent's header data without
        // page data before the reply arrives. AI-query actions keep the current header until the
        // reply plans slot updates.
        if (!isAiQueryMode) {
            headerModel?.let { headerData ->
                updateHeader(
                    protocolParser.toHeaderComponentList(
                        headerData,
                        null,
                        trackingParams,
                    ),
                    null,
                    null,
                )
            }
        }

        lastSearchAction = searchAction
        loadTrigger = if (isAiQueryMode) {
            LoadTrigger.AI_QUERY_REFINEMENT
        } else {
            LoadTrigger.INITIAL
        }
        // Pre-request marker; mainDataObserver later replaces it.
        uiStateLiveData.value = if (loadTrigger == LoadTrigger.AI_QUERY_REFINEMENT) {
            LoadResult2.Failure.UnknownFailure
        } else {
            LoadResult2.Failure.NetworkFailure
        }

        // Detaching from the previous request first means only the newest request's reply reaches
        // mainDataObserver.
        mainDataLiveData?.removeObserver(mainDataObserver)
        mainDataLiveData = SearchActionBuilder.fetchAiMainData(
            searchAction = searchAction,
            aiOfferUseId = aiOfferUseId,
            aiOfferHintValues = hintValues,
            aiClassId = aiClassId,
            filterModel = filterModel,
            tabCode = tabCode,
            pageLifecycleId = parentProvider.pageLifecycleId,
        )
        mainDataLiveData?.observeForever(mainDataObserver)
    }

    /**
     * Returns true at most once per raised flag. The compareAndSet lowers it, so a second call
     * returns false until another AI-refinement render raises it.
     */
    fun consumeAiQueryFlag(): Boolean = aiQueryRefinementFlag.compareAndSet(true, false)

    /**
     * Pairs the planned header with its summary command. It gives data-class behaviour by hand:
     * positional destructuring, equality and hash over both fields, and a readable toString.
     */
    private class PreparedAiMainHeader(
        val header: HeaderRenderPlan,
        val command: AiSummaryLifecycleCommand?,
    ) {
        operator fun component1(): HeaderRenderPlan = header

        operator fun component2(): AiSummaryLifecycleCommand? = command

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PreparedAiMainHeader) return false
            if (header != other.header) return false
            if (command != other.command) return false
            return true
        }

        override fun hashCode(): Int {
            var result = header.hashCode()
            // Combines with the 31 multiplier; a null command contributes 0.
            result = 31 * result + (command?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "PreparedAiMainHeader(header=$header, command=$command)"
    }

    // endregion

    // region 数据请求

    fun startNewSearch(param: FilterModel) {
        // Marks the load as a refresh, so the list reply replaces the list and finishLoad reports
        // REFRESH.
        isRefreshing = true
        pageNumber = 1
        // An empty cursor makes the new search start from the first page rather than continue the
        // previous one.
        prePageExtraInfo = ""
        requestType = SplitVerifier.NormalMode
        // The caller's object becomes filterModel and is stamped in place with the URL fields.
        filterModel = param
        filterModel.verticalProductFlag = verticalProductFlag
        filterModel.keywords = keyword
        filterModel.searchBy = searchBy
        filterModel.tabId = tabId

        uiStateLiveData.value = LoadResult2.Failure.TimeoutFailure
        val queryParams = QuickSearchParams.QuickSearchParamsBuilder()
            .copyFrom(baseQueryParams)
            .useOfferListInterface()
            .withPrePageExtraInfo(prePageExtraInfo)
            .withRequest(JSON.toJSONString(filterModel))
            .withPageIndex(pageNumber.toString())
            .build()
        // A list request still in flight answers on the same shared LiveData, so this search is
        // sent once that result has arrived, and that result is skipped.
        if (loadingFlag.getAndSet(true)) {
            // getAndSet leaves the guard set in both branches, so the held search keeps loadMore
            // and loadCachedList out until it finishes.
            pendingListParams = queryParams
            return
        }
        listDataLiveData = repository.getListData(queryParams)
        listDataLiveData?.observeForever(listDataObserver)
    }

    /**
     * First-page entry for AI mode. The header is rebuilt whenever header data exists, using the
     * prefetched sub-page data only on the initial tab. The initial tab renders that prefetched
     * data directly with no request; any other tab, or a missing prefetch, goes to
     * requestAiMainData with no class id.
     */
    fun fetchAiChildData(
        searchAction: SearchAction?,
        aiOfferUseId: String?,
        hintValues: List<String>?,
    ) {
        val trackingParamsValue = trackingParams
        val headerModelValue = headerModel
        val parentProviderValue = parentProvider
        val subPageDataValue = subPageData
        if (headerModelValue != null) {
            if (tabCode == parentProviderValue.initialTabCode) {
                updateHeader(
                    protocolParser.toHeaderComponentList(
                        headerModelValue,
                        subPageDataValue,
                        trackingParamsValue,
                    ),
                    subPageDataValue,
                    initialHeaderStyle,
                )
            } else {
                // 非初始Tab时不使用子页面数据生成Header
                updateHeader(
                    protocolParser.toHeaderComponentList(
                        headerModelValue,
                        null,
                        trackingParamsValue,
                    ),
                    null,
                    null,
                )
            }
        }
        if (subPageDataValue != null && tabCode.isNotEmpty()) {
            if (tabCode == parentProviderValue.initialTabCode) {
                val protocolList =
                    parseComponents(subPageDataValue, LoadTrigger.INITIAL)
                if (protocolList.isNullOrEmpty()) {
                    trackingParamsValue["msg"] = "ChildViewModel-fetchAISearchChildData: protocolList is null or empty"
                    trackingParamsValue["traceId"] = parentProviderValue.respondTraceId
                    trackingParamsValue["errorCode"] = "202005"
                    ErrorReporter.reportRenderError(trackingParamsValue)
                    uiStateLiveData.value = LoadResult2.Finished.Cancelled
                } else {
                    appAbInfoLiveData.value = AbTestState.AbTestAll(parentProviderValue.appAbInfo)
                    componentUpdateLiveData.value = ListUpdate.InitialFetch(protocolList)
                    SearchPrefetcher.updateTemplates(protocolList)
                    SearchPrefetcher.prefetchImages(protocolList)
                }
                // The guard is cleared and pageNumber advanced even when nothing was rendered, as
                // on the network paths.
                loadingFlag.set(false)
                pageNumber++
                extraInfoLiveData.value = subPageDataValue.extraInfo
                spmbLiveData.value = subPageDataValue.spmb
                traceIdLiveData.value = subPageDataValue.traceId ?: ""
                SearchTrackHelper.trackSearchRequest(filterModel, pageNumber, pageLifecycleId)
            } else {
                requestAiMainData(searchAction, aiOfferUseId, hintValues, null)
            }
        } else if (tabCode.isNotEmpty()) {
            requestAiMainData(searchAction, aiOfferUseId, hintValues, null)
        }
    }

    /**
     * Non-AI counterpart of fetchAiChildData. A non-initial tab, or an initial tab without
     * prefetch, requests page data with baseQueryParams only when isRefresh is true; otherwise it
     * posts NetworkFailure and sends nothing.
     */
    fun fetchChildData(isRefresh: Boolean) {
        val trackingParamsValue = trackingParams
        val headerModelValue = headerModel
        val parentProviderValue = parentProvider
        val subPageDataValue = subPageData
        if (headerModelValue != null) {
            if (tabCode == parentProviderValue.initialTabCode) {
                updateHeader(
                    protocolParser.toHeaderComponentList(
                        headerModelValue,
                        subPageDataValue,
                        trackingParamsValue,
                    ),
                    subPageDataValue,
                    initialHeaderStyle,
                )
            } else {
                // 非初始Tab时不使用子页面数据生成Header
                updateHeader(
                    protocolParser.toHeaderComponentList(
                        headerModelValue,
                        null,
                        trackingParamsValue,
                    ),
                    null,
                    null,
                )
            }
        }
        if (subPageDataValue != null && tabCode.isNotEmpty()) {
            if (tabCode == parentProviderValue.initialTabCode) {
                val protocolList =
                    parseComponents(subPageDataValue, LoadTrigger.INITIAL)
                if (protocolList.isNullOrEmpty()) {
                    trackingParamsValue["msg"] = "ChildViewModel-fetchChildData: protocolList is null or empty"
                    trackingParamsValue["traceId"] = parentProviderValue.respondTraceId
                    trackingParamsValue["errorCode"] = "202005"
                    ErrorReporter.reportRenderError(trackingParamsValue)
                    uiStateLiveData.value = LoadResult2.Finished.Cancelled
                } else {
                    appAbInfoLiveData.value = AbTestState.AbTestAll(parentProviderValue.appAbInfo)
                    componentUpdateLiveData.value = ListUpdate.InitialFetch(protocolList)
                    SearchPrefetcher.updateTemplates(protocolList)
                    SearchPrefetcher.prefetchImages(protocolList)
                }
                loadingFlag.set(false)
                pageNumber++
                extraInfoLiveData.value = subPageDataValue.extraInfo
                spmbLiveData.value = subPageDataValue.spmb
                traceIdLiveData.value = subPageDataValue.traceId ?: ""
                SearchTrackHelper.trackSearchRequest(filterModel, pageNumber, pageLifecycleId)
            } else {
                uiStateLiveData.value = LoadResult2.Failure.NetworkFailure
                if (isRefresh) {
                    // Each call attaches pageDataObserver to a fresh LiveData; onCleared detaches
                    // only the latest one.
                    pageDataLiveData = repository.getPageData(baseQueryParams)
                    pageDataLiveData?.observeForever(pageDataObserver)
                }
            }
        } else if (tabCode.isNotEmpty()) {
            uiStateLiveData.value = LoadResult2.Failure.NetworkFailure
            if (isRefresh) {
                pageDataLiveData = repository.getPageData(baseQueryParams)
                pageDataLiveData?.observeForever(pageDataObserver)
            }
        }
    }

    /**
     * Only flags the filter. The next loadMore reads it to choose LlmMode, and finishLoad resets
     * it to 0 after that load.
     */
    override fun setUseLLM(useLLM: Boolean) {
        filterModel.useLLM = if (useLLM) 1 else 0
    }

    /**
     * Exposes the list-loading guard so callers can skip triggering a load while one is running.
     */
    override fun loadingMoreHasLock(): Boolean = loadingFlag.get()

    /**
     * Reloads the list with the cache key stored from the last parsed first page; it does nothing
     * while a load runs.
     */
    fun loadCachedList() {
        if (loadingFlag.get()) return
        val cacheKeyValue = cacheKey

        if (cacheKeyValue.isNullOrEmpty()) return
        pageNumber = 1
        // A copy carries the cache key, so filterModel itself, and later loadMore requests, never
        // send it.
        val newFilterModel = FilterModelParser().copy(filterModel)
        newFilterModel.cacheKey = cacheKey
        loadingFlag.set(true)
        requestType = SplitVerifier.NormalMode
        val queryParams = QuickSearchParams.QuickSearchParamsBuilder()
            .copyFrom(baseQueryParams)
            .useOfferListInterface()
            .withPrePageExtraInfo(prePageExtraInfo)
            .withRequest(JSON.toJSONString(newFilterModel))
            .withPageIndex(pageNumber.toString())
            .withSpmc(spmc)
            .build()
        listDataLiveData = repository.getListData(queryParams)
        listDataLiveData?.observeForever(listDataObserver)
        // Posted after the request is created. listDataObserver decides between Refresh and Append
        // from isRefreshing, which this method leaves unchanged.
        uiStateLiveData.value = LoadResult2.Failure.ServerFailure
    }

    /**
     * Requests the page at pageNumber with the stored cursor and spmc; the reply goes to
     * listDataObserver.
     */
    override fun loadMore() {
        if (loadingFlag.get()) return

        // The mode is read before the guard is claimed and stored only after the claim succeeds.
        val currentRequestType =
            if (filterModel.useLLM == 1) SplitVerifier.LlmMode else SplitVerifier.NormalMode

        // The earlier get() is a quick exit; this compareAndSet lets only one caller start the
        // request.
        if (!loadingFlag.compareAndSet(false, true)) return

        requestType = currentRequestType

        val queryParams = QuickSearchParams.QuickSearchParamsBuilder()
            .copyFrom(baseQueryParams)
            .useOfferListInterface()
            .withPrePageExtraInfo(prePageExtraInfo)
            .withRequest(JSON.toJSONString(filterModel))
            .withPageIndex(pageNumber.toString())
            .withSpmc(spmc)
            .build()

        listDataLiveData = repository.getListData(queryParams)
        listDataLiveData?.observeForever(listDataObserver)
        uiStateLiveData.value = LoadResult2.Failure.ServerFailure
    }

    /**
     * Pass-through for components supplied by other parts of the page.
     */
    override fun append(components: List<Component>) {
        componentUpdateLiveData.value = ListUpdate.Append(components)
    }

    /**
     * Posts a Delete for the given range with no replacement data; the positions are passed
     * through as given.
     */
    override fun delete(startPosition: Int, endPosition: Int) {
        componentUpdateLiveData.value = ListUpdate.Delete(
            startPosition = startPosition,
            endPosition = endPosition,
            data = emptyList(),
        )
    }

    /**
     * Returns the live filterModel, not a copy, so a caller's change to it goes out with the next
     * list request.
     */
    override val paramsRequestDo: FilterModel
        get() = filterModel

    // endregion

    fun dispatchComponentUpdate(command: ListUpdate.Insert) {
        // Pass-through so other parts of the page can insert into the list through the same
        // LiveData.
        componentUpdateLiveData.value = command
    }

    fun postAiSummaryAction(
        cardType: AiSummaryCardType,
        action: AiSummaryAction,
    ) {
        // The card type selects how the action becomes a refinement intent; the wrapper is what
        // the UI observes.
        aiSummaryLiveData.value = RefinementIntentConsumer(action.toRefinementIntent(cardType))
    }

    /**
     * Pass-through replacement on the shared list-update stream.
     */
    fun postComponentUpdate(command: ListUpdate.Replace) {
        componentUpdateLiveData.value = command
    }

    /**
     * Reports a render event with the tab's context. filterStatus lists only selected filters that
     * have an id, each mapped to true. A null list omits the key, and an empty or all-unselected
     * list gives {}.
     */
    fun trackRenderedFilters(filterList: List<QFilterBean>?) {
        val map = HashMap<String, String>()

        val categoryInfo = parentProvider.categoryInfo
        map.put("leafCategoryId", categoryInfo?.getString("leafCategoryId") ?: "")
        map.put("keywords", keyword)
        // A null lifecycle id is sent as an empty string, as is a missing leafCategoryId.
        map.put("pageLifecycleId", if (pageLifecycleId != null) pageLifecycleId else "")
        map.put("verticalProductFlag", verticalProductFlag)
        map.put("tabCode", tabCode)

        if (filterList != null) {
            val filterStatusObj = JSONObject()
            val selectedFilterList = ArrayList<QFilterBean>()

            for (qFilterBean in filterList) {
                if (qFilterBean.selected) {
                    selectedFilterList.add(qFilterBean)
                }
            }

            for (qFilterBean in selectedFilterList) {
                if (qFilterBean.id != null) {
                    filterStatusObj.put(qFilterBean.id, qFilterBean.selected)
                }
            }

            map.put("filterStatus", filterStatusObj.toJSONString())
        }
        // Sent with an empty page name under the event id se_list_did_render.
        DataTrack.getInstance().customEvent("", "se_list_did_render", map)
    }
}
