/*
 * Sends navigation for one fixed detail-page URL to NewDetailV2Activity. Each override first lets
 * the installed surgeon hook take over the call, and otherwise runs its own logic. intercept
 * checks the URL without its scheme, initialises Weex between page-monitor marks, copies the query
 * and fragment parameters into the intent and starts the activity. It returns true when it starts
 * the activity and false when it does not handle the URL.
 */
package com.alibaba.wireless.newdetail.nav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.nav.util.NTool
import com.alibaba.wireless.newdetail.track.NDApmMonitor
import app.monitor7.PageMonitor
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity
import com.alibaba.wireless.weex2.Weex2Init

class NewDetailInterceptor : Interceptor {
    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            // When the hook supports this call, its result replaces all the logic below.
            return surgeon?.`surgeon$dispatch`("1", arrayOf<Any?>(this, context, uri, intent)) as Boolean
        }
        if (uri == null || context == null) {
            return false
        }
        return if (NTool.compareUrlWithOutSchema(uri.toString(), NEW_DETAIL_URL)) {
            // Reset comes before routeStart so marks from an earlier navigation don't mix into
            // this one.
            PageMonitor.reset()
            PageMonitor.routeStart()
            PageMonitor.weexInitBegin()
            Weex2Init.initWeex()
            PageMonitor.weexInitEnd()
            // Reusing the caller's intent keeps any extras it already carries.
            val intent1 = intent ?: Intent()
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent1)
            val fragment = uri.fragment
            NTool.parseFragmentParam(fragment, intent1)
            intent1.`package` = context.packageName
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context.
            if (context !is Activity) {
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent1.action = "android.alibaba.action.newdetailv2"
            // setClass makes the intent explicit, so the target is NewDetailV2Activity whatever
            // the action string is.
            intent1.setClass(context, NewDetailV2Activity::class.java)
            NDApmMonitor.onNavStart()
            IntentPackageAdapter.startActivity(context, intent1)
            true
        } else {
            false
        }
    }

    override fun getKey(): String {
        val surgeon = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeon, "3")) {
            surgeon?.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
        } else KEY
    }

    /**
     * Without a hook, the config value is ignored.
     */
    override fun setConfig(config: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon?.`surgeon$dispatch`("2", arrayOf<Any?>(this, config))
            return
        }
    }

    companion object {
        // Hot-patch hook, set by the surgeon framework through reflection
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
        private const val NEW_DETAIL_URL = "https://newdetail.m.marketplace.example/index.html"
        private const val KEY = "new_detail_interceptor"
    }
}
