package com.alibaba.wireless.cyber.v2.dataloader

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository

/**
 * Entry point that runs page data loading and refreshing against a gateway repository.
 */
interface IDataLoaderManager {

    /**
     * Load data
     *
     * @param context         calling context
     * @param cyberContext    providing data
     * @param repository      gateway repository
     * @param params          call gateway with params
     * @param function        callback for cyberContext data update
     */
    fun load(
        context: Context, cyberContext: CyberContext, repository: CyberGatewayRepository,
        params: HashMap<String, String>, function: ((loadResult: LoadResult) -> Unit)? = null
    )

    /**
     * Reloads data for the single component named by componentId, unlike load, which covers
     * everything; no result callback is taken, so any update must reach the caller through
     * cyberContext.
     */
    fun refresh(
        context: Context, cyberContext: CyberContext, repository: CyberGatewayRepository,
        params: HashMap<String, String>,
        componentId: String
    )
}
