/*
 * Routes a navigation uri into the mini search bottom sheet. It rejects a null context, uri or
 * intent and initialises search config. It then pins the intent to the app's own package, copies
 * the uri's query parameters into intent extras, starts a recommendation prefetch, records the
 * route start, opens the native bottom sheet and prerenders templates. It reports true so the
 * navigation counts as handled.
 */
package com.alibaba.wireless.search.minSearch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.search.aksearch.init.SearchConfig
import com.alibaba.wireless.search.aksearch.init.TemplateDXManager
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi
import com.alibaba.wireless.util.CollectionUtil

class MiniSearchResultInterceptor : Interceptor {
    override fun getKey(): String {
        return MINI_SEARCH_CONTAINER_INTERCEPTOR
    }

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        if (context == null) return false
        if (uri == null) return false
        if (intent == null) return false

        SearchConfig.init()

        intent.setPackage(context.packageName);

        val queryParameterNames = uri.queryParameterNames
        if (!CollectionUtil.isEmpty(queryParameterNames) && queryParameterNames != null) {
            for (key in queryParameterNames) {
                if (key == "verticalProductFlag") continue
                var value = uri.getQueryParameter(key)
                // Empty values and the literal text "null" become null extras, so a parameter such
                // as ?q=null is passed as null rather than as the four-letter string.
                if (TextUtils.isEmpty(value) || "null" == value) value = null
                intent.putExtra(key, value);
            }
        }

        // Prefetch errors are only printed, so a failed request never stops the sheet from
        // opening.
        try {
            SearchConfig.getInstance().searchMonitorImp.trackPreFetchStart()
            SearchInputRequestApi.requestRecommendData(uri, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SearchConfig.getInstance().searchMonitorImp.routeStart(intent)
        MiniSearchContainerHelper.startNativeBottomSheet(context, uri, intent)
        TemplateDXManager.prerender(true)

        return true
    }

    override fun setConfig(p0: String?) {

    }

    companion object {
        private const val MINI_SEARCH_CONTAINER_INTERCEPTOR = "mini_search_container_interceptor"
    }
}
