/*
 * Prepares the hao_huo home tab before it is shown. It finds the tab's page protocol in the
 * ProtocolCacheCenter entry for its context. If that is empty, it parses the protocol from the
 * init JSON string, and if that gives no components, from an asset file. The protocol is stored in
 * that cache and in HomeProtocolCacheManager before PreRender is built for the same context. Then
 * the recommend sub tab is prepared. A Falco trace span times the protocol phase and another times
 * the render phase.
 */
package com.alibaba.wireless.home.newb.pre

import android.app.Application
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.cache.PreRender
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.guess.cyberv2.repo.RecommendCacheManager
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.newb.HomeCyberV2ContextHolder
import com.alibaba.wireless.home.newb.NewBConfigManager
import com.alibaba.wireless.home.utils.ProtocolUtils
import com.alibaba.wireless.home.v10.data.AssertUtil
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager
import com.alibaba.wireless.home.v10.data.net.HomeSharedData
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean
import com.alibaba.wireless.util.AppUtil
import config.ConfigSwitch

object HaoHuoPreRenderHelper {
    @Transient
    private var surgeonFlag: ISurgeon? = null

    private val TAG: String = "HaoHuoPreRenderHelper"

    /**
     * Sets up the recommend sub tab's context. It applies ConfigSwitch, renders from cached
     * recommend data, starts a recommend prefetch and then asks for the sub tab's pre-render.
     */
    private fun preProcessHaoHuoSubFragment() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
            return
        }
        val subBizCyberContext: CyberContext =
            HomeCyberV2ContextHolder.getCyberContext("hao_huo", "sub_biz_hao_huo_rec_20250623")
        ConfigSwitch.setup(subBizCyberContext)
        RecommendCacheManager.renderFromCache(subBizCyberContext)
        RecommendCacheManager.prefetchRecommend()
        HomeCyberV2ContextHolder.preRenderSubTab("hao_huo", "sub_biz_hao_huo_rec_20250623")
    }

    fun preProcessHaoHuoFragment(
        bean: HomeSceneBean?,
        cachedSharedData: HomeSharedData?,
        initProtocolJson: String?,
        retryCount: Int
    ) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any?>(
                    this,
                    bean,
                    cachedSharedData,
                    initProtocolJson,
                    retryCount
                )
            )
            return
        }
        // Passes the cached shared data to NewBConfigManager before any protocol is resolved.
        NewBConfigManager.setNewProtocolNewB(cachedSharedData)

        var trace = FalcoTraceHelper.traceCyberV2PreLoadProtocolStart()
        var context = HomeCyberV2ContextHolder.getCyberContext(
            "hao_huo",
            "sub_biz_hao_huo_v2_20250623"
        )
        // The cache is keyed first by the context's biz and then by its subBiz.
        val subBizProtocolCache = ProtocolCacheCenter.get(context.biz)
        var protocol = subBizProtocolCache.get(context.subBiz)
        // The fallback runs only on a cache miss; a cached protocol is used as it is.
        if (protocol == null) {
            var shareData: HomeSharedData?
            val assertProtocol = AssertUtil.getAssertProtocolFromInitStr(initProtocolJson)
            protocol = assertProtocol
            // An init-string protocol with null or empty components is not enough, so shared data
            // is loaded from the scene bean's asset name, or source_data_asset.json when no name
            // is given.
            if (protocol == null || protocol!!.component.isNullOrEmpty()) {
                shareData =
                    AssertUtil.getShareDataFromAssets(bean?.protocolAssetName ?: "source_data_asset.json")
                try {
                    protocol =
                        JSON.parseObject(shareData.prefetchPageLayout, Protocol::class.java)
                } catch (e: Exception) {
                    // If parsing throws, the error is tagged on the trace. protocol then keeps the
                    // value from the init string, which may be null or have no components.
                    trace?.setTag("ErrorMsg2", e.toString())
                }

                // Only a non-null result is cached, so a miss here is retried on the next call.
                if (protocol != null) {
                    subBizProtocolCache.set(context.subBiz, protocol!!)
                }
            } else {
                subBizProtocolCache.set(context.subBiz, protocol!!)
            }
        }
        // Set even when protocol is null.
        HomeProtocolCacheManager.getInstance().cachedFirstTabProtocol = protocol
        // The span is closed with an error code only when no protocol was found.
        FalcoTraceHelper.traceSpanEnd(
            trace,
            if (protocol == null) "falco_error_PreProcessHaoHuoProtocolNull" else "",
            TAG
        )
        // The render phase runs even without a protocol.
        trace = FalcoTraceHelper.traceCyberV2PreRenderStart()
        val cyberV2PreRender = PreRender(context)
        val application = AppUtil.getApplication() as Application
        cyberV2PreRender.renderProtocol(application)
        FalcoTraceHelper.traceSpanEnd(trace, "", TAG)
        // The sub tab is prepared after the main tab's render has been started.
        this.preProcessHaoHuoSubFragment()

        // The bean's spmb is taken from the resolved protocol, which may be null at this point.
        if (bean != null) {
            bean.spmb = ProtocolUtils.getSpmbFromPrefetchPageLayout(protocol)
        }
    }
}
