/*
 * Sends shop page URLs that contain INTERCEPT_URL to NewShopActivity, passing memberId, tab, the
 * full url, a prefetch start time and the upstream source as extras. When needPrefetch allows it,
 * an MTOP request for the outline frame data starts here, and its start time becomes
 * preRequestTime. Otherwise the time is read from the prefetchStamp query parameter. Whether
 * prefetch was needed is written into NewShopMainSLSHelper's shared monitor map before the
 * activity starts.
 */
package com.alibaba.wireless.shop.config

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.container.prefetch.PFMtop
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.shop.NewShopActivity
import com.alibaba.wireless.shop.ext.Constants
import com.alibaba.wireless.shop.ext.NewShopMainSLSHelper
import com.alibaba.wireless.shop.ext.PrefetchEvoHelper
import com.alibaba.wireless.shop.ext.logE
import com.alibaba.wireless.shop.ext.putPrefetchResult
import com.alibaba.wireless.util.AliSettings

class NewShopInterceptor : Interceptor {

    /**
     * Returns false for a null uri, a non-matching url or a missing memberId, which leaves the
     * navigation unhandled. It returns true once the activity launch is issued.
     */
    override fun intercept(context: Context, uri: Uri?, intent: Intent?): Boolean {
        if (uri == null) {
            return false
        }
        val url = uri.toString()
        // This is a plain substring match, so any scheme, path suffix or query string around the
        // host/path still matches.
        if (url.contains(INTERCEPT_URL)) {
            val memberId = uri.getQueryParameter("memberId") ?: return false
            // A URL without _tabId_ opens the "index" tab.
            val tabId = uri.getQueryParameter("_tabId_") ?: "index"

            logE("NewShopInterceptor", "memberId:", memberId, " tabId:", tabId)
            // The value stays 0 when prefetch is skipped and prefetchStamp is absent or
            // unparsable.
            var preRequestTime = 0L
            val needPrefetch = needPrefetch(uri = uri)

            if (needPrefetch) {
                preRequestTime = prefetchMTop(memberId, url)
            } else {
                try {
                    // For example, prefetchStamp=abc makes toLong throw. The error text is
                    // appended under UNEXPECTED_ERROR and preRequestTime stays 0.
                    preRequestTime = uri.getQueryParameter("prefetchStamp")?.toLong() ?: 0L
                } catch (e: Exception) {
                    NewShopMainSLSHelper.appendMonitorValue(Constants.UNEXPECTED_ERROR, "parse prefetchStamp error:$e")
                    e.printStackTrace()
                }
            }
            // This is stored as the string "true" or "false".
            NewShopMainSLSHelper.putMonitorValue(Constants.NEED_PREFETCH, needPrefetch)

            // Each intent call is skipped when intent is null, yet the method still returns true.
            intent?.setClassName(context, NewShopActivity::class.java.name)
            val bundle = Bundle()
            bundle.putString("memberId", memberId)
            bundle.putString("url", url)
            bundle.putString("_tabId_", tabId)
            bundle.putLong("preRequestTime", preRequestTime)
            bundle.putString("shopFrom", uri.getQueryParameter("upstreamSource"))
            intent?.putExtras(bundle)
            // NEW_TASK is needed because context is any Context, and starting an activity from a
            // non-Activity context requires this flag.
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            IntentPackageAdapter.startActivity(context, intent)
            return true
        }
        return false
    }

    /**
     * 预取mtop
     */
    private fun prefetchMTop(memberId: String, url: String): Long {

        val param = JSONObject().apply {
            // isGray follows the SDK debug setting.
            this["isGray"] = AliSettings.TAO_SDK_DEBUG
            this["memberId"] = memberId
            this["url"] = url
        }
        val config = PFMtopConfig()
        config.api =
            "mtop.alisite.cbu.store.UnifiedRenderService.getOutlineFrameData"
        config.version = "2.0"
        config.apiParams = param
        config.isNeedEcode = false
        config.isNeedSession = false
        config.whiteListParams = mutableListOf(
            "responseClass", "feature", "local_utdid", "platformType", "compressed"
        )
        // startTime is taken before the request is issued. It is both returned to the caller and
        // passed to putPrefetchResult in the callback, so both measure from one instant.
        val startTime = System.currentTimeMillis()
        PFMtop.getInstance().prefetchMtop(config, null, true) { type, _ ->
            putPrefetchResult(startTime, type)
        }
        logE("NewShopInterceptor", "prefetchMtop")
        return startTime
    }

    // No prefetch here only when coming from "od" with prefetch evo enabled
    private fun needPrefetch(uri: Uri?): Boolean {
        // A null uri or a missing upstreamSource gives null. That fails the "od" check, so
        // prefetch is needed. For example, "od" with enablePrefetch() false still returns true.
        val upstreamSource = uri?.getQueryParameter("upstreamSource")
        return (upstreamSource == "od" && PrefetchEvoHelper.getInstance().enablePrefetch()).not()
    }

    private companion object {
        const val INTERCEPT_URL = "mellerel.m.1688.com/page/index"
    }

    /**
     * This fixed key identifies this interceptor.
     */
    override fun getKey(): String {
        return "Page_MellerelM1688ComPageIndexIndex"
    }

    /**
     * Any config passed in is ignored.
     */
    override fun setConfig(config: String?) {
    }
}
