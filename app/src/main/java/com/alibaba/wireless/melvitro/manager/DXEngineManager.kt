/*
 * Owns a single lazily created DinamicX engine for the "ai_melvitro" business and prepares it for
 * rendering AI chat cards. When the object is first used, its init block registers custom widget
 * builders, event handlers, atomic-event abilities and one data parser. Each registration goes to
 * two places: the engine, and DXPreviewRegistry under the same business key. createDXView turns a
 * ComponentProtocol into a template item, fetches the template and builds a root view from it.
 * reset forwards to the engine but keeps the same engine instance.
 */
package com.alibaba.wireless.melvitro.manager

import android.content.Context

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.renderer.DinamicV3RegisterManager
import com.alibaba.wireless.roc.pelrito.DXRemoteTimeImpl
import com.alibaba.wireless.cyber.v2.preview.DXPreviewRegistry
import com.alibaba.wireless.melvitro.event.AiChangeBotAbility
import com.alibaba.wireless.melvitro.event.AiCloseAbility
import com.alibaba.wireless.melvitro.event.AiCloseBotPanelAbility
import com.alibaba.wireless.melvitro.event.AiCompareSelectedOffersAbility
import com.alibaba.wireless.melvitro.event.AiDepthfindSelectedAbility
import com.alibaba.wireless.melvitro.event.AiFeedBackAbility
import com.alibaba.wireless.melvitro.event.AiHideBottomToolAbility
import com.alibaba.wireless.melvitro.event.AiInputAbility
import com.alibaba.wireless.melvitro.event.AiNoticeTipAbility
import com.alibaba.wireless.melvitro.event.AiOpenBotPanelAbility
import com.alibaba.wireless.melvitro.event.AiOpenPopupAbility
import com.alibaba.wireless.melvitro.event.AiOpenUrlAbility
import com.alibaba.wireless.melvitro.event.AiRemoveLastCardAbility
import com.alibaba.wireless.melvitro.event.AiResponderInputAbility
import com.alibaba.wireless.melvitro.event.AiScrollToBottomAbility
import com.alibaba.wireless.melvitro.event.AiStreamRequestAbility
import com.alibaba.wireless.melvitro.event.AiToastAbility
import com.alibaba.wireless.melvitro.event.AiUpdateDXAbility
import com.alibaba.wireless.melvitro.event.AiUpdateOtherCardAbility
import com.alibaba.wireless.melvitro.event.AiWindowToChatAbility
import com.alibaba.wireless.melvitro.event.AiMelviTroContextAbility
import com.alibaba.wireless.melvitro.event.DXAiClicklargerImageEventHandler
import com.alibaba.wireless.melvitro.event.DXAiCopyTextEventHandler
import com.alibaba.wireless.melvitro.event.ResetSelectStateAbility
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import com.alibaba.wireless.melvitro.util.paser.DXDataParserAiStatusBarHeight
import com.alibaba.wireless.melvitro.view.chart.DXAIChartWidgetNode
import com.alibaba.wireless.melvitro.view.dxview.DXAIBarrageViewWidgetNode
import com.alibaba.wireless.melvitro.view.dxview.DXAIImageFrameLayoutWidgetNode
import com.alibaba.wireless.melvitro.view.lottie.DXAILottieWidgetNode
import com.alibaba.wireless.melvitro.view.markdown.DXMarkdownWidgetNode
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.abilitykit.AlibabaAbilityGlobalCenter
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode

object DXEngineManager {
    /**
     * Business key used both to configure the engine and as the namespace for every
     * DXPreviewRegistry entry, so both registries stay keyed the same way.
     */
    private val biz = "ai_melvitro"
    /**
     * Created on first use by getDXEngine. This declaration must stay above the init block: Kotlin
     * runs property initializers and init blocks in source order, so a later "= null" would wipe
     * out the engine the registrations just built.
     */
    private var dxEngine: PelriToEngine? = null
    /**
     * Builds the engine only while the field is null and then reuses it. The first call, which is
     * usually the init block's first registerWidget, pays the setup cost.
     */
    fun getDXEngine(): PelriToEngine {
        if (dxEngine == null) {
            // Turns on the pipeline cache with a limit of 100 entries, and passes a downgrade type
            // and period time to the engine unchanged.
            val engineConfig =
                DXEngineConfig.Builder(biz).withUsePipelineCache(true).withPipelineCacheMaxCount(100)
                    .withDowngradeType(2)
                    .withPeriodTime(1000).build()
            dxEngine = PelriToEngine(engineConfig)
            dxEngine?.registerDXRemoteTimeImpl(DXRemoteTimeImpl())
            // The remote time implementation is attached first, and then DinamicV3RegisterManager
            // sets up the engine before the ability center is initialized.
            DinamicV3RegisterManager.buildDinamicV3Engine(dxEngine!!)
            AlibabaAbilityGlobalCenter.init()
        }
        return dxEngine!!
    }

    /**
     * Runs once, on the first access to DXEngineManager, after biz and dxEngine are initialized.
     * Every helper below calls getDXEngine, so the engine already exists by the time the first
     * widget is registered.
     */
    init {
        registerDXWidget()
        registerDXEvent()
        registerDXParser()
    }

    /**
     * Each Long is the identifier that templates use to refer to the widget. A builder is
     * registered, not an instance, so the engine can create a node for each use.
     */
    private fun registerDXWidget() {
        registerWidget(
            -4738336568362183093L,
            DXMarkdownWidgetNode.Builder()
        )
        registerWidget(
            -8299769528627451901L,
            DXAILottieWidgetNode.Builder()
        )
        registerWidget(
            3625104485598977510L,
            DXAIBarrageViewWidgetNode.Builder()
        )
        registerWidget(
            3461314453490688003L,
            DXAIChartWidgetNode.Builder()
        )
        registerWidget(
            -2513992739994051096L,
            DXAIImageFrameLayoutWidgetNode.Builder()
        )

    }

    /**
     * The abilities are registered as atomic events through builders. The copy-text and
     * large-image handlers are registered as classic event handlers instead, and each kind goes
     * through its own registration path.
     */
    private fun registerDXEvent() {
        // 原子事件
        registAtomicEvent(4655374712132156001L, AiInputAbility.Builder())
        registAtomicEvent(-3455230079550670381L,
            AiUpdateDXAbility.Builder())
        registAtomicEvent(
            -3531729500535425350L,
            AiUpdateOtherCardAbility.Builder())
        registAtomicEvent(
            -4609327132767212652L,
            ResetSelectStateAbility.Builder())
        registAtomicEvent(
            2763673599865765499L,
            AiOpenPopupAbility.Builder())
        registAtomicEvent(
            -7173815633081724330L,
            AiRemoveLastCardAbility.Builder())
        registAtomicEvent(
            -1427162859052649418L,
            AiCompareSelectedOffersAbility.Builder())
        registAtomicEvent(
            -1421323065452088530L,
            AiStreamRequestAbility.Builder())
        registAtomicEvent(
            3305640405139281281L,
            AiScrollToBottomAbility.Builder())

        registAtomicEvent(
            4655371331192032071L,
            AiCloseAbility.Builder())
        registAtomicEvent(
            3055677229853209727L,
            AiOpenBotPanelAbility.Builder())
        registAtomicEvent(
            -6996354459301813101L,
            AiWindowToChatAbility.Builder())
        registAtomicEvent(2878872286982843108L,
            AiCloseBotPanelAbility.Builder())
        registAtomicEvent(8955346607097188928L,
            AiChangeBotAbility.Builder())

        registerEventHandler(
            -6139865201162114540L,
            DXAiCopyTextEventHandler())
        registerEventHandler(
            -7937953424485719774L,
            DXAiClicklargerImageEventHandler())
        registAtomicEvent(-2674849161326643015L,
            AiFeedBackAbility.Builder())


        registAtomicEvent(
            6966935105059512686L,
            AiMelviTroContextAbility.Builder())
        registAtomicEvent(
            4655380904539506396L,
            AiToastAbility.Builder())
        registAtomicEvent(
            -3833899182310743452L,
            AiNoticeTipAbility.Builder())
        registAtomicEvent(
            -3058837456007172200L,
            AiOpenUrlAbility.Builder())
        registAtomicEvent(-4418630933378413188L,
            AiDepthfindSelectedAbility.Builder())
        registAtomicEvent(
            3513925871259622247L,
            AiHideBottomToolAbility.Builder())
        registAtomicEvent(
            -7766609079598237572L,
            AiResponderInputAbility.Builder())
    }

    /**
     * Makes the status-bar-height parser available to template expressions under this identifier.
     */
    private fun registerDXParser() {
        // 解析器
        registerDataParser(
            1492324772335370701L,
            DXDataParserAiStatusBarHeight())
    }

    /**
     * The widget builder and its identifier go into both the engine and the preview registry, so
     * previews resolve the same identifiers as live rendering.
     */
    private fun registerWidget(viewIdentify: Long, dxWidgetNodeBuilder: IDXBuilderWidgetNode) {
        getDXEngine().registerWidget(viewIdentify, dxWidgetNodeBuilder)
        DXPreviewRegistry.register(biz, "", viewIdentify, dxWidgetNodeBuilder)
    }

    /**
     * Same two-way registration for classic event handlers.
     */
    private fun registerEventHandler(eventIdentify: Long, eventHandler: IDXEventHandler) {
        getDXEngine().registerEventHandler(eventIdentify, eventHandler)
        DXPreviewRegistry.register(biz, "", eventIdentify, eventHandler)
    }

    /**
     * The cast to AKIBuilderAbility<Any> is unchecked. Generic type arguments are erased at
     * runtime, so it cannot fail here whatever the builder's real type argument is.
     */
    private fun registAtomicEvent(atomicEventKey: Long, baseAbility: AKIBuilderAbility<*>) {
        getDXEngine().registAtomicEvent(atomicEventKey, baseAbility)
        DXPreviewRegistry.register(biz, "", atomicEventKey, baseAbility as AKIBuilderAbility<Any>)
    }

    /**
     * Same two-way registration for expression data parsers.
     */
    private fun registerDataParser(parserIdentify: Long, parser: IDXDataParser) {
        getDXEngine().registerDataParser(parserIdentify, parser)
        DXPreviewRegistry.register(biz, "", parserIdentify, parser)
    }

    /**
     * Returns whatever the engine's createView reports as its result for the fetched template.
     */
    fun createDXView(context: Context, componentProtocol: ComponentProtocol?): DXRootView {
        val dxEngine = getDXEngine()
        val templateItem = DXTemplateItem()
        // A null protocol or null version gives -1. With a null protocol, name and templateUrl are
        // also null, and fetchTemplate receives an item with only version set.
        templateItem.version =
            componentProtocol?.version?.let { it.toLong() } ?: -1
        templateItem.name = componentProtocol?.componentType
        templateItem.templateUrl = componentProtocol?.templateUrl
        // The engine chooses which template to use for the requested item, and that choice is
        // passed straight to createView.
        val template = dxEngine.fetchTemplate(
            templateItem
        )
        val result =
            dxEngine.createView(context, template).result
        return result
    }

    /**
     * Calls reset only when an engine was already created, and leaves the field set. Later
     * getDXEngine calls return this same instance, and the init-block registrations are not
     * repeated.
     */
    fun reset() {
        dxEngine?.reset()
    }

}
