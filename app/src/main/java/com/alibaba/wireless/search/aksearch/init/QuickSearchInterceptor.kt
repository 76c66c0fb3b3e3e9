/*
 * Routes a link to the quick search page: it points the intent at this app's quick search action,
 * copies query parameters into extras with empty and "null" values stored as null, requests
 * recommendation data, then launches the activity and prerenders templates. SearchConfig.init()
 * runs before SearchConfig.getInstance() is used for the prefetch tracking call. intercept returns
 * false only when context, uri or intent is null.
 */
package com.alibaba.wireless.search.aksearch.init

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi
import com.alibaba.wireless.util.CollectionUtil

class QuickSearchInterceptor : Interceptor {
    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        if (context == null || uri == null || intent == null) {
            return false
        }

        SearchConfig.init()

        intent.setAction("android.alibaba.action.search.quick.search")
        // A non-Activity context needs NEW_TASK to start an activity; addFlags keeps any flags
        // already set.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.setPackage(context.getPackageName())

        //将url参数写入intent，空值和"null"写为null
        val queryParameterNames: Set<String> = uri.getQueryParameterNames()
        if (!CollectionUtil.isEmpty(queryParameterNames)) {
            for (key in queryParameterNames) {
                var `val` = uri.getQueryParameter(key)
                // Example: ?q=null&k=bag gives a null q extra and k="bag".
                if (TextUtils.isEmpty(`val`) || "null" == `val`) {
                    `val` = null
                }
                intent.putExtra(key, `val`)
            }
        }

        SearchConfig.getInstance().getSearchMonitorImp().trackPreFetchStart()

        // The recommendation request is made before startActivity is called, using the extras
        // filled in above.
        SearchInputRequestApi.requestRecommendData(uri, intent)
        IntentPackageAdapter.startActivity(context, intent)
        TemplateDXManager.prerender(true)
        return true
    }

    override fun setConfig(config: String?) {
    }

    override fun getKey(): String {
        return "QuickSearchInterceptor"
    }
}
