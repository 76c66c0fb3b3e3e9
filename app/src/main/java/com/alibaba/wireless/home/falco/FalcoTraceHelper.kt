/*
 * Names and times the phases of home-page startup and rendering as FalcoBusinessSpan traces, all
 * kept on one shared singleton. A phase is measured in two steps. A Start method gets a span from
 * homeObservableBase, gives it an operation name and optional tags, and returns it. An End method
 * or traceSpanEnd then hands that span and an error message back to homeObservableBase to close
 * it. Every method that has a string key first asks InstrumentAPI whether surgeonFlag supports
 * that key; if so, it forwards its arguments to surgeonFlag's dispatch and returns that result
 * instead of running its own body. The shared state is the interactive flag, the stored
 * second-render span and the CyberV2 protocol string.
 */
package com.alibaba.wireless.home.falco

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cybertron.model.CTComponentDO
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.roc.component.RocComponent
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.monitor.impl.data.GlobalStats

/**
 * A Kotlin object, so every caller shares the same flag, protocol string, second-render span and
 * homeObservableBase. The 50 string keys used with InstrumentAPI.support are all distinct within
 * it.
 */
object FalcoTraceHelper {
    /**
     * Each keyed method reads this once and routes the call through it when InstrumentAPI.support
     * accepts the method's key. The !! after each check relies on support succeeding only for a
     * non-null value.
     */
    @JvmStatic
    @Transient
    private var surgeonFlag: ISurgeon? = null
    // 状态变量
    private var isInteractive = false
    /**
     * Holds whatever setNewCyberProtocol last stored, empty until then; traceHomeSecondRenderEnd
     * copies it onto the second-render span as a tag.
     */
    private var newCyberProtocol: String = ""
    /**
     * Created once with the object; every span that is not dispatched is both obtained from and
     * closed through this instance.
     */
    private val homeObservableBase = HomeObservableBase()
    /**
     * Set by traceHomeSecondRenderStart and reset to null by traceHomeSecondRenderEnd, so it is
     * non-null only between those two calls.
     */
    internal var homeSecondRenderSpan: FalcoBusinessSpan? = null

    var interactive: Boolean
        @JvmName("isInteractive")
        get() {
            // Copying the field into a local makes the support check and the dispatch use the same
            // instance even if surgeonFlag is reassigned between them.
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "1")) {
                // The dispatched result is cast to a non-null Boolean, so a null result would
                // throw instead of falling back to the local flag.
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Boolean
            } else isInteractive
        }
        set(interactive) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this, interactive))
                // Returning here leaves isInteractive unchanged whenever the write is dispatched.
                return
            }
            isInteractive = interactive
        }

    /**
     * On the local path this returns the same instance on every call, so callers and this object
     * share its state.
     */
    fun getHomeObservableBase(): HomeObservableBase {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as HomeObservableBase
        } else homeObservableBase
    }

    /**
     * The local path is identical to getLaunchBusinessSpan: both call
     * homeObservableBase.getBusinessSpan with parentSpan unchanged. Only the dispatch key differs,
     * so the two kinds of span can be told apart only when dispatched.
     */
    fun getHomePageBusinessSpan(parentSpan: FalcoBusinessSpan? = null): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf(this, parentSpan)) as FalcoBusinessSpan?
        } else homeObservableBase.getBusinessSpan(parentSpan)
    }

    /**
     * Used by the start-up and preload phases; parentSpan, including null, is passed through
     * unchanged.
     */
    fun getLaunchBusinessSpan(parentSpan: FalcoBusinessSpan? = null): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf(this, parentSpan)) as FalcoBusinessSpan?
        } else homeObservableBase.getBusinessSpan(parentSpan)
    }

    /*------ 启动后预加载工作阶段 ------*/
    /**
     * 预取协议
     */
    fun tracePreLoadProtocolStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            // Every Start method passes null here, so none of them attach a parent of their own.
            val launchBusinessSpan = getLaunchBusinessSpan(null)
            // If no span is returned, the safe calls skip naming and the method returns null, so
            // callers must accept a null span.
            launchBusinessSpan?.setOperationName("PreLoadProtocol")
            launchBusinessSpan
        }
    }

    /**
     * 解析协议
     */
    fun traceProtocolParseStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val launchBusinessSpan = getLaunchBusinessSpan(null)
            launchBusinessSpan?.setOperationName("ProtocolParse")
            launchBusinessSpan
        }
    }

    /**
     * CyberV2预加载协议
     */
    fun traceCyberV2PreLoadProtocolStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val launchBusinessSpan = getLaunchBusinessSpan(null)
            launchBusinessSpan?.setOperationName("CyberV2PreLoadProtocol")
            launchBusinessSpan
        }
    }

    /**
     * CyberV2预渲染
     */
    fun traceCyberV2PreRenderStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val launchBusinessSpan = getLaunchBusinessSpan(null)
            launchBusinessSpan?.setOperationName("CyberV2PreRender")
            launchBusinessSpan
        }
    }

    /**
     * DX预渲染
     */
    fun traceDXPreRenderStart(component: CTComponentDO?): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf(this, component)) as FalcoBusinessSpan?
        } else {
            // A null component still gets both tags, each set to "", rather than having them left
            // out.
            val launchBusinessSpan = getLaunchBusinessSpan(null)
            launchBusinessSpan?.setOperationName("DXPreRender")
            launchBusinessSpan?.setTag("componentType", component?.componentType ?: "")
            launchBusinessSpan?.setTag("componentId", component?.componentId ?: "")
            launchBusinessSpan
        }
    }

    /**
     * DX预渲染
     */
    fun traceDXPreRenderStart(protocol: ComponentProtocol): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`("12", arrayOf(this, protocol)) as FalcoBusinessSpan?
        } else {
            val launchBusinessSpan = getLaunchBusinessSpan(null)
            launchBusinessSpan?.setOperationName("DXPreRender")
            // Here protocol itself cannot be null, but its componentType and id can, and they are
            // replaced with "" before tagging.
            launchBusinessSpan?.setTag("componentType", protocol.componentType ?: "")
            launchBusinessSpan?.setTag("componentId", protocol.id ?: "")
            launchBusinessSpan
        }
    }

    /**
     * 从缓存读数据
     */
    fun traceGetDataFromCacheStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`("13", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            // Memory and disk cache reads are told apart only by operation name; both draw from
            // the launch span.
            val launchBusinessSpan = getLaunchBusinessSpan(null)
            launchBusinessSpan?.setOperationName("GetDataFromCache")
            launchBusinessSpan
        }
    }

    /**
     * 从磁盘缓存读数据
     */
    fun traceGetDataFromDiskCacheStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "33")) {
            surgeon!!.`surgeon$dispatch`("33", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val launchBusinessSpan = getLaunchBusinessSpan(null)
            launchBusinessSpan?.setOperationName("GetDataFromDiskCache")
            launchBusinessSpan
        }
    }

    /**
     * 预加载组件数据
     */
    fun tracePreLoadComponentDataStart(protocol: ComponentProtocol): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf(this, protocol)) as FalcoBusinessSpan?
        } else {
            // Tags match the DX pre-render overload for ComponentProtocol, so both phases can be
            // grouped by component.
            val launchBusinessSpan = getLaunchBusinessSpan(null)
            launchBusinessSpan?.setOperationName("PreLoadComponentData")
            launchBusinessSpan?.setTag("componentType", protocol.componentType ?: "")
            launchBusinessSpan?.setTag("componentId", protocol.id ?: "")
            launchBusinessSpan
        }
    }


    /*------ 渲染主页阶段 ------*/
    // 总数据绑定
    fun traceBindHomeDataStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "49")) {
            surgeon!!.`surgeon$dispatch`("49", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            // The homepage-level span is used from here on for the render phases, except
            // HomePreRender, PreRenderForV10 and SwitchPage, which use the launch span.
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("BindHomeData")
            businessSpan
        }
    }

    fun traceBindHomeDataEnd(span: FalcoBusinessSpan?, errorMsg: String, extra: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "50")) {
            surgeon!!.`surgeon$dispatch`("50", arrayOf(this, span, errorMsg, extra))
            return
        }
        // Appends any text stored under the span's errorMsg1 tag to the caller's message without a
        // separator. For example, errorMsg "fail" and a tag of "timeout" close the span with
        // "failtimeout", while a missing tag adds "".
        val appendError: String = span?.tags()?.get("errorMsg1")?.toString() ?: ""
        // Goes through the three-argument traceSpanEnd, which can itself be dispatched under its
        // own key.
        traceSpanEnd(span, errorMsg + appendError, extra)
    }

    /**
     * 第一次渲染预取阶段
     */
    fun traceHomePreRenderStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "31")) {
            surgeon!!.`surgeon$dispatch`("31", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            // Named HomePreRender but taken from the launch span rather than the homepage span.
            val businessSpan: FalcoBusinessSpan? = getLaunchBusinessSpan(null)
            businessSpan?.setOperationName("HomePreRender")
            businessSpan
        }
    }

    /**
     * v10预渲染阶段
     */
    fun tracePreRenderForV10Start(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "32")) {
            surgeon!!.`surgeon$dispatch`("32", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getLaunchBusinessSpan(null)
            businessSpan?.setOperationName("PreRenderForV10")
            businessSpan
        }
    }

    /**
     * v10预渲染阶段 结束
     */
    fun tracePreRenderForV10End(span: FalcoBusinessSpan?, errorMsg: String) {
        // Has no key of its own, so it can be redirected only through the two-argument
        // traceSpanEnd.
        traceSpanEnd(span, errorMsg)
    }

    /**
     * 第一次渲染阶段 - cache
     */
    fun traceCacheRenderStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("CacheRender")
            // Records HomeApmMonitor's interactive state at start time; this is not this object's
            // own interactive flag.
            businessSpan?.setTag("isAlreadyInteractive", HomeApmMonitor.getInstance().isInteractive)
            businessSpan
        }
    }

    fun traceCacheRenderEnd(span: FalcoBusinessSpan?, errorMsg: String, extra: String?, waitInteractiveMs: Long) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon!!.`surgeon$dispatch`("15", arrayOf(this, span, errorMsg, extra, waitInteractiveMs))
            return
        }
        // The wait time is tagged on every local call, before the overtime decision.
        span?.setTag("waitInteractiveMs", waitInteractiveMs)
        // Overtime needs both a wait above 1000 ms and no splash. For example, 1500 ms with no
        // splash and errorMsg "ok" ends with "interactiveOvertime_ok", while exactly 1000 ms, or
        // any wait while a splash is shown, keeps errorMsg and tags false.
        if (waitInteractiveMs > 1000 && !GlobalStats.hasSplash) {
            span?.setTag("isInteractiveOvertime", true)
            traceSpanEnd(span, "interactiveOvertime_$errorMsg", extra)
        } else {
            span?.setTag("isInteractiveOvertime", false)
            traceSpanEnd(span, errorMsg, extra)
        }
    }

    /**
     * SubTabCache渲染阶段
     */
    fun traceSubTabCacheRenderStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "16")) {
            surgeon!!.`surgeon$dispatch`("16", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("SubTabCacheRender")
            businessSpan
        }
    }

    /**
     * SubTabCache渲染阶段 结束
     */
    fun traceSubTabCacheRenderEnd(span: FalcoBusinessSpan?, errorMsg: String, extra: String? = null) {
        // extra defaults to null, so callers may pass only span and message.
        traceSpanEnd(span, errorMsg, extra)
    }

    /**
     * 填充View阶段
     */
    fun traceViewInflateStart(parentSpan: FalcoBusinessSpan? = null): FalcoBusinessSpan? {
        // Unlike most Start methods, this one lets the caller supply a parent, which goes straight
        // to getHomePageBusinessSpan.
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "17")) {
            surgeon!!.`surgeon$dispatch`("17", arrayOf(this, parentSpan)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(parentSpan)
            businessSpan?.setOperationName("ViewInflate")
            businessSpan
        }
    }

    /**
     * 配置加载阶段
     */
    fun traceInitHomeStart(parentSpan: FalcoBusinessSpan? = null): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "18")) {
            surgeon!!.`surgeon$dispatch`("18", arrayOf(this, parentSpan)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(parentSpan)
            businessSpan?.setOperationName("InitHome")
            businessSpan
        }
    }

    /**
     * 请求协议阶段
     */
    fun traceRequestProtocolStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "19")) {
            surgeon!!.`surgeon$dispatch`("19", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("RequestProtocol")
            businessSpan
        }
    }

    /**
     * 写入协议缓存
     */
    fun traceWriteProtocolCacheStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "20")) {
            surgeon!!.`surgeon$dispatch`("20", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("WriteProtocolCache")
            businessSpan
        }
    }

    /**
     * 请求单个组件协议阶段
     */
    fun traceRequestComponentDataStart(rocComponentDO: RocComponent?): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "21")) {
            surgeon!!.`surgeon$dispatch`("21", arrayOf(this, rocComponentDO)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("RequestComponentData")
            // Both tags are set only when the component and its componentDO exist.
            if (rocComponentDO != null && rocComponentDO.componentDO != null) {
                businessSpan?.setTag("componentType", rocComponentDO.componentDO.componentType)
                businessSpan?.setTag("componentId", rocComponentDO.componentDO.componentId)
            } else {
                // In the null case, componentType carries a message saying which object was null
                // and componentId is not set at all.
                businessSpan?.setTag("componentType", if (rocComponentDO == null) "rocComponentDO is null" else "rocComponentDO.componentDO is null")
            }
            businessSpan
        }
    }

    fun traceRequestComponentDataStart(componentProtocol: ComponentProtocol?): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "22")) {
            surgeon!!.`surgeon$dispatch`("22", arrayOf(this, componentProtocol)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("RequestComponentData")
            if (componentProtocol != null) {
                // No ?: fallback here, so null componentType or id values reach setTag unchanged,
                // unlike the DX pre-render methods.
                businessSpan?.setTag("componentType", componentProtocol.componentType)
                businessSpan?.setTag("componentId", componentProtocol.id)
            } else {
                businessSpan?.setTag("componentType", "rocComponentDO is null")
            }
            businessSpan
        }
    }

    /**
     * The component is passed only to the dispatched call; the local path adds no component tags.
     */
    fun traceRequestComponentDataStart(component: Component?): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "23")) {
            surgeon!!.`surgeon$dispatch`("23", arrayOf(this, component)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("RequestComponentData")
            businessSpan
        }
    }

    /**
     * Closes through the two-argument traceSpanEnd without a key of its own.
     */
    fun traceRequestComponentDataEnd(span: FalcoBusinessSpan?, errorMsg: String) {
        traceSpanEnd(span, errorMsg)
    }

    /**
     * 写入组件数据缓存
     */
    fun traceWriteComponentDataCacheStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "24")) {
            surgeon!!.`surgeon$dispatch`("24", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("WriteComponentDataCache")
            businessSpan
        }
    }

    /**
     * 切换Page阶段
     */
    fun traceSwitchPageStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "25")) {
            surgeon!!.`surgeon$dispatch`("25", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            // The page switch is traced on the launch span, unlike the other homepage phases
            // around it.
            val businessSpan: FalcoBusinessSpan? = getLaunchBusinessSpan(null)
            businessSpan?.setOperationName("SwitchPage")
            businessSpan
        }
    }

    fun traceSwitchPageEnd(span: FalcoBusinessSpan?, errorMsg: String, extra: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon!!.`surgeon$dispatch`("26", arrayOf(this, span, errorMsg, extra))
            return
        }
        // Unlike traceBindHomeDataEnd, this does not add the errorMsg1 tag text.
        traceSpanEnd(span, errorMsg, extra)
    }

    /**
     * Page请求单个组件协议阶段
     */
    fun traceSubPageRequestProtocolStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "27")) {
            surgeon!!.`surgeon$dispatch`("27", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("SubPageRequestProtocol")
            businessSpan
        }
    }

    /*------ 渲染SubTab阶段 ------*/
    /**
     * 渲染SubTab阶段
     */
    fun traceRenderSubTabStart(parentSpan: FalcoBusinessSpan? = null): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "28")) {
            surgeon!!.`surgeon$dispatch`("28", arrayOf(this, parentSpan)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(parentSpan)
            // Spans from this method are named BindSubTab, which is the name to look for in trace
            // output.
            businessSpan?.setOperationName("BindSubTab")
            businessSpan
        }
    }

    /**
     * 渲染SubTab阶段 结束
     */
    fun traceRenderSubTabEnd(span: FalcoBusinessSpan?, errorMsg: String) {
        // The SubTab phase closes with only a message and no extra.
        traceSpanEnd(span, errorMsg)
    }

    /*------ 通用Trace ------*/
    @Deprecated("Use traceSpanEnd no TAG")
    fun traceSpanEnd(span: FalcoBusinessSpan?, errorMsg: String, extra: String?) {
        // The patched variant receives extra along with span and message.
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon!!.`surgeon$dispatch`("29", arrayOf(this, span, errorMsg, extra))
            return
        }
        homeObservableBase.traceSpanEnd(span, errorMsg)
    }

    /**
     * Most End methods finish here or in the three-argument overload above; both close spans only
     * through homeObservableBase.traceSpanEnd.
     */
    fun traceSpanEnd(span: FalcoBusinessSpan?, errorMsg: String) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon!!.`surgeon$dispatch`("30", arrayOf(this, span, errorMsg))
            return
        }
        homeObservableBase.traceSpanEnd(span, errorMsg)
    }


    /*------ 次要工作 ------*/
    /**
     * 第二次渲染阶段 开始
     */
    fun traceHomeSecondRenderStart(cacheRenderTime: Long) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon!!.`surgeon$dispatch`("34", arrayOf<Any>(this, cacheRenderTime))
            return
        }
        // The span is stored in the field before it is named, so getHomeSecondRenderSpan can
        // return it at once. Calling Start again replaces the stored reference.
        val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
        homeSecondRenderSpan = businessSpan
        businessSpan?.setOperationName("HomeSecondRender")
        // cacheRenderTime is attached at start, so the value the caller had measured when the
        // second render began is recorded.
        homeSecondRenderSpan?.setTag("cacheRenderTime", cacheRenderTime)
    }

    fun traceHomeSecondRenderEnd(errorMsg: String, extra: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon!!.`surgeon$dispatch`("35", arrayOf(this, errorMsg, extra))
            return
        }
        // The protocol tag is read when the span ends, so any setNewCyberProtocol call made before
        // this point is what gets recorded.
        homeSecondRenderSpan?.setTag("newCybertProtocol", newCyberProtocol)
        traceSpanEnd(homeSecondRenderSpan, errorMsg, extra)
        // Clearing the field means a repeated End passes null to traceSpanEnd, and
        // getHomeSecondRenderSpan returns null until the next Start.
        homeSecondRenderSpan = null
    }

    /**
     * CyberV2协议
     */
    fun getNewCyberProtocol(): String {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "36")) {
            // The dispatched value is cast to a non-null String; a null result would throw.
            surgeon!!.`surgeon$dispatch`("36", arrayOf<Any>(this)) as String
        } else newCyberProtocol
    }

    fun setNewCyberProtocol(newCyberProtocol: String) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon!!.`surgeon$dispatch`("37", arrayOf<Any>(this, newCyberProtocol))
            return
        }
        // The object name qualifies the field because the parameter has the same name and would
        // otherwise hide it.
        FalcoTraceHelper.newCyberProtocol = newCyberProtocol
    }

    fun getHomeSecondRenderSpan(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "38")) {
            surgeon!!.`surgeon$dispatch`("38", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else homeSecondRenderSpan
    }

    /**
     * 从AssetsShareData获取数据开始
     */
    fun traceGetShareDataFromAssetsStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "41")) {
            surgeon!!.`surgeon$dispatch`("41", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            // Reading shared data from assets is traced on the launch span; validating it later
            // uses the homepage span.
            val businessSpan: FalcoBusinessSpan? = getLaunchBusinessSpan(null)
            businessSpan?.setOperationName("GetShareDataFromAssets")
            businessSpan
        }
    }

    fun traceGetShareDataFromAssetsEnd(serviceSpan: FalcoBusinessSpan?, status: String, msg: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon!!.`surgeon$dispatch`("42", arrayOf(this, serviceSpan, status, msg))
            return
        }
        // status is followed by any errorMsg1 tag text, and msg is passed on as the extra
        // argument.
        val appendError: String = serviceSpan?.tags()?.get("errorMsg1")?.toString() ?: ""
        traceSpanEnd(serviceSpan, status + appendError, msg)
    }

    /**
     * 校验AssetsShareData数据
     */
    fun traceValidateShareDataStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "43")) {
            surgeon!!.`surgeon$dispatch`("43", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            // Validation is traced on the homepage span, separately from the asset read that
            // supplies the data.
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("ValidateShareData")
            businessSpan
        }
    }

    /**
     * Uses the same closing rule as the asset-read End: status plus any errorMsg1 text, with msg
     * as extra.
     */
    fun traceValidateShareDataEnd(serviceSpan: FalcoBusinessSpan?, status: String, msg: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon!!.`surgeon$dispatch`("44", arrayOf(this, serviceSpan, status, msg))
            return
        }
        val appendError: String = serviceSpan?.tags()?.get("errorMsg1")?.toString() ?: ""
        traceSpanEnd(serviceSpan, status + appendError, msg)
    }

    /**
     * 检测搜索逻辑
     */
    fun traceParseSearchStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "45")) {
            surgeon!!.`surgeon$dispatch`("45", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            // Search parsing and TabBar parsing both use homepage spans and differ only in
            // operation name and keys.
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("ParseSearch")
            businessSpan
        }
    }

    /**
     * Ends the ParseSearch span with status followed by any errorMsg1 tag text.
     */
    fun traceParseSearchEnd(serviceSpan: FalcoBusinessSpan?, status: String, msg: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon!!.`surgeon$dispatch`("46", arrayOf(this, serviceSpan, status, msg))
            return
        }
        val appendError: String = serviceSpan?.tags()?.get("errorMsg1")?.toString() ?: ""
        traceSpanEnd(serviceSpan, status + appendError, msg)
    }

    /**
     * 检测TabBar逻辑
     */
    fun traceParseTabBarStart(): FalcoBusinessSpan? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "47")) {
            surgeon!!.`surgeon$dispatch`("47", arrayOf<Any>(this)) as FalcoBusinessSpan?
        } else {
            val businessSpan: FalcoBusinessSpan? = getHomePageBusinessSpan(null)
            businessSpan?.setOperationName("ParseTabBar")
            businessSpan
        }
    }

    /**
     * Ends the ParseTabBar span the same way as traceParseSearchEnd.
     */
    fun traceParseTabBarEnd(serviceSpan: FalcoBusinessSpan?, status: String, msg: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon!!.`surgeon$dispatch`("48", arrayOf(this, serviceSpan, status, msg))
            return
        }
        val appendError: String = serviceSpan?.tags()?.get("errorMsg1")?.toString() ?: ""
        traceSpanEnd(serviceSpan, status + appendError, msg)
    }

    /**
     * 返回头里的traceId
     */
    fun addXEagleeyeId(businessSpan: FalcoBusinessSpan?, result: NetResult?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon!!.`surgeon$dispatch`("40", arrayOf(this, businessSpan, result))
            return
        }
        // A null result, missing headers, a missing or empty header list, or a null span each
        // leave the span untouched with no error.
        if (result != null) {
            val headerFields: Map<String, List<String>>? = result.headerFields
            if (headerFields != null) {
                val strings: List<String>? = headerFields["x-eagleeye-id"]
                if (businessSpan != null && strings != null && strings.isNotEmpty()) {
                    // Only the first value of the x-eagleeye-id header is recorded, as
                    // serverTraceID; any further values are ignored.
                    businessSpan.setTag("serverTraceID", strings[0])
                }
            }
        }
    }

    fun addTag(businessSpan: FalcoBusinessSpan?, tag: String, value: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon!!.`surgeon$dispatch`("39", arrayOf(this, businessSpan, tag, value))
            return
        }
        // A null value is passed to setTag unchanged, and a null span makes this a no-op.
        businessSpan?.setTag(tag, value)
    }
}
