/*
 * Navigation interceptor that sends URLs matching the detail URL rule to DetailActivity. On a
 * match it copies the URL params and fragment onto the intent and builds a DetailPageState. It
 * registers that state under its page id, puts the id in the intent as INTENT_PAGE_ID, starts the
 * activity and returns true. URLs that do not match return false and leave the intent unchanged.
 */
package app.nav4

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.performance.NavPerformance
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.nav.util.NavIntentUtil
import app.detail3.AppHolder
import app.detail4.DetailPageRegistry
import app.detail4.DetailPageState
import app.nav2.NavInterceptChecker
import app.navparams.NavParamsBinder

class OdNavInterceptor : Interceptor {

    override fun intercept(context: Context?, uri: Uri?, intent: Intent): Boolean {
        if (NavIntentUtil.matchUrl(uri.toString(), AppHolder.getOdUrlRule())) {
            NavIntentUtil.putUrlParams(intent, NavIntentUtil.parseUrlParams(uri.toString()))
            NavIntentUtil.setFragment(intent, uri!!.fragment)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            NavPerformance.recordNavStart(intent)
            // Only the exact value "true" counts; a missing or other value means false. Inside
            // pages also hide the nav bar.
            val inside = "true" == uri.getQueryParameter("isInside")
            val pageState = DetailPageState()
            pageState.isInside = inside
            pageState.extraParams["url"] = uri.toString()
            if (inside) {
                pageState.showNavBar = false
            }
            pageState.uri = uri
            // The state is registered before the intent is sent, so it already exists under its id
            // when the activity starts.
            DetailPageRegistry.register(pageState.pageId, pageState)
            NavParamsBinder.bind(pageState, intent)
            pageState.performanceTracker.onNav()
            intent.putExtra("INTENT_PAGE_ID", pageState.pageId)
            intent.setClass(context!!, DetailActivity::class.java)
            // Both timestamps are taken just before the start call.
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

    /**
     * Any config passed in is ignored.
     */
    override fun setConfig(config: String?) {
    }

    override fun shouldIntercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent)
    }

}
