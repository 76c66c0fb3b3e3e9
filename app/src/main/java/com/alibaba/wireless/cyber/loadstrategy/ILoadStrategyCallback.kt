/*
 * Callback contract a load strategy uses to report page protocols, page updates, request errors,
 * load-more state and per-component load results to its host. In the strategies shown, a failed
 * page-protocol request is always reported as onRequestError(false).
 */
package com.alibaba.wireless.cyber.loadstrategy

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageProtocol

interface ILoadStrategyCallback {

    fun onPageProtocolReceived(pageProtocol: PageProtocol)

    fun onExtraPageProtocolReceived(pageProtocol: PageProtocol)

    /**
     * 更新页面
     *
     * @param isPartChange 局部更新
     */
    fun onUpdatePage(isPartChange: Boolean)

    fun onRequestError(loadMore: Boolean)

    fun updateLoadMoreState(componentModel: ListComponentModel?)

    fun onDataUpdateFinished(componentModel: ComponentModel?)

    fun onRefreshComponentData(componentModel: ComponentModel?)

    /**
     * 加载每个组件数据时候使用
     *
     * @param componentModel 控件
     * @param jsonObject 数据
     */
    fun onComponentLoadSuccess(componentModel: ComponentModel?, jsonObject: JSONObject?)

    /**
     * 加载每个组件数据时候使用
     *
     * @param componentModel 控件
     */
    fun onComponentLoadFail(componentModel: ComponentModel?)
}
