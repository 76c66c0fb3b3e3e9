/*
 * Traces which offer a user opened from the feed and reports it when the page resumes. A tap on an
 * item with an offerId and a trackInfo spmd records report params, using the page lifecycle id
 * from the last refresh. UT events that the plugin sees afterwards add clicked offers to those
 * params. The next onResume sends them once and clears them, and each listener, observer and
 * plugin added in createService is removed in destroyService.
 */
package com.alibaba.wireless.guess.cyberv2.service

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cybertron.widget.BaseRvItemClickListener
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycleListener
import com.alibaba.wireless.guess.cyberv2.repo.ClickOfferItem
import com.alibaba.wireless.guess.cyberv2.repo.UserTraverseReportParams
import com.alibaba.wireless.guess.cyberv2.repo.UserTraverseReportRequest
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.ut.mini.module.plugin.UTPlugin
import com.ut.mini.module.plugin.UTPluginMgr
import service.ServiceLocator

/**
 * 内容流点击溯源
 */
class UserTraverseTrackService : RecServiceImpl(), DefaultLifecycleObserver {

    /**
     * Registered with UTPluginMgr for the service's lifetime so it can append click events to the
     * pending report.
     */
    private val tracePlugin = OfferClickPlugin()

    private var pageLifecycleId: String? = null
    private var itemClickListener: BaseRvItemClickListener? = null
    /**
     * Holds the report for the latest qualifying tap. Null means there is nothing to send, and a
     * later tap overwrites it.
     */
    private var reportParams: UserTraverseReportParams? = null

    override fun createService() {
        super.createService()

        core?.recommendLifecycle?.addLifecycleListener(object : RecommendLifecycleListener {
            // destroyService passes this name to removeListener, so the two must stay equal.
            override val name = "UserTraverseTrackService"
            override fun afterRefresh(data: JSONObject) {
                super.afterRefresh(data)
                // Only the first entry of items is read. A missing array, entry or field sets
                // pageLifecycleId to null instead of keeping the old value.
                val rData = data.getJSONArray("items")?.firstOrNull()?.let { it as? JSONObject }
                    ?.getJSONObject("data")
                pageLifecycleId = rData?.getString("pageLifecycleId")
            }
        })
        core?.lifecycle?.addObserver(this)

        UTPluginMgr.getInstance().registerPlugin(tracePlugin)

        core?.listView?.let { listView ->
            BaseRvItemClickListener(listView.context, listView,
                object : BaseRvItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        core?.getListItemData(position)?.let { item ->
                            if (item.getString("offerId") == null) return
                            val spmd = item.getJSONObject("trackInfo")
                                ?.getString("spmd") ?: return
                            val now = System.currentTimeMillis()
                            reportParams = UserTraverseReportParams(
                                enterTime = now, pageLifecycleId = pageLifecycleId,
                                position = position, spmCnt = spmd
                            )
                        }
                    }

                    override fun onLongItemClick(view: View?, position: Int) {
                    }
                })
                .also { listener ->
                    listView.addOnItemTouchListener(listener)
                    // Kept so destroyService can detach the same touch listener.
                    itemClickListener = listener
                }
        }
    }

    override fun destroyService() {
        super.destroyService()
        core?.recommendLifecycle?.removeListener("UserTraverseTrackService")
        core?.lifecycle?.removeObserver(this)

        itemClickListener?.let {
            core?.listView?.removeOnItemTouchListener(it)
        }
        UTPluginMgr.getInstance().unregisterPlugin(tracePlugin)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The request carries scene gul and the params' string form as data, and
        // NetDataListenerImpl handles the response.
        reportParams?.let {
            NetRequest(UserTraverseReportRequest().apply {
                params = mapOf(
                    "scene" to "gul",
                    "data" to it.toString()
                )
            }, POJOResponse::class.java)
                .let {
                    ServiceLocator.get(NetService::class.java).asynConnect(it, NetDataListenerImpl())
                }
        }
        // Cleared whether or not anything was sent, so each recorded tap is reported at most once.
        reportParams = null
    }

    private inner class OfferClickPlugin : UTPlugin() {

        /**
         * Subscribes the plugin to event id 2001 only.
         */
        override fun getAttentionEventIds() = intArrayOf(
            2001
        )

        override fun onEventDispatch(
            eventType: String?,
            eventId: Int,
            page: String?,
            arg1: String?,
            arg2: String?,
            args: MutableMap<String, String>?
        ): MutableMap<String, String>? {
            args?.let {
                if (it["spm-cnt"]?.contains("a262eq.27735402") == true) {
                    // Matching events are dropped when no tap has been recorded yet, because
                    // reportParams is null then.
                    reportParams?.clkOfferItems?.add(ClickOfferItem.fromPageInfo(it))
                }
            }
            // The args map is handed to the base class without changes from this code.
            return super.onEventDispatch(eventType, eventId, page, arg1, arg2, args)
        }
    }
}
