/*
 * Prepares and drives the rendering of the detail page's content list and bottom floating bar
 * through a Cyber container. During navigation it registers native components and builds a
 * protocol, either from the page-data cache or from a generated prerender protocol with a cover
 * image, and stores it in a CyberContext on detailContext. On create it builds the recycler view
 * and renders that protocol. Network chunks and the network finish then re-render from
 * detailContext.detailData. The shared state lives in detailContext: cyberContext, detailData and
 * hasCompleteData.
 */
package com.alibaba.wireless.detail_ng.module.nav

import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.detail_ng.Constant
import com.alibaba.wireless.detail_ng.InitTask
import com.alibaba.wireless.detail_ng.components.bigimage.ODBannerArea
import com.alibaba.wireless.detail_ng.components.navbar.ODNavIcon
import com.alibaba.wireless.detail_ng.components.nestedview.LRecyclerView
import com.alibaba.wireless.detail_ng.components.nestedview.OffsetLinearLayoutManager
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.cyber.ODDiffUtil
import com.alibaba.wireless.detail_ng.cyber.observer.CalraToViewObserver
import com.alibaba.wireless.detail_ng.event.FloatBottomBarShowEvent
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.detail_ng.utils.cache.PageDataCache
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve
import com.taobao.phenix.request.SchemeInfo

import de.greenrobot.event.EventBus

class CyberRenderModule(detailContext: DetailContext) : EmptyModule(detailContext) {

    var mRecyclerView: LRecyclerView? = null
    /**
     * Cached after the first lookup in useCacheImage, so later calls skip the Valve fetch while
     * the "isHit" variation is present.
     */
    var methodParamGroup: ParamGroup? = null
    /**
     * Read by fetchPreloadData, so it has to be assigned before preRenderCyber runs.
     */
    var hasSkuId = false

    /**
     * Returns the experiment's "isHit" boolean. It returns false when the group still lacks that
     * variation after being registered and fetched again, which happens on every call while it
     * stays missing.
     */
    private fun useCacheImage(): Boolean {
        // Fetch the experiment group again when it is missing or does not carry the "isHit" variation
        if (methodParamGroup == null || methodParamGroup?.variationSet?.contains("isHit") == false) {
            Valve.put(ParamGroup("AB_", "202506191526_1510"))
            methodParamGroup = Valve.get("AB_", "202506191526_1510") as ParamGroup?
        }
        return if (methodParamGroup!!.variationSet?.contains("isHit") == true) {
            methodParamGroup!!.getValueAsBoolean("isHit", false)
        } else {
            false
        }
    }

    override fun runInNav() {
        // Assigned first because preRenderCyber reads it through fetchPreloadData.
        hasSkuId = detailContext.queryParams.containsKey("skuId")
        preRenderCyber()
    }

    override fun runInCreate() {
        // Uses the cyberContext that preRenderCyber stored during runInNav.
        mRecyclerView = LRecyclerView("od_content", detailContext.mActivity, detailContext.cyberContext)
        mRecyclerView?.layoutManager = OffsetLinearLayoutManager(detailContext.mActivity)
        mRecyclerView?.itemAnimator = null
        mRecyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Publishes the list to detailContext so other code reaching it through detailContext sees
        // the same instance.
        detailContext.mRecyclerView = mRecyclerView
        // Renders the protocol prepared in runInNav, which is either the cached one or the
        // generated prerender one.
        firstRenderCyber()
        InitTask.init()
    }

    override fun runInNetDataReceive(data: JSONObject) {
        // hasCompleteData is set only when the page cache held a full protocol, so streamed chunks
        // are ignored in that case and rendering waits for runInNetDataFinish.
        if (detailContext.mActivity == null || detailContext.hasCompleteData) {
            return
        }
        if (data.getJSONObject("data") == null) {
            return
        }
        // A chunk whose chunkType is "ASYNC_DATA" triggers no render here. A chunk with no
        // chunkType gets null, which is not equal to "ASYNC_DATA", so it does re-render.
        if ("ASYNC_DATA" != data.getString("chunkType")) {
            updateView()
        }
    }

    /**
     * Runs without the hasCompleteData check, so pages served from cache still get the final
     * render and the bottom bar.
     */
    override fun runInNetDataFinish() {
        updateView()
        updateBottomFloatView()
    }

    private fun updateBottomFloatView() {
        val splitFloatProtocol = detailContext.detailData?.getObject(
            "protocol",
            Protocol::class.java
        ) ?: return
        // A fallback context made here has no CalraToViewObserver registered, unlike the one made
        // in updateView.
        val cyberContext = detailContext.cyberContext ?: CyberContext(Constant.OFFER_DETAIL_BIZ)
        cyberContext.protocol = splitFloatProtocol
        // The od_float entry's type picks the container renderer. A missing entry or an
        // unregistered type leaves result null, and no bar is shown.
        val odFloatType = splitFloatProtocol.structure?.get("od_float")?.type
        val result = odFloatType?.let {
            ContainerRenderer.get(it, Constant.OFFER_DETAIL_BIZ)?.buildAndRender("od_float", detailContext.mActivity!!, cyberContext)
        }
        if (result != null && result.state == ViewResultState.SUCCESS) {
            // The view is attached on a later handler turn, and only if bottom_float_area exists
            // in the activity.
            Handler_.getInstance().post {
                val layout = detailContext.mActivity?.findViewById<FrameLayout>(R.id.bottom_float_area)
                if (layout != null) {
                    layout.visibility = View.VISIBLE
                    layout.addView(result.view)
                    // The listener removes itself on the first layout, so the height is stored and
                    // FloatBottomBarShowEvent is posted once per successful render.
                    layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            detailContext.bottomFloatViewHeight = layout.measuredHeight
                            EventBus.getDefault().post(FloatBottomBarShowEvent())
                        }
                    })
                }
            }
        }
    }

    private fun updateView() {
        // The start time spans only the update call, which the dxRender duration measures.
        val startTime = System.currentTimeMillis()
        val protocol = detailContext.detailData?.getObject("protocol", Protocol::class.java) ?: return
        val cyberContext = detailContext.cyberContext ?: CyberContext(Constant.OFFER_DETAIL_BIZ).apply {
            this.lifecycle.viewLifecycle.registerObserver(CalraToViewObserver(this))
        }
        cyberContext.protocol = protocol
        val odContentTag = protocol.structure?.get("od_content")?.type
        val result = odContentTag?.let {
            // Calls update rather than buildAndRender, so the container built in firstRenderCyber
            // is refreshed through the context that holds the ODDiffUtil from preRenderCyber.
            ContainerRenderer.get(it, Constant.OFFER_DETAIL_BIZ)?.update("od_content", detailContext.mActivity!!, cyberContext)
        }
        if (result != null && result.state == ViewResultState.SUCCESS) {
            PerformanceUtils.putDurationPerformanceStageValue(
                PerformanceTokenUtil.getToken(),
                "dxRender",
                System.currentTimeMillis() - startTime
            )
            PerformanceUtils.putPerformanceStageValue(
                PerformanceTokenUtil.getToken(),
                "lastDxRender",
                System.currentTimeMillis()
            )
            // cyberRoot is assigned on the main thread. An update that finishes on another thread
            // hands the assignment to Handler_ instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                cyberContext.cyberRoot = result.view
            } else {
                Handler_.getInstance().post {
                    cyberContext.cyberRoot = result.view
                }
            }
        }
    }

    private fun preRenderCyber() {
        // These factories are registered before the context is created and pre-rendered, so the
        // banner and nav icon keys can be resolved when the protocol is built.
        NativeComponentManager.register(Constant.OFFER_DETAIL_BIZ, key = "detail_image_banner_area") { context, cyberContext ->
            ODBannerArea(context, cyberContext)
        }
        NativeComponentManager.register(Constant.OFFER_DETAIL_BIZ, key = "detail_od_navicon_24v2") { context, cyberContext ->
            ODNavIcon(context, cyberContext)
        }
        val protocol = fetchPreloadData()
        // The ODDiffUtil lets later update calls diff new protocol data against this one.
        val context = CyberContext(Constant.OFFER_DETAIL_BIZ, protocol = protocol, diffUtil = ODDiffUtil())
        detailContext.cyberContext = context
        context.lifecycle.viewLifecycle.registerObserver(CalraToViewObserver(context))
        // Uses the application context because no activity view exists yet at navigation time.
        detailContext.cyberContext?.preRender?.preRender(AppUtil.getApplication())
    }

    private fun firstRenderCyber() {
        // The fallback context has no protocol, so odContentTag is null and nothing is rendered.
        val cyberContext = detailContext.cyberContext ?: CyberContext(Constant.OFFER_DETAIL_BIZ)
        val odContentTag = cyberContext.protocol?.structure?.get("od_content")?.type
        val result = odContentTag?.let {
            val container = ContainerRenderer.get(it, Constant.OFFER_DETAIL_BIZ)
            container?.buildAndRender("od_content", detailContext.mActivity!!, cyberContext)
        }
        // The controller is notified only after a successful first render. The call goes through
        // Handler_ rather than running inline.
        if (result != null && result.state == ViewResultState.SUCCESS) {
            cyberContext.cyberRoot = result.view
            Log.e("TAG", "runInNetDataArrive: ")
            Handler_.getInstance().post {
                detailContext.detailController.onLocalCacheArrive()
            }
        }
    }

    private fun fetchPreloadData(): Protocol {
        // A cache hit stores detailData even when it has no protocol. Later updateView calls read
        // that detailData.
        val localCacheJsonObject = PageDataCache.getInstance().getPageData(detailContext.offerId)
        if (localCacheJsonObject != null) {
            detailContext.detailData = localCacheJsonObject
            val localPrerender = localCacheJsonObject.getJSONObject("protocol")
            // Only a cached protocol marks the data complete and records hitLocalCache as 1.
            if (localPrerender != null) {
                detailContext.hasCompleteData = true
                PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "hitLocalCache", 1)
                // Serializes to a JSON string and parses again to turn the JSONObject into a typed
                // Protocol.
                return JSON.parseObject(localPrerender.toJSONString(), Protocol::class.java)
            }
        }
        // The placeholder drawable is the default cover when no usable cached image exists.
        var coverUrl = SchemeInfo.wrapRes(R.drawable.od_ng_big_image_placeholder)
        var fromWebP = false
        val cacheBigImagePair = ODUtils.getCacheBigImage(detailContext.offerId)
        // hitLocalCache is 0 when there is no cached image, and also 0 when a skuId is present and
        // the experiment returns false. For example, a skuId in the query with "isHit" false keeps
        // the placeholder even though a cached image exists. Otherwise the value is 2 and the
        // cached image is used.
        if (cacheBigImagePair == null || cacheBigImagePair.first == null) {
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "hitLocalCache", 0)
        } else if (hasSkuId && !useCacheImage()) {
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "hitLocalCache", 0)
        } else {
            coverUrl = cacheBigImagePair.first
            fromWebP = cacheBigImagePair.second
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "hitLocalCache", 2)
        }
        // The cover URL and its fromWebP flag go into the generated prerender protocol.
        return detailContext.generatePrerenderProtocol(detailContext.offerId, coverUrl, fromWebP)
    }
}
