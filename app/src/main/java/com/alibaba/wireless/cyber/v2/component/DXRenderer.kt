/*
 * Keeps one rendering bundle per biz key, made of an engine, a template downloader and a view
 * lifecycle. The bundle is built on first request and reused until it is released. Most operations
 * reach it through get, which builds the bundle when it is missing, so downloading, checking,
 * pre-rendering, rendering and direct registering can all create the engine as a side effect.
 * Widgets, event handlers, data parsers and atomic events can be queued as factories before the
 * engine exists. Build drains that queue right after publishing the bundle, and build and the
 * lazy-register methods lock the same object, so a queued entry cannot slip in after the queue is
 * drained. Rendering runs in two steps: renderTemplate resolves the template and pre-creates a
 * root view, then updateData binds component data to it, and renderData chains both.
 */
package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import app.cyber.render.DxExtensionRegistry
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.common.DXTemplateFetchResult
import com.alibaba.wireless.cyber.v2.common.DXTemplateState
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.roc.pelrito.DXRemoteTimeImpl
import com.alibaba.wireless.cyber.v2.lifecycle.CyberDXLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.preview.DXPreviewRegistry
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DXResult
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
import com.taobao.monitor.impl.util.TimeUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds one PelriTo engine, template downloader and view lifecycle per biz, created on first use,
 * plus registrations queued until that engine exists.
 */
class DXRenderer : IComponentRenderer<DXRootView> {
    // resource key => DXRenderResource
    private val dxRenderResourceMap = ConcurrentHashMap<String, DXRenderResource>()
    
    // resource key => LazyRegistrations (懒注册映射表)
    private val lazyRegistrationMap = ConcurrentHashMap<String, LazyRegistrations>()
    
    /**
     * 懒注册包装器：Widget
     */
    data class LazyWidgetRegistration(
        val viewIdentify: Long,
        val factory: () -> IDXBuilderWidgetNode
    )
    
    /**
     * 懒注册包装器：EventHandler
     */
    data class LazyEventHandlerRegistration(
        val eventIdentify: Long,
        val factory: () -> IDXEventHandler
    )
    
    /**
     * 懒注册包装器：DataParser
     */
    data class LazyDataParserRegistration(
        val parserIdentify: Long,
        val factory: () -> IDXDataParser
    )
    
    /**
     * 懒注册包装器：AtomicEvent
     */
    data class LazyAtomicEventRegistration(
        val atomicEventKey: Long,
        val factory: () -> AKIBuilderAbility<Any>
    )
    
    /**
     * 懒注册集合
     */
    data class LazyRegistrations(
        val widgets: MutableList<LazyWidgetRegistration> = ArrayList(),
        val eventHandlers: MutableList<LazyEventHandlerRegistration> = ArrayList(),
        val dataParsers: MutableList<LazyDataParserRegistration> = ArrayList(),
        val atomicEvents: MutableList<LazyAtomicEventRegistration> = ArrayList()
    )

    fun build(cyberContext: CyberContext) {
        build(cyberContext.biz, cyberContext.subBiz)
    }

    fun get(cyberContext: CyberContext): DXRenderResource? {
        return get(cyberContext.biz, cyberContext.subBiz)
    }

    /**
     * Looks the bundle up and, on a miss, builds it and reads the map again, because build returns
     * nothing. The subBiz argument only affects the engine config when this call is the one that
     * triggers the first build.
     */
    fun get(biz: String, subBiz: String? = "default"): DXRenderResource? {
        var resource = dxRenderResourceMap[getResourceKey(biz, subBiz)]
        if (resource == null) {
            // try to build render resource
            build(biz, subBiz)
            resource = dxRenderResourceMap[getResourceKey(biz, subBiz)]
        }
        return resource
    }

    fun release(cyberContext: CyberContext) {
        release(cyberContext.biz, cyberContext.subBiz)
    }

    /**
     * Resets the engine state before dropping the bundle, then discards any lazy registrations
     * still queued for the key, so a later build starts with an empty queue.
     */
    fun release(biz: String, subBiz: String? = "default") {
        if (get(biz, subBiz) != null) {
            reset(biz, subBiz)
            dxRenderResourceMap.remove(getResourceKey(biz, subBiz))
        }
        // 清理懒注册映射表
        lazyRegistrationMap.remove(getResourceKey(biz, subBiz))
    }

    fun reset(context: CyberContext?) {
        if (context != null) {
            // A null context is ignored.
            reset(context.biz, context.subBiz)
        }
    }

    /**
     * Releases the downloader, empties the pre-rendered view pool and resets the engine, but keeps
     * the bundle in the map. Later calls for this biz therefore reuse the same engine object.
     */
    fun reset(biz: String, subBiz: String? = "default") {
        val dxRenderResource = get(biz, subBiz);
        if ( dxRenderResource != null) {
            dxRenderResource.templateDownloader.release()
            dxRenderResource.dxEngine.clearPreRenderViewPoolCache()
            dxRenderResource.dxEngine.reset()
        }
    }

    @Synchronized
    fun build(biz: String, subBiz: String? = "default") {
        // Checking and inserting run under one lock, so only one engine is created per key.
        if (dxRenderResourceMap.containsKey(getResourceKey(biz, subBiz))) {
            return
        }

        // The measured duration runs to the end of build, including processing of queued
        // registrations, and is reported through onEngineBuilt.
        val start = TimeUtils.currentTimeMillis()

        // The engine is configured with this call's subBiz. A later build with a different subBiz
        // under the same biz returns early and keeps this configuration. The pipeline cache is
        // enabled and capped at 100 entries.
        val engineConfig = DXEngineConfig.Builder(biz)
            .withSubBizType(subBiz)
            .withUsePipelineCache(true)
            .withPipelineCacheMaxCount(100)
            .withDowngradeType(2)
            .withPeriodTime(1000)
            .build()

        val engine = PelriToEngine(engineConfig)
        // Remote time and the shared extensions are applied before the bundle is published in the
        // map.
        engine.registerDXRemoteTimeImpl(DXRemoteTimeImpl())

        // apply cyber-dx extensions
        DxExtensionRegistry.applyTo(engine)
        
        val renderResource = DXRenderResource(
            engine,
            DXTemplateDownloader(engine),
            DXViewLifeCycle(engine)
        )
        // The bundle is published before queued factories run. While the lock is held, any
        // lazy-register call made now sees the key as built and registers directly instead of
        // queueing.
        dxRenderResourceMap[getResourceKey(biz, subBiz)] = renderResource
        
        // 处理延迟注册的 Widget、EventHandler、DataParser
        processLazyRegistrations(biz, subBiz, engine)
        
        val end = TimeUtils.currentTimeMillis()
        // Reports the biz, subBiz and elapsed milliseconds once per engine actually created; early
        // returns for an existing key report nothing.
        CyberDXLifecycle.onEngineBuilt(biz, subBiz, end - start)
    }
    
    /**
     * 处理所有延迟注册项（在 PelriToEngine 创建后调用）
     */
    private fun processLazyRegistrations(biz: String, subBiz: String?, engine: PelriToEngine) {
        val resourceKey = getResourceKey(biz, subBiz)
        // The queue is removed rather than read, so each queued factory runs at most once. When no
        // queue exists, nothing was registered early and the method returns.
        val lazyRegs = lazyRegistrationMap.remove(resourceKey) ?: return
        
        // 处理 Widget 注册
        lazyRegs.widgets.forEach { reg ->
            try {
                // Each item has its own try/catch, so a throwing factory or registration is logged
                // and skipped while the rest still run. Widgets go first, then event handlers,
                // data parsers and atomic events, each in insertion order.
                val widget = reg.factory.invoke()
                engine.registerWidget(reg.viewIdentify, widget)
                // Each created instance is also recorded in the preview registry under the same
                // biz, subBiz and identifier, the same pairing the direct register overloads make.
                DXPreviewRegistry.register(biz, subBiz, reg.viewIdentify, widget)
            } catch (e: Exception) {
                CyberLog.e("processLazyRegistrations, register widget error, viewIdentify=${reg.viewIdentify}, ${e.printStackTrace()}")
            }
        }
        
        // 处理 EventHandler 注册
        lazyRegs.eventHandlers.forEach { reg ->
            try {
                val handler = reg.factory.invoke()
                engine.registerEventHandler(reg.eventIdentify, handler)
                DXPreviewRegistry.register(biz, subBiz, reg.eventIdentify, handler)
            } catch (e: Exception) {
                CyberLog.e("processLazyRegistrations, register eventHandler error, eventIdentify=${reg.eventIdentify}, ${e.printStackTrace()}")
            }
        }
        
        // 处理 DataParser 注册
        lazyRegs.dataParsers.forEach { reg ->
            try {
                val parser = reg.factory.invoke()
                engine.registerDataParser(reg.parserIdentify, parser)
                DXPreviewRegistry.register(biz, subBiz, reg.parserIdentify, parser)
            } catch (e: Exception) {
                CyberLog.e("processLazyRegistrations, register dataParser error, parserIdentify=${reg.parserIdentify}, ${e.printStackTrace()}")
            }
        }
        
        // 处理 AtomicEvent 注册
        lazyRegs.atomicEvents.forEach { reg ->
            try {
                val event = reg.factory.invoke()
                // Atomic events use the engine's registAtomicEvent, the same call the direct
                // register overload uses.
                engine.registAtomicEvent(reg.atomicEventKey, event)
                DXPreviewRegistry.register(biz, subBiz, reg.atomicEventKey, event)
            } catch (e: Exception) {
                CyberLog.e("processLazyRegistrations, register atomicEvent error, atomicEventKey=${reg.atomicEventKey}, ${e.printStackTrace()}")
            }
        }
    }

    fun downloadTemplate(cyberContext: CyberContext, templates: Set<Template?>, callback: TemplateDownloadCallback? = null) {
        downloadTemplate(cyberContext.biz, cyberContext.subBiz, templates, callback)
    }

    /**
     * Goes through get, so this can build the engine first. The templates and callback are handed
     * unchanged to this biz's downloader, which decides when the callback fires.
     */
    fun downloadTemplate(biz: String, subBiz: String? = "default", templates: Set<Template?>, callback: TemplateDownloadCallback? = null) {
        get(biz, subBiz)?.templateDownloader?.downloadTemplate(templates, callback)
    }

    fun isTemplateExist(cyberContext: CyberContext, template: Template): DXTemplateFetchResult? {
        return isTemplateExist(cyberContext.biz, cyberContext.subBiz, template)
    }

    /**
     * Returns null when there is no bundle or the downloader maps the Template to no dynamic item.
     * Otherwise it returns the downloader's fetch result for that item.
     */
    fun isTemplateExist(biz: String, subBiz: String? = "default", template: Template): DXTemplateFetchResult? {
        return get(biz, subBiz)
            ?.templateDownloader
            ?.let { templateDownloader ->
                templateDownloader.getDinamicTemplate(template)?.let { dxTemplateItem ->
                    templateDownloader.isTemplateExist(dxTemplateItem)
                }
            }
    }

    // preRender with template
    fun preRender(context: Context, cyberContext: CyberContext, template: Template, data: JSONObject? = null) {
        preRender(context, cyberContext.biz, cyberContext.subBiz, template, data)
    }

    // preRender without template (use component instead)
    fun preRender(context: Context, cyberContext: CyberContext, component: Component) {
        preRender(context, cyberContext.biz, cyberContext.subBiz, component)
    }

    // preRender without template (use protocol instead)
    fun preRender(context: Context, cyberContext: CyberContext, protocol: Protocol?) {
        // Pre-renders each component of the protocol; a null protocol or one without a component
        // map does nothing.
        protocol
            ?.component
            ?.forEach { (_, component) ->
                preRender(context, cyberContext.biz, cyberContext.subBiz, component)
            }
    }

    fun preRender(context: Context, biz: String, subBiz: String? = "default", component: Component) {
        // Components without a template are skipped, and the component's own data is passed to the
        // pre-render.
        component.template?.let { template ->
            preRender(context, biz, subBiz, template, data = component.data)
        }
    }

    /**
     * Resolves the Template to a dynamic item, pre-renders it on the engine, and reports the item
     * with the elapsed milliseconds via onPreRenderTemplateFinished.
     */
    fun preRender(context: Context, biz: String, subBiz: String? = "default", template: Template, data: JSONObject? = null) {
        get(biz, subBiz)?.let { renderResource ->
            val start = TimeUtils.currentTimeMillis()
            val dxTemplate = renderResource.templateDownloader.getDinamicTemplate(template)
            renderResource.dxEngine.preRenderTemplate(context, dxTemplate, data, -1, null)
            val end = TimeUtils.currentTimeMillis()
            CyberDXLifecycle.onPreRenderTemplateFinished(dxTemplate, end - start)
        }
    }

    override fun renderTemplate(
        context: Context,
        cyberContext: CyberContext,
        template: Template?
    ): ViewResult<DXRootView> {
        // Fails without firing any lifecycle callback when there is no template or no bundle.
        val dxRenderResource = get(cyberContext)
        if (template == null || dxRenderResource == null) {
            return ViewResult(null, ViewResultState.FAIL)
        }
        val dxEngine = dxRenderResource.dxEngine
        val dxViewLifeCycle = dxRenderResource.dxViewLifeCycle
        var state = ViewResultState.SUCCESS
        // A dxTemplateItem already cached on the Template skips lookup and checking. Because that
        // cache lives on the Template object itself, later renders of the same Template report
        // SUCCESS even when the first lookup was a downgrade.
        val dxTemplate = template.dxTemplateItem ?: dxRenderResource.templateDownloader.getDinamicTemplate(template).let { dxTemplateItem ->
            val templateExist = dxRenderResource.templateDownloader.isTemplateExist(dxTemplateItem)
            val currentState = templateExist.state
            when (currentState) {
                DXTemplateState.EXIST -> {
                    // The fetch result's template is cached on the Template, while this call goes
                    // on to use the item it just resolved.
                    template.dxTemplateItem = templateExist.template
                    dxTemplateItem
                }
                DXTemplateState.DOWNGRADE_EXIST -> {
                    template.dxTemplateItem = templateExist.template
                    // A downgraded template still renders, but the state tells the caller the
                    // downgraded version was used.
                    state = ViewResultState.SUCCESS_DOWNGRADE
                    dxTemplateItem
                }
                else -> {
                    // When the template is neither present nor downgraded, the before and after
                    // pre-create callbacks still fire as a pair with FAIL_NOT_READY. The return
                    // then exits renderTemplate itself, not just the let block.
                    cyberContext.lifecycle.dxRenderLifecycle.beforePreCreate(dxTemplateItem)
                    cyberContext.lifecycle.dxRenderLifecycle.afterPreCreate(dxTemplateItem, ViewResultState.FAIL_NOT_READY,null, null, null, -1)
                    return ViewResult(null, ViewResultState.FAIL_NOT_READY)
                }
            }
        }
        // preCreateView
        cyberContext.lifecycle.dxRenderLifecycle.beforePreCreate(dxTemplate)
        // The engine result can carry a null view. Its error, perf info, track data and hit status
        // go to afterPreCreate together with the state chosen above.
        val preCreateResult: DXResult<DXRootView> = dxEngine.preCreateView(context, dxTemplate)
        cyberContext.lifecycle.dxRenderLifecycle.afterPreCreate(dxTemplate, state, preCreateResult.dxError, preCreateResult.dxPrefInfo, preCreateResult.perfromTrackData, preCreateResult.hitStatus)
        // The view lifecycle is attached only when a view was created. The returned ViewResult
        // keeps the chosen state even when the view is null.
        preCreateResult.result?.let { dxRootView ->
            dxEngine.registerDXRootViewLifeCycle(dxRootView, dxViewLifeCycle)
        }
        return ViewResult(preCreateResult.result, state)
    }

    override fun updateData(
        context: Context,
        cyberContext: CyberContext,
        component: Component,
        view: DXRootView
    ) {
        val dxRenderResource = get(cyberContext)
        // Binding needs the dxTemplateItem that renderTemplate caches on the Template after an
        // EXIST or DOWNGRADE_EXIST lookup. For a template that was never resolved, this returns
        // without rendering or firing callbacks.
        if (component.template?.dxTemplateItem == null || dxRenderResource == null) {
            // no need to update data
            return
        }
        val dxTemplateItem: DXTemplateItem? = component.template?.dxTemplateItem
        // The user context holds the Android context and the CyberContext only through weak
        // references, together with the component itself.
        val renderOptionsWithContext = DXRenderOptions.Builder()
            .withUserContext(CyberDXUserContext(WeakReference(context), WeakReference(cyberContext), component))

        cyberContext.lifecycle.dxRenderLifecycle.beforeRenderTemplate(dxTemplateItem)
        // Renders component.data into the existing view. The before and after render callbacks
        // bracket this call and receive the engine's error and perf data.
        val renderTemplateResult = dxRenderResource.dxEngine.renderTemplate(
            context,
            view,
            dxTemplateItem,
            component.data,
            -1,
            renderOptionsWithContext.build()
        )
        cyberContext.lifecycle.dxRenderLifecycle.afterRenderTemplate(dxTemplateItem, renderTemplateResult.dxError, renderTemplateResult.dxPrefInfo, renderTemplateResult.perfromTrackData, renderTemplateResult.hitStatus)
    }

    override fun renderData(context: Context, cyberContext: CyberContext, component: Component): ViewResult<DXRootView> {
        // renderTemplate caches the dynamic item on component.template, which lets the following
        // updateData proceed. updateData runs only when a view was created.
        val viewResult = renderTemplate(context, cyberContext, component.template)
        viewResult.view?.let { view ->
            updateData(context, cyberContext, component, view)
        }
        return viewResult
    }

    /**
     * 懒注册 DXWidgetNode
     * 
     * 注意：
     * 1. factory 会延迟到引擎构建完成后执行（在 processLazyRegistrations 中）
     * 2. Widget 是 per-engine 的，所有模板节点共享同一个实例
     * 3. 这里是调用函数，而不是传入一个实例
     * 4. 先缓存到租户specified的 pending 映射表中，当创建引擎后，拿出来创建
     * 5. 如果已注册，则立即创建并调用 engine.registerWidget
     */
    @Synchronized
    fun lazyRegisterDXWidgetNodeBuilder(biz: String, subBiz: String? = "default", viewIdentify: Long, dxWidgetNodeBuilderFactory: () -> IDXBuilderWidgetNode) {
        // When the bundle already exists, the factory is invoked at once, while this object's lock
        // is still held.
        val resourceKey = getResourceKey(biz, subBiz)
        
        // Whether the factory runs now or after build depends on the engine map at this moment;
        // build holds the same lock, so an entry is queued only before build consumes the list.
        if (dxRenderResourceMap.containsKey(resourceKey)) {
            // 已注册：立即创建并注册到引擎
            register(biz, subBiz, viewIdentify, dxWidgetNodeBuilderFactory.invoke())
        } else {
            // 未注册：加入懒更新表
            val lazyRegs = lazyRegistrationMap.getOrPut(resourceKey) { LazyRegistrations() }
            // Queued entries keep their factory uninvoked. Duplicates are not filtered: each
            // queued entry is invoked and registered in order when build runs.
            lazyRegs.widgets.add(LazyWidgetRegistration(viewIdentify, dxWidgetNodeBuilderFactory))
        }
    }

    /**
     * 懒注册 DXEventHandler
     * 
     * 注意：
     * 1. factory 会延迟到引擎构建完成后执行（在 processLazyRegistrations 中）
     * 2. EventHandler 是 per-engine 的，所有模板节点共享同一个实例
     * 3. 先缓存到租户specified的 pending 映射表中，当创建引擎后，拿出来创建
     * 4. 如果已注册，则立即创建并调用 engine.registerEventHandler
     */
    @Synchronized
    fun lazyRegisterDXEventHandler(biz: String, subBiz: String? = "default", eventIdentify: Long, eventHandlerFactory: () -> IDXEventHandler) {
        val resourceKey = getResourceKey(biz, subBiz)
        
        // Same decision as for widgets: an existing bundle means immediate creation and
        // registration, otherwise the factory waits in the queue for build.
        if (dxRenderResourceMap.containsKey(resourceKey)) {
            // 已注册：立即创建并注册到引擎
            register(biz, subBiz, eventIdentify, eventHandlerFactory.invoke())
        } else {
            // 未注册：加入懒注册表
            val lazyRegs = lazyRegistrationMap.getOrPut(resourceKey) { LazyRegistrations() }
            // The handler factory is stored as given and is not invoked until build drains the
            // queue.
            lazyRegs.eventHandlers.add(LazyEventHandlerRegistration(eventIdentify, eventHandlerFactory))
        }
    }

    /**
     * 懒注册 DXDataParser
     * 
     * 注意：
     * 1. factory 会延迟到引擎构建完成后执行（在 processLazyRegistrations 中）
     * 2. DataParser 是 per-engine 的，所有模板节点共享同一个实例
     * 3. 先缓存到租户specified的 pending 映射表中，当创建引擎后，拿出来创建
     * 4. 如果已注册，则立即创建并调用 engine.registerDataParser
     */
    @Synchronized
    fun lazyRegisterDXDataParser(biz: String, subBiz: String? = "default", parserIdentify: Long, dxDataParserFactory: () -> IDXDataParser) {
        val resourceKey = getResourceKey(biz, subBiz)
        
        // Same existence check as the other lazy-register methods, made under the same lock as
        // build.
        if (dxRenderResourceMap.containsKey(resourceKey)) {
            // 已注册：立即创建并注册到引擎
            register(biz, subBiz, parserIdentify, dxDataParserFactory.invoke())
        } else {
            // 未注册：加入懒注册表
            val lazyRegs = lazyRegistrationMap.getOrPut(resourceKey) { LazyRegistrations() }
            // The parser factory is stored as given and is not invoked until build drains the
            // queue.
            lazyRegs.dataParsers.add(LazyDataParserRegistration(parserIdentify, dxDataParserFactory))
        }
    }

    /**
     * 懒注册 DXAtomicAbility
     * 
     * 注意：
     * 1. factory 会延迟到引擎构建完成后执行（在 processLazyRegistrations 中）
     * 2. AtomicAbility 是 per-engine 的，所有模板节点共享同一个实例
     * 3. 先缓存到租户specified的 pending 映射表中，当创建引擎后，拿出来创建
     * 4. 如果已注册，则立即创建并调用 engine.registAtomicEvent
     */
    @Synchronized
    fun lazyRegisterDXAtomicAbility(biz: String, subBiz: String? = "default", atomicEventKey: Long, baseAbilityFactory: () -> AKIBuilderAbility<Any>) {
        val resourceKey = getResourceKey(biz, subBiz)
        
        // Same existence check as the other lazy-register methods, made under the same lock as
        // build.
        if (dxRenderResourceMap.containsKey(resourceKey)) {
            // 已注册：立即创建并注册到引擎
            register(biz, subBiz, atomicEventKey, baseAbilityFactory.invoke())
        } else {
            // 未注册：加入懒注册表
            val lazyRegs = lazyRegistrationMap.getOrPut(resourceKey) { LazyRegistrations() }
            // The ability factory is stored as given and is not invoked until build drains the
            // queue.
            lazyRegs.atomicEvents.add(LazyAtomicEventRegistration(atomicEventKey, baseAbilityFactory))
        }
    }

    /**
     * Registers directly, without the queue. Because get builds on demand, calling this before any
     * build creates the engine here. The preview registry then records the same key and ability.
     */
    fun register(biz: String, subBiz: String? = "default", atomicEventKey: Long, baseAbility: AKIBuilderAbility<Any>) {
        // Register to engine if exists
        get(biz, subBiz)?.dxEngine?.registAtomicEvent(atomicEventKey, baseAbility)
        // Register to preview registry
        DXPreviewRegistry.register(biz, subBiz, atomicEventKey, baseAbility)
    }

    /**
     * Like the atomic-event overload, this builds the engine through get when absent, then records
     * the widget in the preview registry.
     */
    fun register(biz: String, subBiz: String? = "default", viewIdentifier: Long, dxWidgetNodeBuilder: IDXBuilderWidgetNode) {
        // Register to engine if exists
        get(biz, subBiz)?.dxEngine?.registerWidget(viewIdentifier, dxWidgetNodeBuilder)
        // Register to preview registry
        DXPreviewRegistry.register(biz, subBiz, viewIdentifier, dxWidgetNodeBuilder)
    }

    /**
     * Like the other direct overloads, this builds the engine through get when absent, then
     * records the handler in the preview registry.
     */
    fun register(biz: String, subBiz: String? = "default", eventIdentifier: Long, eventHandler: IDXEventHandler) {
        // Register to engine if exists
        get(biz, subBiz)?.dxEngine?.registerEventHandler(eventIdentifier, eventHandler)
        // Register to preview registry
        DXPreviewRegistry.register(biz, subBiz, eventIdentifier, eventHandler)
    }

    /**
     * Register DataParser to both engine and preview registry.
     */
    fun register(biz: String, subBiz: String? = "default", parserIdentifier: Long, dxDataParser: IDXDataParser) {
        // Register to engine if exists
        get(biz, subBiz)?.dxEngine?.registerDataParser(parserIdentifier, dxDataParser)
        // Register to preview registry
        DXPreviewRegistry.register(biz, subBiz, parserIdentifier, dxDataParser)
    }

    /**
     * Key of the render resource for a biz and subBiz combination.
     * Only biz is used.
     */
    private fun getResourceKey(biz: String, subBiz: String?): String {
        // Because the key ignores subBiz, every subBiz under one biz shares one bundle and one
        // lazy queue. Every map lookup goes through here, so changing the key changes that sharing
        // everywhere.
        return biz
    }
}
