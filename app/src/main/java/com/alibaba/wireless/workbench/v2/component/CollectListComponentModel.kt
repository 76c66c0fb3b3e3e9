/*
 * Builds the requests for a paged list whose filter tags, set from outside in topFilters and
 * offFilters, are written into the JSON string stored under "params" in each request. load resets
 * to page 1 and applies the filters. loadMore advances pageIndex, applies the same filters and
 * also adds the offerId of the last loaded card as lastOfferId. Both methods build the request
 * from a ParamsModel made from the one passed in and hand the rebuilt request to the repository.
 */
package com.alibaba.wireless.workbench.v2.component

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.cyber.request.ComponentDataRequest
import com.alibaba.wireless.net.NetDataListener

class CollectListComponentModel(componentProtocol: ComponentProtocol) : ListComponentModel(componentProtocol) {
    /**
     * 最下面的底部标签
     */
    var offFilters: List<String> = ArrayList()

    /**
     * 最上面的置顶 标签
     */
    var topFilters: List<String> = ArrayList()

    /**
     * 过滤标签的参数
     */
    private fun filterParam(map: ComponentDataRequest?): ComponentDataRequest? {
        val topF = if (topFilters.isNotEmpty()) topFilters.joinToString(" ") else ""
        val offF = if (offFilters.isNotEmpty()) offFilters.joinToString(" ") else ""

        // Example: topFilters ["a","b"] and offFilters ["c"] give "a b  c", with two spaces
        // between the groups. If only one side is non-empty, that side is used alone. If both are
        // empty, the result is an empty string, and that is still written.
        val filter = if (topF.isNotEmpty() || offF.isNotEmpty()) {
            when {
                topF.isEmpty() -> offF
                offF.isEmpty() -> topF
                else -> "$topF  $offF"
            }
        } else {
            ""
        }

        // 重新设置 筛选条件
        try {
            // The request is changed in place, so callers may ignore the return value. Any parse
            // or write failure is swallowed, and the request then keeps its earlier params.
            val params = JSON.parseObject(map?.get("params"))
            params?.put("filters", filter)
            params?.toJSONString()?.let { map?.put("params", it) }
        } catch (e: Exception) {
        }
        return map
    }

    private fun loadMoreParam(map: ComponentDataRequest?): ComponentDataRequest? {

        // With no loaded items there is no last card, so no lastOfferId is added.
        if (listItemModels == null || listItemModels!!.isEmpty()) {
            return map
        }

        try {
            val lastItem = listItemModels!!.last()
            val data = lastItem?.data
            val cardData = data?.getJSONObject("cardData")

            val params = JSON.parseObject(map?.get("params"))
            // Reads data.cardData.offerId of the last item. If cardData is missing, the value put
            // here is null.
            params?.put("lastOfferId", cardData?.getString("offerId"))

            params?.toJSONString()?.let { map?.put("params", it) }
        } catch (e: Exception) {
        }
        return map
    }

    override fun load(
        repository: IRepository,
        paramsModel: ParamsModel,
        netDataListener: NetDataListener
    ) {
        val top = topFilters
        val off = offFilters
        val pm = ParamsModel(paramsModel)
        //加载就是第一页
        pageIndex = 1
        pm["pageIndex"] = "1"
        //额外参数
        pm["extraParam"] = JSON.toJSONString(getExtraParam())

        //重新构建 网络参数
        val map = getComponentDataRequest(pm)
        filterParam(map)
        repository.loadComponent(this, map, netDataListener)
    }

    override fun loadMore(
        repository: IRepository,
        paramsModel: ParamsModel,
        netDataListener: NetDataListener
    ) {
        // 当前页 + 1
        pageIndex += 1

        val pm = ParamsModel(paramsModel)
        // params 内 分页参数
        pm["pageIndex"] = pageIndex.toString()
        //额外参数
        pm["extraParam"] = JSON.toJSONString(getExtraParam())

        val map = getComponentDataRequest(pm)
        // params 内 筛选条件
        filterParam(map)
        // params 内 lastOfferId 分页参数
        loadMoreParam(map)

        //加载更多数据
        repository.loadComponent(this, map, netDataListener);
    }
}
