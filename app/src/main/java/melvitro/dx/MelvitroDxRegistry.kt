/*
 * Builds one lazily created PelriTo engine for the ai_melvitro business and registers widget
 * builders, atomic-event abilities, event handlers and a data parser on it, mirroring each id into
 * DXPreviewRegistry. All registration happens in the object's init block, which runs on first
 * access to the object. Each register call goes through getEngine, so the first one creates and
 * configures the engine. Callers then reach that same engine through engine, simpleEngine or
 * getEngine. createRootView turns a component's version, type and template URL into a template
 * fetch and a rendered root view.
 */
package melvitro.dx

import android.content.Context
import android.taobao.windvane.jsbridge.WVPluginManager
import app.cyber.render.DxExtensionRegistry
import app.pelrito.statusbar.StatusBarParser
import com.alibaba.wireless.roc.pelrito.DXRemoteTimeImpl
import com.alibaba.wireless.cyber.v2.preview.DXPreviewRegistry
import com.alibaba.wireless.melvitro.bridge.AICenterBaseHandler
import com.alibaba.wireless.melvitro.event.DXAiClicklargerImageEventHandler
import com.alibaba.wireless.melvitro.event.DXAiCopyTextEventHandler
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import com.alibaba.wireless.melvitro.view.chart.DXAIChartWidgetNode
import com.alibaba.wireless.melvitro.view.dxview.DXAIAutoScrollLayoutWidgetNode
import com.alibaba.wireless.melvitro.view.dxview.DXAIBarrageViewWidgetNode
import com.alibaba.wireless.melvitro.view.dxview.DXAIImageFrameLayoutWidgetNode
import com.alibaba.wireless.melvitro.view.lottie.DXAILottieWidgetNode
import com.alibaba.wireless.melvitro.view.markdown.DXMarkdownWidgetNode
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.pelrito.DXRootView
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
import ability.core.ClassRegistry
import chat.bridge.SubscribeClearAbility
import chat.bridge.BottomViewAbility
import chat.bridge.ChangeBotAbility
import chat.bridge.ChatStateAbility
import chat.bridge.ClearHistoryAbility
import chat.bridge.CloseChatActivityAbility
import chat.bridge.CompareOffersAbility
import chat.bridge.ComponentUpdateAbility
import chat.bridge.FeedbackAbility
import chat.bridge.HideBottomToolAbility
import chat.bridge.DelayedRefreshAbility
import chat.bridge.TitleViewAbility2
import chat.bridge.OpenLinkAbility
import chat.bridge.OpenUrlAbility
import chat.bridge.ActivityContextAbility
import chat.bridge.ComponentTypesAbility
import chat.bridge.ResponderInputAbility
import chat.bridge.RefreshTabAbility
import chat.bridge.ScrollStateAbility
import chat.bridge.SendQueryAbility
import chat.bridge.SendTextAbility
import chat.bridge.UpdateActionsAbility
import chat.bridge.TitleViewAbility
import chat.bridge.ToastAbility

/**
 * Owns the single PelriTo engine shared by the ai_melvitro views, along with all its widget,
 * ability, event handler, parser and ZenlaRex plugin registrations.
 */
object MelvitroDxRegistry {

    /**
     * Null until the first getEngine call; nothing here sets it back to null, and resetEngine
     * keeps the same instance.
     */
    private var dxEngine: PelriToEngine? = null

    /**
     * The shared engine, created on first read (the same one getEngine returns).
     */
    val engine: PelriToEngine
        @JvmName("engine") get() = getEngine()

    /**
     * The registry itself, for callers that reach it as an instance.
     */
    @JvmStatic
    val instance: MelvitroDxRegistry
        get() = this

    /**
     * The shared engine, under the name the template download reads it by.
     */
    val simpleEngine: PelriToEngine
        get() = getEngine()

    /**
     * Runs once, when the object is first touched. The first registerWidget2 call goes through
     * getEngine, so the engine, its remote-time implementation, the extension config and
     * ClassRegistry are all set up before any id is registered. Each id is passed through
     * unchanged with the builder beside it. The closing AICenterBase plugin registration goes to
     * WVPluginManager, not to the engine or the preview registry.
     */
    init {
        // ---------- 1. 注册 Widget 节点 ----------
        registerWidget2(
            -4738336568362183093L,
            DXMarkdownWidgetNode.Builder()
        )
        registerWidget2(
            -8299769528627451901L,
            DXAILottieWidgetNode.Builder()
        )
        registerWidget2(
            3625104485598977510L,
            DXAIBarrageViewWidgetNode.Builder()
        )
        registerWidget2(
            -1485733156208665566L, DXAIAutoScrollLayoutWidgetNode.Builder()
        )

        registerWidget2(
            3461314453490688003L, DXAIChartWidgetNode.Builder()
        )
        registerWidget2(
            -2513992739994051096L, DXAIImageFrameLayoutWidgetNode.Builder()

        )


        // ---------- 2. 注册原子事件 ----------
        registerAbility(
            4655374712132156001L, SendTextAbility.Builder()
        )
        registerAbility(
            -3455230079550670381L, UpdateActionsAbility.UpdateActionsAbilityBuilder()
        )
        registerAbility(
            -3531729500535425350L, ComponentUpdateAbility.ComponentUpdateBuilder()
        )
        registerAbility(
            -4609327132767212652L, SubscribeClearAbility.SubscribeClearBuilder()
        )
        registerAbility(
            2763673599865765499L, OpenLinkAbility.OpenLinkAbilityBuilder()
        )
        registerAbility(
            -7173815633081724330L, ComponentTypesAbility.ComponentTypesAbilityBuilder()
        )
        registerAbility(
            -1427162859052649418L, CompareOffersAbility.Builder()
        )
        registerAbility(
            -1421323065452088530L, SendQueryAbility.SendQueryAbilityBuilder()
        )
        registerAbility(
            -89959058640571558L, ClearHistoryAbility.Builder()
        )
        registerAbility(
            -7419582035021916637L, RefreshTabAbility.Factory()
        )
        registerAbility(
            3305640405139281281L, DelayedRefreshAbility.DelayedRefreshAbilityBuilder()
        )
        registerAbility(
            4655371331192032071L, CloseChatActivityAbility.Builder()
        )
        registerAbility(
            3055677229853209727L, TitleViewAbility2.TitleViewAbilityBuilder()
        )
        registerAbility(
            -6996354459301813101L, ActivityContextAbility.ActivityContextBuilder()
        )
        registerAbility(
            2878872286982843108L, TitleViewAbility.Builder()
        )
        registerAbility(
            8955346607097188928L, ChangeBotAbility.Factory()
        )
        // Event handlers go through registerEventHandler2, which fills the engine's event handler
        // table rather than the atomic event table that registerAbility uses.
        registerEventHandler2(
            -6139865201162114540L, DXAiCopyTextEventHandler()
        )
        registerEventHandler2(
            -7937953424485719774L, DXAiClicklargerImageEventHandler()
        )
        registerAbility(
            -2674849161326643015L, FeedbackAbility.Builder()
        )
        registerAbility(
            6966935105059512686L,
            ChatStateAbility.Factory()
        )
        registerAbility(
            4655380904539506396L,
            ToastAbility.ToastAbilityBuilder()
        )

        registerAbility(
            -3833899182310743452L,
            BottomViewAbility.Builder()
        )
        registerAbility(
            -3058837456007172200L,
            OpenUrlAbility.OpenUrlAbilityBuilder()
        )
        registerAbility(
            -4418630933378413188L,
            ScrollStateAbility.Builder()
        )
        registerAbility(
            3513925871259622247L,
            HideBottomToolAbility.Builder()
        )
        registerAbility(
            -7766609079598237572L,
            ResponderInputAbility.ResponderInputAbilityBuilder()
        )


        // ---------- 3. 注册 parser ----------
        registerParser(
            1492324772335370701L, StatusBarParser()
        )


        // ---------- 4. 注册 ZenlaRex 插件 ----------
        WVPluginManager.registerPlugin("AICenterBase", AICenterBaseHandler())


    }

    // ==================== 内部辅助 ====================
    fun resetEngine() {
        // Does nothing when getEngine has not run yet; otherwise dxEngine keeps pointing at the
        // same reset instance.
        dxEngine?.reset()
    }
    /**
     * Creates the engine on the first call and stores it; later calls return the stored engine
     * unchanged.
     */
    fun getEngine(): PelriToEngine {
        if (dxEngine == null) {
            // The config is built only on that first call, so the pipeline cache limit of 100,
            // downgrade type and period time cannot change once the engine exists.
            val config = DXEngineConfig.Builder("ai_melvitro")
                .withUsePipelineCache(true)
                .withPipelineCacheMaxCount(100)
                .withDowngradeType(2)
                .withPeriodTime(1000)
                .build()
            // also attaches the remote-time implementation before the engine is stored, so
            // dxEngine is never set without it.
            dxEngine = PelriToEngine(config).also {
                it.registerDXRemoteTimeImpl(DXRemoteTimeImpl())
            }
            //应用扩展能力配置
            DxExtensionRegistry.applyTo(dxEngine!!)
            // Runs only alongside engine creation, and because dxEngine is never cleared, that
            // happens once per process.
            ClassRegistry.initialize()
        }
        // The non-null assertion holds because the branch above assigned dxEngine when it was
        // null.
        return dxEngine!!
    }

    /**
     * Creating the root view goes through getEngine, so it works even if nothing else has touched
     * the engine yet.
     */
    fun createRootView(context: Context, component: ComponentProtocol?): DXRootView {
        val engine = getEngine()
        val dxTemplateItem = DXTemplateItem()
        // A null component or a null version gives -1, and name and templateUrl then stay null; a
        // version of 12 becomes 12L.
        dxTemplateItem.version = (component?.version?.toLong() ?: -1)
        dxTemplateItem.name =  component?.componentType
        dxTemplateItem.templateUrl =  component?.templateUrl
        // The item built above only describes the wanted template; the engine looks it up, and the
        // returned item, declared nullable, is what createView renders.
        val template: DXTemplateItem? = engine.fetchTemplate(dxTemplateItem)
        // The engine's root views are of the renamed package's class, which the chat views hold.
        return engine.createView(context, template).result as DXRootView
    }



    /**
     * Each id goes to both the engine and the preview registry under the same "ai_melvitro" name,
     * so the two stay in step.
     */
    fun registerWidget2(id: Long, node: IDXBuilderWidgetNode) {
        // The empty second argument to the preview registry is passed the same way in all four
        // register methods.
        getEngine().registerWidget(id, node)
        DXPreviewRegistry.register("ai_melvitro", "", id, node)
    }

    /**
     * Uses the same engine-plus-preview pairing as registerWidget2, but fills the engine's event
     * handler table.
     */
    fun registerEventHandler2(id: Long, handler: DXAbsEventHandler) {
        getEngine().registerEventHandler(id, handler)
        DXPreviewRegistry.register("ai_melvitro", "", id, handler)
    }

    /**
     * Abilities are stored as atomic events through registAtomicEvent, and the builder type is
     * fixed to AKIBuilderAbility<Any>.
     */
    fun registerAbility(id: Long, ability: AKIBuilderAbility<Any>) {
        getEngine().registAtomicEvent(id, ability)
        DXPreviewRegistry.register("ai_melvitro", "", id, ability)
    }

    /**
     * Private and typed to StatusBarParser, so the only kind of parser this registry can add is a
     * StatusBarParser.
     */
    private fun registerParser(id: Long, parser: StatusBarParser) {
        getEngine().registerDataParser(id, parser)
        DXPreviewRegistry.register("ai_melvitro", "", id, parser)
    }


}
