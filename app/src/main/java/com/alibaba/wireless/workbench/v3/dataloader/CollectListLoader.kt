/*
 * Prepares collect-list requests so that filters is always present and the next page is keyed by
 * the most recent offerId found among the loaded components.
 */
package com.alibaba.wireless.workbench.v3.dataloader

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component

class CollectListLoader : BaseV3ListLoader() {

    override fun prepareNextPageParams(params: HashMap<String, String>, cyberContext: CyberContext, component: Component): Boolean {
        super.prepareNextPageParams(params, cyberContext, component)

        // Set default empty filters
        params["filters"] = params["filters"] ?: ""
        // Cursor keys from the previous page are cleared before a new one is chosen.
        params.remove("lastOfferId")
        params.remove("lastTime")

        // Take the offerId of the last component that has one
        val lastOfferId = collectComponents(cyberContext)
            .asReversed()
            .asSequence()
            .mapNotNull { item ->
                val cardData = (item.getData()?.get("cardData") as? JSONObject)
                // Components whose cardData is missing or not an object, or whose offerId is
                // empty, are skipped.
                cardData?.getString("offerId")?.takeIf { it.isNotEmpty() }
            }
            .firstOrNull() ?: return false

        params["lastOfferId"] = lastOfferId
        return true
    }

    override fun prepareParams(params: HashMap<String, String>, cyberContext: CyberContext, component: Component) {
        super.prepareParams(params, cyberContext, component)
        // A missing filters key is written as an empty string, so the first page sends it too.
        val filtersValue = params["filters"] ?: ""
        params["filters"] = filtersValue
    }
}
