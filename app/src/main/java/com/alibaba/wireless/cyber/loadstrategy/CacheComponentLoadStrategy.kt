/*
 * Fills individual component models from cached data and reports each successful fill through the
 * shared strategy callback. The three asynchronous paths (repository cache, named asset file) post
 * the loader's answer through Handler_.getMainHandler() before they write componentModel.data and
 * notify. Writes and callbacks therefore run on that handler's thread. loadFromMemory instead
 * applies its data synchronously on the caller's thread and tells the caller whether anything was
 * found.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.util.Handler_
import cyber.monitor.CyberPageMonitor

class CacheComponentLoadStrategy(
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback
) : AbstractComponentLoadStrategy(
    lifecycleOwner, pageModel,
    cyberLoadMonitor, repository, iLoadStrategyCallback
) {

    /**
     * Both flags are ignored. A null model does nothing, and a null cache result leaves the model
     * untouched and sends no notification.
     */
    override fun load(componentModel: ComponentModel?, isSameProtocol: Boolean, isRefresh: Boolean) {
        componentModel?.loadCache(repository) task@{ data: JSONObject? ->
            Handler_.getMainHandler().post {
                if (data != null) {
                    componentModel.data = data
                    iLoadStrategyCallback.onRefreshComponentData(componentModel)
                }
            }
        }
    }


    /**
     * Unlike load, the optional callback is invoked once the loader answers: after the refresh
     * notification with the data, or with null when nothing was cached.
     */
    fun loadCacheFromContainer(componentModel: ComponentModel?, callback: ((data: JSONObject?) -> Unit)?) {
        componentModel?.loadCache(repository) { jsonObject ->
            Handler_.getMainHandler().post {
                jsonObject?.let {
                    componentModel.data = it
                    iLoadStrategyCallback.onRefreshComponentData(componentModel)
                    callback?.invoke( it)
                } ?: callback?.invoke(null)
            }
        }
    }


    /**
     * Same flow as loadCacheFromContainer, but it reads the named asset file; fileName may be null
     * and is passed through unchanged.
     */
    fun loadCacheFromAssert(componentModel: ComponentModel?, fileName: String?, callback: ((data: JSONObject?) -> Unit)?) {
        componentModel?.loadCacheFromAssert(repository, fileName) { jsonObject ->
            Handler_.getMainHandler().post {
                jsonObject?.let {
                    componentModel.data = it
                    iLoadStrategyCallback.onRefreshComponentData(componentModel)
                    callback?.invoke( it)
                } ?: callback?.invoke(null)
            }
        }
    }

    /**
     * Returns true only when a cached object was found and applied. A null model or a memory miss
     * yields false with no notification.
     */
    fun loadFromMemory(componentModel: ComponentModel?): Boolean {
        val jsonObject = componentModel?.loadCacheFromMemory(repository)
        if (jsonObject != null) {
            componentModel?.data = jsonObject
            iLoadStrategyCallback.onRefreshComponentData(componentModel)
            return true
        }
        return false
    }
}
