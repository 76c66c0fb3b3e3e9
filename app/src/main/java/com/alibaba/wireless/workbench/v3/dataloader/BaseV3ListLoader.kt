/*
 * Loads a page built from one or more "list" components, one data page at a time, and moves on to
 * the next list component once the current one returns an empty page. load() checks the root view
 * and protocol, builds the ordered (key, component, Page) triples and resets the cursor fields. It
 * then requests the first page and, when load-more is on, registers loadNextPage as the root's
 * load-more listener along with an auto-load task. Every request goes through requestPage, which
 * can retry empty responses and ends in dispatchSuccess or dispatchFailure. A generation counter,
 * raised by each load(), makes callbacks from an earlier load drop their results.
 */
package com.alibaba.wireless.workbench.v3.dataloader

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.LoadMode
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.dataloader.LoadResultType
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Page
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.cyber.v2.v1.ListDataLoaderV1
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.util.AppDebugFlags
import com.taobao.uikit.feature.view.TRecyclerView
import tracing.FalcoSpanRecorder
import logging.AppLog

/**
 * Keeps paging state across calls: v3ListPages and listIndex select the component being paged, and
 * hasMore records whether that component's last page had data. Subclasses shape request params and
 * react to load events through the open methods.
 */
open class BaseV3ListLoader : ListDataLoaderV1() {
    /**
     * Raised once per load(); each request captures its value so replies from an older load can be
     * recognised.
     */
    var generation: Long = 0
    /**
     * Rebuilt by every load() that gets past the root and protocol checks, so each Page starts
     * fresh there.
     */
    private var v3ListPages: List<Triple<String, Component, Page>> = emptyList()
    /**
     * Index into v3ListPages of the component currently being paged; loadNextPage moves it forward
     * only.
     */
    private var listIndex: Int = 0
    /**
     * True when the last successful page had items. Once it is false, the next load-more moves on
     * to the following component.
     */
    private var hasMore: Boolean = false
    /**
     * When false, load() fetches only the first component's first page and never turns load-more
     * on.
     */
    var loadMoreEnabled: Boolean = true
    /**
     * Run after each successful dispatch; its body re-checks the generation, so a task left over
     * from an earlier load does nothing.
     */
    private var autoLoadTask: (() -> Unit)? = null
    /**
     * Number of auto-triggered page loads in the current load; capped at 5.
     */
    private var autoLoadCount = 0

    override fun load(
        context: Context,
        cyberContext: CyberContext,
        cyberGatewayRepository: CyberGatewayRepository,
        paramsMap: HashMap<String, String>,
        callback: ((loadResult: LoadResult) -> Unit)?
    ) {
        // Pre-increment so this call gets a new id at once; in-flight callbacks holding the old
        // value now fail isCurrentGeneration.
        val currentGeneration = ++generation
        // Runs before any validation, so the hook fires even for loads that fail below.
        onLoadStart()
        // The root must be a BelvoZa because load-more control and the scroll checks go through
        // it.
        val root = cyberContext.cyberRoot as? BelvoZa
        if (root == null) {
            AppLog.errorText(
                "WorkbenchV3ListLoader",
                "load skip generation=$currentGeneration root=${cyberContext.cyberRoot?.javaClass?.simpleName} isBelvoZa=false"
            )
            // A failure before any request reports only mode and result; component stays unset.
            if (callback != null) {
                LoadResult().apply {
                    mode = LoadMode.FIRST_LOAD
                    result = LoadResultType.FAILED
                    callback.invoke(this)
                }
            }
            return
        }

        val protocol = cyberContext.protocol
        // Only "list" components are accepted. buildListPages also demands a dataBinding, so this
        // check can pass while v3ListPages is still empty.
        val hasList = protocol?.component?.values?.any { it.template.renderType == "list" } ?: false
        if (!hasList) {
            AppLog.errorText(
                "WorkbenchV3ListLoader",
                "load skip generation=$currentGeneration root=${root.javaClass.simpleName} protocolHasList=false"
            )
            if (callback != null) {
                LoadResult().apply {
                    mode = LoadMode.FIRST_LOAD
                    result = LoadResultType.FAILED
                    callback.invoke(this)
                }
            }
            return
        }

        // Order follows the protocol's root structure node, so listIndex 0 is the first qualifying
        // child.
        v3ListPages = buildListPages(cyberContext.protocol)
        if (v3ListPages.isEmpty()) {
            AppLog.errorText("WorkbenchV3ListLoader", "load skip generation=$currentGeneration listPages=empty")
            if (callback != null) {
                LoadResult().apply {
                    mode = LoadMode.FIRST_LOAD
                    result = LoadResultType.FAILED
                    callback.invoke(this)
                }
            }
            return
        }
        // Reset only after valid pages exist; the early returns above leave these fields
        // unchanged.
        listIndex = 0
        hasMore = false
        autoLoadCount = 0

        // Copy, so later writes of pageIndex or extraParam never reach the caller's map; the
        // closures below share this copy.
        val params = HashMap(paramsMap)
        // One LoadResult object is reused for the first load and every later load-more of this
        // generation, with its fields overwritten before each callback.
        val loadResult = LoadResult()
        // Closes any pending load-more and keeps it off until dispatchSuccess decides after the
        // first page.
        root.finishLoadMore()
        root.enableLoadMore(false)
        // With load-more off, neither the listener nor a new auto-load task is installed.
        if (!loadMoreEnabled) {
            loadPageSilently(params, cyberContext, context, cyberGatewayRepository, loadResult, callback, currentGeneration, v3ListPages[listIndex])
            return
        }
        // The root calls this on each load-more, passing callbacks that end its loading state on
        // success or error.
        root.setOnLoadMoreListener { loadMoreSuccess: () -> Unit, loadMoreError: (() -> Unit)? ->
            loadNextPage(currentGeneration, root, params, cyberContext, context, cyberGatewayRepository, loadResult, callback, loadMoreSuccess, loadMoreError)
        }
        // While the list still fits on screen, keep loading further pages (at most 5 times).
        autoLoadTask = {
            if (autoLoadCount < 5) {
                // Posting delays the scroll check instead of running it in the same call that just
                // handed over new items.
                root.post {
                    // Fires only for the current load, when something is left to fetch (this
                    // component has more, or another component follows), load-more is on, and the
                    // list cannot scroll either way. For example, with three short components the
                    // list keeps filling until it scrolls or five auto loads have run.
                    if (isCurrentGeneration(currentGeneration) && (hasMore || listIndex < v3ListPages.size - 1) && root.isEnableLoadMore && !root.canScrollVertically(-1) && !root.canScrollVertically(1)) {
                        autoLoadCount++
                        loadNextPage(currentGeneration, root, params, cyberContext, context, cyberGatewayRepository, loadResult, callback, {}, null)
                    }
                }
            }
        }
        // First page of the first list component.
        loadPageSilently(params, cyberContext, context, cyberGatewayRepository, loadResult, callback, currentGeneration, v3ListPages[listIndex])
    }

    /**
     * First-load path: no load-more callbacks and no trace span, so failures are reported only
     * through callback.
     */
    private fun loadPageSilently(
        params: HashMap<String, String>,
        cyberContext: CyberContext,
        context: Context,
        cyberGatewayRepository: CyberGatewayRepository,
        loadResult: LoadResult,
        callback: ((loadResult: LoadResult) -> Unit)?,
        generation: Long,
        listPage: Triple<String, Component, Page>
    ) {
        startLoadPage(
            generation = generation,
            onLoadMoreComplete = null,
            onLoadMoreTraceEnd = null,
            isLoadMore = false,
            listPage = listPage,
            params = params,
            cyberContext = cyberContext,
            context = context,
            cyberGatewayRepository = cyberGatewayRepository,
            loadResult = loadResult,
            callback = callback,
            onLoadMoreError = null
        )
    }

    private fun loadNextPage(
        currentGeneration: Long,
        root: BelvoZa,
        params: HashMap<String, String>,
        cyberContext: CyberContext,
        context: Context,
        cyberGatewayRepository: CyberGatewayRepository,
        loadResult: LoadResult,
        callback: ((loadResult: LoadResult) -> Unit)?,
        loadMoreSuccess: () -> Unit,
        loadMoreError: (() -> Unit)?
    ) {
        // A stale listener call still ends the root's load-more state, but fetches nothing.
        if (!isCurrentGeneration(currentGeneration)) {
            loadMoreSuccess.invoke()
            return
        }
        // hasMore describes the current list component only. When its last page came back empty,
        // move to the next component in v3ListPages instead of asking the same one again.
        val shouldMove = !hasMore
        // Example: with two components, when index 0's last page came back empty, hasMore is
        // false, listIndex becomes 1, and that component's first page is requested.
        if (shouldMove) {
            listIndex += 1
        }
        val listPage = v3ListPages.getOrNull(listIndex)
        // Past the last component: end this load-more and turn load-more off for good.
        if (listPage == null) {
            loadMoreSuccess.invoke()
            root.enableLoadMore(false)
            return
        }
        // Fresh copy per load-more so this request's pageIndex and extra params don't stay in the
        // shared map.
        val loadMoreParams = HashMap(params)
        val tabType = loadMoreParams["tabType"]
        val tabTitle = loadMoreParams["tabTitle"]
        // -1 when tabPosition is missing or not a number.
        val tabPosition = loadMoreParams["tabPosition"]?.toIntOrNull() ?: -1
        val span = FalcoSpanRecorder.startLoadMoreSpan(tabPosition, tabType, tabTitle)
        FalcoSpanRecorder.setSpanTag(span, "listComponentKey", listPage.first)
        // ended makes the span finish once, whichever of the callbacks reports first.
        var ended = false
        fun endLoadMoreSpan(errorCode: String, handled: Boolean) {
            if (ended) {
                return
            }
            ended = true
            // A handled result ends the span on the root's next pre-draw; anything else finishes
            // it with the error code.
            if (handled) {
                FalcoSpanRecorder.traceSpanEndOnNextPreDraw(root, span)
            } else {
                FalcoSpanRecorder.finishSpanWithError(span, errorCode)
            }
        }
        // Same component: only this path fires onLoadMore and asks prepareNextPageParams, which
        // can veto. prepareParams and onComponentStart are used only for a component's first
        // request.
        if (!shouldMove) {
            cyberContext.lifecycle.loadLifecycle.onLoadMore(listPage.third.pageIndex)
            listPage.third.onLoading()
            loadMoreParams["pageIndex"] = listPage.third.pageIndex.toString()
            // A veto ends paging: the root's load-more completes, is disabled, and the span
            // records invalid params.
            if (!prepareNextPageParams(loadMoreParams, cyberContext, listPage.second)) {
                loadMoreSuccess.invoke()
                root.enableLoadMore(false)
                endLoadMoreSpan("falco_error_LoadMoreWorkbenchV3TabList_params_invalid", false)
                return
            }
            // The trailing lambda is onLoadMoreTraceEnd, so every outcome of this request closes
            // the span.
            requestPage(
                context = context,
                cyberContext = cyberContext,
                cyberGatewayRepository = cyberGatewayRepository,
                params = loadMoreParams,
                listPage = listPage,
                loadResult = loadResult,
                callback = callback,
                generation = currentGeneration,
                isLoadMore = true,
                onLoadMoreComplete = loadMoreSuccess,
                onLoadMoreError = loadMoreError
            ) { traceKey, handled ->
                endLoadMoreSpan(traceKey, handled)
            }
            return
        }
        // A newly reached component starts from its own first-page params but is still flagged as
        // load-more, so its items are appended with addMore instead of replacing the list.
        startLoadPage(
            generation = currentGeneration,
            onLoadMoreComplete = loadMoreSuccess,
            onLoadMoreTraceEnd = { traceKey, handled ->
                endLoadMoreSpan(traceKey, handled)
            },
            isLoadMore = true,
            listPage = listPage,
            params = loadMoreParams,
            cyberContext = cyberContext,
            context = context,
            cyberGatewayRepository = cyberGatewayRepository,
            loadResult = loadResult,
            callback = callback,
            onLoadMoreError = loadMoreError
        )
    }

    /**
     * Shared start of a component's first request: fires the start hooks, marks the Page loading,
     * then builds params with prepareParams, which cannot veto.
     */
    private fun startLoadPage(
        generation: Long,
        onLoadMoreComplete: (() -> Unit)?,
        onLoadMoreTraceEnd: ((errorCode: String, handled: Boolean) -> Unit)?,
        isLoadMore: Boolean,
        listPage: Triple<String, Component, Page>,
        params: HashMap<String, String>,
        cyberContext: CyberContext,
        context: Context,
        cyberGatewayRepository: CyberGatewayRepository,
        loadResult: LoadResult,
        callback: ((loadResult: LoadResult) -> Unit)?,
        onLoadMoreError: (() -> Unit)?
    ) {
        // Copied again so pageIndex and prepareParams' writes stay within this request.
        val loadParams = HashMap(params)
        onComponentStart(listPage.second, listPage.first)
        cyberContext.lifecycle.loadLifecycle.onLoadComponentStarted(listPage.second)
        listPage.third.onLoading()
        loadParams["pageIndex"] = listPage.third.pageIndex.toString()
        prepareParams(loadParams, cyberContext, listPage.second)
        requestPage(
            context = context,
            cyberContext = cyberContext,
            cyberGatewayRepository = cyberGatewayRepository,
            params = loadParams,
            listPage = listPage,
            loadResult = loadResult,
            callback = callback,
            generation = generation,
            isLoadMore = isLoadMore,
            onLoadMoreComplete = onLoadMoreComplete,
            onLoadMoreError = onLoadMoreError,
            onLoadMoreTraceEnd = onLoadMoreTraceEnd
        )
    }

    /**
     * Sends one request for one Page and routes the reply. Empty replies may recurse into this
     * method through the retry path, reusing the same params map and callbacks.
     */
    private fun requestPage(
        context: Context,
        cyberContext: CyberContext,
        cyberGatewayRepository: CyberGatewayRepository,
        params: HashMap<String, String>,
        listPage: Triple<String, Component, Page>,
        loadResult: LoadResult,
        callback: ((loadResult: LoadResult) -> Unit)?,
        generation: Long,
        isLoadMore: Boolean,
        onLoadMoreComplete: (() -> Unit)?,
        onLoadMoreError: (() -> Unit)?,
        onLoadMoreTraceEnd: ((errorCode: String, handled: Boolean) -> Unit)?
    ) {
        val dataBinding = listPage.second.template.dataBinding
        // Without a dataBinding no request is sent; a stale load only releases load-more and
        // records a cancellation, a current one is reported as failed.
        if (dataBinding == null) {
            if (!isCurrentGeneration(generation)) {
                onLoadMoreComplete?.invoke()
                onLoadMoreTraceEnd?.invoke("falco_error_LoadMoreWorkbenchV3TabList_cancelled", false)
                return
            }
            AppLog.errorText(
                "WorkbenchV3ListLoader",
                "request failed no dataBinding listKey=${listPage.first} loadMore=$isLoadMore"
            )
            onLoadMoreTraceEnd?.invoke("falco_error_LoadMoreWorkbenchV3TabList_data_binding_missing", false)
            dispatchFailure(cyberContext, listPage, loadResult, callback, isLoadMore, onLoadMoreError)
            return
        }
        cyberGatewayRepository.loadListDataBindingRequestV1(
            dataBinding,
            params,
            {
                // Each reply callback checks the generation first; a stale reply ends load-more
                // and the span without touching the list or hasMore.
                if (!isCurrentGeneration(generation)) {
                    onLoadMoreComplete?.invoke()
                    onLoadMoreTraceEnd?.invoke("falco_error_LoadMoreWorkbenchV3TabList_cancelled", false)
                    return@loadListDataBindingRequestV1
                }
                // Called with the raw result, which may be null, before conversion and on every
                // retry.
                onResponse(it, isLoadMore)

                // A null from the conversion is split below into "empty page" and "conversion
                // failed".
                val dataList = convertResultDataToMoreData(listPage.second, it)
                if (dataList == null) {
                    // The mapped list field with its leading "$" removed, e.g. "$items" gives
                    // "items"; a missing or empty mapping gives null.
                    val listKey = listPage.second.template.extraInfo
                        ?.getJSONObject("dataMapping")
                        ?.getString("list")
                        ?.removePrefix("$")
                        ?.takeIf { key -> key.isNotEmpty() }
                    // No response, or a mapped list field that is not an array, counts as an empty page.
                    val success = if (it == null) {
                        // No response body at all counts as an empty page.
                        true
                    } else {
                        // Empty only when the mapping names a field and that field is not a
                        // JSONArray. With no mapping, or an array the conversion still rejected,
                        // the page counts as a conversion failure.
                        listKey != null && it.get(listKey) !is JSONArray
                    }
                    if (success) {
                        // The hook receives true here, as it does below for a converted list with
                        // no items.
                        onResultEmpty(true)
                        // Before a retry, the page is marked finished without data and loading
                        // again. pageIndex is then read again from Page, so the retry asks for
                        // whatever index that leaves. Retries recurse until shouldRetryEmpty
                        // returns false or prepareNextPageParams rejects.
                        if (shouldRetryEmpty(it, isLoadMore)) {
                            listPage.third.onLoadFinished(false)
                            listPage.third.onLoading()
                            params["pageIndex"] = listPage.third.pageIndex.toString()
                            // Writes go into the per-request copy made by startLoadPage or
                            // loadNextPage. If this returns false, the code falls through to an
                            // empty success.
                            if (prepareNextPageParams(params, cyberContext, listPage.second)) {
                                requestPage(
                                    context = context,
                                    cyberContext = cyberContext,
                                    cyberGatewayRepository = cyberGatewayRepository,
                                    params = params,
                                    listPage = listPage,
                                    loadResult = loadResult,
                                    callback = callback,
                                    generation = generation,
                                    isLoadMore = isLoadMore,
                                    onLoadMoreComplete = onLoadMoreComplete,
                                    onLoadMoreError = onLoadMoreError,
                                    onLoadMoreTraceEnd = onLoadMoreTraceEnd
                                )
                                return@loadListDataBindingRequestV1
                            }
                        }
                        // An empty page still succeeds: dispatchSuccess sets hasMore false and
                        // finishes the Page without data.
                        cyberContext.lifecycle.loadLifecycle.onLoadComponentSucceed(listPage.second)
                        dispatchSuccess(
                            context,
                            cyberContext,
                            listPage,
                            JSONArray(),
                            loadResult,
                            callback,
                            isLoadMore,
                            onLoadMoreComplete,
                            onLoadMoreError,
                            onLoadMoreTraceEnd
                        )
                        return@loadListDataBindingRequestV1
                    }
                    AppLog.errorText(
                        "WorkbenchV3ListLoader",
                        "response failed convert listKey=${listPage.first} loadMore=$isLoadMore"
                    )
                    // The span is closed before dispatchFailure, which does not touch it.
                    onLoadMoreTraceEnd?.invoke("falco_error_LoadMoreWorkbenchV3TabList_result_convert_failed", false)
                    dispatchFailure(cyberContext, listPage, loadResult, callback, isLoadMore, onLoadMoreError)
                    return@loadListDataBindingRequestV1
                }

                // Same retry rules as the null-conversion branch, applied to a converted list with
                // no items.
                onResultEmpty(dataList.isEmpty())
                if (dataList.isEmpty() && shouldRetryEmpty(it, isLoadMore)) {
                    listPage.third.onLoadFinished(false)
                    listPage.third.onLoading()
                    params["pageIndex"] = listPage.third.pageIndex.toString()
                    // If rejected, the empty list is dispatched below as a normal success.
                    if (prepareNextPageParams(params, cyberContext, listPage.second)) {
                        requestPage(
                            context = context,
                            cyberContext = cyberContext,
                            cyberGatewayRepository = cyberGatewayRepository,
                            params = params,
                            listPage = listPage,
                            loadResult = loadResult,
                            callback = callback,
                            generation = generation,
                            isLoadMore = isLoadMore,
                            onLoadMoreComplete = onLoadMoreComplete,
                            onLoadMoreError = onLoadMoreError,
                            onLoadMoreTraceEnd = onLoadMoreTraceEnd
                        )
                        return@loadListDataBindingRequestV1
                    }
                }

                // Non-empty data, or an empty list with no retry, is reported as success.
                cyberContext.lifecycle.loadLifecycle.onLoadComponentSucceed(listPage.second)
                dispatchSuccess(
                    context,
                    cyberContext,
                    listPage,
                    dataList,
                    loadResult,
                    callback,
                    isLoadMore,
                    onLoadMoreComplete,
                    onLoadMoreError,
                    onLoadMoreTraceEnd
                )
            },
            {
                // Failed requests get the same generation check before anything is reported.
                if (!isCurrentGeneration(generation)) {
                    onLoadMoreComplete?.invoke()
                    onLoadMoreTraceEnd?.invoke("falco_error_LoadMoreWorkbenchV3TabList_cancelled", false)
                    return@loadListDataBindingRequestV1
                }
                AppLog.errorText(
                    "WorkbenchV3ListLoader",
                    "response failed listKey=${listPage.first} loadMore=$isLoadMore"
                )
                onLoadMoreTraceEnd?.invoke("falco_error_LoadMoreWorkbenchV3TabList_request_failed", false)
                dispatchFailure(cyberContext, listPage, loadResult, callback, isLoadMore, onLoadMoreError)
            }
        )
    }

    /**
     * Applies a successful page: appends it on load-more, or replaces the component's items and
     * sets the load-more state on a first load. Then it reports through callback and re-runs the
     * auto-load check.
     */
    private fun dispatchSuccess(
        context: Context,
        cyberContext: CyberContext,
        listPage: Triple<String, Component, Page>,
        dataList: JSONArray,
        loadResult: LoadResult,
        callback: ((loadResult: LoadResult) -> Unit)?,
        isLoadMore: Boolean,
        onLoadMoreComplete: (() -> Unit)?,
        onLoadMoreError: (() -> Unit)?,
        onLoadMoreTraceEnd: ((errorCode: String, handled: Boolean) -> Unit)?
    ) {
        // Whether this page had items decides both the Page's finished state and hasMore, and
        // hasMore picks loadNextPage's path next time.
        listPage.third.onLoadFinished(dataList.isNotEmpty())
        hasMore = dataList.isNotEmpty()
        if (isLoadMore) {
            cyberContext.containerRenderer.addMore(
                context,
                listPage.first,
                dataList
            )
            // The span is closed before the root's load-more completes and before callback runs.
            onLoadMoreTraceEnd?.invoke("", true)
            onLoadMoreComplete?.invoke()
            if (callback != null) {
                loadResult.component = listPage.second
                loadResult.mode = LoadMode.LOAD_MORE
                loadResult.result = LoadResultType.SUCCEED
                callback.invoke(loadResult)
            }
            // After each appended page, another auto-load may follow while the list still fits the
            // screen.
            autoLoadTask?.invoke()
            return
        }

        // A first load replaces the component's items rather than appending.
        cyberContext.containerRenderer.updateData(
            context,
            listPage.first,
            JSONObject().apply {
                put("items", dataList)
            }
        )
        // Clear the items of the other list components.
        v3ListPages.forEach { page ->
            if (page.first != listPage.first && (page.second.data?.getJSONArray("items")?.size ?: 0) != 0) {
                cyberContext.containerRenderer.updateData(
                    context,
                    page.first,
                    JSONObject().apply {
                        put("items", JSONArray())
                    }
                )
            }
        }
        (cyberContext.cyberRoot as? BelvoZa)?.enableLoadMore(loadMoreEnabled && (dataList.isNotEmpty() || listIndex < v3ListPages.size - 1))
        if (callback != null) {
            loadResult.component = listPage.second
            loadResult.mode = LoadMode.FIRST_LOAD
            loadResult.result = LoadResultType.SUCCEED
            callback.invoke(loadResult)
        }
        autoLoadTask?.invoke()
    }

    /**
     * Reports a failed request. hasMore and listIndex are left as they were, so the next load-more
     * decides from the last successful page.
     */
    private fun dispatchFailure(
        cyberContext: CyberContext,
        listPage: Triple<String, Component, Page>,
        loadResult: LoadResult,
        callback: ((loadResult: LoadResult) -> Unit)?,
        isLoadMore: Boolean,
        onLoadMoreError: (() -> Unit)?
    ) {
        AppLog.errorText(
            "WorkbenchV3ListLoader",
            "dispatchFailure listKey=${listPage.first} loadMore=$isLoadMore page=${listPage.third.pageIndex}"
        )
        cyberContext.lifecycle.loadLifecycle.onLoadComponentFailed(listPage.second)
        listPage.third.onLoadError()
        if (isLoadMore) {
            // The root's error callback is used only for load-more; first-load failures go only
            // through callback.
            onLoadMoreError?.invoke()
        }
        if (callback != null) {
            loadResult.component = listPage.second
            loadResult.mode = if (isLoadMore) LoadMode.LOAD_MORE else LoadMode.FIRST_LOAD
            loadResult.result = LoadResultType.FAILED
            callback.invoke(loadResult)
        }
    }

    /**
     * Builds params for later pages and for empty retries. Returning false stops paging of that
     * component: load-more is turned off, or an empty retry falls through to an empty success. The
     * default adds extraParam and always allows.
     */
    open fun prepareNextPageParams(
        params: HashMap<String, String>,
        cyberContext: CyberContext,
        component: Component
    ): Boolean {
        putExtraParams(params)
        return true
    }

    /**
     * Builds params for a component's first request; the return value cannot stop the request. The
     * default adds extraParam.
     */
    open fun prepareParams(
        params: HashMap<String, String>,
        cyberContext: CyberContext,
        component: Component
    ) {
        putExtraParams(params)
    }

    open fun onLoadStart() {
    }

    /**
     * Called only when a component's first request starts, from load() or when paging moves to the
     * next component.
     */
    open fun onComponentStart(component: Component, listKey: String) {
    }

    /**
     * Called for every current-generation success reply, before conversion, including retries.
     */
    open fun onResponse(result: JSONObject?, isLoadMore: Boolean) {
    }

    /**
     * Receives true for an empty page and false when the converted list has items.
     */
    open fun onResultEmpty(isFirst: Boolean) {
    }

    /**
     * The default never retries, so an empty page ends that component's paging at once.
     */
    open fun shouldRetryEmpty(result: JSONObject?, isLoadMore: Boolean): Boolean = false

    // A load started by an earlier call to load() is stale.
    private fun isCurrentGeneration(generation: Long): Boolean {
        return generation == this.generation
    }

    companion object {
        /**
         * Finds the list adapter on the root, directly or wrapped in a HeaderViewAdapter, and
         * returns its nodes that are Components, in order. Returns an empty list when the root is
         * not a BelvoZa or the adapter is neither type.
         */
        fun collectComponents(cyberContext: CyberContext): ArrayList<Component> {
            val belvoZa = cyberContext.cyberRoot as? BelvoZa
            val adapter = belvoZa?.adapter
            val nodes = when (adapter) {
                is ListAdapter -> adapter._nodeList
                is TRecyclerView.HeaderViewAdapter -> (adapter.wrappedAdapter as? ListAdapter)?._nodeList
                else -> null
            }
            return (nodes ?: emptyList()).filterIsInstanceTo(ArrayList<Component>())
        }

        fun putExtraParams(params: HashMap<String, String>) {
            // A missing member id is sent as an empty string rather than dropped.
            val memberId = UserInfoManager.getInstance().memberId ?: ""
            // Overwrites any existing extraParam with a JSON object holding memberId and isGray,
            // both as strings.
            params["extraParam"] = JSON.toJSONString(
                mapOf(
                    "memberId" to memberId,
                    "isGray" to AppDebugFlags.taobaoDebug.toString()
                )
            )
        }

        /**
         * Returns one (id, component, fresh Page) triple per child of the "root" structure node
         * that is a "list" component with a dataBinding. Ids missing from the component map are
         * skipped, and a null protocol or absent root node gives an empty list.
         */
        fun buildListPages(protocol: Protocol?): List<Triple<String, Component, Page>> {
            val components = protocol?.component ?: return emptyList()
            return (protocol.getStructureNode("root")?.children ?: emptyList()).mapNotNull { id ->
                val component = components[id] ?: return@mapNotNull null
                if (component.template.renderType == "list" && component.template.dataBinding != null) {
                    Triple(id, component, Page())
                } else {
                    null
                }
            }
        }
    }
}
