/*
 * Registers the buyer-order module's pieces with the host frameworks: event handlers and a data
 * parser, component and item model factories, a native footer view, and two WindVane JS bridge
 * plugins. Each registration pairs a string or numeric key with a lambda or class, so the object
 * is built only when that key is requested. NativeInitializer.initialize is called after all the
 * model and view registrations.
 */
package com.alibaba.wireless.buyerorder.service

import android.taobao.windvane.jsbridge.WVPluginManager
import com.alibaba.wireless.buyerorder.eventhandler.DXMarkFrequencyControlHandler
import com.alibaba.wireless.buyerorder.eventhandler.DXOrderListClickMoreEventHandler
import com.alibaba.wireless.buyerorder.widget.OrderListLoadMoreView
import com.alibaba.wireless.cyber.model.ComponentModelManager
import com.alibaba.wireless.cyber.model.ItemModelManager
import com.alibaba.wireless.cyber.model.generateItemModelId
import com.alibaba.wireless.cyber.renderer.NativeComponentManager
import buyerorder.event.FrequencyControlParser
import app.cyber.render.DxExtensionRegistry
import nativeinit.NativeInitializer

fun init() {
    // Registers PelriTo event handlers and a data parser keyed by numeric ids, so templates can
    // resolve them by id at render time.
    DxExtensionRegistry.apply {
        addEventHandlerSupplier {
            0L to DXOrderListClickMoreEventHandler()
        }
        addEventHandlerSupplier {
            6757810177571612754L to DXMarkFrequencyControlHandler()
        }
        addDataParserSupplier {
            -9177620654483134175L to FrequencyControlParser()
        }
    }
    ComponentModelManager.register("327119839985600") { componentProtocol ->
        OrderListComponentModel(componentProtocol)
    }
    ComponentModelManager.register("order_list_filter_card") { componentProtocol ->
        ErrorOrderFilterComponentModel(componentProtocol)
    }
    // The first lambda argument is ignored, and each call gets a fresh id from
    // generateItemModelId.
    ItemModelManager.register("order_list_total_card") { _, jsonObject, componentProtocol ->
        OrderItemModel(
            generateItemModelId(),
            jsonObject,
            componentProtocol
        ).apply {
            // Marks every item built for this key as a list item.
            isListItemModel = true
        }
    }
    NativeComponentManager.instance
        .registerComponent("orderListLoadMoreFooter") { context, _ ->
            OrderListLoadMoreView(context)
        }
    NativeInitializer.initialize()

    // 注册 JSAPI 插件
    WVPluginManager.registerPlugin("AliOrderListNative", OrderListOpHandler::class.java)
    WVPluginManager.registerPlugin("AliOrderPrerender", OrderDetailPrerenderHandler::class.java)
}
