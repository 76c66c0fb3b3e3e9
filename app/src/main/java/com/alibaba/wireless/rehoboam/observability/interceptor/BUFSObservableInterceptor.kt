/*
 * Routes one navigation address to a diagnostics screen, but only on a network that can reach an
 * internal host. intercept compares the URI's host and path with the companion constants. It then
 * calls isInnerNet, which sends a blocking HTTPS request, and only on a 200 answer calls
 * toObservablePage to start the screen by intent action. Each method first asks InstrumentAPI
 * whether surgeonFlag handles its index and, if so, returns the dispatched result instead of
 * running its own body.
 */
package com.alibaba.wireless.rehoboam.observability.interceptor

import android.content.Context
import android.content.Intent
import android.net.Uri

import anetwork.channel.Request
import anetwork.channel.degrade.DegradableNetwork

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.util.AppUtil

import java.net.URI
import java.net.URISyntaxException

import network.UriRequest

class BUFSObservableInterceptor : Interceptor {

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {

        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, context, uri, intent)) as Boolean
        }

        // Both parts must match exactly, so a path of "/index.htm/" fails; returning false lets
        // the URI pass on to other handling.
        if (uri != null && OBSERVABLE_HOST == uri.host
            && OBSERVABLE_PATH == uri.path
        ) {
            if (isInnerNet()) {
                toObservablePage()
                return true
            }
        }
        return false
    }

    override fun getKey(): String {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as String
        }
        return "BUFSObservableInterceptor"
    }

    override fun setConfig(s: String?) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, s))
            return
        }
    }

    companion object {
        private val OBSERVABLE_HOST = "observable.bufs.com"
        private val OBSERVABLE_PATH = "/index.htm"

        private var surgeonFlag: ISurgeon? = null
    }

    // 内网地址能返回 200 时视为处于内网环境
    private fun isInnerNet(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as Boolean
        }
        try {
            val uri = URI("https://code.corp.example/")
            val request: Request = UriRequest(uri)
            // Redirects are followed, so the 200 test applies to the final response.
            request.setFollowRedirects(true)
            // The one-second connect limit bounds how long this synchronous send waits on an
            // unreachable host.
            request.setConnectTimeout(1000)

            val degradableNetwork = DegradableNetwork(AppUtil.getApplication())
            val response = degradableNetwork.syncSend(request, null)
            if (response.statusCode == 200) {
                return true
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return false
    }

    private fun toObservablePage() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }
        val intent = Intent()
        intent.action = "com.alibaba.wireless.action.observable"
        // NEW_TASK is needed because the start uses the application context, not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val context = AppUtil.getApplication().applicationContext
        // Setting the package restricts resolution to this app's own components for that action.
        intent.setPackage(context.packageName)
        IntentPackageAdapter.startActivity(context, intent)
    }
}
