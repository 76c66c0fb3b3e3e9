/*
 * Sends prefetch requests for the entries configured on a navigation tab. preFetchTabInterval
 * checks the tab and an A/B feature switch, then passes each PreFetchBean to realRequest.
 * realRequest turns the bean into a PFMtopConfig and hands it to PagePrefetchManager. Afterwards
 * the tab is flagged, so later calls cut off at the first "once" entry.
 */
package com.alibaba.wireless.shop.model

import app.prefetch.PagePrefetchManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig
import com.alibaba.wireless.shop.entity.NavItem
import com.alibaba.wireless.shop.entity.PreFetchBean
import com.alibaba.wireless.shop.ext.AbTestHelper

object PreFetchRepository {

    fun preFetchTabInterval(navItem: NavItem?) {
        val preFetch = navItem?.preFetch
        if (navItem == null || preFetch.isNullOrEmpty()) return
        if (AbTestHelper.getInstance().isFeatureOn()) {
            // A break at a "once" entry also skips every entry after it, so repeat calls resend
            // only the entries before the first "once" one.
            for (i in preFetch.indices) {
                // stop at a one-time entry once the tab has already been prefetched
                if (preFetch[i].preFetchType == "once" && navItem.isHasPrefetched) {
                    break
                }
                realRequest(preFetch[i])
            }
            // This is set only while the feature switch is on, so with it off every later call
            // still sees an unprefetched tab.
            navItem.isHasPrefetched = true
        }
    }

    private fun realRequest(bean: PreFetchBean?) {
        bean ?: return

        val apiParams = JSONObject()
        val config = PFMtopConfig()

        config.api = bean.api
        config.version = bean.version

        // A null param map leaves apiParams empty.
        bean.param?.forEach {
            apiParams[it.key] = it.value
        }

        config.isNeedEcode = false
        config.isNeedSession = false
        config.apiParams = apiParams
        config.whiteListParams = listOf("responseClass", "feature", "local_utdid", "platformType","isGray")

        // the prefetch result is not used here
        PagePrefetchManager.getInstance().doPrefetch(config, null, true) { _, _ -> }
    }
}
