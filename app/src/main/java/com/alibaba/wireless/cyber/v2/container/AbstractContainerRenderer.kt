/*
 * Builds, fills and updates container views through the build, parse, render and update steps that
 * subclasses supply. It also works out a component's position among its structure siblings and
 * shows pop-up components through the RHB service. buildAndRender runs build, then parse, then
 * render. updateAndRender picks between update and a full build based on whether the id already
 * has a node under cyberRoot.
 */
package com.alibaba.wireless.cyber.v2.container

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.rhb.RHBRenderService
import com.alibaba.wireless.cyber.v2.view.findNodeById
import com.alibaba.wireless.util.ToastUtils
import service.ServiceLocator

public abstract class AbstractContainerRenderer<V: View, DATA : Any> : IContainerRenderer<V, DATA> {

    @Deprecated(message = "不需要从这里调用，从CyberContext中获取&调用")
    public override fun buildAndRender(id: String, context: Context, cyberContext: CyberContext): ViewResult<V> {
        // render receives both the built result and the parsed data, so build and parse must run
        // before it.
        val result = build(id, context, cyberContext)
        val data = parse(id, context, cyberContext)
        render(id, context, cyberContext, result, data)
        return result
    }

    /**
     * Sums the slots taken by each sibling listed before componentName and returns that sum when
     * the name matches. If the name is missing, or the structure node is absent, it returns the
     * total for all children, or 0. For example, with children [list with 3 valid items, plain
     * available component, target], the result is 4.
     */
    public fun getComponentPosition(cyberContext: CyberContext, structureId: String, componentName: String): Int {
        var position = 0
        cyberContext.protocol?.getStructureNode(structureId)?.children?.forEach {
            if (componentName == it) {
                return position
            } else {
                val component = cyberContext.protocol?.getComponent(it)
                // Missing components and rhb_pop components take no slot.
                position += if (component == null || component.template?.componentType == "rhb_pop") {
                    0
                } else if (isComponentAvailable(component)) {
                    if (component.template?.renderType == "list") {
                        val items = component.data?.get("items")
                        if (items is JSONArray) {
                            // Only items that are JSONObjects with a template and a non-empty data
                            // object count as slots.
                            items.count {
                                it is JSONObject
                                        && it.getJSONObject("template") != null
                                        && it.getJSONObject("data") != null
                                        && it.getJSONObject("data").size > 0
                            }
                        } else {
                            0
                        }
                    } else {
                        1
                    }
                } else {
                    // An unavailable component still takes one slot if the structure map has an
                    // entry for its id.
                    if (cyberContext.protocol?.structure?.containsKey(it) == true) {
                        1
                    } else {
                        0
                    }
                }
            }
        }
        return position
    }
    
    public fun isComponentAvailable(component: Component?) : Boolean {
        // Because && binds tighter than ||, the component counts as available in four cases:
        // isAvailable is true, supportSSR is explicitly false, the template forces visibility, or
        // debug mode is open.
        return component?.isAvailable == true || component?.supportSSR != null && component.supportSSR == false || (component?.template?.forceVisible() == true || isDebugOpen())
    }

    public fun renderPopComponent(cyberContext: CyberContext, component: Component) {
        val popBinding = component.template.rhbBinding
        val global = cyberContext.protocol?.global
        // Nothing happens unless the binding, the protocol's global data and the fragment are all
        // present.
        if (popBinding != null && global != null && cyberContext.fragment != null) {
            ServiceLocator.get(RHBRenderService::class.java)?.renderPopComponent(popBinding, global, cyberContext.fragment!!)
            if (isDebugOpen()) {
                ToastUtils.showToastSafe(0, "Cyber弹出RHB浮层", false)
            }
        }
    }

    @Deprecated(message = "不需要从这里调用，从CyberContext中获取&调用")
    public override fun updateAndRender(id: String, context: Context, cyberContext: CyberContext): ViewResult<V> {
        // If cyberRoot is null or holds no node with this id, the view is built from scratch
        // instead of updated.
        return if (cyberContext.cyberRoot?.let {
                it.findNodeById(id)
            } != null) {
            update(id, context, cyberContext)
        } else {
            buildAndRender(id, context, cyberContext)
        }
    }

}
