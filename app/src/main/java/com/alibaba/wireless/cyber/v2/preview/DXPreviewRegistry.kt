/*
 * Collects DX event handlers, widget node builders, data parsers and atomic abilities as
 * hash/object pairs, but only while need() is true, and later pushes them into a router's engine
 * and out as dev-info rows. Every register call appends to one of four lists and then reports the
 * same hash and object to CyberDXLifecycle.onRegister. The supplier variants pass empty biz and
 * scene, and atomic abilities have only the four-argument register. Lists are never cleared or
 * deduplicated. build() replays everything stored so far, so anything registered after it reaches
 * the engine only on the next build().
 */
package com.alibaba.wireless.cyber.v2.preview

import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.lifecycle.CyberDXLifecycle
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.dinamicx.PelriToEngineRouter
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import logging.GlobalFlags

/**
 * 用以标记 DX 资源的注册
 */
object DXPreviewRegistry {

    /**
     * 预览开关
     * 1. debuggable
     * 2. 调试开关打开
     */
    private fun need(): Boolean {
        // need() is re-read on every call, so anything registered while it is false is dropped,
        // not queued for later.
        return GlobalFlags.isDebuggable() || isDebugOpen()
    }

    /**
     * CopyOnWriteArrayList lets build() and the info getters iterate a snapshot while other
     * threads keep registering, without ConcurrentModificationException. A hash added twice is
     * stored twice.
     */
    private val eventHandlerRegistry =
        CopyOnWriteArrayList<Pair<Long, IDXEventHandler>>()
    private val widgetRegistry =
        CopyOnWriteArrayList<Pair<Long, IDXBuilderWidgetNode>>()
    private val dataParserRegistry =
        CopyOnWriteArrayList<Pair<Long, IDXDataParser>>()
    private val atomicAbilityRegistry =
        CopyOnWriteArrayList<Pair<Long, AKIBuilderAbility<Any>>>()

    fun register(
        biz: String,
        scene: String?,
        hash: Long,
        eventHandler: IDXEventHandler
    ) {
        // Only this add and its lifecycle notification depend on the switch.
        if (need()) {
            eventHandlerRegistry.add(hash to eventHandler)

            CyberDXLifecycle.onRegister(biz, scene, hash, eventHandler)
        }
    }

    fun register(
        biz: String,
        scene: String?,
        hash: Long,
        dxWidgetNodeBuilder: IDXBuilderWidgetNode
    ) {
        if (need()) {
            widgetRegistry.add(hash to dxWidgetNodeBuilder)

            CyberDXLifecycle.onRegister(biz, scene, hash, dxWidgetNodeBuilder)
        }
    }

    fun register(
        biz: String,
        scene: String?,
        hash: Long,
        DXDataParser: IDXDataParser
    ) {
        if (need()) {
            dataParserRegistry.add(hash to DXDataParser)

            CyberDXLifecycle.onRegister(biz, scene, hash, DXDataParser)
        }
    }

    fun register(
        biz: String,
        scene: String?,
        hash: Long,
        baseAbility: AKIBuilderAbility<Any>
    ) {
        if (need()) {
            atomicAbilityRegistry.add(hash to baseAbility)

            CyberDXLifecycle.onRegister(biz, scene, hash, baseAbility)
        }
    }

    fun registerEventHandler(
        supplier: () -> Pair<Long, IDXEventHandler>
    ) {
        if (need()) {
            // supplier is invoked once, so the stored pair and the lifecycle callback share the
            // same instance.
            val entry = supplier()
            eventHandlerRegistry.add(entry)

            val (hash, data) = entry
            // Supplier-based entries carry no biz or scene, so empty strings are passed.
            CyberDXLifecycle.onRegister("", "", hash, data)
        }
    }

    fun registerWidget(
        supplier: () -> Pair<Long, IDXBuilderWidgetNode>
    ) {
        if (need()) {
            val entry = supplier()
            widgetRegistry.add(entry)

            val (hash, data) = entry
            CyberDXLifecycle.onRegister("", "", hash, data)
        }
    }

    fun registerDataParser(
        supplier: () -> Pair<Long, IDXDataParser>
    ) {
        if (need()) {
            val entry = supplier()
            dataParserRegistry.add(entry)

            val (hash, data) = entry
            CyberDXLifecycle.onRegister("", "", hash, data)
        }
    }

    /**
     * Pushes in a fixed order: event handlers, then widgets, then data parsers, then atomic
     * abilities. A null router or engine makes every safe call a no-op with no error. Calling it
     * again re-registers every entry.
     */
    fun build(router: PelriToEngineRouter?) {
        if (!need()) {
            return
        }

        eventHandlerRegistry.forEach { (hash, handler) ->
            router?.engine?.registerEventHandler(hash, handler)
        }

        widgetRegistry.forEach { (hash, builder) ->
            router?.engine?.registerWidget(hash, builder)
        }

        dataParserRegistry.forEach { (hash, parser) ->
            router?.engine?.registerDataParser(hash, parser)
        }

        atomicAbilityRegistry.forEach { (hash, ability) ->
            router?.engine?.registAtomicEvent(hash, ability)
        }
    }

    /**
     * Builds one CyberDevInfo per stored pair, in insertion order. For example, hash 123 gives the
     * row ("hash", "123"). qualifiedName and simpleName are null for anonymous or local classes,
     * and toString() then yields the text "null".
     */
    fun getEventHandlerRegistryInfo(): LinkedList<CyberDevInfo> {
        val result = LinkedList<CyberDevInfo>()

        eventHandlerRegistry.forEach { (hash, handler) ->
            val infos = ArrayList<Pair<String, String>>()
            // 1. hash 值
            infos += "hash" to hash.toString()

            // 2. 事件类
            infos += "event" to handler::class.qualifiedName.toString()

            // 3. 简单类名
            result += CyberDevInfo(
                null,
                handler::class.simpleName.toString(),
                infos
            )
        }

        return result
    }

    fun getWidgetRegistryInfo(): LinkedList<CyberDevInfo> {
        val result = LinkedList<CyberDevInfo>()

        widgetRegistry.forEach { (hash, builder) ->
            val infos = ArrayList<Pair<String, String>>()
            // 1. hash 值
            infos += "hash" to hash.toString()

            // 2. 组件类
            infos += "widget" to builder::class.qualifiedName.toString()

            // 3. 简单类名
            result += CyberDevInfo(
                null,
                builder::class.simpleName.toString(),
                infos
            )
        }

        return result
    }

    /**
     * Same row shape as the other getters, with the qualified class name under the key
     * "expression".
     */
    fun getDataParserRegistry(): LinkedList<CyberDevInfo> {
        val result = LinkedList<CyberDevInfo>()

        dataParserRegistry.forEach { (hash, expression) ->
            val infos = ArrayList<Pair<String, String>>()
            // 1. hash 值
            infos += "hash" to hash.toString()

            // 2. 表达式类
            infos += "expression" to expression::class.qualifiedName.toString()

            // 3. 简单类名
            result += CyberDevInfo(
                null,
                expression::class.simpleName.toString(),
                infos
            )
        }

        return result
    }

    /**
     * The class shown is the runtime class of the ability, since Any erases the type argument.
     */
    fun getAtomicAbilityRegistryInfo(): LinkedList<CyberDevInfo> {
        val result = LinkedList<CyberDevInfo>()

        atomicAbilityRegistry.forEach { (hash, ability) ->
            val infos = ArrayList<Pair<String, String>>()
            // 1. hash 值
            infos += "hash" to hash.toString()

            // 2. 能力类
            infos += "ability" to ability::class.qualifiedName.toString()

            // 3. 简单类名
            result += CyberDevInfo(
                null,
                ability::class.simpleName.toString(),
                infos
            )
        }

        return result
    }
}
