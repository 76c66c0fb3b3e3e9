/*
 * Shows a floating AI entrance icon on pages that remote config turns on. install registers one
 * set of activity lifecycle callbacks for the whole app. Each created activity is mapped to a page
 * name and looked up in the Orange namespace ai_entrance_config. A non-empty value becomes the
 * scene of an mtop query. When the reply's show flag is true, the icon is built and attached
 * through Handler_. The request callback holds the activity until the reply arrives.
 */
package com.alibaba.wireless.detail_nested.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.detail.view.ODFloatView
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.ut.util.CamelCaseUtil
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.orange.OrangeConfig

object GlobalAIManager {

    /**
     * Set by the first install call, so the callbacks are registered once and later calls return
     * at once.
     */
    private var hasInit = false
    fun install() {
        if (hasInit) return
        hasInit = true
        AppUtil.getApplication()
            .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(p0: Activity, p1: Bundle?) {
                    // Only creation triggers the check, so each new activity instance may send one
                    // request; resuming an existing one does not.
                    checkIfShow(p0)
                }

                override fun onActivityStarted(p0: Activity) {
                }

                override fun onActivityResumed(p0: Activity) {
                }

                override fun onActivityPaused(p0: Activity) {
                }

                override fun onActivityStopped(p0: Activity) {
                }

                override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
                }

                override fun onActivityDestroyed(p0: Activity) {
                }
            })
    }

    private fun checkIfShow(activity: Activity) {
        val simpleName = activity::class.simpleName
        // Drops a trailing activity suffix, matched ignoring case, so DetailActivity gives Detail.
        // A class named just Activity gives an empty name.
        var pageName = simpleName
        if (!simpleName.isNullOrEmpty() && simpleName.lowercase().endsWith("activity")) {
            pageName = simpleName.substring(0, simpleName.length - 8)
        }
        // For these two classes the name comes from the URL intent extra instead, prefixed with
        // Page_, replacing the name derived above.
        if (simpleName == "AliZenlarexActivity" || simpleName == "Weex2Activity") {
            pageName = "Page_" + CamelCaseUtil.urlToCamelCase(activity.intent.getStringExtra("URL"))
        }
        // The config is a JSON object keyed by page name. The default {} has no keys, so no
        // request is made.
        val config = OrangeConfig.getInstance().getConfig("ai_entrance_config", "config", "{}")?.let {
            JSON.parseObject(
                it
            )
        }
        if (config?.getString(pageName).isNullOrEmpty()){}else{
            requestMtop(activity, config?.getString(pageName))
        }
    }

    private fun requestMtop(activity: Activity, scene: String?) {
        val api = MtopApi()
        api.API_NAME = "mtop.alibaba.cbu.ai.native.entrance.query"
        api.VERSION = "1.0"
        api["scene"] = scene
        val request = NetRequest(api, POJOResponse::class.java)
        val netService: NetService =
            ServiceManager.get(NetService::class.java) as NetService
        netService.asynConnect(request, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                // A failed call, a missing show flag or a false one all end here quietly, with
                // nothing shown and no retry.
                if(netResult.isSuccess && netResult.data != null){
                    val data  = netResult.data as POJOResponse
                    if(data.getData().getBoolean("show") == true){
                        // The view work is posted through Handler_ rather than run inside the
                        // network callback.
                        Handler_.getInstance().post({
                            showFloatIcon(activity, data.getData() as JSONObject)
                        })
                    }
                }
            }

            override fun onProgress(p0: String, p1: Int, p2: Int) {
            }

        })
    }

    private fun showFloatIcon(activity: Activity, allConfig: JSONObject) {
        // commonEntrance supplies the link and hint fields, while the whole reply is also handed
        // to the view as its config.
        val data = allConfig.getJSONObject("commonEntrance")
        val view = ODFloatView(activity)
        view.defaultUrl = data.getString("linkUrl")
        view.config = allConfig
        view.setClickName("click")
        view.setAiIcon()
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        // If the content root is not a FrameLayout, the icon is never attached, but the banner
        // expansion below is still scheduled.
        if (rootView is FrameLayout) {
            val layoutParams = FrameLayout.LayoutParams(
                DisplayUtil.dipToPixel(62f),
                DisplayUtil.dipToPixel(62f)
            )
            // Measured from the top of the content area. With a 2000px screen and density 3, 150dp
            // is 450px, so topMargin is 1550px.
            layoutParams.topMargin =
                DisplayUtil.getScreenHeight() - DisplayUtil.dipToPixel(
                    150f
                ) //设置位置
            layoutParams.rightMargin = DisplayUtil.dipToPixel(9f)
            layoutParams.gravity = 53
            rootView.addView(view, layoutParams)
        }
        if (!data.getString("hintText").isNullOrEmpty()) {
            // staySeconds is converted to milliseconds for postDelayed.
            val duration: Long = data.getLongValue("staySeconds") * 1000L
            Handler_.getInstance().postDelayed({
                view.expandBannerWithData("commonEntrance")
            }, duration)
        }
        view.setActionUpListener(object : ODFloatView.IActionListener {
            override fun onActionUp(event: MotionEvent?): Boolean {
                return false
            }

            // Dragging the icon collapses an expanded banner. The up handler returns false and
            // does nothing else.
            override fun onActionMove(event: MotionEvent?) {
                view.closeBanner()
            }
        })
    }

}
