/*
 * Routes a link to the AI search result page: it points the intent at this app's AI result action,
 * copies the URI's query parameters into extras, tags the intent with the AI search vertical and
 * tab, then starts the result request, launches the activity and prerenders templates, in that
 * order. SearchConfig.init() runs before SearchConfig.getInstance() is used. intercept returns
 * false only when context, uri or intent is null, and true otherwise.
 */
package com.alibaba.wireless.search.aksearch.init

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.search.aksearch.inputpage.request.AISearchInputRequestApi
import com.alibaba.wireless.util.CollectionUtil

class AIQuickSearchInterceptor : Interceptor {

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        if (context == null || uri == null || intent == null) {
            return false
        }

        SearchConfig.init()

        // addFlags keeps any flags already on the intent and adds NEW_TASK, which a non-Activity
        // context needs to start an activity.
        intent.setAction("android.alibaba.action.aisearch.result")
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.setPackage(context.getPackageName())

        //将url参数写入intent，空值和"null"写为null
        val queryParameterNames: Set<String> = uri.getQueryParameterNames()
        if (!CollectionUtil.isEmpty(queryParameterNames)) {
            for (key in queryParameterNames) {
                var `val` = uri.getQueryParameter(key)
                // Example: ?q=&cat=null&k=shoes gives extras q=null, cat=null and k="shoes".
                if (TextUtils.isEmpty(`val`) || "null" == `val`) {
                    `val` = null
                }
                intent.putExtra(key, `val`)
            }
        }
        // Written after the URL parameters, so these two values replace any query parameters with
        // the same names.
        intent.putExtra("verticalProductFlag", "ai_search")
        intent.putExtra("tabCode", "aiSearchTab")

        SearchConfig.getInstance().getSearchMonitorImp().trackPreFetchStart()

        AISearchInputRequestApi.requestAISearchResult(intent, uri, true)
        IntentPackageAdapter.startActivity(context, intent)
        TemplateDXManager.prerender(true)
        return true
    }

    override fun setConfig(config: String?) {
    }

    override fun getKey(): String {
        return "AIQuickSearchInterceptor"
    }

}
