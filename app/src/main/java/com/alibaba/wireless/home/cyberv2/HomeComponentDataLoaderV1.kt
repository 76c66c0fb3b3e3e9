/*
 * Loads data for the home page's components. When HomeDataBindingManager.requestFromNet is true,
 * loading goes to the cache-first base loader; otherwise each eligible protocol component is
 * filled from cache alone, and a cache miss is reported as a failure. refresh wraps the caller's
 * listener and also writes each successful component's data into HomeStore.
 */
package com.alibaba.wireless.home.cyberv2

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.LoadMode
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.dataloader.LoadResultType
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.cyber.v2.v1.ComponentDataLoaderCacheFirstV1
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.homepage.store.HomeStore

class HomeComponentDataLoaderV1 : ComponentDataLoaderCacheFirstV1(), IHomeDataLoaderV1 {

    override fun load(context: Context, cyberContext: CyberContext, repository: CyberGatewayRepository, params: HashMap<String, String>, listener: ((result: LoadResult) -> Unit)?) {
        // The network path is taken only when this flag is set, and the cache-only loop below
        // never requests from the network.
        if (HomeDataBindingManager.requestFromNet) {
            super.load(context, cyberContext, repository, params, listener)
        } else {
            cyberContext?.run {
                protocol?.component?.forEach { entry ->
                    val key = entry.key
                    val component = entry.value
                    val type = component.template.id
                    // Only components that have no data, are not list-rendered and have a
                    // dataBinding are loaded here. List-rendered ones are left to the separate
                    // list loader.
                    if (!component.hasData()
                        && !component.template.renderType.equals("list") && component.template.dataBinding != null
                    ) {
                        lifecycle.loadLifecycle.onLoadComponentStarted(component)
                        var loadResult = LoadResult(component, LoadMode.DEFAULT)
                        // Cache lookup is keyed by the template id. A null result means nothing is
                        // cached, and the component is marked failed.
                        val cacheData = getCacheData(component, type, null)
                        if (null != cacheData) {
                            lifecycle.loadLifecycle.onLoadComponentSucceed(component)
                            containerRenderer.updateData(context, key, cacheData)
                            // The renderer is updated before the listener hears SUCCEED, so the
                            // listener sees data already applied.
                            listener?.let {
                                loadResult.result = LoadResultType.SUCCEED
                                it(loadResult)
                            }

                        } else {
                            lifecycle.loadLifecycle.onLoadComponentFailed(component)
                            listener?.let {
                                loadResult.result = LoadResultType.FAILED
                                it(loadResult)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun refresh(context: Context, cyberContext: CyberContext, repository: CyberGatewayRepository, params: HashMap<String, String>, listener: ((result: LoadResult) -> Unit)?) {
        // The caller's listener is called first, then successful results are stored.
        super.refresh(context, cyberContext, repository, params) {
            listener?.invoke(it)
            if(it.result==LoadResultType.SUCCEED&&it.component!=null) {
                val component = it.component!!
                // The stored entries are keyed by component type and template id. A later
                // cache-only load can then find them, if getCacheData reads from the same store.
                HomeStore.getInstance().cacheComponentData(component.template?.componentType, component.template?.id, component.data)
            }
        }
    }
}
