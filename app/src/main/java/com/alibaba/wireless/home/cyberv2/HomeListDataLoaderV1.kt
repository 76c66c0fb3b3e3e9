/*
 * Fills the home page's list component from locally cached data when
 * HomeDataBindingManager.requestFromNet is false, and otherwise hands the load to
 * ListDataLoaderV1. The cached path first checks that a list-rendered component exists, then
 * rebuilds listPages from the root structure node and picks the entry at currentList. It then
 * reports start, success or failure to the load lifecycle and the callback, passes the data to the
 * container renderer, and switches on load-more for the BelvoZa root. refresh wraps the parent's
 * callback so that data from a successful first load is also written to HomeStore's component
 * cache.
 */
package com.alibaba.wireless.home.cyberv2

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.LoadMode
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.dataloader.LoadResultType
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Page
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.cyber.v2.v1.ListDataLoaderV1
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.homepage.store.HomeStore

class HomeListDataLoaderV1 : ListDataLoaderV1(), IHomeDataLoaderV1 {
    override fun load(
        context: Context, cyberContext: CyberContext, repository: CyberGatewayRepository,
        params: HashMap<String, String>, callback: ((LoadResult) -> Unit)?,
    ) {
        // requestFromNet is shared static state; when it is true, the whole method reduces to the
        // parent's network load at the end.
        if (!HomeDataBindingManager.requestFromNet) {
            // Not requesting from the network: fill the current list component from cached data
            if (cyberContext.cyberRoot is BelvoZa) {
                // This first scan only checks whether any component renders as "list"; if none
                // does, the method returns before listPages, the lifecycle or the callback are
                // touched, so the caller gets no result at all.
                var flag = false
                val protocol = cyberContext.protocol
                if (protocol != null && protocol.component != null && !protocol.component.isEmpty()) {
                    for ((_, value) in protocol.component) {
                        if ("list" == value.template.renderType) {
                            flag = true
                            break
                        }
                    }
                }
                if (!flag) {
                    return
                }
                // listPages is rebuilt on every cached load, so each Page starts fresh, and
                // entries follow the order of the root node's children, which is the order
                // currentList indexes.
                listPages = ArrayList<Triple<String, Component, Page>>()
                if (protocol != null && protocol.getStructureNode("root") != null && protocol.getStructureNode(
                        "root"
                    ).children != null
                ) {
                    for (child in protocol.getStructureNode("root").children) {
                        val component = protocol?.getComponent()?.get(child)
                        // Children with no component or a non-list renderType are skipped, so
                        // listPages holds list components only.
                        if (component != null && "list" == component.template?.renderType) {
                            listPages.add(Triple(child, component, Page()))
                        }
                    }
                }
                val result = LoadResult()
                // With two list components the size is 2, so currentList may be 0 or 1; a value of
                // 2 returns silently, with no callback and no change to load-more.
                if (currentList > listPages.size - 1) {
                    return
                }
                (listPages[currentList] as Triple<String, Component, Page>).second.let {
                    cyberContext.lifecycle.loadLifecycle.onLoadComponentStarted(it)
                    (listPages[currentList] as Triple<String, Component, Page>).third.onLoading()
                    // The fresh Page's pageIndex is written into the caller's params map, so the
                    // map changes even though this branch sends no request.
                    params.put("pageIndex", (listPages[currentList] as Triple<String, Component, Page>).third.pageIndex.toString())
                    val data = getCacheData(it, it.template.id, null)
                    if (data != null) {
                        cyberContext.lifecycle.loadLifecycle.onLoadComponentSucceed(it)
                        (listPages[currentList] as Triple<String, Component, Page>).third.onLoadFinished(true)
                        if (callback != null) {
                            result.component = it
                            result.mode = LoadMode.FIRST_LOAD
                            result.result = LoadResultType.SUCCEED
                            callback.invoke(result)
                        }
                        // The renderer is updated after the callback, keyed by the structure child
                        // id rather than the template id used for the cache lookup.
                        cyberContext.containerRenderer.updateData(context, (listPages[currentList]!!.first as String), data)
                    } else {
                        cyberContext.lifecycle.loadLifecycle.onLoadComponentFailed(it)
                        if (callback != null) {
                            result.component = it
                            result.mode = LoadMode.FIRST_LOAD
                            result.result = LoadResultType.FAILED
                            callback.invoke(result)
                        }
                        (listPages[currentList] as Triple<String, Component, Page>).third.onLoadError()
                    }
                }
                // Load-more is enabled after both a cache hit and a miss, but only when a list
                // component was found and currentList was in range.
                if (!(cyberContext.cyberRoot as BelvoZa).isEnableLoadMore) {
                    (cyberContext.cyberRoot as BelvoZa).enableLoadMore(true)
                }
            }
            return
        }
        super.load(context, cyberContext, repository, params, callback)
    }

    override fun refresh(
        context: Context, cyberContext: CyberContext, repository: CyberGatewayRepository,
        params: HashMap<String, String>, callback: ((LoadResult) -> Unit)?,
    ) {
        super.refresh(
            context,
            cyberContext,
            repository,
            params
        ) { result ->
            callback?.invoke(result)
            // The caller's callback runs first; only a successful first load that carries a
            // component is cached, keyed by componentType and template id.
            if (result.result == LoadResultType.SUCCEED && result.mode == LoadMode.FIRST_LOAD && result.component != null) {
                val component = result.component!!
                HomeStore.getInstance().cacheComponentData(
                    component.template.componentType,
                    component.template?.id,
                    component.data
                )
            }
        }
    }
}
