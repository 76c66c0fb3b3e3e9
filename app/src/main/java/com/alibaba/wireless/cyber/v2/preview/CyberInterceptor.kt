/*
 * Routes navigation URIs through a fixed sequence of checks. A matching URI has its intent
 * rewritten to reach a gateway action, the template preview screen or the dev-info screen, or it
 * launches a devtools class by reflection. Returning true means the URI was handled, and false
 * lets navigation go on. The order matters because the first pattern also contains the second one.
 */
package com.alibaba.wireless.cyber.v2.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.util.AppUtil
import com.taobao.android.dinamicx.PelriToEngine

class CyberInterceptor : Interceptor {

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        // Opaque URIs are turned away, because Uri query methods throw on non-hierarchical URIs.
        if (uri == null || !uri.isHierarchical) {
            return false
        }
        val urlString = uri.toString()
        // This must run before the broader host test below, which would also match these URLs.
        if (context != null && intent != null && urlString.contains("cybert.m.market.example/common/")) {
            intent.action = "com.alibaba.cyber.gateway"
            // Every query parameter becomes a string extra; for a repeated key, only its first
            // value is kept.
            for (key in uri.queryParameterNames) {
                val value = uri.getQueryParameter(key)
                intent.putExtra(key, value)
            }
            // Tying the intent to this app's package keeps the custom action from resolving to
            // other apps.
            intent.setPackage(AppUtil.getPackageName())
            if (context !is Activity) {
                // Starting an activity from a non-Activity context needs NEW_TASK; the assignment
                // replaces any flags already set.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            IntentPackageAdapter.startActivity(context, intent)
            return true
        } else if (context != null && intent != null && urlString.contains("cybert.m.market.example")) {
            val path = uri.path
            // Without index.html in the path, the URI falls through to the later checks.
            if (path != null && path.contains("index.html")) {
                intent.action = "com.alibaba.cyber.gateway.v1"
                if (context !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                IntentPackageAdapter.startActivity(context, intent)
                return true
            }
        }


        if (context != null && intent != null && "m.shop.example".equals(uri.host, ignoreCase = true)
            && uri.path == "/homepage/preview.htm") {
            val previewInfo = uri.getQueryParameter("previewParam")
            if (previewInfo != null) {
                intent.setClass(context, DXPreviewActivity::class.java)
                // Keeps the text after the first '=': "id=12" gives "12", and with no '=' at all,
                // indexOf returns -1, so the whole string is kept.
                intent.putExtra("previewInfo",
                    previewInfo.substring(previewInfo.indexOf("=") + 1))
                if (context !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                IntentPackageAdapter.startActivity(context, intent)
                return true
            }
        }
        // This check runs even when context or intent is null, because it uses the engine's
        // application context.
        if (!TextUtils.isEmpty(uri.getQueryParameter("dx_debugger"))) {
            try {
                // The class is looked up by name, so this works only when devtools is on the
                // classpath; any failure is swallowed and the checks go on.
                var cls = Class.forName("com.taobao.android.dinamicx.devtools.DevtoolsInitializer")
                PelriToEngine.getApplicationContext()?.let {
                    cls.getMethod("launch", Context::class.java, String::class.java)
                        .invoke(null, it, urlString)
                    // Returns true only if an application context exists; otherwise the checks go
                    // on.
                    return true
                }
            } catch (e: Throwable) {
                //do nothing
            }
        }

        if (context != null && intent != null && urlString.contains("cyber.market.example/dev_info")) {
            intent.setClass(context, CyberDevInfoActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            IntentPackageAdapter.startActivity(context, intent)
            return true
        }
        return false
    }

    override fun getKey() = "cyberDev"

    /**
     * The config is ignored.
     */
    override fun setConfig(config: String?) {

    }
}
