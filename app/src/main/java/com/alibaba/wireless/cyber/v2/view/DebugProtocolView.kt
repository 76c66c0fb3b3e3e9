/*
 * Creates a debug label placed 50dp from the top. When tapped, it caches the page protocol as
 * pretty-printed JSON and opens the same info screen as the component label, with a mode extra
 * that selects the page view.
 */
package com.alibaba.wireless.cyber.v2.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2

@SuppressLint("ViewConstructor")
class DebugProtocolView(context: Context, cyberContext: CyberContext?) : DebugEntranceView(context, "查看协议") {

    init {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = DensityUtil2.dpToPx(50f)
        layoutParams = params

        tag = cyberContext

        setOnClickListener {
            // The handler uses the constructor argument captured by the lambda, not the tag, so
            // later changes to the tag do not change what is cached; a null context caches an
            // empty string.
            val context = cyberContext

            val cache = ContainerCacheFacade("cyber_info_cache")
            cache.put(
                "page_protocol",
                context?.protocol?.let {
                    JSON.toJSONString(it, true)
                } ?: ""
            )

            val intent = Intent("com.alibaba.cyber.component.info")
            intent.putExtra("mode", "page_protocol")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setPackage(AppUtil.getPackageName())
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent)
        }
    }
}
