/*
 * Routes search input links by first copying every URI query parameter into the intent extras. It
 * then either redirects to the multi-mode search page with the same parameters, or starts this
 * app's input page with an action chosen from the extras. Both branches report the link as
 * handled, and false is returned only when an argument is null.
 */
package app.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.nav.Navn
import search.config2.SearchUrlConfig

class InputPageInterceptor : Interceptor {
  override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
    if (context == null || uri == null || intent == null) return false

    val queryParameterNames = uri.queryParameterNames
    for (parameterName in queryParameterNames) {
      intent.putExtra(parameterName, uri.getQueryParameter(parameterName))
    }

    // The flag is read from the extras, so a value already on the incoming intent counts as well
    // as one from the URI; in this branch the intent itself is never started.
    if ("true" == intent.getStringExtra("showMultiModeSearch")) {
      val multiModeSearchUrl = SearchUrlConfig.getMultiModeSearchUrl()
      val builder = Uri.parse(multiModeSearchUrl).buildUpon()
      for (parameterName in queryParameterNames) {
        builder.appendQueryParameter(parameterName, uri.getQueryParameter(parameterName))
      }
      val newUri = builder.build()
      Navn.from().to(newUri)
      return true
    } else {
      // 仅在 source 不是 mapSearch 时添加 SINGLE_TOP 标志
      if (!queryParameterNames.contains("source") || "mapSearch" != uri.getQueryParameter("source")) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
      }
      // Any other value, or none, selects the standard search input action.
      if ("ai_search" == intent.getStringExtra("verticalProductFlag")) {
        intent.setAction("android.alibaba.action.aisearch.input")
      } else {
        intent.setAction("android.alibaba.action.search.ak.input")
      }
      intent.setPackage(context.getPackageName())
      // 处理非 Activity 方式打开
      if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      IntentPackageAdapter.startActivity(context, intent)
      return true
    }
  }

  override fun getKey(): String {
    return "InputPageInterceptor"
  }

  override fun setConfig(config: String?) {
  }
}
