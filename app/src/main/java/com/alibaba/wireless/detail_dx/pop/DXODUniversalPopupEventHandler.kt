/*
 * Opens a popup window from a Dinamic event. The first list item is taken as the page URL, and an
 * optional JSON object in the second slot is stored in the shared memory cache under a fixed key.
 * An ODPopPageWindow is then created for the hosting Activity and shown.
 */
package com.alibaba.wireless.detail_dx.pop

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail.cache.MemCache
import com.alibaba.wireless.detail_dx.pop.odyacht.ODPopPageWindow
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler
import com.taobao.application.common.ApmManager

class DXODUniversalPopupEventHandler : AbsDinamicEventHandler() {
    override fun handleEvent(view: View?, module: String?, data: Any?, org: Any?, dinamicContext: Any?) {
        super.handleEvent(view, module, data, org, dinamicContext)
        if (data == null || data !is List<*>) return
        var url: String? = null
        val list = data as List<*>
        if (list.size != 0) {
            if (list[0] is String) {
                url = list[0] as String
            }
            if (list.size > 1 && list[1] is JSONObject) {
                // 用一个特殊的key来存储
                MemCache.getInstance().cacheData("od_universal_popUp", list[1])
            }
            val activity = getActivity(view)
            if (activity != null && !TextUtils.isEmpty(url)) {
                val newInstance = ODPopPageWindow.createInstance(activity, url!!)
                newInstance.show()
            }
        }
    }

    private fun getActivity(view: View?): Activity? {
        var v = view
        var root: ViewGroup? = v?.parent as ViewGroup?
        while (v != null && !(root != null && root.id == android.R.id.content)) {
            root = v.parent as ViewGroup?
            v = root
        }
        var activity: Activity? = null
        if (root != null && root.context != null) {
            // When the content frame's context is not itself an Activity, the top Activity
            // reported by ApmManager is used instead.
            activity = if (root.context is Activity) {
                root.context as Activity
            } else {
                ApmManager.getTopActivity()
            }
        }
        return activity
    }
}
