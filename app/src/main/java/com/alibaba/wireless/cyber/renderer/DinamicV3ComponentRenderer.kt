/*
 * Turns a ComponentProtocol into DinamicX template views on a PelriToEngine. The constructor picks
 * a pooled engine or builds one, then registers logic builders and the global registrations on it.
 * fetchTemplate downloads templates and reports the usable ComponentProtocols through a
 * FetchCallback. render pre-creates a view for a template, and update binds an ItemModel's data to
 * that view. getDinamicTemplateItem maps a protocol to a DXTemplateItem for render, update and the
 * fetch fallbacks. Download results fan out through one shared engine listener to every fetch
 * still waiting in pendingFetches.
 */
package com.alibaba.wireless.cyber.renderer

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cyber.cachepool.PelriToEnginePool
import com.alibaba.wireless.cyber.di.logic.DXAbilityLogicImplBuilder
import com.alibaba.wireless.cyber.di.logic.DXDataParseLogicImpl
import com.alibaba.wireless.cyber.di.logic.DXDataParseLogicImplBuilder
import com.alibaba.wireless.cyber.di.logic.DXHandlerLogicImpl
import com.alibaba.wireless.cyber.di.logic.DXHandlerLogicImplBuilder
import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import app.cyber.render.FetchCallback
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.abilitykit.AlibabaAbilityGlobalCenter
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.utils.DXScreenTool

import java.lang.ref.WeakReference

/**
 * DinamicV3 渲染器
 */
open class DinamicV3ComponentRenderer constructor(
    engineKey: String,
    logicImplList: List<ILogicBuilder>? = emptyList()
) : DXRootView.DXRootViewLifeCycle(), IComponentRenderer {

    // 使用自定义的DinamicXEngine
    protected val pelriToEngine: PelriToEngine

    /**
     * A pooled engine is used only when engineKey is non-empty and the pool has one for it.
     * Otherwise a new engine is built, with a null logicImplList treated as empty. The ability
     * center is initialised before either path.
     */
    init {
        AlibabaAbilityGlobalCenter.init()
        val dxEnginePool = PelriToEnginePool.getEngine(engineKey)
        pelriToEngine = if (engineKey.isNotEmpty() && dxEnginePool != null) {
            DinamicV3ComponentRenderer.registerFunctionsReturnEngine(dxEnginePool, logicImplList)
        } else {
            DinamicV3ComponentRenderer.buildDXEngine(logicImplList ?: emptyList())
        }
        // Global registrations from DinamicV3RegisterManager are applied to whichever engine was
        // chosen.
        DinamicV3RegisterManager.buildDinamicV3Engine(pelriToEngine)
    }


    fun getDXEngine(): PelriToEngine {
        return pelriToEngine
    }


    /**
     * Listeners of fetches not yet answered for all their templates, each with the template names
     * still awaited; a fetch leaves once all its templates are reported, so its callback gets no
     * results of later fetches.
     */
    private val pendingFetches = LinkedHashMap<IDXNotificationListener, MutableSet<String?>>()

    /**
     * Shared by every fetch. Names of finished and failed items count as reported, while items
     * only in templateUpdateRequestList do not. The key list is copied before pruning, so a fetch
     * whose last names are reported here still gets this result, and callbacks run outside the
     * lock. Example: fetch A waits on {x, y} and B waits on {y}; a result finishing y goes to
     * both, leaves A waiting on {x} and drops B.
     */
    private val notificationListener = IDXNotificationListener { result ->
        val reported = (result.finishedTemplateItems.orEmpty() + result.failedTemplateItems.orEmpty()).map { it.name }
        val listeners = synchronized(pendingFetches) {
            pendingFetches.keys.toList().also {
                pendingFetches.values.forEach { names -> names.removeAll(reported) }
                pendingFetches.values.removeAll { names -> names.isEmpty() }
            }
        }
        listeners.forEach { it.onNotificationListener(result) }
    }

    override fun fetchTemplate(
        templateList: List<DXTemplateItem>,
        callback: FetchCallback
    ) {
        val dxEngine = pelriToEngine
        // This fetch's listener gets the engine's notifications through notificationListener until
        // all of templateList is reported.
        val fetchListener = IDXNotificationListener { dxTemplateDownload ->
            // 如果下载成功
            if (dxTemplateDownload.finishedTemplateItems !== null) {
                if (!dxTemplateDownload.finishedTemplateItems.isEmpty()) {
                    // Only CyberDXTemplateItem entries carry a protocol, so other items are
                    // skipped, and success is reported only if at least one remains.
                    val listRes = arrayListOf<ComponentProtocol>()
                    dxTemplateDownload.finishedTemplateItems.forEach {
                        (it as? CyberDXTemplateItem)?.let {
                            listRes.add(it.componentProtocol)
                        }
                    }
                    if (listRes.isNotEmpty()) {
                        com.alibaba.wireless.cyber.log.CyberLog.d("fetchTemplate succeed $listRes")
                        callback.notifySuccess(listRes)
                    }
                }
            }
            // 如果下载失败
            if (dxTemplateDownload.failedTemplateItems !== null) {
                if (dxTemplateDownload.failedTemplateItems.size > 0) {
                    val listRes = arrayListOf<ComponentProtocol>()
                    // 尝试从缓存中获取
                    dxTemplateDownload.failedTemplateItems.forEach {
                        (it as? CyberDXTemplateItem)?.let {
                            // A failed download still counts as success if the engine resolves the
                            // rebuilt item locally (non-null fetchTemplate). Error is sent only
                            // when none of the failed items resolve, so one notification can
                            // trigger both notifySuccess and notifyError.
                            val template = getDinamicTemplateItem(it.componentProtocol)
                            if (pelriToEngine.fetchTemplate(template) != null) {
                                listRes.add(it.componentProtocol)
                            }
                        }
                    }
                    if (listRes.isNotEmpty()) {
                        com.alibaba.wireless.cyber.log.CyberLog.d(
                            "fetchTemplate failed and retry succeed $listRes"
                        )
                        callback.notifySuccess(listRes)
                    } else {
                        callback.notifyError(
                            "download filed, and try to get from cache failed, ${dxTemplateDownload.failedTemplateItems}"
                        )
                    }
                }
            }
            // 如果降级
            if (dxTemplateDownload.templateUpdateRequestList !== null) {
                if (dxTemplateDownload.templateUpdateRequestList.isEmpty().not()) {
                    val listRes = arrayListOf<ComponentProtocol>()
                    // Only update requests with reason 1000 are retried locally; any other reason
                    // adds nothing, which leads to notifyError when none qualify.
                    dxTemplateDownload.templateUpdateRequestList.forEach {
                        // 尝试从缓存中获取
                        // 只处理降级类型的更新请求
                        if (it.reason == 1000) {
                            (it.item as? CyberDXTemplateItem)?.let {
                                val template = getDinamicTemplateItem(it.componentProtocol)
                                if (pelriToEngine.fetchTemplate(template) != null) {
                                    listRes.add(it.componentProtocol)
                                }
                            }
                        }
                    }
                    if (listRes.isNotEmpty()) {
                        CyberLog.d("fetchTemplate failed and downgrade succeed $listRes")
                        callback.notifySuccess(listRes)
                    } else {
                        callback.notifyError("downgrade failed ${dxTemplateDownload.templateUpdateRequestList}")
                    }
                }
            }
        }
        // The fetch is recorded before the download starts and is keyed by template name, so
        // duplicate names collapse. An empty templateList gives an empty set, so that fetch
        // receives the next notification of any kind and is then dropped.
        synchronized(pendingFetches) { pendingFetches[fetchListener] = templateList.mapTo(HashSet()) { it.name } }
        dxEngine.downLoadTemplates(templateList)
        // Registering the same listener again adds no second one.
        dxEngine.registerNotificationListener(notificationListener)
    }
    override fun render(context: Context, componentProtocol: ComponentProtocol): View? {
        CyberLog.d("render $componentProtocol")
        val templateItem = getDinamicTemplateItem(componentProtocol)
        val dxEngine = pelriToEngine
        // Returns null when the engine has no usable template at all. The engine may also return a
        // different item than requested, which the equals check below detects.
        val fetchTemplate = dxEngine.fetchTemplate(templateItem) ?: return null
        // 发现了降级
        if (templateItem != fetchTemplate) {
            CyberLog.d(
                "render fetch failed, look for ${JSON.toJSONString(templateItem)}, but ${JSON.toJSONString(fetchTemplate)}"
            )
            // Unlike the branch below, the downgraded view is not registered with this renderer
            // for root-view lifecycle callbacks.
            val createView = dxEngine.preCreateView(context, fetchTemplate)
            // A null result skips the id and is returned as null.
            createView.result?.id = R.id.cyber_item_content
            CyberLog.d("render downgrade finished, ${createView.result}")
            return createView.result
        } else {
            val createView = dxEngine.preCreateView(context, templateItem)
            createView.result?.id = R.id.cyber_item_content
            createView.result?.let {
                pelriToEngine.registerDXRootViewLifeCycle(it, this)
            }
            CyberLog.d("render finished, ${createView.result}")
            return createView.result
        }
    }

    override fun update(context: Context, view: View, itemModel: ItemModel) {
        // Does nothing unless the view is a DXRootView and the item has a protocol. The template
        // item is rebuilt from the protocol on every call, and the same user context object fills
        // both user-context options.
        if (view is DXRootView && itemModel.protocol != null) {
            val templateItem = getDinamicTemplateItem(itemModel.protocol!!)
            val userContext =
                CyberDinamicV3UserContext(WeakReference(context), itemModel)
            val defaultWidthSpec = DXScreenTool.getDefaultWidthSpec()
            val defaultHeightSpec = DXScreenTool.getDefaultHeightSpec()
            val dXRenderOptions = DXRenderOptions.Builder()
                .withWidthSpec(defaultWidthSpec)
                .withHeightSpec(defaultHeightSpec)
                .withObjectUserContext(userContext)
                .withUserContext(userContext)
                .build()
            pelriToEngine.renderTemplate(
                context,
                view,
                templateItem,
                itemModel.data,
                -1,
                dXRenderOptions
            )
        }
    }

    /**
     * The name comes from componentType and the version from templateVersion parsed as a long.
     * "12" gives 12, while "1.2" throws NumberFormatException; that is logged, rethrown in debug
     * builds or debug mode, and otherwise leaves the item's default version. A null
     * templateVersion skips parsing, and subclasses overriding this also change the fetch
     * fallbacks.
     */
    protected open fun getDinamicTemplateItem(protocol: ComponentProtocol): DXTemplateItem {
        val templateItem =
            CyberDXTemplateItem(
                protocol
            )
        templateItem.name = protocol.componentType
        val templateVersion = protocol.templateVersion
        if (templateVersion != null) {
            try {
                templateItem.version = templateVersion.toLong()
            } catch (e: NumberFormatException) {
                com.alibaba.wireless.cyber.v2.common.CyberLog.e(
                    "DXTemplateDownloader template $templateVersion version is not a number"
                )
                if (Global.isDebug() || com.alibaba.wireless.cyber.v2.common.isDebugOpen()) {
                    throw e
                }
            }
        }
        templateItem.templateUrl = protocol.templateUrl
        return templateItem
    }

    /**
     * These callbacks arrive only for views registered in render's non-downgraded branch. Each one
     * forwards appear or disappear to the engine after the base handling.
     */
    override fun onDetachedFromWindow(rootView: DXRootView?) {
        super.onDetachedFromWindow(rootView)
        pelriToEngine.onRootViewDisappear(rootView)
    }

    override fun onAttachedToWindow(rootView: DXRootView?) {
        super.onAttachedToWindow(rootView)
        pelriToEngine.onRootViewAppear(rootView)
    }

    /**
     * Container-based rendering does nothing here, so nothing is added to the container.
     */
    override fun render(
        context: Context,
        componentProtocol: ComponentProtocol,
        container: FrameLayout
    ) {
        // 空实现
    }


    companion object {
        /**
         * Builds a fresh engine with pipeline caching and fixed downgrade and period settings. It
         * then registers the logic builders and the global registrations on that engine.
         */
        fun buildDXEngine(logicIList: List<ILogicBuilder>): PelriToEngine{
            // Every engine built here uses ROC_DEFAULT_PELRITO_ENGINE as its config name.
            val config = DXEngineConfig.Builder(ROC_DEFAULT_PELRITO_ENGINE).withUsePipelineCache(true)
                .withPipelineCacheMaxCount(100)
                .withDowngradeType(2)
                .withPeriodTime(1000)
                .build()

            val dxEngineView = PelriToEngine(config)

            val engineV = registerFunctionsReturnEngine(dxEngineView, logicIList)
            DinamicV3RegisterManager.buildDinamicV3Engine(engineV)
            return engineV
        }


        /**
         * Registers builders by type. Ability builders go in as atomic events themselves, while
         * data-parse and handler builders are built with a null argument and cast, so a build
         * returning another type throws ClassCastException. Builders of other types are ignored, a
         * null list registers nothing, and the same engine is returned.
         */
        private fun registerFunctionsReturnEngine(dxEngine: PelriToEngine,logicImplList: List<ILogicBuilder>?): PelriToEngine{
            logicImplList?.filterIsInstance<DXAbilityLogicImplBuilder>()?.forEach {
                dxEngine.registAtomicEvent(it.logicHashId(), it)
            }
            logicImplList?.filterIsInstance<DXDataParseLogicImplBuilder>()?.forEach {
                val impl = it.build(null) as DXDataParseLogicImpl
                dxEngine.registerDataParser(it.logicHashId(), impl as IDXDataParser)
            }
            logicImplList?.filterIsInstance<DXHandlerLogicImplBuilder>()?.forEach {
                val impl = it.build(null) as DXHandlerLogicImpl
                dxEngine.registerEventHandler(it.logicHashId(), impl as IDXEventHandler)
            }

            return dxEngine
        }

    }
}
