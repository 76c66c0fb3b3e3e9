/*
 * Opens the quick search page inside this app and copies the query parameters into extras.
 * Fetching of recommendation data starts before the activity is launched, so the request overlaps
 * page start-up, and template pre-rendering is triggered after the launch.
 */
package app.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi
import com.alibaba.wireless.util.ListUtil

class QuickSearchInterceptor : Interceptor {
  override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
    if (context == null || uri == null || intent == null) return false

    SearchInitializer.init()
    intent.setAction("android.alibaba.action.search.quick.search")
    // 处理非 Activity 方式打开
    if (context !is Activity) {
      // addFlags keeps any flags already on the intent.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    intent.setPackage(context.getPackageName())
    val names: MutableSet<String?> = uri.getQueryParameterNames()
    if (!ListUtil.isEmpty(names)) {
      for (name in names) {
        var value = uri.getQueryParameter(name)
        // An empty value or the literal text "null" is stored as a null extra, so both "q=" and
        // "q=null" arrive as null.
        if (TextUtils.isEmpty(value) || "null" == value) {
          value = null
        }
        intent.putExtra(name, value)
      }
    }

    val tracker = SearchInitializer.getInstance().getTracker()
    // The prefetch start is marked before the request is sent.
    tracker.trackPreFetchStart()
    SearchInputRequestApi.requestRecommendData(uri, intent)

    IntentPackageAdapter.startActivity(context, intent)
    SearchPrefetcher.preRenderTemplates()
    return true
  }

  override fun getKey(): String {
    return "QuickSearchInterceptor"
  }

  override fun setConfig(config: String?) {
  }
}
