/*
 * Builds a centered debug label for one component. A tap writes the page protocol, the component
 * template and its data into a shared cache as pretty-printed JSON. It then opens an info screen
 * by action, limited to the app's own package. Name and version go along as extras, while the
 * larger JSON goes through the cache.
 */
package com.alibaba.wireless.cyber.v2.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.util.AppUtil

@SuppressLint("ViewConstructor")
class DebugComponentView(context: Context, component: Component) :
    DebugEntranceView(context, "查看数据") {

    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also {
            it.gravity = Gravity.CENTER
        }

        // The click handler reads the component back from this tag, so the tag must stay a
        // Component or null; any other value fails the cast.
        tag = component

        setOnClickListener {
            val component = tag as Component?
            val cache = ContainerCacheFacade("cyber_info_cache")
            cache.put(
                "page_protocol",
                cyberContext?.protocol?.let {
                    JSON.toJSONString(it, true)
                } ?: ""
            )

            cache.put(
                "protocol",
                if (component == null) "" else JSON.toJSONString(component.template, true)
            )

            cache.put(
                "data",
                if (component != null) JSON.toJSONString(component.data, true) else ""
            )

            val name = component?.template?.componentType
            val version = component?.template?.version

            val intent = Intent("com.alibaba.cyber.component.info")
            intent.putExtra("name", name)
            intent.putExtra("version", version)
            // This flag is needed because the activity is started from the application context
            // rather than from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setPackage(AppUtil.getPackageName())
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent)
        }
    }

    /**
     * This is declared after init, so it starts as null and must be set after construction; while
     * it is null, the page protocol is cached as an empty string.
     */
    var cyberContext: CyberContext? = null
}
