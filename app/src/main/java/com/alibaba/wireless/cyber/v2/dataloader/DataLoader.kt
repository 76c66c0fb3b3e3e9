/*
 * Defines the base contract for loaders that DataLoaderManager runs in turn: load for the first
 * fetch, refresh for later fetches, and destroy on teardown.
 */
package com.alibaba.wireless.cyber.v2.dataloader

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository

abstract class DataLoader {

    /**
     * The callback defaults to null, so implementations must work when no callback is given.
     */
    abstract fun load(context: Context,
                      cyberContext: CyberContext,
                      repository: CyberGatewayRepository,
                      params: HashMap<String, String>,
                      callback: ((LoadResult) -> Unit)? = null)

    abstract fun refresh(context: Context,
                         cyberContext: CyberContext,
                         repository: CyberGatewayRepository,
                         params: HashMap<String, String>,
                         callback: ((LoadResult) -> Unit)? = null)

    /**
     * Reloads for the component named by componentId; a loader that cannot pick out one component
     * reloads all it holds.
     */
    open fun refresh(context: Context,
                     cyberContext: CyberContext,
                     repository: CyberGatewayRepository,
                     params: HashMap<String, String>,
                     componentId: String) {
        // The base version ignores componentId and refreshes everything with no callback.
        // Subclasses that can target a single component override this.
        refresh(context, cyberContext, repository, params, null)
    }

    /**
     * Empty by default; loaders that hold resources override it to release them.
     */
    open fun destroy() {

    }

}
