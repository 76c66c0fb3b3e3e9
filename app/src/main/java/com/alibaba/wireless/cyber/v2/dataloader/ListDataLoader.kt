/*
 * Loads paged data for the "list" components placed directly under the structure root, one list at
 * a time, and appends each page to that list's container. load collects the lists into ordered
 * (container id, component, Page) triples and fetches the first page of the first one. It then
 * sets a load-more listener on the BelvoZa root that keeps fetching from the list at currentList
 * until a response says there is no more, then moves on to the next. The shared params map sends
 * pageIndex out and takes in the params each response returns, so later requests carry them.
 * refresh just reruns load, which resets the index and the triples.
 */
package com.alibaba.wireless.cyber.v2.dataloader

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Page
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.cyber.v2.view.BelvoZa

class ListDataLoader : DataLoader() {
    /**
     * Kept in the root's child order and rebuilt on every load, so all Page state starts over on
     * refresh. It is assigned only after the guard passes, so reading it before a load gets that
     * far throws, as with any unset lateinit.
     */
    lateinit var listPages: ArrayList<Triple<String, Component, Page>>//listcontainer、组件、分页素材
    /**
     * Index into listPages of the list now being paged. It moves forward when a response has
     * hasMore false or a list has no dataBinding, and a value past the last index makes the
     * listener turn load more off.
     */
    var currentList: Int = 0
    override fun load(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        callback: ((LoadResult) -> Unit)?
    ) {
        // Returns without calling the callback unless the root view is a BelvoZa and at least
        // one component renders as "list".
        if (!(cyberContext.cyberRoot is BelvoZa) || cyberContext.protocol?.component?.entries?.any {
                it.value.template.renderType == "list"
            } != true) {
            return
        }
        currentList = 0
        //这个load入口需要维护页面结构
        //保存父组件到page
        listPages = arrayListOf()
        // A "list" component that is not a direct child of root passes the guard but is not added
        // here; if nothing is added, the load returns below without calling the callback.
        cyberContext.protocol?.getStructureNode("root")?.children?.forEach {
            val component = cyberContext.protocol?.component?.get(it)
            if (component?.template?.renderType == "list") {
                listPages.add(Triple(it, component, Page()))
            }
        }
        if (listPages.isEmpty()) {
            return
        }
        // One LoadResult object serves every callback of this load, including those from the
        // listener, so each report overwrites the fields of the one before.
        var result = LoadResult()
        val triple = listPages[currentList]
        cyberContext.lifecycle.loadLifecycle.onLoadComponentStarted(triple.second)
        triple.third.onLoading()
        // The Page owns the page number; it is copied into the shared params right before each
        // request, and that map also holds values merged from earlier responses.
        params["pageIndex"] = triple.third.pageIndex.toString()
        val dataBinding = triple.second.template.dataBinding
        if (dataBinding == null) {
            cyberContext.lifecycle.loadLifecycle.onLoadComponentFailed(triple.second)
            if (callback != null) {
                result.component = triple.second
                result.mode = LoadMode.FIRST_LOAD
                result.result = LoadResultType.FAILED
                callback(result)
            }
            return
        }
        repository.loadListDataBindingRequest(
            dataBinding,
            params,
            onSucceed = {
                cyberContext.lifecycle.loadLifecycle.onLoadComponentSucceed(triple.second)
                triple.third.onLoadFinished(it.hasMore)
                it.params?.toMap()?.mapValues { entry ->
                    entry.value?.toString()
                }?.let { map -> params.putAll(map as Map<String, String>) }
                if (callback != null) {
                    result.component = triple.second
                    result.mode = LoadMode.FIRST_LOAD
                    result.result = LoadResultType.SUCCEED
                    // The callback runs before the items reach addMore, so it hears of success
                    // before the new rows are appended to the container.
                    callback(result)
                }
                cyberContext.containerRenderer.addMore(
                    context,
                    triple.first,
                    it.items
                )
                if (!it.hasMore) {
                    // With two lists, a first response with hasMore false moves currentList from 0
                    // to 1, so the next load-more trigger asks for the second list's page.
                    currentList++
                }
            },
            onFailed = {
                cyberContext.lifecycle.loadLifecycle.onLoadComponentFailed(triple.second)
                if (callback != null) {
                    result.component = triple.second
                    result.mode = LoadMode.FIRST_LOAD
                    result.result = LoadResultType.FAILED
                    callback(result)
                }
                triple.third.onLoadError()
            }
        )
        //没有初始化才初始化
        if (!(cyberContext.cyberRoot as BelvoZa).isEnableLoadMore) {
            (cyberContext.cyberRoot as BelvoZa).enableLoadMore(true)
        }
        (cyberContext.cyberRoot as BelvoZa).setOnLoadMoreListener { onLoadMoreFinished, onLoadMoreError ->
            if (currentList > listPages.size - 1) {
                (cyberContext.cyberRoot as BelvoZa).enableLoadMore(false)
                // Reached once every list is used up: with two lists, currentList becomes 2, which
                // is greater than size - 1 = 1, so load more is switched off and no request is
                // made.
                return@setOnLoadMoreListener
            }
            val nextPage = listPages[currentList]
            cyberContext.lifecycle.loadLifecycle.onLoadMore(nextPage.third.pageIndex)
            nextPage.third.onLoading()
            params["pageIndex"] = nextPage.third.pageIndex.toString()
            val dataBinding = nextPage.second.template.dataBinding
            // Unlike the first load, this path fires no failed lifecycle event; it reports a
            // load-more error and moves on to the next list.
            if (dataBinding == null) {
                if (callback != null) {
                    result.component = nextPage.second
                    result.mode = LoadMode.LOAD_MORE
                    result.result = LoadResultType.FAILED
                    callback(result)
                }
                // Skipping here means the next trigger tries the following list rather than
                // failing on this one again.
                currentList++
                onLoadMoreError?.invoke()
                return@setOnLoadMoreListener
            }
            repository.loadListDataBindingRequest(
                dataBinding,
                params,
                onSucceed = {
                    cyberContext.lifecycle.loadLifecycle.onLoadComponentSucceed(nextPage.second)
                    nextPage.third.onLoadFinished(it.hasMore)
                    it.params?.toMap()?.mapValues { entry ->
                        entry.value?.toString()
                    }?.let { map -> params.putAll(map as Map<String, String>) }
                    onLoadMoreFinished()
                    if (callback != null) {
                        result.component = nextPage.second
                        result.mode = LoadMode.LOAD_MORE
                        result.result = LoadResultType.SUCCEED
                        callback(result)
                    }
                    cyberContext.containerRenderer.addMore(
                        context,
                        nextPage.first,
                        it.items
                    )
                    if (!it.hasMore) {
                        // Only the end of a list advances the index; while hasMore stays true,
                        // each trigger requests the next page of the same list.
                        currentList++
                    }
                },
                onFailed = {
                    cyberContext.lifecycle.loadLifecycle.onLoadComponentFailed(nextPage.second)
                    if (callback != null) {
                        // currentList is not advanced on failure, so the next trigger retries the
                        // same list.
                        result.component = nextPage.second
                        result.mode = LoadMode.LOAD_MORE
                        result.result = LoadResultType.FAILED
                        callback(result)
                    }
                    nextPage.third.onLoadError()
                    onLoadMoreError?.invoke()
                }
            )
        }
    }

    /**
     * Rebuilding through load makes new Page objects, so paging restarts from each Page's first
     * index and the listener is set again.
     */
    override fun refresh(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        callback: ((LoadResult) -> Unit)?
    ) {
        //刷新的话直接重载一次
        load(context, cyberContext, repository, params, callback)
    }
}
