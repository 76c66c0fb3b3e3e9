/*
 * Redirects two old live-page URLs to a custom intent action inside this app, but only when the
 * live SDK's upgrade experiment is hit. Returning true tells the navigator the URL was handled.
 * Every other URL, and every URL while the experiment is off, passes through untouched.
 */
package com.alibaba.wireless.live.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.nav.util.NTool
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager

/**
 * des:
 * 旧版直播页面转换为新版直播页面
 */
class LiveABTestInterceptor : Interceptor {

    override fun intercept(ctx: Context, uri: Uri, intent: Intent): Boolean {
        var handled = false
        val uriPath = uri.toString()
        // Both checks are substring matches on the whole URL text, so extra query parameters or a
        // different scheme still match.
        if (LiveSDKABManager.getInstance().hitUpgrade() && (uriPath.contains("view.market.example/cms/mobile/live.html") || uriPath.contains("live.m.market.example/page/playview.html"))) {
            // The URL's query is handed to NTool with the intent before it is retargeted.
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent)
            intent.action = "android.intent.action.alibaba.live.new"
            intent.setPackage(ctx.packageName)
            // NEW_TASK is needed because ctx may be a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
            handled = true
        }

        return handled
    }

    override fun getKey(): String {
        return "live_interceptor_new"
    }

    override fun setConfig(json: String?) {

    }
}
