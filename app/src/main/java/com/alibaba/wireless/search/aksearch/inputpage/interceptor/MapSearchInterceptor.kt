/*
 * Turns a search from the "mapSearch" scene into navigation to a map page. It builds that page's
 * URL from the keyword and pass-through params. It returns true to claim the search, and false for
 * other scenes or an empty keyword. Orange config "main_search_base_config" may override the base
 * and content URLs.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor

import android.net.Uri
import android.text.TextUtils

import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel
import com.taobao.orange.OrangeConfig

class MapSearchInterceptor : AbstractSearchInterceptor() {

    private var baseLink = "https://magicmap.m.market.example/index.html?zoomLevel=5"
    /**
     * Kept in percent-encoded form and passed unchanged as the contentUrl query value.
     */
    private var contentUrl = "https%3A%2F%2Fmind.market.example%2Fmarket%2Fchandi%2Fmap2%2Findex.html%3Fwh_pha%3Dtrue%26wh_pid%3D2637855%26groupId%3D52%26__existtitle__%3D1"

    override fun onSearch(searchModel: SearchModel): Boolean {
        if (searchModel?.searchInputScene != null) {
            val scene = searchModel.searchInputScene
            if ("mapSearch" == scene?.source) {
                val keyword = searchModel.keyWord
                if (TextUtils.isEmpty(keyword)) {
                    return false
                }

                val config = OrangeConfig.getInstance().getConfigs("main_search_base_config")
                // Overrides apply only when both keys exist; each non-empty value then replaces
                // its field independently and stays for later calls on this instance.
                if (config != null && !config.isEmpty()
                    && config.containsKey("baseUrl")
                    && config.containsKey("contentUrl")
                ) {
                    if (!TextUtils.isEmpty(config["baseUrl"])) {
                        baseLink = config["baseUrl"]!!
                    }
                    if (!TextUtils.isEmpty(config["contentUrl"])) {
                        contentUrl = config["contentUrl"]!!
                    }
                }

                // Query order is needUserLocation, keyword, optional passParams, then contentUrl.
                val uriBuilder = Uri.parse(baseLink).buildUpon()
                uriBuilder.appendQueryParameter("needUserLocation", "true")
                uriBuilder.appendQueryParameter("keyword", keyword)
                // passParams is left out entirely when null or empty.
                if (!searchModel.businessPassParams.isNullOrEmpty()) {
                    uriBuilder.appendQueryParameter("passParams", searchModel.businessPassParams)
                }
                uriBuilder.appendQueryParameter("contentUrl", contentUrl)
                Navn.from().to(uriBuilder.build())
                // Returning true signals that this interceptor handled the search.
                return true
            }
        }
        return false
    }
}
