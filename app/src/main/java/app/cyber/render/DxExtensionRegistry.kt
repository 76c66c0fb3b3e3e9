/*
 * Stores suppliers of event handlers, widgets and data parsers, each giving a Long key with its
 * implementation. Each supplier is also registered at once with DXPreviewRegistry, and applyTo
 * replays all of them into a PelriToEngine. The lambdas are kept rather than their results, so
 * every applyTo call invokes them again. An engine only gets the suppliers added before applyTo is
 * called on it.
 */
package app.cyber.render

import com.alibaba.wireless.cyber.v2.preview.DXPreviewRegistry
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
import java.util.concurrent.CopyOnWriteArrayList

@Deprecated(message = "use ComponentRenderer.dxRenderer.register")
object DxExtensionRegistry {

    /**
     * A copy-on-write list lets applyTo iterate over a snapshot while other threads add suppliers.
     * Duplicates are kept and are applied twice.
     */
    private val eventHandlerSuppliers =
        CopyOnWriteArrayList<() -> Pair<Long, IDXEventHandler>>()

    private val widgetSuppliers =
        CopyOnWriteArrayList<() -> Pair<Long, IDXBuilderWidgetNode>>()

    private val dataParserSuppliers =
        CopyOnWriteArrayList<() -> Pair<Long, IDXDataParser>>()

    @Deprecated(message = "use ComponentRenderer.dxRenderer.register")
    fun addEventHandlerSupplier(supplier: () -> Pair<Long, IDXEventHandler>) {
        eventHandlerSuppliers.add(supplier)
        DXPreviewRegistry.registerEventHandler(supplier)
    }

    @Deprecated(message = "use ComponentRenderer.dxRenderer.register")
    fun addWidgetSupplier(supplier: () -> Pair<Long, IDXBuilderWidgetNode>) {
        widgetSuppliers.add(supplier)
        DXPreviewRegistry.registerWidget(supplier)
    }

    @Deprecated(message = "use ComponentRenderer.dxRenderer.register")
    fun addDataParserSupplier(supplier: () -> Pair<Long, IDXDataParser>) {
        dataParserSuppliers.add(supplier)
        DXPreviewRegistry.registerDataParser(supplier)
    }

    @Deprecated(message = "use ComponentRenderer.dxRenderer.register")
    fun applyTo(pelriToEngine: PelriToEngine) {
        // Event handlers are registered first, then widgets, then data parsers, and each supplier
        // runs once per call.
        eventHandlerSuppliers.forEach { supplier ->
            supplier().let { pelriToEngine.registerEventHandler(it.first, it.second) }
        }
        widgetSuppliers.forEach { supplier ->
            supplier().let { pelriToEngine.registerWidget(it.first, it.second) }
        }
        dataParserSuppliers.forEach { supplier ->
            supplier().let { pelriToEngine.registerDataParser(it.first, it.second) }
        }
    }
}
