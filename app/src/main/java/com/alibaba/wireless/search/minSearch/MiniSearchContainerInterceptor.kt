/*
 * Handles a mini-search route. It copies the URI's query parameters into the intent as extras,
 * starts a recommendation-data request and tracking, then shows the semi-floating search through
 * MiniSearchRouter and pre-renders templates. Returning true tells the navigation layer the route
 * was consumed, and a missing context, URI or intent yields false.
 */
package com.alibaba.wireless.search.minSearch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.search.SearchInitializer
import app.search.SearchPrefetcher
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi
import com.alibaba.wireless.util.ListUtil

class MiniSearchContainerInterceptor : Interceptor {
    override fun getKey(): String {
        return "mini_search_container_interceptor"
    }

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        if (context == null || uri == null || intent == null) {
            return false
        }
        SearchInitializer.init()
        intent?.setPackage(context!!.packageName)
        val keySet: Set<String>? = uri.queryParameterNames
        // Each query parameter except verticalProductFlag becomes a string extra; an empty value
        // or the literal text "null" is stored as a null extra rather than as text.
        if (!ListUtil.isEmpty(keySet) && keySet != null) {
            for (key in keySet) {
                if (key == "verticalProductFlag") {
                    continue
                }
                var value = uri.getQueryParameter(key)
                if (TextUtils.isEmpty(value) || "null" == value) {
                    value = null
                }
                intent.putExtra(key, value)
            }
        }
        // Exceptions from the prefetch tracking and request are only printed, so routing, the
        // sheet and template pre-rendering still go ahead.
        try {
            SearchInitializer.getInstance().tracker.trackPreFetchStart()
            SearchInputRequestApi.requestRecommendData(uri, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SearchInitializer.getInstance().tracker.routeStart(intent)
        MiniSearchRouter.INSTANCE.showSemifloat(context, uri, intent)
        SearchPrefetcher.preRenderTemplates()
        return true
    }

    override fun setConfig(config: String?) {
    }
}
