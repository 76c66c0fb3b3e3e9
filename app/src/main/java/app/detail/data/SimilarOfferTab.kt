/*
 * Asks a backend service for offers similar to the current one and labels the recommend tab with
 * the result. applyData finds the tab index in the model's topBarModel, which DetailChunkHandler
 * stores on SYNC_DATA chunks. It then sends an asynchronous request that SimilarOfferListener
 * answers. The listener picks the text and calls showBadge on the main thread, which finds the tab
 * layout in the activity and sets the badge.
 */
package app.detail.data

import json.JsonParams
import android.app.Activity
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.tab.ODTabLayout
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import app.detail4.DetailPageState
import service.ServiceLocator
import base.BaseComponent2

class SimilarOfferTab(pageState: DetailPageState) : BaseComponent2(pageState) {

    override fun applyData() {
        val tabIndex = getOdTabIndex()
        // Without a recommend tab there is nowhere to show a badge, so no request is sent.
        if (tabIndex < 0) {
            return
        }
        val offerId = pageState().offerKey
        // An empty offerKey gives the service nothing to look up, so nothing is sent.
        if (offerId.isEmpty()) {
            return
        }

        // The business parameters go to the service serialized as one string under "mmgaRequest".
        val bizParam = JsonParams.of("serviceName", "offerSimilarSameService", "offerId", offerId)

        // offerMemberTags is added only when the extra params hold a non-empty string.
        val offerMemberTags = pageState().getExtraParams()["offerMemberTags"] as String?

        if (!offerMemberTags.isNullOrEmpty()) {
            bizParam["offerMemberTags"] = offerMemberTags
        }

        val mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.1688.mmga.offerdetail.service"
        mtopApi.VERSION = "1.0"
        // The request is sent without ecode or session.
        mtopApi.NEED_ECODE = false
        mtopApi.NEED_SESSION = false
        mtopApi.put("mmgaRequest", bizParam.toJSONString())

        val request = NetRequest(mtopApi, POJOResponse::class.java)
        ServiceLocator.get(NetService::class.java).asynConnect(request, SimilarOfferListener(this, tabIndex))
    }

    /**
     * 遍历 topBarModel.topNavItems 找到 tabKey=recommend 或 tabName=推荐 的下标, 找不到返回 -1
     */
    private fun getOdTabIndex(): Int {
        val topBarModel = pageState().model?.getJSONObject("topBarModel") ?: return -1
        val topNavItems = topBarModel.getJSONArray("topNavItems") ?: return -1
        for (i in 0 until topNavItems.size) {
            // Non-object items are skipped but still count, so the index returned matches the
            // item's position in topNavItems.
            val item = topNavItems[i] as? JSONObject
            if (item == null) {
                continue
            }
            val tabKey = item.getString("tabKey")
            val tabName = item.getString("tabName")
            // Either field is enough, and the first match wins. For example,
            // [{tabKey:"detail"},{tabName:"推荐"}] returns 1.
            if ("recommend" == tabKey || "推荐" == tabName) {
                return i
            }
        }
        return -1
    }

    companion object {
        @JvmStatic
        fun showBadge(owner: SimilarOfferTab, tabIndex: Int, badgeText: String) {
            val activity = owner.pageState().activity as? Activity
            // The response arrives asynchronously, so the activity may already be finishing or
            // destroyed.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            // The badge is set only when the activity has a tab layout of type ODTabLayout.
            val tabLayout = activity.findViewById<View>(R.id.od_tab_layout) as? ODTabLayout
            if (tabLayout != null) {
                tabLayout.setSameStyleBadge(tabIndex, badgeText)
            }
        }
    }
}
