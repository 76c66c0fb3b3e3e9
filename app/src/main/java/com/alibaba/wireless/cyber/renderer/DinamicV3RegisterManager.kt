/*
 * Collects process-wide suppliers of event handlers, widgets and data parsers and applies them to
 * each PelriToEngine passed to buildDinamicV3Engine. Every registration is also mirrored into
 * DXPreviewRegistry. The suppliers themselves are stored rather than their results, so each engine
 * build calls them again.
 */
package com.alibaba.wireless.cyber.renderer

import com.alibaba.wireless.cyber.v2.preview.DXPreviewRegistry
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode

import java.util.concurrent.CopyOnWriteArrayList

object DinamicV3RegisterManager {
    /**
     * Copy-on-write lists let registration happen while an engine build iterates; a build sees the
     * snapshot taken when its loop starts. Duplicate suppliers are kept and invoked twice.
     */
    private val eventHandlerRegistry = CopyOnWriteArrayList<() -> Pair<Long, IDXEventHandler>>()
    private val widgetRegistry = CopyOnWriteArrayList<() -> Pair<Long, IDXBuilderWidgetNode>>()
    private val dataParserRegistry = CopyOnWriteArrayList<() -> Pair<Long, IDXDataParser>>()

    fun registerEventHandler(supplier: () -> Pair<Long, IDXEventHandler>) {
        eventHandlerRegistry.add(supplier)
        DXPreviewRegistry.registerEventHandler(supplier)
    }

    fun registerWidget(supplier: () -> Pair<Long, IDXBuilderWidgetNode>) {
        widgetRegistry.add(supplier)
        DXPreviewRegistry.registerWidget(supplier)
    }

    fun registerDataParser(supplier: () -> Pair<Long, IDXDataParser>) {
        dataParserRegistry.add(supplier)
        DXPreviewRegistry.registerDataParser(supplier)
    }

    /**
     * Suppliers added after this call do not reach an engine that is already built. Each supplier
     * is invoked once per call, in registration order: event handlers first, then widgets, then
     * data parsers.
     */
    fun buildDinamicV3Engine(pelriToEngine: PelriToEngine) {
        eventHandlerRegistry.forEach {
            val pair = it.invoke()
            pelriToEngine.registerEventHandler(pair.first, pair.second)
        }

        widgetRegistry.forEach {
            val pair = it.invoke()
            pelriToEngine.registerWidget(pair.first, pair.second)
        }

        dataParserRegistry.forEach {
            val pair = it.invoke()
            pelriToEngine.registerDataParser(pair.first, pair.second)
        }
    }
}
