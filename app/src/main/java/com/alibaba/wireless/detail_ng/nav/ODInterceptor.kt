/*
 * Routes navigation to the detail page. When a URL matches the detail address with its scheme
 * ignored, its query and fragment parameters are parsed onto the intent. A new DetailContext is
 * then built and registered under its page id, then passed to module registration and to its
 * controller's onNav. DetailActivity is started with that page id in the extras. Returning true
 * consumes the navigation; false declines it.
 */
package com.alibaba.wireless.detail_ng.nav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.Constant
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.context.ODContextManager
import com.alibaba.wireless.detail_ng.module.ModuleManager
import com.alibaba.wireless.detail_ng.performance.NavToODClickUtils
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.nav.util.NTool

class ODInterceptor : Interceptor {

    override fun intercept(context: Context?, uri: Uri?, intent: Intent): Boolean {
        if (NTool.compareUrlWithOutSchema(uri.toString(), Constant.OD_URL)) {
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent)
            NTool.parseFragmentParam(uri!!.fragment, intent)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            NavToODClickUtils.onNavClickedToDetail(intent)

            // Only the exact query value "true" marks an inside detail, so "1" or "TRUE" leave it
            // false.
            val isInside = "true" == uri.getQueryParameter("isInside")

            val detailContext = DetailContext()
            detailContext.setInside(isInside)
            detailContext.slsReportParams["url"] = uri.toString()
            if (isInside) {
                detailContext.setInsideDetailIsFullScreen(false)
            }
            detailContext.currentDetailUri = uri
            // The context is registered before module registration and onNav run. Its page id is
            // written into the intent below, which ties the started activity to this same
            // registered context.
            ODContextManager.registerDetailContext(detailContext.pageId, detailContext)
            ModuleManager.registerModuleOnNav(detailContext, intent)
            detailContext.detailController.onNav()

            intent.putExtra("INTENT_PAGE_ID", detailContext.pageId)
            intent.setClass(context!!, DetailActivity::class.java)
            intent.putExtra("NAV_START_ACTIVITY_TIME", System.currentTimeMillis())
            intent.putExtra("NAV_TO_URL_START_TIME", System.currentTimeMillis())
            IntentPackageAdapter.startActivity(context, intent)
            return true
        }
        return false
    }

    override fun getKey(): String {
        return "od_interceptor"
    }

    override fun setConfig(config: String?) {

    }
}
