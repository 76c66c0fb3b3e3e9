/*
 * Pre-renders an H5 SKU page for the detail screen and tears down the page's web view on release.
 * prepare starts a background prefetch scene when globalData carries h5CommonSkuUrl. onDataReady
 * reads the pre-render config, appends preview query parameters and schedules a render through
 * preRenderService. The start callback stores the offer id of a successful render in preRenderUrl,
 * and preRenderIfChanged compares it with the page's offerKey so a render for the same offer is
 * not scheduled again. onResume retries that check only when pageState().isFinished() is true.
 */
package com.alibaba.wireless.detail_ng.module.idle

import android.text.TextUtils
import android.view.ViewGroup

import app.detail4.DetailPageState
import app.order3.OrderTracker
import app.url.UrlUtils
import app.velo.prefetch.VeloPrefetcher
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail_ng.service.impl.H5PreRenderServiceImpl
import app.component.BaseComponent2
import logging.TaskExecutor2
import logging.AppLog

import kotlin.LazyThreadSafetyMode

class H5SkuModule(pageState: DetailPageState) : BaseComponent2(pageState) {

    private var skuUrl: String? = null
    private var preRenderEnabled = false
    private var preRenderUrl: String? = null

    /**
     * On success this stores the offer id parsed from the rendered URL, not the URL itself, into
     * preRenderUrl; a failed start leaves the previous value.
     */
    private val startCallback: H5PreRenderServiceImpl.StartResultCallback by lazy {
        object : H5PreRenderServiceImpl.StartResultCallback {
            override fun onResult(success: Boolean, preRenderUrl: String) {
                if (success) {
                    // 记录已预渲染的offer
                    val offerId = UrlUtils.getOfferId(preRenderUrl)
                    this@H5SkuModule.preRenderUrl = offerId
                }
            }
        }
    }
    /**
     * NONE mode does no locking, so first access from several threads could create more than one
     * instance.
     */
    private val preRenderService: H5PreRenderServiceImpl by lazy(LazyThreadSafetyMode.NONE) {
        H5PreRenderServiceImpl()
    }

    override fun prepare() {
        super.prepare()
        // Without a model there is nothing to read, so no prefetch is started.
        val model = pageState().model ?: return
        val globalData = model.getJSONObject("globalData")
        val h5CommonSkuUrl = if (globalData != null) {
            globalData.getString("h5CommonSkuUrl")
        } else {
            null
        }
        if (h5CommonSkuUrl != null) {
            // The prefetch runs off the calling thread on TaskExecutor2, with an empty JSON object
            // for the "h5SkuOpt" scene.
            TaskExecutor2.execute(Runnable {
                VeloPrefetcher.runSceneConfig(JSONObject(), "h5SkuOpt")
            })
        }
    }

    override fun onDataReady() {
        skuUrl = null
        val (preRenderEnabled, skuUrl) = getPreRenderConfig()
        this.preRenderEnabled = preRenderEnabled
        this.skuUrl = skuUrl
        if (!TextUtils.isEmpty(skuUrl) && preRenderEnabled) {
            skuUrl?.let { url ->
                this.skuUrl = buildPreRenderUrl(url)
                // When preRenderIfChanged returns true it has already scheduled the render. When
                // it returns false for any reason, including preRenderUrl already equal to
                // offerKey, the built URL is scheduled here.
                if (!preRenderIfChanged()) {
                    pageState().activity?.let { activity ->
                        this.skuUrl?.let { builtUrl ->
                            preRenderService.scheduleRender(
                                    activity,
                                    builtUrl,
                                    startCallback
                            )

                        }
                    }
                }
            }
        }
    }

    override fun release() {
        // The config URL has no appended parameters; the stored skuUrl, which may be the built
        // one, is used only when the config gives null.
        val url = getPreRenderConfig().second ?: skuUrl
        preRenderService.clearPreRender(url)
        OrderTracker.getInstance().track(pageState().offerKey)
        val webView = pageState().webView
        if (webView != null) {
            val parent = webView.parent
            // The web view is detached from its parent before destroy so the view tree no longer
            // holds it.
            if (parent != null) {
                (parent as ViewGroup).removeView(pageState().webView)
            }
        }
        pageState().webView?.destroy()
        // Nulling the field lets later calls see that no web view remains.
        pageState().webView = null
    }

    override fun onResume() {
        if (pageState().isFinished()) {
            preRenderIfChanged()
        }
    }

    /**
     * Missing or empty globalData gives (false, null). If h5SkuPreRender is true and
     * h5CommonSkuUrl is non-empty, that pair wins. Otherwise the pair is (isQuickOrder,
     * quickOrderLink). For example, h5SkuPreRender=true with h5CommonSkuUrl="" falls through to
     * the quick-order pair.
     */
    private fun getPreRenderConfig(): Pair<Boolean, String?> {
        val model = pageState().model
        val globalData = model?.getJSONObject("globalData")
        if (globalData == null || globalData.isEmpty()) {
            return Pair(false, null)
        }
        val preRender = if (globalData.getBooleanValue("h5SkuPreRender")
                        && !TextUtils.isEmpty(globalData.getString("h5CommonSkuUrl"))) {
            Pair(globalData.getBooleanValue("h5SkuPreRender"), globalData.getString("h5CommonSkuUrl"))
        } else {
            Pair(globalData.getBooleanValue("isQuickOrder"), globalData.getString("quickOrderLink"))
        }
        return preRender
    }

    private fun preRenderIfChanged(): Boolean {
        val (preRenderEnabled, skuUrl) = getPreRenderConfig()
        // All four conditions must hold: the last successful render was for another offer, a URL
        // exists, pre-render is enabled and an activity is attached.
        if (preRenderUrl != pageState().offerKey && !TextUtils.isEmpty(skuUrl) && preRenderEnabled && pageState().activity != null) {
            skuUrl?.let { url ->
                pageState().activity?.let { activity ->
                    skuUrl?.let { url ->
                        preRenderService.scheduleRender(
                                activity,
                                buildPreRenderUrl(url),
                                startCallback
                        )
                    }
                }
            }
            return true
        } else {
            // This is logged whenever any condition fails, not only for the same offer.
            AppLog.logDebug("H5SkuModule", "PreRenderManager: 相同offer不刷新.")
            return false
        }
    }

    /**
     * Three fixed parameters are appended; if appendQueryParams returns null, the URL is used
     * unchanged.
     */
    private fun buildPreRenderUrl(url: String): String {
        val appendParams = UrlUtils.appendQueryParams(url, mapOf(
                "wh_preView" to "1",
                "scene" to "nativeOD",
                "spm" to "a262eq.8239380.bottombar/h5quickorder.1"
        ), false)
        return if (appendParams != null) appendParams else url
    }
}
