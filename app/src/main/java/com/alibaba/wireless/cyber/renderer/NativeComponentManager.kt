/*
 * Maps component type strings to factories that build INativeComponent instances for a protocol's
 * componentType. The factories sit in one companion-level map shared by every manager instance,
 * and "loadMoreFooter" is registered to LoadMoreFooterView when the companion initializes. get
 * logs the lookup and returns null when no factory matches.
 */
package com.alibaba.wireless.cyber.renderer

import android.content.Context
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.view.LoadMoreFooterView
import cyber.monitor.CyberLogger
import ui.page.PageRenderWrapper
import java.util.HashMap

class NativeComponentManager {

    companion object {
        val instance = NativeComponentManager()

        /**
         * Keyed by componentType; the page config registry in get is checked before this map.
         */
        val componentSuppliers = HashMap<String, (Context, ComponentProtocol) -> INativeComponent>()
        /**
         * This block must come after the map's declaration, because registerComponent writes into
         * componentSuppliers and the companion initializers run in order.
         */
        init {
            instance.registerComponent("loadMoreFooter") {context, _ ->
                LoadMoreFooterView(context)
            }
        }
    }

    fun registerComponent(type: String, supplier: (Context, ComponentProtocol) -> INativeComponent) {
        // Registering an existing type replaces its earlier supplier.
        componentSuppliers[type] = supplier
    }

    fun get(context: Context, protocol: ComponentProtocol): INativeComponent? {
        CyberLogger.instance.logInfo("get native component: ${protocol.componentType}, " +
                "supplier exist: ${componentSuppliers.containsKey(protocol.componentType)}")

        // A supplier registered on the hosting context takes precedence over the global ones
        val supplier = if (context is PageRenderWrapper) {
            context.config.nativeComponentRegistry[protocol.componentType] ?: componentSuppliers[protocol.componentType]
        } else {
            componentSuppliers[protocol.componentType]
        }
        // The supplier runs on each call, so a lambda that constructs an object yields a new
        // component per lookup.
        return supplier?.invoke(context, protocol)
    }
}
