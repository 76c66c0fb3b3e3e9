/*
 * Holds the registered data loaders by key and passes load, refresh and destroy on to each of them
 * in insertion order. Two default loaders are registered at construction. Callers may add, replace
 * or remove loaders before loading.
 */
package com.alibaba.wireless.cyber.v2.dataloader

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository

class DataLoaderManager {

    /**
     * Because the map keeps insertion order, the component loader runs before the list loader.
     * Putting an existing key replaces that loader but keeps its position.
     */
    private val dataLoaderList = linkedMapOf<String, DataLoader>()

    init {
        dataLoaderList[ID_COMPONENT] = ComponentDataLoader()
        dataLoaderList[ID_LIST] = ListDataLoader()
    }

    fun load(context: Context, cyberContext: CyberContext, repository: CyberGatewayRepository, params: HashMap<String, String>, callback: ((LoadResult) -> Unit)?) {
        // Every loader receives the same callback, so a single load call can invoke it several
        // times.
        dataLoaderList.entries.forEach {
            it.value.load(context, cyberContext, repository, params, callback)
        }
    }

    fun refresh(context: Context, cyberContext: CyberContext, repository: CyberGatewayRepository, params: HashMap<String, String>, callback: ((LoadResult) -> Unit)?) {
        dataLoaderList.entries.forEach {
            it.value.refresh(context, cyberContext, repository, params, callback)
        }
    }

    /**
     * 添加自定义dataLoader
     */
    fun put(key: String, dataLoader: DataLoader) {
        dataLoaderList[key] = dataLoader
    }

    /**
     * 移除某一个dataLoader，如不想要默认dataLoader
     */
    fun remove(key: String) {
        dataLoaderList.remove(key)
    }

    fun destroy() {
        dataLoaderList.entries.forEach {
            it.value.destroy()
        }
    }
}
