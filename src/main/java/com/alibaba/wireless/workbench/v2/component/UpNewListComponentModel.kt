package com.alibaba.wireless.workbench.v2.component

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener

/**
 * 上新列表组件模型: a list whose request parameters can be overridden by the header tab (e.g. a
 * single member's publications), and which remembers when the list has run out of pages.
 */
class UpNewListComponentModel(componentProtocol: ComponentProtocol) : ListComponentModel(componentProtocol) {

    // Set by the header tab; its entries replace those of the page's ParamsModel on every request.
    private var replaceParamsModel: ParamsModel? = null

    // True once a load-more page came back empty, i.e. the list has reached its bottom.
    var toBottom: Boolean = false

    /**
     * Replaces the override parameters; null clears them so the full list loads again.
     */
    fun upDataReplaceParamsModel(paramsModel: ParamsModel?) {
        replaceParamsModel = paramsModel
        toBottom = false
        resetPageIndex()
    }

    override fun load(repository: IRepository, paramsModel: ParamsModel, netDataListener: NetDataListener) {
        toBottom = false
        super.load(repository, replaceParams(paramsModel), netDataListener)
    }

    override fun loadMore(repository: IRepository, paramsModel: ParamsModel, netDataListener: NetDataListener) {
        super.loadMore(repository, replaceParams(paramsModel), netDataListener)
    }

    override fun dealLoadMoreData(currentData: MutableList<out ItemModel>, moreItemModelList: MutableList<ItemModel>, data: JSONObject): Boolean {
        val noMore = super.dealLoadMoreData(currentData, moreItemModelList, data)
        toBottom = noMore
        return noMore
    }

    private fun replaceParams(paramsModel: ParamsModel): ParamsModel {
        val replace = replaceParamsModel ?: return paramsModel
        val param = ParamsModel(paramsModel)
        for ((key, value) in replace) {
            param.put(key, value)
        }
        return param
    }
}
