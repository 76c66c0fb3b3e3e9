/*
 * Loads paged data for list-type components in a Cyber page and feeds it into the container
 * renderer. `load` collects the root's list children into `listPages`, requests the first page of
 * the list at `currentList`, and hands the converted items to `updateData`. It then installs a
 * load-more listener on the `BelvoZa` root that fetches further pages through `addMore`.
 * `currentList` moves on to the next list after an empty page. The `JvmName` accessors and
 * `refresh` route back through this same state.
 */
package com.alibaba.wireless.cyber.v2.v1

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.DataLoader
import com.alibaba.wireless.cyber.v2.dataloader.LoadMode
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.dataloader.LoadResultType
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Page
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.cyber.v2.view.BelvoZa

/**
 * Open so subclasses can reuse or override this loading flow.
 */
open class ListDataLoaderV1 : DataLoader() {
    @get: JvmName("getListPages")
    @set: JvmName("setListPages")
    /**
     * Each entry holds the root child's structure id, its component and a fresh Page that tracks
     * paging; it is assigned only inside `load` when a list component exists, so reading it
     * earlier throws.
     */
    lateinit var listPages: ArrayList<Triple<String, Component, Page>>
    @get: JvmName("getCurrentList")
    @set: JvmName("setCurrentList")
    /**
     * Index into `listPages` of the list currently being paged; once it passes the last index,
     * load-more is switched off.
     */
    var currentList = 0

    fun convertResultDataToMoreData(
        component: Component,
        resultData: JSONObject?
    ): JSONArray? {
        // Returns null unless the template is a `TemplateFromV1`, the result holds a `JSONArray`
        // under the items key, and a cell mapping exists.
        val template = component.template
        val templateFromV1 = if (template is TemplateFromV1) {
            template
        } else {
            null
        } ?: return null
        val cellMapping = templateFromV1.getCellMapping()
        val cellMappingKey = templateFromV1.getCellMappingKey()
        val itemsKey = templateFromV1.getItemsKey()
        val hasItemKey = resultData != null && resultData.containsKey(itemsKey)
        return if (hasItemKey && resultData?.get(itemsKey) is JSONArray && cellMapping != null) {
            val newListData = JSONArray()

            val jsonArray = resultData.getJSONArray(itemsKey)
            for (index in jsonArray) {
                // Items that already carry both "template" and "data" pass through as they are.
                if (index is JSONObject && index.containsKey("template") && index.containsKey("data")) {
                    newListData.add(index)
                } else if (index is JSONObject && index.containsKey(cellMappingKey)) {
                    val key = index.getString(cellMappingKey)

                    val newCellData = JSONObject()
                    newCellData["template"] = cellMapping[key]
                    newCellData["data"] = index

                    newListData.add(newCellData)
                }
            }

            newListData
        } else {
            null
        }
    }

    override fun load(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        callback: ((LoadResult) -> Unit)?
    ) {
        // Only a `BelvoZa` root is handled, and only when some protocol component renders as
        // "list"; otherwise nothing is loaded and the callback is never called.
        if (cyberContext.cyberRoot is BelvoZa) {
            val needLoadMore =
                (cyberContext.protocol?.component?.any { it.value.template.renderType == "list" }
                    ?: false)
            if (needLoadMore) {
                // Rebuilt on every call with new Page objects, so paging state restarts, but
                // `currentList` is kept as is.
                listPages = arrayListOf()
                cyberContext.protocol?.getStructureNode("root")?.children?.forEach {
                    val componentInfo = cyberContext.protocol?.component?.get(it)
                    val renderType = componentInfo?.template?.renderType
                    if (componentInfo != null && renderType == "list") {
                        listPages.add(Triple(it, componentInfo, Page()))
                    }
                }
                val loadResult = LoadResult()
                // When every list has already been exhausted, return without a request or a
                // callback.
                if (currentList > listPages.size - 1) {
                    return
                }
                // The first load targets the list at `currentList`, not necessarily the first
                // list.
                val currentListPage = listPages[currentList]
                cyberContext.lifecycle.loadLifecycle.onLoadComponentStarted(currentListPage.second)
                currentListPage.third.onLoading()
                // Writes into the caller's map; the load-more listener captures and overwrites the
                // same map for later pages.
                params["pageIndex"] = currentListPage.third.pageIndex.toString()
                // Without a data binding the load stops here, after the start hooks have fired but
                // with no callback.
                val requestInfo = currentListPage.second.template.dataBinding ?: return
                repository.loadListDataBindingRequestV1(requestInfo,
                    params,
                    { result ->
                        val moreData = convertResultDataToMoreData(currentListPage.second, result)
                        // A null conversion, such as a missing items array, silently ends the
                        // request with no success or failure report.
                        if (moreData != null) {
                            cyberContext.lifecycle.loadLifecycle.onLoadComponentSucceed(
                                currentListPage.second
                            )
                            val hasMore = moreData.size > 0
                            // An empty first page means nothing more to fetch, so load-more is
                            // turned off.
                            if (!hasMore) {
                                (cyberContext.cyberRoot as BelvoZa).enableLoadMore(false)
                            }
                            // Wrapped under "items" so `updateData` replaces the list component's
                            // data identified by its structure id.
                            val wrapData = JSONObject().apply {
                                put("items", moreData)
                            }
                            cyberContext.containerRenderer.updateData(
                                context,
                                currentListPage.first,
                                wrapData
                            )
                            currentListPage.third.onLoadFinished(hasMore)
                            // One `LoadResult` instance is shared by all callbacks of this `load`
                            // call and is overwritten field by field before each invoke.
                            callback?.run {
                                loadResult.component = currentListPage.second
                                loadResult.mode = LoadMode.FIRST_LOAD
                                loadResult.result = LoadResultType.SUCCEED
                                invoke(loadResult)
                            }
                        }
                    },
                    {
                        cyberContext.lifecycle.loadLifecycle.onLoadComponentFailed(currentListPage.second)
                        currentListPage.third.onLoadError()
                        callback?.run {
                            loadResult.component = currentListPage.second
                            loadResult.mode = LoadMode.FIRST_LOAD
                            loadResult.result = LoadResultType.FAILED
                            invoke(loadResult)
                        }
                    })

                // Load-more is switched on after the first request is issued, so a previous
                // exhaustion does not block the new page.
                if (!(cyberContext.cyberRoot as BelvoZa).isEnableLoadMore) {
                    (cyberContext.cyberRoot as BelvoZa).enableLoadMore(true)
                }

                (cyberContext.cyberRoot as BelvoZa).setOnLoadMoreListener { onLoadMoreFinished, onLoadMoreError ->
                    if (currentList > listPages.size - 1) {
                        (cyberContext.cyberRoot as BelvoZa).enableLoadMore(false)
                        // All lists have been paged through, so load-more is disabled for good.
                        return@setOnLoadMoreListener
                    }
                    val currentListPage = listPages[currentList]
                    cyberContext.lifecycle.loadLifecycle.onLoadMore(currentListPage.third.pageIndex)
                    currentListPage.third.onLoading()

                    params["pageIndex"] = currentListPage.third.pageIndex.toString()
                    // A list without a data binding is skipped: the index advances and the root is
                    // told this attempt failed.
                    val requestInfo = currentListPage.second.template.dataBinding ?: run {
                        currentList++
                        onLoadMoreError?.invoke()
                        return@setOnLoadMoreListener
                    }
                    repository.loadListDataBindingRequestV1(requestInfo,
                        params,
                        { result ->
                            val moreData = convertResultDataToMoreData(currentListPage.second, result)
                            if (moreData != null) {
                                cyberContext.lifecycle.loadLifecycle.onLoadComponentSucceed(
                                    currentListPage.second
                                )
                                val hasMore = moreData.size > 0
                                // The root is told the load finished before the new items are
                                // appended.
                                onLoadMoreFinished.invoke()
                                // Appends rather than replaces, unlike the first load's
                                // `updateData`.
                                cyberContext.containerRenderer.addMore(
                                    context,
                                    currentListPage.first,
                                    moreData
                                )
                                currentListPage.third.onLoadFinished(hasMore)
                                callback?.run {
                                    loadResult.component = currentListPage.second
                                    loadResult.mode = LoadMode.LOAD_MORE
                                    loadResult.result = LoadResultType.SUCCEED
                                    invoke(loadResult)
                                }
                                // Advancing only on an empty page means, with lists A and B, that
                                // A is paged until a page returns no items. The next trigger then
                                // loads B, and after B is empty the following trigger disables
                                // load-more.
                                if (!hasMore) {
                                    currentList++
                                }
                            }
                        },
                        {
                            // The index is not advanced on failure, so the next trigger retries
                            // the same list.
                            onLoadMoreError?.invoke()
                            cyberContext.lifecycle.loadLifecycle.onLoadComponentFailed(currentListPage.second)
                            currentListPage.third.onLoadError()
                            callback?.run {
                                loadResult.component = currentListPage.second
                                loadResult.mode = LoadMode.LOAD_MORE
                                loadResult.result = LoadResultType.FAILED
                                invoke(loadResult)
                            }
                        })
                }
            }
        }
    }

    /**
     * Runs the full load again, so pages are rebuilt and the first page of the list at
     * `currentList` is requested with a fresh listener.
     */
    override fun refresh(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        callback: ((LoadResult) -> Unit)?
    ) {
        // 数据重新load
        load(context, cyberContext, repository, params, callback)
    }
}
