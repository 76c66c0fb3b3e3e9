/*
 * Handles the network reply to a list component's load-more request. On arrival it posts its work
 * through Handler_, then finds this component's footer in the adapter list. If the data passes the
 * component's check and the footer exists, it reports true and hands the inner "data" object to
 * the renderer. Otherwise it reports false, marks the component as errored and redraws its footer.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_

class LoadMoreListener(
    private val componentModel: ListComponentModel,
    private val itemModel: ItemModel,
    private val renderer: PageRenderer,
    private val callback: ((result: Boolean) -> Unit)?
) :
    NetDataListener {
    override fun onDataArrive(netRes: NetResult?) {
        CyberLog.d("cftest load more onDataArrive $componentModel $itemModel")
        Handler_.getInstance().post {
            val adapter = renderer.adapter
            // position of this component's load-more footer, -1 when absent
            var footerViewIndex = -1
            // Stops at the first footer whose indexes match, so the list [a, footer] gives 1.
            for ((index, item) in adapter.list.withIndex()) {
                if (item is LoadMoreFooterItemModel && item.indexes == componentModel.indexes) {
                    footerViewIndex = index
                    break
                }
            }
            // Both checks must pass, and a missing footer stays at -1, which fails the range check
            // and takes the error path.
            if (componentModel.checkDataValid(netRes?.data as JSONObject?)
                && footerViewIndex in 0 until renderer.adapter.list.size
            ) {
                callback?.invoke(true)
                renderer.onLoadMoreFinished(
                    componentModel,
                    (netRes!!.data as JSONObject).getJSONObject("data"),
                    footerViewIndex
                )
            } else {
                callback?.invoke(false)
                componentModel.setError()
                // Finds the footer by equality and redraws it only if it is still in the list.
                val index = renderer.adapter.list.indexOf(componentModel.loadMoreFooterItemModel)
                if (index >= 0)
                    renderer.adapter.notifyItemChanged(index)
            }
        }
    }

    override fun onProgress(desc: String?, size: Int, total: Int) {
    }
}
