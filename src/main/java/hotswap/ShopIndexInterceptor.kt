/*
 * Routes shop index links to NewShopActivity during navigation. intercept handles only URIs whose
 * text contains the shop index path and that carry a memberId. It then either starts its own
 * outline prefetch or takes the prefetch time from the link, and records which path was taken. It
 * starts the activity with memberId, url, tab, request time and source as extras. Returning true
 * tells the caller the navigation was handled, and false leaves the URI to others.
 */
package hotswap

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.taobao.windvane.jsbridge.b_2
import app.prefetch.PagePrefetchManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.shop.NewShopActivity
import com.alibaba.wireless.shop.ext.AbTestHelper
import com.alibaba.wireless.shop.ext.ComponentLogger
import com.alibaba.wireless.shop.ext.logShop
import com.alibaba.wireless.shop.ext.trackPrefetch
import com.alibaba.wireless.util.AppDebugFlags

class ShopIndexInterceptor : Interceptor {

    override fun getKey(): String = "Page_MellerelM1688ComPageIndexIndex"

    override fun setConfig(config: String?) {
        // this interceptor takes no configuration
    }

    override fun intercept(context: Context, uri: Uri?, intent: Intent?): Boolean {

        uri?.let {
            val uriStr = it.toString()

            // Case-sensitive substring match anywhere in the full URI text, query included.
            val hasInterceptor = uriStr.contains("shop.m.market.example/page/index", ignoreCase = false)

            if (hasInterceptor) {
                // Without memberId the link is not handled and no prefetch is started.
                var memberId = it.getQueryParameter("memberId") ?: return false
                // A missing _tabId_ falls back to index.
                val tabId = it.getQueryParameter("_tabId_") ?: "index"
                logShop("NewShopInterceptor", "memberId:", memberId, " tabId:", tabId)

                val hasShopPrefetch = shouldPrefetchShop(it)
                var preRequestTime = 0L
                if (hasShopPrefetch) {
                    // 满足预拉取的条件走shop拉取的自定义预拉取方式
                    preRequestTime = prefetchShop(memberId, uriStr)
                } else {
                    try {
                        // A missing prefetchStamp gives 0; a non-numeric one such as abc throws,
                        // is logged below, and also leaves 0.
                        preRequestTime = it.getQueryParameter("prefetchStamp")?.toLong() ?: 0;
                    } catch (e: Exception) {
                        ComponentLogger.logShopError("unExpectedError", "parse prefetchStamp error:" + e);
                        e.printStackTrace()
                    }
                }

                ComponentLogger.markPrefetch(hasShopPrefetch);

                if (intent != null) {
                    // Retargets the incoming intent, so whatever component it named is replaced by
                    // NewShopActivity.
                    intent.setClassName(context, NewShopActivity::class.java.name)
                }
                val bundle = b_2.a(
                    "memberId", memberId,
                    "url", uriStr
                )

                bundle.putString("_tabId_", tabId)
                bundle.putLong("preRequestTime", preRequestTime) //mtop请求开始时间
                bundle.putString("shopFrom", it.getQueryParameter("upstreamSource"))
                if (intent != null) {
                    intent.putExtras(bundle)
                }

                if (intent != null) {
                    // Needed when context is not an Activity, since Android requires a new task to
                    // start an activity from such a context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                IntentPackageAdapter.startActivity(context, intent);

                return true
            }

        }
        return false
    }

    //判断是不是需要prefetch,upstreamSource 来自 od，并且做组件实验
    private fun shouldPrefetchShop(uri: Uri): Boolean {
        // Prefetch is on by default; only upstreamSource od with the feature on turns it off, so
        // od with the feature off still prefetches.
        var hasShopPrefetch = true
        val upstreamSource = uri.getQueryParameter("upstreamSource")
        if (upstreamSource != null && upstreamSource == "od"
            && AbTestHelper.getInstance().isFeatureOn()
        ) {
            hasShopPrefetch = false
        }
        return hasShopPrefetch;

    }

    private fun prefetchShop(memberId: String, url: String): Long {
        val params = JSONObject()
        params.put("isGray", AppDebugFlags.isTaobaoDebug)
        params.put("memberId", memberId)
        params.put("url", url)
        val pfMtopConfig = PFMtopConfig().apply {
            api = "mtop.alisite.cbu.store.UnifiedRenderService.getOutlineFrameData"
            version = "2.0"
            apiParams = params
            isNeedEcode = false
            isNeedSession = false
            whiteListParams =
                listOf("responseClass", "feature", "local_utdid", "platformType", "compressed")
        }
        // Taken just before doPrefetch so the returned value, later passed as preRequestTime, and
        // the tracked time both mark the request's start.
        val preRequestTime = System.currentTimeMillis()
        PagePrefetchManager.getInstance()
            .doPrefetch(pfMtopConfig, null, true) { type: String, _: HashMap<String, Any> ->

                trackPrefetch(preRequestTime, type)
            }
        logShop("NewShopInterceptor", "prefetchMtop");

        return preRequestTime

    }


}
