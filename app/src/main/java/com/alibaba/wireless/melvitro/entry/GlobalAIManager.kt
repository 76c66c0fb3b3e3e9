/*
 * Attaches a floating AI entry button to activities as they are created. install registers a
 * lifecycle callback that sends each created activity through showForActivity, which derives a
 * page key from the activity class, or from its URL extra for two container activities, and looks
 * up a scene in the remote "ai_entrance_config" JSON. If a scene is found, fetchEntry clears any
 * existing button, sends an mtop entrance query, and on a "show" answer posts addFloatView and a
 * prefetch to the UI thread; otherwise it posts removal of the old view. Separately, showEntry and
 * hideRunnable keep a short-lived entryVisible flag.
 */
package com.alibaba.wireless.melvitro.entry

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.camera.camera2.internal.d1_2
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.wireless.melvitro.core.AIMelvitroPrefetch
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.ut.session.SessionTrackManager
import com.alibaba.wireless.ut.util.CamelCaseUtil
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.orange.OrangeConfig
import com.alibaba.wireless.core.ServiceManager
import java.util.Locale

object GlobalAIManager {

    /**
     * Read-only view of entryVisible, which is itself a public var and can also be set directly.
     */
    val isEntryVisible: Boolean
        get() = entryVisible

    /**
     * 必须保证 Application 的 onCreate() 的生命周期内被调用，防止漏掉新Activity
     */
    fun install() {
        // The installed guard makes repeated calls register only one lifecycle callback.
        if (installed) return
        installed = true
        AppUtil.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Only creation is handled, so the query runs once per created activity instance,
            // including each recreated one.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                showForActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun showEntry() {
        entryVisible = true
        // The visible flag clears itself 3000 ms after the latest call; a pending reset is
        // replaced by the new one.
        Handler_.getUiHandler().removeCallbacks(hideRunnable)
        Handler_.getUiHandler().postDelayed(hideRunnable, 3000)
    }

    fun fetchEntry(layout: FrameLayout, scene: String?) {
        // An existing button is closed and removed before the request, so no stale button stays up
        // while the query runs or after it fails.
        val floatView = layout.findViewById<View>(R.id.melvitro_entry_float_view_id)
        if (floatView != null && floatView is EntryFloatView) {
            floatView.closeBannerNow()
            layout.removeView(floatView)
        }
        val mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.alibaba.cbu.ai.native.entrance.query"
        mtopApi.VERSION = "1.0"
        mtopApi.put("scene", scene)
        val bizParamMap = JSONObject()
        // The session stack is nested in bizParamMap and sent as a JSON string, not as a separate
        // parameter.
        bizParamMap.put("cbu_session_stack", SessionTrackManager.getInstance().activityFullListInfo)
        mtopApi.put("bizParamMap", bizParamMap.toJSONString())
        val mNetRequest = d1_2.b(mtopApi, POJOResponse::class.java, true)
        val netService = ServiceManager.get<NetService>(
            NetService::class.java
        )
        // All view changes from the response are posted to the UI handler, so they run on the main
        // thread whatever thread delivers the callback.
        netService.asynConnect(mNetRequest, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                if (netResult.isSuccess && netResult.data != null) {
                    val response = netResult.data as POJOResponse
                    val isShow = response.data.getBoolean("show")
                    // Comparing with true also treats a missing "show" key (null) as not showing.
                    // A failed or empty result does nothing further.
                    if (isShow == true) {
                        Handler_.getUiHandler().post {
                            addFloatView(layout, response.data, scene)
                            val jsonObject = JSONObject()
                            jsonObject.put("scene", scene)
                            jsonObject.put("botInstanceCode", response.data["botInstanceCode"])
                            jsonObject.put("botContentId", response.data["botContentId"])
                            jsonObject.put("botInstanceParam", response.data["botInstanceParam"])
                            // A prefetch failure is caught and printed, so it cannot undo or crash
                            // past the button that was just added.
                            try {
                                AIMelvitroPrefetch.prefetch(jsonObject)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        Handler_.getUiHandler().post {
                            val oldView = layout.findViewById<View>(R.id.melvitro_entry_float_view_id)
                            if (oldView != null) {
                                layout.removeView(oldView)
                            }
                        }
                    }
                }
            }

            override fun onProgress(levelDesc: String, current: Int, total: Int) {}
        })
    }

    private var installed = false
    /**
     * A single Runnable instance is kept so removeCallbacks in showEntry can cancel the pending
     * reset.
     */
    private val hideRunnable = Runnable { hideEntry() }
    var entryVisible = false

    @JvmStatic
    fun showForActivity(activity: Activity) {
        val simpleName = activity.javaClass.simpleName
        var className = simpleName
        // These activities are skipped by exact simple name before any config lookup.
        if ("LauncherActivity" == className || "FlowOpenActivity" == className || "V5HomeActivity" == className) {
            return
        }
        // A trailing "activity" is stripped case-insensitively. For example, "OfferDetailActivity"
        // becomes the config key "OfferDetail".
        if (!TextUtils.isEmpty(className) && className.lowercase(Locale.ROOT).endsWith(
                "activity"
            )
        ) {
            className = className.substring(0, className.length - "activity".length)
        }
        // The test uses the unstripped simpleName. For these containers the key becomes "Page_"
        // plus the camel-cased URL extra, so one activity class can map to many scenes.
        if ("AliZenlarexActivity" == simpleName || "Weex2Activity" == simpleName) {
            className = "Page_" + CamelCaseUtil.urlToCamelCase(
                activity.intent.getStringExtra("URL")
            )
        }
        // With the "{}" default, a missing config yields an empty object and therefore no scene.
        val jsonObject = JSON.parseObject(
            OrangeConfig.getInstance().getConfig(
                "ai_entrance_config", "config", "{}"
            )
        )
        val scene: String? =
            if (jsonObject?.getString(className) != null) jsonObject.getString(className) else null
        if (!TextUtils.isEmpty(scene)) {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // The button is only attached when the content root is a FrameLayout.
            if (content is FrameLayout) {
                fetchEntry(content, scene)
            }
        }
    }

    private fun hideEntry() {
        entryVisible = false
    }

    @JvmStatic
    fun addFloatView(layout: FrameLayout, data: JSONObject, sceneName: String?) {
        // Without a "default" object in the response nothing is added.
        if (data.containsKey("default")) {
            val oldView = layout.findViewById<View>(R.id.melvitro_entry_float_view_id)
            if (oldView != null && oldView is EntryFloatView) {
                oldView.closeBannerNow()
                layout.removeView(oldView)
            }
            val floatView = EntryFloatView(layout.context)
            floatView.defaultUrl = data.getJSONObject("default").getString("linkUrl")
            floatView.config = data
            floatView.setClickName("od_ai_entry_click")
            // The fixed id keeps at most one button findable per layout. fetchEntry and this
            // method use it to replace the previous button.
            floatView.id = R.id.melvitro_entry_float_view_id
            val params = FrameLayout.LayoutParams(
                DisplayUtil.dipToPixel(76f),
                DisplayUtil.dipToPixel(76f)
            )
            // The 76dp square sits at the right edge. Its top margin is the screen height minus
            // 150dp, so on a 2000 px screen at density 3 the top is at 1550 px and the 228 px
            // button ends at 1778 px.
            params.topMargin = DisplayUtil.getScreenHeight() - DisplayUtil.dipToPixel(150f)
            params.gravity = Gravity.RIGHT or Gravity.TOP
            layout.addView(floatView, params)
            floatView.setScene(sceneName)
            floatView.setFlotDataV2()
            floatView.setActionUpListener(EntryFloatActionUpListener(floatView))
        }
    }
}
