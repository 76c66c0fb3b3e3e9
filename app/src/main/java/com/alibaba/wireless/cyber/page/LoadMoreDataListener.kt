/*
 * Merges the network result of one list component's load-more request into the renderer's adapter
 * list. Arrival only logs and queues work on Handler_. The handler finds the component's footer
 * row, inserts new items above it, posts view updates to the container layout, and reports success
 * or failure through the optional callback.
 */
package com.alibaba.wireless.cyber.page

import androidx.camera.camera2.internal.compat.TaskRunnable

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel
import cyber.monitor.CyberLogger
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_

/**
 * function is optional; it gets true for a usable result and false otherwise.
 */
class LoadMoreDataListener(
    private val model: ListComponentModel,
    private val itemModel: ItemModel,
    private val renderer: PageRenderer,
    private val function: ((Boolean)->Unit)?,
) : NetDataListener {
    override fun onDataArrive(result: NetResult?) {
        CyberLogger.instance.logInfo("cftest load more onDataArrive ${model} ${itemModel}")
        // Handling is queued on Handler_, not done in the network callback.
        Handler_.getInstance().post { handleLoadMoreResult(renderer, model, result, function) }
    }

    override fun onProgress(message: String?, progress: Int, total: Int) {
    }

    private companion object {
        @JvmStatic
        fun handleLoadMoreResult(
            renderer: PageRenderer,
            model: ListComponentModel,
            result: NetResult?,
            function: ((Boolean)->Unit)?
        ) {
            // Locates this component's footer by matching indexes; index stays -1 when none is
            // found, which forces the failure branch.
            var index = -1
            for (i in 0 until renderer.adapter.list.size) {
                val itemModelV = renderer.adapter.list[i]
                if (itemModelV is LoadMoreFooterItemModel && itemModelV.indexes == model.indexes) {
                    index = i
                    break
                }
            }

            val isCurrentItemValidate = index >= 0 && index < renderer.adapter.list.size
            // 数据请求成功
            if (model.checkDataValid(result?.data as JSONObject?) && isCurrentItemValidate) {
                function?.invoke(true)
                val jsonObject = (result!!.data as JSONObject).getJSONObject("data")
                CyberLogger.instance.logInfo("cftest list data load more succeed ")
                val loadMoreData = model.getLoadMoreData(jsonObject)
                // isEnd is decided from the list before the new items are inserted.
                val isEnd = model.dealLoadMoreData(renderer.adapter.list, loadMoreData, jsonObject)
                if (loadMoreData.size > 0) {
                    val items = renderer.adapter.list
                    CyberLogger.instance.logInfo("cftest load more data parse succeed before size ${items.size} size ${loadMoreData.size}")
                    // Inserting at the footer position keeps the footer last: with the footer at 9
                    // and 3 new items, the items take 9 to 11 and the footer moves to 12.
                    items.addAll(index, loadMoreData)
                    renderer.cyberContainerLayout.post(AppendLoadMoreRunnable(renderer, index, loadMoreData))
                    CyberLogger.instance.logInfo("cftest load more data now size ${items.size}")
                    CyberLogger.instance.logInfo("list modification: load more")
                }
                // No more data posts a TaskRunnable and asks the renderer for its extra page;
                // otherwise LoadMoreResultRunnable handles the result.
                if (isEnd) {
                    CyberLogger.instance.logInfo("cftest load more no more data")
                    renderer.cyberContainerLayout.post(TaskRunnable(3, model, renderer))
                    renderer.notifyLoadExtraPage()
                } else {
                    renderer.cyberContainerLayout.post(LoadMoreResultRunnable(index, loadMoreData, model, renderer))
                }
            } else {
                // 请求失败
                function?.invoke(false)
                // Reached for invalid data or a missing footer; the footer row is redrawn only if
                // still listed.
                model.setError()
                val indexOf = renderer.adapter.list.indexOf(model.loadMoreFooterItemModel)
                if (indexOf >= 0) {
                    renderer.adapter.notifyItemChanged(indexOf)
                }
            }
        }
    }
}
