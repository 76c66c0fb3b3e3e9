/*
 * Listener interface for page-render events: page protocol arrival or failure, extra-page loads,
 * first load, orientation changes, component load results, view creation and the stages of a
 * component-data refresh. Listeners are registered and removed through IPageRenderer's add and
 * remove render-lifecycle-callback methods.
 */
package com.alibaba.wireless.cyber.page

import android.content.res.Configuration
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.ParamsModel

interface IPageRenderLifecycleCallback {
    fun onExtraPageProtocolReceived(pageProtocol: PageProtocol)
    fun onPageProtocolReceived(pageProtocol: PageProtocol)
    fun onPageProtocolReceivedFail(fromCache: Boolean)
    fun onLoadExtraPage(paramsModel: ParamsModel)
    fun firstLoad()
    fun onScreenChanged(orientation: Int, newConfig: Configuration?)
    /**
     * Both arguments are nullable, so implementations must handle a missing model or data.
     */
    fun onComponentLoadSuccess(componentModel: ComponentModel?, itemData: JSONObject?)
    fun onComponentLoadFail(componentModel: ComponentModel?)
    fun onViewAdded(container: View?, view: View)
    fun onViewCreated(container: View?, view: View)
    fun afterRefreshComponentData(componentModel: ComponentModel?)
    /**
     * 每次刷新前会回调
     */
    fun onRefreshComponentData(componentModel: ComponentModel?)
    /**
     * 每次刷新数据时，数据更新完成后回调
     */
    fun onDataUpdateFinished(componentModel: ComponentModel?)
}
