package com.alibaba.wireless.workbench.v2.component

import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener

/**
 * 上新列表组件模型：可按商家筛选（替换请求参数），并记录列表是否已到底。
 */
class UpNewListComponentModel(componentProtocol: ComponentProtocol) : ListComponentModel(componentProtocol) {

    /**
     * Parameters laid over the page's own ones on every request; null loads the full list.
     */
    private var replaceParamsModel: ParamsModel? = null

    /**
     * True once a load-more page came back empty, i.e. the list has no further pages.
     */
    private var toBottom: Boolean = false

    /**
     * The record the page was opened for (its "recordId" argument); sent with each request.
     */
    var recordId: String? = null

    fun upDataReplaceParamsModel(paramsModel: ParamsModel?) {
        replaceParamsModel = paramsModel
    }

    fun getToBottom(): Boolean {
        return toBottom
    }

    override fun load(repository: IRepository, paramsModel: ParamsModel, netDataListener: NetDataListener) {
        // A (re)load starts the list from its first page again.
        toBottom = false
        resetPageIndex()
        super.load(repository, withReplaceParams(paramsModel), netDataListener)
    }

    override fun loadMore(repository: IRepository, paramsModel: ParamsModel, netDataListener: NetDataListener) {
        super.loadMore(repository, withReplaceParams(paramsModel), netDataListener)
    }

    override fun dealLoadMoreData(
        currentData: MutableList<out ItemModel>,
        moreItemModelList: MutableList<ItemModel>,
        data: com.alibaba.fastjson.JSONObject
    ): Boolean {
        val noMore = super.dealLoadMoreData(currentData, moreItemModelList, data)
        toBottom = noMore
        return noMore
    }

    private fun withReplaceParams(paramsModel: ParamsModel): ParamsModel {
        val replace = replaceParamsModel
        if (replace == null && recordId == null) return paramsModel
        // A copy, so the page's own parameters stay as they were for the next unfiltered load.
        val params = ParamsModel(paramsModel)
        recordId?.let { params["recordId"] = it }
        replace?.let { params.putAll(it) }
        return params
    }

    companion object {
        const val TAG = "UpNewListComponentModel"
    }
}
