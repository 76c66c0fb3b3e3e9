/*
 * Loads the list components of a BelvoZa root one after another, fetching each list page by page
 * and moving on to the next list once one reports no more pages. load builds listPages from the
 * root structure's children that render as a list and have a data binding, requests the first
 * page, and installs a load-more listener that continues with the list at currentList.
 * requestListData sends a streaming request for SSR lists, rendering each chunk as it arrives, or
 * else a single request; both paths end in the same success and failure handlers. refresh bumps
 * loadGeneration so older requests stop rendering, and destroy cancels tracked streams.
 */
package com.alibaba.wireless.cyber.v2.stream

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.DataLoader
import com.alibaba.wireless.cyber.v2.dataloader.LoadMode
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.dataloader.LoadResultType
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Page
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.net.stream.NetStreamRequestHandle

/**
 * 支持 SSR 流式加载的列表 DataLoader 实现
 */
open class StreamListDataLoader : DataLoader() {

    /**
     * Lists to load, in order: structure key, component and its paging state. It is only read
     * after load has assigned it, because firstPageStarted is set after the assignment.
     */
    lateinit var listPages: ArrayList<Triple<String, Component, Page>>

    /**
     * Open streaming requests, guarded by their own monitor because trackStreamHandle,
     * untrackStreamHandle and destroy all change them.
     */
    private val activeStreamHandles = ArrayList<NetStreamRequestHandle>()

    @Volatile
    private var destroyed = false

    /**
     * Index into listPages of the list that the next load-more asks for; once it passes the last
     * index, the listener turns load-more off.
     */
    var currentList = 0
    /**
     * Becomes true once listPages is built and the first request is sent; after that, load only
     * appends newly added lists.
     */
    private var firstPageStarted = false

    /**
     * Bumped by refresh. Each request captures it, and a result from an older generation is
     * neither rendered nor allowed to advance currentList.
     */
    @Volatile
    private var loadGeneration = 0

    /**
     * Rescans the root's children with the same filter that load uses, skipping keys already
     * queued, so lists added later join the end. Example: with queued [a, b] and children [a, b,
     * c], only c is added.
     */
    private fun appendNewListPages(cyberContext: CyberContext) {
        // 收集已存在的 key 用于去重
        val existingKeys = listPages.map { it.first }.toHashSet()
        // 重新扫描 structure.children，追加新增的列表节点
        val structureNode = cyberContext.protocol?.getStructureNode("root")
        for (key in structureNode?.children ?: emptyList()) {
            val component = cyberContext.protocol?.getComponent(key)
            if (component?.template?.renderType != "list") {
                continue
            }
            // A list without a data binding cannot be requested, so it is left out.
            val dataBinding = component.template?.dataBinding ?: continue
            if (key in existingKeys) continue
            listPages.add(Triple(key, component, Page()))
        }
    }

    fun trackStreamHandle(handle: NetStreamRequestHandle?) {
        if (handle == null) {
            return
        }
        // destroy has already drained the tracked set, so a late handle is cancelled at once
        // instead of being kept.
        if (destroyed) {
            handle.cancelRequest()
            return
        }
        synchronized(activeStreamHandles) {
            activeStreamHandles.add(handle)
        }
    }

    fun untrackStreamHandle(handle: NetStreamRequestHandle?) {
        if (handle == null) {
            return
        }
        synchronized(activeStreamHandles) {
            activeStreamHandles.remove(handle)
        }
    }

    /**
     * == true treats a null supportSSR as not SSR.
     */
    private fun isSsrListComponent(component: Component): Boolean {
        val cmp = component
        return cmp.supportSSR == true && cmp.template?.renderType == "list"
    }

    override fun load(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        loadDataCallback: ((LoadResult) -> Unit)?
    ) {
        // Later calls send no request. If unloaded lists remain, for example currentList 2 with
        // three lists queued, load-more is switched back on.
        if (firstPageStarted) {
            appendNewListPages(cyberContext)
            val root = cyberContext.cyberRoot
            if (root is BelvoZa && currentList < listPages.size && !root.isEnableLoadMore) {
                root.enableLoadMore(true)
            }
            return
        }
        // Only a BelvoZa root supports this loader; the casts below depend on this check.
        if (cyberContext.cyberRoot !is BelvoZa) {
            return
        }

        // A fresh list, so after a refresh the queue is rebuilt from the current structure.
        this.listPages = ArrayList()
        val structureNode =
            cyberContext.protocol?.getStructureNode("root")
        for (key in structureNode?.children ?: emptyList()) {
            val component = cyberContext.protocol?.getComponent(key)
            if (component?.template?.renderType == "list") {
                val dataBinding = component.template
                val dd = dataBinding?.dataBinding
                if (dd != null) {
                    listPages.add(Triple(key, component, Page()))
                }
            }
        }

        // With no list components nothing is loaded and firstPageStarted stays false, so the next
        // call scans again.
        if (listPages.isEmpty()) {
            return
        }

        firstPageStarted = true
        currentList = 0
        val cl = listPages[currentList]
        cyberContext.lifecycle.loadLifecycle.onLoadComponentStarted(cl.second)
        cl.third.onLoading()

        // params is shared with every later load-more request, so pageIndex and any merged
        // response params carry forward.
        params["pageIndex"] = cl.third.pageIndex.toString()

        requestListData(
            context, cyberContext, repository, params, cl,
            LoadMode.FIRST_LOAD, loadDataCallback
        )

        if (!(cyberContext.cyberRoot as BelvoZa).isEnableLoadMore) {
            (cyberContext.cyberRoot as BelvoZa).enableLoadMore(true)
        }

        (cyberContext.cyberRoot as BelvoZa).setOnLoadMoreListener { onLoadMoreFinished, onLoadMoreError ->
            if (currentList > listPages.size - 1) {
                (cyberContext.cyberRoot as BelvoZa).enableLoadMore(false)
                return@setOnLoadMoreListener
            }

            // The list at currentList may be a different list from the first page's, once an
            // earlier list has run out of pages.
            val cl = listPages[currentList]
            cyberContext.lifecycle.loadLifecycle
                .onLoadMore(cl.third.pageIndex)
            cl.third.onLoading()
            params["pageIndex"] = cl.third.pageIndex.toString()

            requestListData(
                context, cyberContext, repository, params, cl, LoadMode.LOAD_MORE, loadDataCallback,
                onLoadMoreFinished, onLoadMoreError
            )
        }
    }

    override fun refresh(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        loadDataCallback: ((LoadResult) -> Unit)?
    ) {
        // Clearing firstPageStarted makes the load call below rebuild listPages and request the
        // first list again.
        firstPageStarted = false
        currentList = 0
        loadGeneration++
        load(context, cyberContext, repository, params, loadDataCallback)
    }

    /**
     * The handles are copied and cleared under the lock, and cancelled outside it, so
     * cancelRequest never runs while the monitor is held.
     */
    override fun destroy() {
        destroyed = true
        val toCancel: List<NetStreamRequestHandle>
        synchronized(activeStreamHandles) {
            toCancel = ArrayList(activeStreamHandles)
            activeStreamHandles.clear()
        }
        for (h in toCancel) {
            h.cancelRequest()
        }
    }

    private fun requestListData(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        cl: Triple<String, Component, Page>,
        loadMode: LoadMode,
        loadDataCallback: ((LoadResult) -> Unit)?,
        onLoadMoreFinished: (() -> Unit)? = null,
        onLoadMoreError: (() -> Unit)? = null
    ) {
        if (destroyed) {
            return
        }

        // Captured now, so the callbacks can tell whether a refresh happened while this request
        // was in flight.
        val generation = loadGeneration
        val component = cl.second
        val loadDataResult = LoadResult()

        val dataBinding = component.template?.dataBinding
        // Without a binding nothing can be requested, so the failure is reported through the
        // lifecycle, the Page, the callback and the load-more error hook.
        if (dataBinding == null) {
            val componentKey = component
            cyberContext.lifecycle.loadLifecycle
                .onLoadComponentFailed(componentKey)
            cl.third.onLoadError()
            if (loadDataCallback != null) {
                loadDataResult.component = componentKey
                loadDataResult.mode = loadMode
                loadDataResult.result = LoadResultType.FAILED
                loadDataCallback.invoke(loadDataResult)
            }
            onLoadMoreError?.invoke()
            return
        }

        val componentKey = component

        // Reports success to the lifecycle, the Page, the load-more hook and the callback, even
        // when the generation is stale.
        val onPageSucceed: (Boolean) -> Unit = { hasMore ->
            cyberContext.lifecycle.loadLifecycle
                .onLoadComponentSucceed(componentKey)
            cl.third.onLoadFinished(hasMore)

            onLoadMoreFinished?.invoke()
            if (loadDataCallback != null) {
                loadDataResult.component = componentKey
                loadDataResult.mode = loadMode
                loadDataResult.result = LoadResultType.SUCCEED
                loadDataCallback.invoke(loadDataResult)
            }

            if (!hasMore && generation == loadGeneration) {
                // The next list is moved to once a page, first load or load-more, returns no more
                // pages, so the next load-more asks the following list.
                currentList++
            }
        }

        // Reports failure the same way, and leaves currentList unchanged, so the next load-more
        // retries the same list.
        val onPageFailed: () -> Unit = {
            cyberContext.lifecycle.loadLifecycle
                .onLoadComponentFailed(componentKey)
            cl.third.onLoadError()

            if (loadDataCallback != null) {
                loadDataResult.component = componentKey
                loadDataResult.mode = loadMode
                loadDataResult.result = LoadResultType.FAILED
                loadDataCallback.invoke(loadDataResult)
            }

            onLoadMoreError?.invoke()
        }

        if (isSsrListComponent(component)) {
            // Per-request stream state that the completion callback reads to decide between
            // success and failure.
            var receivedChunk = false
            var lastHasMore = false
            var handle: NetStreamRequestHandle? = null
            // The handle is tracked after the request returns, so destroy can cancel it, and the
            // callbacks untrack it once the stream ends.
            handle = repository.loadListDataBindingStreamRequest(
                cl.first,
                dataBinding,
                params,
                { chunk ->
                    receivedChunk = true
                    lastHasMore = chunk.hasMore

                    // Values returned with the chunk are merged into params as strings and become
                    // part of the next request.
                    val updatedParams = chunk.params
                    if (updatedParams != null) {
                        val strParams: Map<String, String?> = updatedParams.mapValues {
                            it.value?.toString()
                        }
                        @Suppress("UNCHECKED_CAST")
                        params.putAll(strParams as Map<String, String>)
                    }

                    // Chunks are rendered as they arrive, but only for the current generation.
                    if (generation == loadGeneration) {
                        cyberContext.containerRenderer.addMore(context, cl.first, chunk.items)
                    }
                },
                {
                    untrackStreamHandle(handle)
                    onPageFailed()
                },
                {
                    untrackStreamHandle(handle)
                    // 收到过数据块即视为成功，以最后一块的 hasMore 为准
                    if (receivedChunk) {
                        onPageSucceed(lastHasMore)
                    } else {
                        // A stream that ended without any chunk counts as a failed page.
                        onPageFailed()
                    }
                }
            )

            trackStreamHandle(handle)
            return
        }

        // Non-SSR lists get one response per page, rendered whole and then reported through the
        // success handler.
        repository.loadListDataBindingRequest(
            dataBinding,
            params,
            { response ->
                val updatedParams = response.params
                if (updatedParams != null) {
                    val strParams: Map<String, String?> =
                        updatedParams.mapValues { it.value?.toString() }
                    @Suppress("UNCHECKED_CAST")
                    params.putAll(strParams as Map<String, String>)
                }

                if (generation == loadGeneration) {
                    cyberContext.containerRenderer.addMore(context, cl.first, response.items)
                }
                // hasMore from this single response decides whether currentList moves to the next
                // list.
                onPageSucceed(response.hasMore)
            },
            { onPageFailed() }
        )
    }
}
