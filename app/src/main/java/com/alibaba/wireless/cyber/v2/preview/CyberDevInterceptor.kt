/*
 * Sends developer links to their tools: a shop preview link opens DXPreviewActivity, a dx_debugger
 * query starts a devtools initializer found by reflection, and a dev_info link opens
 * CyberDevInfoActivity. intercept returns true only when one of these starts, so every other URI
 * is left to other handlers.
 */
package com.alibaba.wireless.cyber.v2.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.nav.Interceptor
import com.taobao.android.pelrito.PelriToEngine
import java.lang.reflect.Method

class CyberDevInterceptor : Interceptor {
    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        // Non-hierarchical URIs are skipped because Uri.getQueryParameter throws on opaque URIs.
        if (uri != null && uri.isHierarchical) {
            val sUri = uri.toString()
            if (context != null && intent != null
                    && "m.shop.example".equals(uri.host, ignoreCase = true)
                    && uri.path == "/homepage/preview.htm"
                    && uri.getQueryParameter("previewParam") != null) {
                val previewParam = uri.getQueryParameter("previewParam")
                intent.setClass(context, DXPreviewActivity::class.java)
                // Keeps only the text after the first '=' in previewParam, so "a=b=c" becomes
                // "b=c". With no '=' present, indexOf gives -1 and the whole value is kept.
                intent.putExtra("previewInfo", previewParam!!.substring(previewParam.indexOf("=") + 1))
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                // setFlags replaces any flags the intent already had.
                if (context !is Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                return true
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("dx_debugger"))) {
                try {
                    // Any failure here is swallowed, including a missing class or method. Routing
                    // then goes on to the dev_info check below.
                    val devtoolsInitializerClass = Class.forName("com.taobao.android.pelrito.devtools.DevtoolsInitializer")
                    val app = PelriToEngine.getApplicationContext()
                    if (app != null) {
                        val launch: Method = devtoolsInitializerClass.getMethod("launch",
                                Context::class.java!!, String::class.java!!)
                        launch.invoke(null, app, sUri)
                        return true
                    }
                } catch (ignore: Throwable) {
                }
            }
            // This check is also reached when the debugger branch did not launch.
            if (context != null && intent != null && sUri.contains("cyber.market.example/dev_info")) {
                intent.setClass(context, CyberDevInfoActivity::class.java)
                if (context !is Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                return true
            }
        }
        return false
    }

    override fun getKey(): String {
        return "cyberDev"
    }

    override fun setConfig(config: String?) {

    }
}
