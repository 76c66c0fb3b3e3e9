/*
 * Renders the conversation list page from a JSON protocol and attaches a recommendation feed to
 * it. initView builds the recommend core only when a parent fragment with a view lifecycle owner
 * was set beforehand, so setParentFragment must run first. renderPage then takes the node with id
 * root as the list. updatePage replaces the protocol, while mergeUpdatePage merges the previous
 * protocol's list data into the new one. Both rerender and then act on any pending scroll-to-top
 * request.
 */
package com.alibaba.wireless.cbumessage.container.conversationlist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cbumessage.container.BaseMessagePageContainer
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.findNodeById
import com.alibaba.wireless.guess.cyberv2.core.RecommendCore
import com.alibaba.wireless.guess.cyberv2.service.EdgeEffectService
import com.alibaba.wireless.guess.cyberv2.service.LoadMoreScrollService
import com.alibaba.wireless.guess.cyberv2.service.RecCacheService
import com.alibaba.wireless.guess.cyberv2.service.RecOverlayService
import com.alibaba.wireless.widget.pulltorefresh.IRefreshFragment
import json.JsonParams
import config.ConfigSwitch

class ConversationListPageContainer : BaseMessagePageContainer(), IRefreshFragment {

    private var parentFragment: Fragment? = null

    /**
     * Set by requestScrollToTop and cleared by scrollToTopIfNeeded, so each request scrolls at
     * most once, after the next render.
     */
    private var needScrollToTop = false
    var list: BelvoZa? = null
        private set
    var recommendCore: RecommendCore? = null

    fun setParentFragment(parentFragment: Fragment?) {
        this.parentFragment = parentFragment
    }

    private fun scrollToTopIfNeeded() {
        if (needScrollToTop) {
            needScrollToTop = false
            list?.scrollToPosition(0)
        }
    }

    override fun getContent(): View? {
        return cyberContext.cyberRoot
    }

    override fun getBizName(): String {
        return "ConversationList"
    }

    override fun initView(container: ViewGroup?, context: Context?) {
        super.initView(container, context)
        val parentFragment = this.parentFragment
        // The view lifecycle owner scopes the recommend core, and its services are registered
        // before the first refresh, which passes an empty parameter map.
        if (parentFragment != null && parentFragment.getViewLifecycleOwner() != null) {
            recommendCore = RecommendCore.RecommendServiceFactory.createCyberV2Recommend(
                cyberContext,
                parentFragment.getViewLifecycleOwner(),
                "root",
                "recommend"
            )
            recommendCore!!.getServiceCore().registerService(LoadMoreScrollService::class)
            recommendCore!!.getServiceCore().registerService(EdgeEffectService::class)
            recommendCore!!.getServiceCore().registerService(RecOverlayService::class)
            recommendCore!!.getServiceCore().registerService(RecCacheService::class)
            recommendCore!!.refresh(HashMap())
        }
    }

    override fun onCreate() {
        super.onCreate()
        ConfigSwitch.setup(cyberContext)
    }

    override fun updatePage(finalProtocol: JSONObject, id: String) {
        val containerRendererContext = cyberContext ?: return
        val protocol = finalProtocol.toJavaObject(Protocol::class.java)
        containerRendererContext.protocol = protocol
        val containerRenderer = containerRendererContext.containerRenderer
        containerRenderer.update(id, mContext)
        // updatePage always requests a scroll to top, so the flag is consumed right after this
        // render, and then the recommend feed reloads.
        requestScrollToTop()
        scrollToTopIfNeeded()
        recommendCore?.refresh(HashMap())
    }

    override fun mergeUpdatePage(finalProtocol: JSONObject, id: String) {
        val containerRendererContext = cyberContext ?: return
        val sourceProtocol = containerRendererContext.protocol
        val dropProtocol = finalProtocol.toJavaObject(Protocol::class.java)
        // The new protocol takes over the old list data; if parsing yields null, null is stored as
        // the protocol.
        dropProtocol?.mergeListData(sourceProtocol)
        containerRendererContext.protocol = dropProtocol
        val containerRenderer = containerRendererContext.containerRenderer
        containerRenderer.update(id, mContext)
        // Unlike updatePage, this does not request a scroll; it only honours an earlier
        // requestScrollToTop.
        scrollToTopIfNeeded()
    }

    fun requestScrollToTop() {
        needScrollToTop = true
    }

    override fun onPullToRefresh() {
    }

    override fun onResetToRefresh() {
    }

    override fun renderPage(json: JSONObject?) {
        super.renderPage(json)
        // The node with id root is the list. The cast is nullable, so a missing node leaves list
        // null, and pull-to-refresh on the list is turned off.
        list = cyberContext.cyberRoot!!.findNodeById(
            "root"
        ) as BelvoZa?
        list?.enableRefresh(false)
    }

    override fun refreshPage() {
        // Notifies the biz logic with a native onConversationListRefresh event carrying null data
        // before recommendations reload.
        if (bizLogic != null) {
            val params = JsonParams.build(
                "type", "native",
                "action", "onConversationListRefresh"
            )
            params.put("data", null)
            bizLogic!!.onHandleEventFromJson(params)
        }

        // Skipped if initView ran without a parent fragment, because recommendCore would still be
        // null.
        recommendCore?.refresh(HashMap())
    }

    override fun isScrollToTop(): Boolean {
        // Reports false when renderPage has not found a list.
        return if (list != null) list!!.isReachTop() else false
    }
}
