/*
 * Fans out load and refresh requests to a fixed set of two loaders, a component loader and a list
 * loader, built once when the manager is created. Each call passes the same arguments to every
 * loader in turn, and the manager keeps no result state of its own.
 */
package com.alibaba.wireless.cyber.v2.v1

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.ComponentDataLoader
import com.alibaba.wireless.cyber.v2.dataloader.DataLoader
import com.alibaba.wireless.cyber.v2.dataloader.IDataLoaderManager
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository

class DataLoaderManagerV1 : IDataLoaderManager {
    private val dataLoaderList = ArrayList<DataLoader>()

    /**
     * The order of insertion sets the order in which the loaders are called in both load and
     * refresh.
     */
    init {
        // Component Data Loader
        dataLoaderList.add(ComponentDataLoader())

        // List Data Loader
        dataLoaderList.add(ListDataLoaderV1())
    }

    override fun load(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        function: ((loadResult: LoadResult) -> Unit)?
    ) {
        for (dataLoader in dataLoaderList) {
            // The one optional callback is shared by both loaders, so the caller may get results
            // from either.
            dataLoader.load(context, cyberContext, repository, params, function)
        }
    }

    override fun refresh(
        context: Context,
        cyberContext: CyberContext,
        repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        componentId: String
    ) {
        // Nothing here filters by componentId, so every loader receives every refresh request.
        for (dataLoader in dataLoaderList) {
            dataLoader.refresh(
                context, cyberContext, repository, params, componentId
            )
        }
    }
}
