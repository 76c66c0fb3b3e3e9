/*
 * Runs next-page loading in two phases. While the server's baseFinish flag is false, paging keys
 * are stripped from the request. Once it is true, pages are requested by an incrementing pageNum
 * of 20 items, together with the extParams from the previous reply. onResponse records both
 * values, and each load start or component start resets all state.
 */
package com.alibaba.wireless.workbench.v3.dataloader

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component

class PagedListLoader : BaseV3ListLoader() {
    /**
     * Set from each reply and sent at most once, then cleared.
     */
    private var pendingExtParams: String? = null
    private var baseFinished: Boolean = false
    private var pageNum: Int = 1
    private var loading: Boolean = false

    override fun onLoadStart() { reset() }

    override fun onComponentStart(component: Component, listKey: String) { reset() }

    override fun onResponse(apiData: JSONObject?, isFirstPage: Boolean) {
        baseFinished = apiData?.getBooleanValue("baseFinish") == true
        pendingExtParams = apiData?.getString("extParams")
    }

    override fun onResultEmpty(isFirstPage: Boolean) { if (!isFirstPage) loading = false }

    override fun prepareNextPageParams(params: HashMap<String, String>, cyberContext: CyberContext, component: Component): Boolean {
        super.prepareNextPageParams(params, cyberContext, component)

        if (!baseFinished) {
            // pageNum restarts here, so the first request after baseFinish turns true sends page
            // 1.
            pageNum = 1
            params.remove("pageNum")
            params.remove("pageSize")
            params.remove("extParams")
            return true
        } else {
            params.remove("pageIndex")
            // Post-increment sends 1, then 2, 3 and so on.
            params["pageNum"] = pageNum++.toString()
            params["pageSize"] = "20"
            // Without fresh extParams from the last reply, the key is removed rather than resent.
            pendingExtParams?.let { params["extParams"] = it } ?: params.remove("extParams")
        }

        pendingExtParams = null
        return true
    }

    override fun shouldRetryEmpty(apiData: JSONObject?, isFirstPage: Boolean): Boolean {
        // The first empty result triggers a retry and sets loading. Later empty results return
        // false until onResultEmpty on a non-first page or a reset clears it.
        if (!loading) { loading = true; return true }
        return false
    }

    private fun reset() {
        pendingExtParams = null
        baseFinished = false
        pageNum = 1
        loading = false
    }
}
