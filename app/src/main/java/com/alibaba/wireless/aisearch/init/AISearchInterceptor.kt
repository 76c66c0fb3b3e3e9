/*
 * Intercepts a navigation request and redirects it to the AI search result screen. It first makes
 * sure search is initialized, then rewrites the given intent: it sets the result action, pins the
 * intent to the app's own package and copies every URI query parameter into extras. It tracks and
 * issues the result request before the activity launches, then prerenders templates. The method
 * returns false without any side effect when the context, URI or intent is null.
 */
package com.alibaba.wireless.aisearch.init

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.Keep
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.aisearch.model.request.AISearchInputRequestApi
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.util.CollectionUtils
import app.search.SearchInitializer
import com.alibaba.wireless.search.aksearch.init.TemplateDXManager

@Keep
class AISearchInterceptor : Interceptor {
    override fun getKey(): String {
        return "AISearchInterceptor"
    }

    override fun setConfig(config: String?) {
    }

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        if (context != null && uri != null && intent != null) {
            SearchInitializer.init()
            intent.apply {
                action = "android.alibaba.action.aisearch.result"
                // Starting an activity from a non-Activity context, such as the application,
                // requires FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                `package` = context.packageName

                val intentQueryParams: Set<String> = uri.queryParameterNames
                if (!CollectionUtils.isEmpty(intentQueryParams)) {
                    for (key in intentQueryParams) {
                        var paramValue: String? = uri.getQueryParameter(key)
                        // Blank values and the literal text "null" are both stored as null extras,
                        // so "?q=null&x=" yields null for both q and x.
                        if (TextUtils.isEmpty(paramValue) || "null" == paramValue) {
                            paramValue = null
                        }
                        intent.putExtra(key, paramValue)
                    }
                }
                // These fixed extras are written after the query loop, so they override any query
                // parameter of the same name.
                intent.putExtra("verticalProductFlag","ai_search")
                intent.putExtra("tabCode","aiSearchTab")
            }
            SearchInitializer.getInstance().getTracker().trackPreFetchStart()
            // The result request is started before startActivity, so the fetch overlaps the screen
            // launch.
            AISearchInputRequestApi.requestAISearchResult(intent, uri, true)
            IntentPackageAdapter.startActivity(context, intent)
            TemplateDXManager.prerender(true)
            return true
        } else {
            return false
        }
    }
}
