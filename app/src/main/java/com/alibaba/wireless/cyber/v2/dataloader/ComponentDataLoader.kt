/*
 * Fetches data for each component in the page protocol that has a data binding, and pushes each
 * result into the container renderer under that component's key. load only requests components
 * that still lack data, and it reports lifecycle events and a per-component result to the
 * callback. refresh requests every bound component again without any reporting. Components
 * rendered as a list are skipped by both.
 */
package com.alibaba.wireless.cyber.v2.dataloader

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository

class ComponentDataLoader : DataLoader() {

    override fun load(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        callback: ((LoadResult) -> Unit)?
    ) {
        // If the protocol or its component map is null, nothing is requested and the callback is
        // never invoked.
        cyberContext.protocol?.component?.forEach {
            val key = it.key
            val componentEntry = it.value
            // Components that already hold data are not fetched again, and components whose
            // renderType is "list" are left out here.
            if (!componentEntry.hasData() && componentEntry.template.renderType != "list") {
                if (componentEntry.template.dataBinding != null) {
                    cyberContext.lifecycle.loadLifecycle.onLoadComponentStarted(componentEntry)
                    // Each requested component gets its own LoadResult, so the callback can fire
                    // once for each component. Its result field is set just before the callback is
                    // invoked.
                    val loadResult = LoadResult(componentEntry, LoadMode.DEFAULT)
                    val dataBinding = componentEntry.template.dataBinding
                    repository.loadDataBindingRequest(dataBinding!!, params, { result ->
                        cyberContext.lifecycle.loadLifecycle.onLoadComponentSucceed(componentEntry)
                        // 设置 data
                        cyberContext.containerRenderer.updateData(context, key, result)
                        if (callback != null) {
                            loadResult.result = LoadResultType.SUCCEED
                            callback.invoke(loadResult)
                        }
                    }, {
                        // A failed request leaves the renderer untouched and only reports FAILED.
                        cyberContext.lifecycle.loadLifecycle.onLoadComponentFailed(componentEntry)
                        if (callback != null) {
                            loadResult.result = LoadResultType.FAILED
                            callback.invoke(loadResult)
                        }
                    })
                }
            }
        }
    }

    override fun refresh(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        callback: ((LoadResult) -> Unit)?
    ) {
        cyberContext.protocol?.component?.forEach {
            val key = it.key
            val componentEntry = it.value
            // Unlike load, this does not check hasData, fires no lifecycle events and never calls
            // the callback. Failed requests are dropped.
            if (componentEntry.template.renderType != "list") {
                if (componentEntry.template.dataBinding != null) {
                    val dataBinding = componentEntry.template.dataBinding
                    repository.loadDataBindingRequest(dataBinding!!, params, { result ->
                        cyberContext.containerRenderer.updateData(context, key, result)
                    }, {
                        // do nothing
                    })
                }
            }
        }
    }
}
