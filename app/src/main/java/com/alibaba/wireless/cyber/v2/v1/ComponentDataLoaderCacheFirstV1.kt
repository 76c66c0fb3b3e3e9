/*
 * Loads data for each non-list component in the protocol that has a data binding. It sends one
 * repository request per component and passes each response to the container renderer under that
 * component's key. load skips components that already hold data and reports start, success and
 * failure to the load lifecycle. refresh reloads every such component without those lifecycle
 * calls. The optional callback runs once per finished request, so it can fire several times or not
 * at all.
 */
package com.alibaba.wireless.cyber.v2.v1

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.DataLoader
import com.alibaba.wireless.cyber.v2.dataloader.LoadMode
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.dataloader.LoadResultType
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository

open class ComponentDataLoaderCacheFirstV1 : DataLoader() {
    override fun load(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        function: ((LoadResult) -> Unit)?
    ) {
        cyberContext.protocol?.component?.forEach {
            val key = it.key
            val componentWrapper = it.value
            // Components that already hold data, such as cached ones, are not requested again, and
            // components rendered as "list" are skipped here.
            if (!componentWrapper.hasData() && componentWrapper.template.renderType != "list") {
                componentWrapper.template.dataBinding?.let { dataBinding ->
                    cyberContext.lifecycle.loadLifecycle.onLoadComponentStarted(
                        componentWrapper
                    )
                    // Each component gets its own LoadResult, and its result is set just before
                    // the callback runs, so the caller sees SUCCEED or FAILED for that component.
                    val loadResult = LoadResult(componentWrapper, LoadMode.DEFAULT)
                    repository.loadDataBindingRequest(
                        dataBinding,
                        params,
                        {
                            cyberContext.lifecycle.loadLifecycle.onLoadComponentSucceed(
                                componentWrapper
                            )
                            cyberContext.containerRenderer.updateData(context, key, it)
                            function?.invoke(loadResult.apply { result = LoadResultType.SUCCEED })
                        },
                        {
                            cyberContext.lifecycle.loadLifecycle.onLoadComponentFailed(
                                componentWrapper
                            )
                            function?.invoke(loadResult.apply { result = LoadResultType.FAILED })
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
        function: ((LoadResult) -> Unit)?
    ) {
        cyberContext.protocol?.component?.forEach {
            val key = it.key
            val componentWrapper = it.value
            // Unlike load, this path does not check hasData, so components that are already filled
            // are requested again.
            if (componentWrapper.template.renderType != "list") {
                componentWrapper.template.dataBinding?.let { dataBinding ->
                    val loadResult = LoadResult(componentWrapper, LoadMode.DEFAULT)
                    repository.loadDataBindingRequest(
                        dataBinding,
                        params,
                        {
                            cyberContext.containerRenderer.updateData(context, key, it)
                            function?.invoke(loadResult.apply { result = LoadResultType.SUCCEED })
                        },
                        {
                            function?.invoke(loadResult.apply { result = LoadResultType.FAILED })
                        })
                }
            }
        }
    }

}
