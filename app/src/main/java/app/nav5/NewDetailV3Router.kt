/*
 * Routes a matching detail URL to NewDetailV3Activity. It restarts DetailTracker timing, copies
 * the URL's query parameters and fragment into an intent, prefetches detail data when a URL extra
 * is present, then launches the activity.
 */
package app.nav5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.tracker.DetailTracker
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.newdetailv3.NewDetailV3Activity
import com.alibaba.wireless.newdetailv3.NewDDataUtil
import com.alibaba.wireless.nav.util.NavIntentUtil

/**
 * Holds no state, so each handleUri call works only from its arguments.
 */
class NewDetailV3Router {

    /**
     * Returns false with no side effects for null input or a non-matching URL; otherwise launches
     * NewDetailV3Activity and returns true.
     */
    fun handleUri(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        if (uri == null || context == null) return false
        if (!NavIntentUtil.matchUrl(uri.toString(), "https://newdetailv3.m.store.example/index.html")) return false

        DetailTracker.reset()
        DetailTracker.routeStart()

        // Reusing the caller's intent keeps its existing extras alongside the parsed ones.
        val i = intent ?: Intent()
        NavIntentUtil.putParams(i, NavIntentUtil.parseParams(uri.toString()))
        NavIntentUtil.setFragment(i, uri.fragment)
        i.setPackage(context.packageName)
        // A non-Activity context has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (context !is Activity) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        i.action = "android.alibaba.action.newdetailv3"
        i.setClass(context, NewDetailV3Activity::class.java)

        // 提前请求详情数据，并缓存猜你喜欢带来的商品数据
        i.getStringExtra("URL")?.let { url ->
            val guessItem = i.getStringExtra("guessItem")
            // Requested before startActivity so loading overlaps the activity launch.
            NewDDataUtil.requestNewDetail(url)
            // A guessItem that fails to parse becomes null, so caching is skipped and routing
            // still continues.
            guessItem?.let { item ->
                val jsonObject: JSONObject? = try { JSON.parseObject(item) } catch (e: Exception) { null }
                if (jsonObject != null) NewDDataUtil.postCacheData(jsonObject, url)
            }
        }

        IntentPackageAdapter.startActivity(context, i)
        // True is returned once the launch is handed off, whatever the prefetch outcome.
        return true
    }
}
