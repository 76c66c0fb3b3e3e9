package app.garrarex

import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
import kotlin.jvm.JvmStatic

/**
 * Registers DinamicX event handlers, widgets and data parsers that the three registries parse from
 * one string.
 */
object DXExtensionRegistrar {
    @JvmStatic
    fun registerExtensions(str: String?, dxEngine: PelriToEngine) {
        // A null string registers nothing.
        if (str != null) {
            for ((key, value) in DXEventHandlerRegistry.parse(str)) {
                // Only keys that parse as a Long are registered; other keys are skipped.
                key.toLongOrNull()?.let { dxEngine.registerEventHandler(it, value) }
            }
            for ((key, value) in DXWidgetRegistry.parse(str)) {
                key.toLongOrNull()?.let { dxEngine.registerWidget(it, value) }
            }
            for ((key, value) in DXDataParserRegistry.parse(str)) {
                key.toLongOrNull()?.let { dxEngine.registerDataParser(it, value) }
            }
        }
    }
}
