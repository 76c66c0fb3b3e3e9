/*
 * Routes a link to the search input page: it copies every query parameter into intent extras
 * unchanged, picks the AI input action when verticalProductFlag is ai_search and the regular input
 * action otherwise, targets this app and starts the activity. Unlike the quick search
 * interceptors, empty and "null" values are kept as is. shouldIntercept defers to
 * NavInterceptChecker.
 */
package com.alibaba.wireless.search.aksearch.init

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Interceptor
import app.nav2.NavInterceptChecker

class InputPageInterceptor : Interceptor {


    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        if (context == null || uri == null || intent == null) {
            return false
        }

        //将url参数写入intent
        val queryParameterNames: Set<String> = uri.getQueryParameterNames()
        for (key in queryParameterNames) {
            intent.putExtra(key, uri.getQueryParameter(key))
        }

        // SINGLE_TOP is added unless source is exactly mapSearch, so an input page already on top
        // receives the intent instead of a new copy; with source=mapSearch the manifest launch
        // mode decides.
        if(!queryParameterNames.contains("source") || "mapSearch" !=  uri.getQueryParameter("source")){
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // The flag can come from the query parameters copied above, for example
        // ?verticalProductFlag=ai_search selects the AI input action.
        if("ai_search" == intent.getStringExtra("verticalProductFlag")){
            intent.setAction("android.alibaba.action.aisearch.input")
        }else{
            intent.setAction("android.alibaba.action.search.ak.input")
        }


        intent.setPackage(context.getPackageName())

        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        IntentPackageAdapter.startActivity(context, intent)
        return true
    }

    override fun setConfig(config: String?) {
    }

    override fun shouldIntercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent)
    }

    override fun getKey(): String {
        return "InputPageInterceptor"
    }

}
