/*
 * Navigation interceptor that opens FeaturedCategoriesNewDetailActivity for URIs matching
 * NEW_DETAIL_URL. intercept returns true only when the context and URI are non-null and the URL
 * matches. Otherwise it returns false and leaves the navigation alone. shouldIntercept defers to
 * NavInterceptChecker, and getKey returns the fixed KEY.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.nav2.NavInterceptChecker
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.nav.util.NavIntentUtil

// 爆款推荐新详情页拦截器
class FeaturedCategoriesNewDetailInterceptor : Interceptor {
    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        if (uri != null) {
            if (context != null) {
                val urlPath = NavIntentUtil.isSameUrl(uri.toString(), NEW_DETAIL_URL)
                if (urlPath) {
                    // Reuses the caller's intent when one is given, keeping its existing contents,
                    // and adds the URI's query parameters and fragment to it.
                    val targetIntent = intent ?: Intent()
                    NavIntentUtil.putQueryParams(
                        targetIntent,
                        NavIntentUtil.getQueryString(uri.toString())
                    )
                    NavIntentUtil.setFragment(
                        targetIntent,
                        uri.fragment
                    )
                    targetIntent.setPackage(context.packageName)
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // non-Activity context.
                    if (context !is Activity) {
                        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    targetIntent.action = "android.alibaba.action.featured.categories.newdetail"
                    // The explicit package and class pin the launch to this app's activity.
                    targetIntent.setClass(context, FeaturedCategoriesNewDetailActivity::class.java)
                    IntentPackageAdapter.startActivity(context, targetIntent);
                    return true
                }
            }
        }
        return false
    }

    /**
     * The config string is ignored.
     */
    override fun setConfig(config: String?) {
    }

    override fun getKey(): String {
        return KEY
    }

    override fun shouldIntercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent)
    }

    companion object {

        /**
         * key名称
         */
        private const val KEY = "featured_categories_new_detail_interceptor"

        /**
         * url:用于判断是否是新爆款推荐页面的standard mode url
         */
        private const val NEW_DETAIL_URL = "https://featured.categories.newdetail.m.shop.example/index.html"
    }
}
