/*
 * Turns a template into a Weex2 view and later feeds component data into it. renderTemplate may
 * rewrite the template url, builds a Weex2Component from config read off that url, sizes it from
 * the url's w and h query parameters and tags the created view with the component. updateData
 * reads that tag back to render with the component's data, so it only acts on views made by
 * renderTemplate. renderData yields no view.
 */
package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.roc.component.listener.LinkageEventListener
import com.alibaba.wireless.roc.monitor.ComponentMonitor
import com.alibaba.wireless.roc.util.Weex2ComponentConfigUtil
import com.alibaba.wireless.roc.util.Weex2InstanceManagerUtil
import com.alibaba.wireless.util.AliConfigHolder
import com.alibaba.wireless.util.DensityUtil2

class WeexRenderer : IComponentRenderer<View> {
    override fun renderTemplate(context: Context, cyberContext: CyberContext, template: Template?): ViewResult<View> {
        val originUrl = template?.templateUrl
        // in the pre-release environment, point the template url at the "pre-" host
        val templateUrl = if (AliConfigHolder.getEnvKey() == 1 && originUrl != null && !originUrl.contains("://pre-")) {
            originUrl.replace("://", "://pre-").also {
                template?.templateUrl = it
            }
        } else originUrl
        val configMap = Weex2ComponentConfigUtil.getConfigFromUrl(template?.templateUrl)
        // Forces texture render mode whatever the url config says.
        configMap["wxRenderMode"] = "texture"
        val component = Weex2Component(context, configMap)
        component.template = template
        updateSizeFromUrl(templateUrl, component)
        Weex2InstanceManagerUtil.getInstance().saveHashCode(context.hashCode().toString())
        val view = component.createView()
        // This tag is how updateData finds the component again; a view without it is skipped
        // there.
        view.setTag(R.id.cyber_weex_component, component)
        return ViewResult(view, ViewResultState.SUCCESS)
    }

    private fun updateSizeFromUrl(templateUrl: String?, component: Weex2Component) {
        if (TextUtils.isEmpty(templateUrl)) {
            ComponentMonitor.trackComponentRender("weex2", false, JSONObject(), "templateUrl is null")
            return
        }
        val uri = Uri.parse(templateUrl)
        val width = uri.getQueryParameter("w")
        val height = uri.getQueryParameter("h")
        val screenWidth = DensityUtil2.getScreenWidth()
        // Both sizes must be non-empty and digits only; otherwise the render is reported as failed
        // and no size update happens, yet renderTemplate still returns SUCCESS.
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height) || !TextUtils.isDigitsOnly(height) || !TextUtils.isDigitsOnly(width)) {
            ComponentMonitor.trackComponentRender("weex2", false, JSONObject(), "width and height in templateUrl is invalid")
            return
        }

        // Width is scaled from a 375-wide design to the screen: with w=375 on a 1080px screen,
        // realWidth = 1080*375/375 = 1080. Integer division truncates.
        val realWidth = screenWidth * Integer.parseInt(width) / 375
        // Height keeps the w:h ratio of the url: with w=375, h=200 on a 1080px screen, realHeight
        // = 1080*200/375 = 576.
        val realHeight = screenWidth * Integer.parseInt(height) / 375
        component.updateWXViewSize(realWidth, realHeight)
    }

    override fun updateData(context: Context, cyberContext: CyberContext, component: Component, view: View) {
        // pass theme data to the hosting context
        if (context is LinkageEventListener) {
            // The theme is forwarded only when the context implements LinkageEventListener and the
            // data holds a nativeTheme object.
            if (component.data?.getJSONObject("nativeTheme") != null) {
                context.changeTheme(component.data?.getJSONObject("nativeTheme"))
            }
        }
        val roccomponent = view.getTag(R.id.cyber_weex_component)
        if (roccomponent is Weex2Component) {
            roccomponent.component = component
            // Renders with the template url of the component passed in now, not the one seen at
            // renderTemplate time.
            roccomponent.renderByUrl(component.template?.templateUrl, component.data, null)
        }
    }

    /**
     * Always a null view with SUCCESS; the real view comes from renderTemplate.
     */
    override fun renderData(context: Context, cyberContext: CyberContext, component: Component): ViewResult<View> {
        return ViewResult(null, ViewResultState.SUCCESS)
    }

}
