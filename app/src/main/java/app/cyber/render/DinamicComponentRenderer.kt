/*
 * Renders components from templates held by a shared PelriToEngine, and downloads templates that
 * are missing. The constructor either reuses the engine registered under engineName or builds one
 * through EngineFactory, and logic builders are registered on it in both cases. fetchTemplate
 * records which template names each callback still awaits and then starts a download. A single
 * notification listener passes each engine report to handleFetchResult for every waiting callback.
 * Rendering, updating and the cache retries all build their key through createTemplateItem, so a
 * subclass that overrides it changes the template looked up in every one of these paths.
 */
package app.cyber.render

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.di.logic.DXHandlerLogicImpl
import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.renderer.CyberDXTemplateItem
import com.alibaba.wireless.cyber.renderer.IComponentRenderer
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import app.logic.DataParseLogicBase
import app.logic.DxLogicBuilderAlt
import app.logic.DxLogicBuilderBase
import app.logic.LogicBuilderAbility
import app.cache2.EngineRegistry
import ability.core.ClassRegistry
import cyber.monitor.CyberLogger
import logging.GlobalFlags
import java.lang.ref.WeakReference

open class DinamicComponentRenderer(engineName: String, logicList: List<ILogicBuilder>?) : DXRootView.DXRootViewLifeCycle(), IComponentRenderer {

    val engine: PelriToEngine
        get() = _engine

    private val _engine: PelriToEngine

    init {
        ClassRegistry.init()

        var engine = EngineRegistry.getEngine(engineName)
        // The registry's engine is reused only when engineName is non-empty and the registry
        // returns an engine, and the logic builders are then added to it. Otherwise a new engine
        // is created with the builders, or with none when logicList is null.
        val newlyCreatedEngine = engineName.isEmpty() || engine == null
        _engine = if (newlyCreatedEngine) {
            if (logicList != null) {
                EngineFactory.createEngine(logicList)
            } else EngineFactory.createEngine(emptyList())
        } else EngineFactory.registerLogicBuilders(engine as PelriToEngine, logicList)

        DxExtensionRegistry.applyTo(_engine)
    }

    /**
     * Runs three independent checks on one report, so a single call can send notifySuccess and
     * notifyError to the same callback more than once. Only CyberDXTemplateItem entries count,
     * because only they carry a ComponentProtocol to report back.
     */
    fun handleFetchResult(callback: FetchCallback, renderer: DinamicComponentRenderer, result: DXNotificationResult) {
        val cyberLogger = CyberLogger.instance

        // fetch成功
        if (result.finishedTemplateItems?.isNotEmpty() == true) {
            val tempResult = ArrayList<ComponentProtocol>()
            result.finishedTemplateItems.forEach {
                if (it is CyberDXTemplateItem) tempResult.add(it.componentProtocol)
            }
            if (tempResult.isNotEmpty()) {
                cyberLogger.logInfo("fetchTemplate succeed $tempResult")
                callback.notifySuccess(tempResult)
            }
        }

        val engine = renderer.engine

        // fetch失败，检査缓存中是否已有，若有则直接使用
        if (result.failedTemplateItems?.size ?: 0 > 0) {
            val finished = ArrayList<ComponentProtocol>()
            result.failedTemplateItems.forEach {
                if (it is CyberDXTemplateItem) {
                    if (engine.fetchTemplate(renderer.createTemplateItem(it.componentProtocol)) != null) {
                        finished.add(it.componentProtocol)
                    }
                }
            }
            if (finished.isNotEmpty()) {
                cyberLogger.logInfo("fetchTemplate failed and retry succeed $finished")
                callback.notifySuccess(finished)
            } else callback.notifyError("download filed, and try to get from cache failed, ${result.failedTemplateItems}")
        }

        // 通知降级成功的模板
        if (!result.templateUpdateRequestList.isNullOrEmpty()) {
            val finished = ArrayList<ComponentProtocol>()
            result.templateUpdateRequestList.forEach {
                // Only update requests whose reason equals 1000 are considered. If none of them
                // qualifies, or none is held by the engine, the callback gets an error.
                if (it.reason == 1000) {
                    val cyberDxTemplateItem = it.item as? CyberDXTemplateItem
                    if (cyberDxTemplateItem != null) {
                        if (engine.fetchTemplate(renderer.createTemplateItem((cyberDxTemplateItem.componentProtocol))) != null) {
                            finished.add(cyberDxTemplateItem.componentProtocol)
                        }
                    }
                }
            }
            if (finished.isNotEmpty()) {
                cyberLogger.logInfo("fetchTemplate failed and downgrade succeed $finished")
                callback.notifySuccess(finished)
            } else callback.notifyError("downgrade failed ${result.templateUpdateRequestList}")
        }
    }

    /**
     * Builds the lookup key from componentType, templateVersion and templateUrl. A version of "12"
     * becomes 12. A version such as "1.2" is logged and left unset, but the exception is rethrown
     * when the build is debuggable or debug is open.
     */
    open fun createTemplateItem(componentProtocol: ComponentProtocol): DXTemplateItem {
        val item = CyberDXTemplateItem(componentProtocol)
        item.name = componentProtocol.componentType

        componentProtocol.templateVersion?.let {
            try {
                item.version = it.toLong()
            } catch (e: NumberFormatException) {
                CyberLog.e("DXTemplateDownloader template $it version is not a number")
                if (GlobalFlags.isDebuggable() || isDebugOpen()) {
                    throw e
                }
            }
        }

        item.templateUrl = componentProtocol.templateUrl
        return item
    }


    /**
     * Fetches not yet answered for all their templates, each with the template names still awaited.
     * One listener per renderer hands each notification to every such fetch; a fetch leaves once
     * all its templates are reported, so its callback gets no results of later fetches.
     */
    private val pendingFetches = LinkedHashMap<FetchCallback, MutableSet<String?>>()

    /**
     * The callbacks are copied before finished fetches are dropped, so a fetch whose last template
     * is covered by this report still receives it. Finished and failed items both count as
     * reported, and handleFetchResult runs outside the lock. For example, a fetch awaiting x and y
     * that gets a report of x stays with y. When a report of y arrives, the fetch receives it and
     * is then removed.
     */
    private val notificationListener = IDXNotificationListener { result ->
        val reported = (result.finishedTemplateItems.orEmpty() + result.failedTemplateItems.orEmpty()).map { it.name }
        val callbacks = synchronized(pendingFetches) {
            pendingFetches.keys.toList().also {
                pendingFetches.values.forEach { names -> names.removeAll(reported) }
                pendingFetches.values.removeAll { names -> names.isEmpty() }
            }
        }
        callbacks.forEach { handleFetchResult(it, this, result) }
    }

    final override fun fetchTemplate(templateList: List<DXTemplateItem>, callback: FetchCallback) {
        // Calling again with the same callback replaces the names it awaits. Duplicate names
        // collapse into one entry.
        synchronized(pendingFetches) { pendingFetches[callback] = templateList.mapTo(HashSet()) { it.name } }
        engine.downLoadTemplates(templateList)
        // Registering the same listener again adds no second one.
        engine.registerNotificationListener(notificationListener)
    }

    /**
     * Only root views registered in render reach these hooks, which tell the engine when the view
     * appears or disappears.
     */
    final override fun onAttachedToWindow(root: DXRootView?) {
        super.onAttachedToWindow(root)
        _engine.onRootViewAppear(root)
    }

    final override fun onDetachedFromWindow(root: DXRootView?) {
        super.onDetachedFromWindow(root)
        _engine.onRootViewDisappear(root)
    }

    final override fun render(context: Context, componentProtocol: ComponentProtocol): View? {
        val logger = CyberLogger.instance
        logger.logInfo("render $componentProtocol")
        val item = createTemplateItem(componentProtocol)
        // When the engine holds no matching template, no view is created and the caller gets null.
        val fetched = engine.fetchTemplate(item) ?: return null

        // When the engine returns an item not equal to the requested one, the view is created from
        // the returned item. That root view is not registered for lifecycle callbacks.
        if (item != fetched) {
            logger.logInfo("render fetch failed, look for ${JSON.toJSONString(item)}, but ${JSON.toJSONString(fetched)}")
            val result = engine.preCreateView(context, fetched)
            (result.result as DXRootView?)?.id = R.id.cyber_item_content
            logger.logInfo("render downgrade finished, ${result.result}")
            return result.result as View?
        }

        val result = engine.preCreateView(context, item)
        (result.result as DXRootView?)?.id = R.id.cyber_item_content
        val rootView = result.result
        if (rootView != null) {
            engine.registerDXRootViewLifeCycle(rootView as DXRootView, this)
        }
        logger.logInfo("render finished, ${result.result}" )
        return result.result as View?
    }

    final override fun update(context: Context, rootView: View, itemModel: ItemModel) {
        // Nothing happens unless rootView is a DXRootView and the model has a protocol. Otherwise
        // the model's data is bound into the existing view using the default screen width and
        // height specs.
        if ((rootView is DXRootView) && itemModel.protocol != null) {
            val componentProtocol = itemModel.protocol!!
            val item = createTemplateItem(componentProtocol)
            // The context is held weakly, and the same object is passed as both the object user
            // context and the plain user context.
            val userContext = RenderUserContext(WeakReference(context), itemModel)
            val defaultWidthSpec = DXScreenTool.getDefaultWidthSpec()
            val defaultHeightSpec = DXScreenTool.getDefaultHeightSpec()
            val builder = DXRenderOptions.Builder()
                .withWidthSpec(defaultWidthSpec)
                .withHeightSpec(defaultHeightSpec)
                .withObjectUserContext(userContext)
                .withUserContext(userContext)
            engine.renderTemplate(context, rootView, item, itemModel.data, -1, builder.build());
        }
    }

    final override fun render(context: Context, componentProtocol: ComponentProtocol, container: FrameLayout) {

    }

    companion object EngineFactory {

        /**
         * Every engine built here uses the same config name and pipeline cache settings. It
         * receives the logic builders first and then the extensions from DxExtensionRegistry.
         */
        fun createEngine(logicList: List<ILogicBuilder>): PelriToEngine {
            val config = DXEngineConfig.Builder("roc_default_pelrito_engine")
                .withUsePipelineCache(true)
                .withPipelineCacheMaxCount(100)
                .withDowngradeType(2)
                .withPeriodTime(1000)
                .build()

            val engine = registerLogicBuilders(PelriToEngine(config), logicList)

            DxExtensionRegistry.applyTo(engine)
            return engine
        }

        /**
         * A null list leaves the engine unchanged. Builders are sorted by type into atomic events,
         * data parsers and event handlers, each keyed by logicHashId. If build(null) returns any
         * other type, the cast throws ClassCastException.
         */
        fun registerLogicBuilders(engine: PelriToEngine, logicList: List<ILogicBuilder>?): PelriToEngine {
            // 自定义原子事件
            logicList?.filterIsInstance<LogicBuilderAbility>()?.forEach {
                engine.registAtomicEvent(it.logicHashId(), it)
            }

            // dataParser
            logicList?.filterIsInstance<DxLogicBuilderBase>()?.forEach {
                val dataParser = it.build(null) as DataParseLogicBase
                engine.registerDataParser(it.logicHashId(), dataParser)
            }

            // eventHandler
            logicList?.filterIsInstance<DxLogicBuilderAlt>()?.forEach {
                val dxHandler = it.build(null) as DXHandlerLogicImpl
                engine.registerEventHandler(it.logicHashId(), dxHandler)
            }

            return engine
        }
    }
}
