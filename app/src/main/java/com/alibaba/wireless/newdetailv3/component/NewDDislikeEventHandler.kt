/*
 * Handles a DinamicX dislike event in three independent steps. When the runtime context carries a
 * CyberDXUserContext, it posts an EmptyComponent on that context's event bus and shows a toast. If
 * the bound data has a non-empty offerId, it sends a feedback report for that offer as an "item"
 * through NetService. It then logs a click with the data's trackInfo. A user context of another
 * type skips only the first step, so the report and the click log still run.
 */
package com.alibaba.wireless.newdetailv3.component

import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.newdetailv3.repo.FeedbackReportRequest
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.widget.feedback.model.FeedbackReportParam
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import service.ServiceLocator

class NewDDislikeEventHandler : DXAbsEventHandler() {

    override fun handleEvent(
        event: DXEvent?,
        args: Array<Any?>?,
        runtimeContext: DXRuntimeContext?
    ) {
        val userContext = runtimeContext?.userContext
        if (userContext is CyberDXUserContext){
            userContext.cyberContext?.eventBus?.post(EmptyComponent())
            ToastUtils.showToastSafe(0, "将减少此类内容的推荐", false)
        }
        val offerId = runtimeContext?.data?.getString("offerId")
        if (!offerId.isNullOrEmpty()){
            reportDislike(offerId, "item")
        }

        reportClick(runtimeContext)
    }

    fun reportClick(context: DXRuntimeContext?){
        // Logs nothing when there is no data, or when the data has no trackInfo object.
        val data = context?.data ?: return
        val trackInfo = data.getObject("trackInfo", TrackInfoDo::class.java) ?: return
        ClickHelper.clickComponent("/1688.newd.delcate", trackInfo)
    }

    fun reportDislike(key: String, itemType: String) {
        val params = FeedbackReportParam()
        params.itemType = itemType
        params.offerId = key
        val mtopRequest = FeedbackReportRequest()
        mtopRequest.params = params
        val netService: NetService = ServiceLocator.get(NetService::class.java)
        // No listener is passed, so nothing here reads the response or reacts to a failed request.
        netService.asynConnect(NetRequest(mtopRequest,POJOResponse::class.java), null)
    }

    companion object {
        const val DX_EVENT_NDDISLIKE = 2511130855907832480L
    }
}
