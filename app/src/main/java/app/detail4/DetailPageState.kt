/*
 * Holds the state of one detail page: its address and parameters, the JSON model, the views and
 * dialogs attached to it, and the lifecycle and selection flags. Each new instance takes a number
 * from a shared counter, builds its own controller, pre-render manager and event bus, and
 * registers two list renderers under the detail page. Every method first asks
 * InstrumentAPI.support whether `$surgeonFlag` handles that method's id. If it does, the call and
 * its arguments go to surgeon$dispatch and the result is cast; otherwise the backing field is read
 * or written. The model feeds both the lazily cached session key and the component lookup through
 * its protocol entry, and the lifecycle flags are set to true only by the mark methods.
 */
package app.detail4

import android.net.Uri
import app.detail3.AppHolder
import app.detail3.DetailController
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.StructureNode
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.components.nestedview.LRecyclerView
import com.alibaba.wireless.detail_ng.components.nestedview.OdContentHolder
import com.alibaba.wireless.detail_ng.lightoff.LightOffDialog
import com.alibaba.wireless.detail_ng.lightoff.LightOffDialogV2
import com.alibaba.wireless.detail_ng.model.BackgroundInfo
import com.alibaba.wireless.detail_ng.performance.PreRenderManager
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.zenlarex.web.AliWebView
import de.greenrobot.event.EventBus
import listing.DetailListRenderer
import listing.NestedListRenderer
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * 详情页状态管理类
 *
 * 管理详情页的状态数据和组件实例，包括 WebView、RecyclerView、
 * 数据模型、生命周期状态等，是详情页的核心数据持有者。
 */
class DetailPageState {

    /**
     * Shared by all instances: the dispatch target that every method checks, and the counter that
     * numbers instances.
     */
    companion object {
        // Surgeon 插桩分发标记（非空且支持对应编号时，方法调用转发给它）
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Incremented once per construction through incrementAndGet, so the first instance gets id
         * 1 and ids stay distinct even when pages are created on different threads; nothing in
         * this class resets it.
         */
        @JvmField
        val instanceCounter = AtomicInteger(0)

        /** 默认 URL 前缀（当 url 解析失败时使用） */
        private const val DEFAULT_URL_PREFIX = "a262eq.8239380/24V2."
    }

    // ==================== 基础信息 ====================

    /** 页面URI */
    @JvmField
    var uri: Uri? = null

    /** 实例ID（递增生成） */
    @JvmField
    val instanceId: Int = instanceCounter.incrementAndGet()

    /** 商品ID */
    @JvmField
    var offerKey: String = ""

    /** 会话 key（首次读取时从 tempModel.sk 取得） */
    @JvmField
    var sessionKey: String? = null

    /** 查询参数 */
    @JvmField
    var queryParams: Map<String, String>? = null

    /** 额外参数 */
    @JvmField
    var extraParams: Map<String, String> = HashMap()

    /** 缓存参数 */
    @JvmField
    val cachedParams: HashMap<String, String> = HashMap()

    /** 页面标签 */
    @JvmField
    var pageTag: String = ""

    // ==================== 核心组件 ====================

    /** Activity 引用 */
    @JvmField
    var activity: DetailActivity? = null

    /** Cyber 上下文 */
    @JvmField
    var cyberContext: CyberContext? = null

    /** 控制器 */
    @JvmField
    val helper: DetailController = DetailController(this)

    /** 预渲染管理器 */
    @JvmField
    val preRenderManager = PreRenderManager(AppUtil.getApplication())

    // ==================== View 组件 ====================

    /** 详情页数据模型 */
    @JvmField
    var model: JSONObject? = null

    /** WebView 容器 */
    @JvmField
    var webView: AliWebView? = null

    /** RecyclerView */
    @JvmField
    var recyclerView: LRecyclerView? = null

    /** 嵌套视图助手 */
    @JvmField
    var nestedHelper: OdContentHolder? = null

    /** 关灯对话框 */
    @JvmField
    var lightOffDialog: LightOffDialog? = null

    /** 背景信息 */
    @JvmField
    var backgroundInfo: BackgroundInfo? = null

    // ==================== 生命周期状态 ====================

    /** 是否已初始化 */
    @JvmField
    var initialized: Boolean = false

    /** 是否已加载数据 */
    @JvmField
    var loaded: Boolean = false

    /** 是否已完成渲染 */
    @JvmField
    var rendered: Boolean = false

    /** 是否当前可见 */
    @JvmField
    var visible: Boolean = true

    /** 是否启用 */
    @JvmField
    var enabled: Boolean = true

    /** The view id of the nav bar's search bar; -1 while the page has none. */
    var searchBarId = -1

    /** 是否已销毁 */
    @Volatile
    @JvmField
    var destroyed: Boolean = false

    /** 是否已完全退出 */
    @Volatile
    @JvmField
    var exited: Boolean = false

    /** 是否已 resume */
    @JvmField
    var resumed: Boolean = false

    /** 是否已 pause */
    @JvmField
    var paused: Boolean = false

    /** 是否已结束 */
    @Volatile
    @JvmField
    var finished: Boolean = false

    // ==================== 列表项状态 ====================

    /** 当前选中的索引 */
    @JvmField
    var selectedIndex: Int = -1

    /** 上一次的索引 */
    @JvmField
    var lastIndex: Int = -1

    /** 待更新的参数 */
    @JvmField
    val pendingParams: HashMap<String, String> = HashMap()

    // ==================== 页面索引 ====================

    /** 页面索引 */
    @JvmField
    var pageIndex: Int = 0

    // ==================== 事件总线 ====================

    /** 事件总线 */
    @JvmField
    val eventBus: EventBus = EventBus()

    // ==================== 页面地址 ====================

    /** URL */
    @JvmField
    var url: String = ""

    /** Referer 地址 */
    @JvmField
    var referer: String = ""

    /** Height of the bottom float area; 0 once the area is closed */
    var bottomFloatViewHeight: Int = 0

    /** Params added to each error report of the page (DLog/SLS) */
    var slsReportParams: MutableMap<String, String> = HashMap()

    // ==================== 容器注册 ====================

    init {
        // 注册 ODList / ODDescList 布局渲染器
        ContainerRenderer.register(AppHolder.INSTANCE.detailPage, "ODList", DetailListRenderer())
        // The init block runs after every property initializer above it, so helper,
        // preRenderManager and eventBus already exist when these registrations happen; both
        // registrations repeat on every construction, not once per process.
        ContainerRenderer.register(AppHolder.INSTANCE.detailPage, "ODDescList", NestedListRenderer())
    }

    // ==================== Getters ====================

    fun getPageTag(): String = if (InstrumentAPI.support(`$surgeonFlag`, "14")) {
        // When the target supports id 14, surgeon$dispatch gets this as its only argument and its
        // result is cast to String, so a null or non-String result makes the cast throw; each
        // accessor below follows the same pattern with its own id.
        `$surgeonFlag`!!.`surgeon$dispatch`("14", arrayOf<Any?>(this)) as String
    } else pageTag

    /**
     * The held map itself is returned, so callers see later changes to it, while setExtraParams
     * swaps in a different map object.
     */
    fun getExtraParams(): Map<String, String> = if (InstrumentAPI.support(`$surgeonFlag`, "10")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("10", arrayOf<Any?>(this)) as Map<String, String>
    } else extraParams

    /**
     * Reads tempModel.sk from the model only while sessionKey is null and stores what it finds, so
     * a key once found is kept even if the model changes; when the model, tempModel or sk is
     * missing, nothing is cached, the next call looks again, and this call returns an empty
     * string.
     */
    fun getSessionKey(): String =
        if (InstrumentAPI.support(`$surgeonFlag`, "70")) `$surgeonFlag`!!.`surgeon$dispatch`("70", arrayOf<Any?>(this)) as String
        else (sessionKey ?: model?.getJSONObject("tempModel")?.getString("sk").also {
            // The also block runs on the lookup result alone, so a missing sk writes null back and
            // leaves the cache unset.
            sessionKey = it
        }).orEmpty()

    fun getSelectedIndex(): Int = if (InstrumentAPI.support(`$surgeonFlag`, "57")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("57", arrayOf<Any?>(this)) as Int
    } else selectedIndex

    fun getPendingParams(): Map<String, String> = if (InstrumentAPI.support(`$surgeonFlag`, "63")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("63", arrayOf<Any?>(this)) as Map<String, String>
    } else pendingParams

    /**
     * Keeps only the first two dot-separated segments plus a trailing dot, even when the url has
     * more.
     */
    fun getUrlPrefix(): String = if (InstrumentAPI.support(`$surgeonFlag`, "71")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("71", arrayOf<Any?>(this)) as String
    } else try {
        // For example "a.b.c" splits into three parts and yields "a.b.", while "abc" or an empty
        // url splits into one part and falls back to DEFAULT_URL_PREFIX.
        val parts = url.split(".")
        if (parts.size >= 2) {
            parts[0] + "." + parts[1] + "."
        } else {
            DEFAULT_URL_PREFIX
        }
    } catch (e: Exception) {
        // Any exception while splitting also falls back to the same constant, so the method always
        // returns a prefix.
        DEFAULT_URL_PREFIX
    }

    fun getReferer(): String = if (InstrumentAPI.support(`$surgeonFlag`, "50")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("50", arrayOf<Any?>(this)) as String
    } else referer

    fun isRendered(): Boolean = if (InstrumentAPI.support(`$surgeonFlag`, "33")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("33", arrayOf<Any?>(this)) as Boolean
    } else rendered

    fun isPaused(): Boolean = if (InstrumentAPI.support(`$surgeonFlag`, "25")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("25", arrayOf<Any?>(this)) as Boolean
    } else paused

    fun isFinished(): Boolean = if (InstrumentAPI.support(`$surgeonFlag`, "31")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("31", arrayOf<Any?>(this)) as Boolean
    } else finished

    fun isDestroyed(): Boolean = if (InstrumentAPI.support(`$surgeonFlag`, "35")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("35", arrayOf<Any?>(this)) as Boolean
    } else destroyed

    fun isResumed(): Boolean = if (InstrumentAPI.support(`$surgeonFlag`, "39")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("39", arrayOf<Any?>(this)) as Boolean
    } else resumed

    fun isEnabled(): Boolean = if (InstrumentAPI.support(`$surgeonFlag`, "29")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("29", arrayOf<Any?>(this)) as Boolean
    } else enabled

    fun getBackgroundInfo(): BackgroundInfo? = if (InstrumentAPI.support(`$surgeonFlag`, "67")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("67", arrayOf<Any?>(this)) as BackgroundInfo?
    } else backgroundInfo

    fun getPageIndex(): Int = if (InstrumentAPI.support(`$surgeonFlag`, "48")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("48", arrayOf<Any?>(this)) as Int
    } else pageIndex

    /**
     * A non-exact lookup: an exact key with data wins, otherwise the first key that starts with
     * key.
     */
    fun getComponentData(key: String): JSONObject? = if (InstrumentAPI.support(`$surgeonFlag`, "73")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("73", arrayOf<Any?>(this, key)) as JSONObject?
    } else findComponentData(key, false)

    fun findComponentData(key: String, exact: Boolean): JSONObject? {
        if (InstrumentAPI.support(`$surgeonFlag`, "74")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("74", arrayOf<Any?>(this, key, exact)) as JSONObject?
        }
        // The model's protocol entry is converted to a Protocol on each call; a missing model,
        // protocol or component map yields null before any key is tried.
        val components = model?.getObject("protocol", Protocol::class.java)?.component ?: return null
        // An exact key with non-null data returns at once; an exact key whose data is null falls
        // through to the prefix scan when exact is false.
        components[key]?.data?.let { return it }
        if (!exact) {
            // 未精确命中时，取第一个以 key 为前缀的组件数据
            for ((k, v) in components) {
                // Scans in the map's iteration order and stops at the first match even if its data
                // is null: with key "price" and keys "price_a" and "priceB", whichever comes first
                // decides the result.
                if (k.startsWith(key)) {
                    return v?.data
                }
            }
        }
        // Reached when exact is true and the exact key had no data, or when no key starts with
        // key.
        return null
    }

    fun getRecyclerView(): LRecyclerView? = if (InstrumentAPI.support(`$surgeonFlag`, "44")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("44", arrayOf<Any?>(this)) as LRecyclerView?
    } else recyclerView

    fun getUri(): Uri? = if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as Uri?
    } else uri

    fun getLastIndex(): Int = if (InstrumentAPI.support(`$surgeonFlag`, "59")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("59", arrayOf<Any?>(this)) as Int
    } else lastIndex

    fun getCyberContext(): CyberContext? = if (InstrumentAPI.support(`$surgeonFlag`, "42")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("42", arrayOf<Any?>(this)) as CyberContext?
    } else cyberContext

    fun getNestedHelper(): OdContentHolder? = if (InstrumentAPI.support(`$surgeonFlag`, "65")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("65", arrayOf<Any?>(this)) as OdContentHolder?
    } else nestedHelper

    fun getOfferKey(): String = if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as String
    } else offerKey

    /**
     * The controller was built with this during construction, before eventBus and the other fields
     * declared after helper had been initialized.
     */
    fun getHelper(): app.detail3.DetailController = if (InstrumentAPI.support(`$surgeonFlag`, "20")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("20", arrayOf<Any?>(this)) as app.detail3.DetailController
    } else helper

    fun getModel(): JSONObject? = if (InstrumentAPI.support(`$surgeonFlag`, "21")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("21", arrayOf<Any?>(this)) as JSONObject?
    } else model

    fun getEventBus(): EventBus = if (InstrumentAPI.support(`$surgeonFlag`, "56")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("56", arrayOf<Any?>(this)) as EventBus
    } else eventBus

    fun getCachedParams(): Map<String, String> = if (InstrumentAPI.support(`$surgeonFlag`, "12")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("12", arrayOf<Any?>(this)) as Map<String, String>
    } else cachedParams

    fun getUrl(): String = if (InstrumentAPI.support(`$surgeonFlag`, "72")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("72", arrayOf<Any?>(this)) as String
    } else url

    fun getWebView(): AliWebView? = if (InstrumentAPI.support(`$surgeonFlag`, "52")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("52", arrayOf<Any?>(this)) as AliWebView?
    } else webView

    fun isLoaded(): Boolean = if (InstrumentAPI.support(`$surgeonFlag`, "23")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("23", arrayOf<Any?>(this)) as Boolean
    } else loaded

    fun isExited(): Boolean = if (InstrumentAPI.support(`$surgeonFlag`, "37")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("37", arrayOf<Any?>(this)) as Boolean
    } else exited

    fun isInitialized(): Boolean = if (InstrumentAPI.support(`$surgeonFlag`, "54")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("54", arrayOf<Any?>(this)) as Boolean
    } else initialized

    fun isVisible(): Boolean = if (InstrumentAPI.support(`$surgeonFlag`, "27")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("27", arrayOf<Any?>(this)) as Boolean
    } else visible

    fun getLightOffDialog(): LightOffDialog? = if (InstrumentAPI.support(`$surgeonFlag`, "16")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("16", arrayOf<Any?>(this)) as LightOffDialog?
    } else lightOffDialog

    fun getActivity(): DetailActivity? = if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as DetailActivity?
    } else activity

    fun getInstanceId(): Int = if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Int
    } else instanceId

    fun getPreRenderManager(): PreRenderManager = if (InstrumentAPI.support(`$surgeonFlag`, "41")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("41", arrayOf<Any?>(this)) as PreRenderManager
    } else preRenderManager

    /**
     * A null queryParams is thrown as UninitializedPropertyAccessException instead of being
     * returned, so setQueryParams must run before this getter unless the dispatch target handles
     * id 8.
     */
    fun getQueryParams(): Map<String, String> = if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf<Any?>(this)) as Map<String, String>
    } else queryParams
        ?: throw UninitializedPropertyAccessException("lateinit property queryParams has not been initialized")

    // ==================== Setters ====================

    fun setBackgroundInfo(backgroundInfo: BackgroundInfo?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "68")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("68", arrayOf<Any?>(this, backgroundInfo))
        } else this.backgroundInfo = backgroundInfo
    }

    fun setPageIndex(index: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "49")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("49", arrayOf<Any?>(this, index))
        } else pageIndex = index
    }

    fun setUri(uri: Uri?) {
        // Replacing the uri leaves url, offerKey and queryParams unchanged; each has its own
        // setter.
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, uri))
        } else this.uri = uri
    }

    fun setCyberContext(cyberContext: CyberContext?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "43")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("43", arrayOf<Any?>(this, cyberContext))
        } else this.cyberContext = cyberContext
    }

    /**
     * Does not copy the previous value into lastIndex; callers update lastIndex separately through
     * setLastIndex.
     */
    fun setSelectedIndex(index: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "58")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("58", arrayOf<Any?>(this, index))
        } else selectedIndex = index
    }

    fun setNestedHelper(nestedHelper: OdContentHolder?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "66")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("66", arrayOf<Any?>(this, nestedHelper))
        } else this.nestedHelper = nestedHelper
    }

    fun setLastIndex(index: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "60")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("60", arrayOf<Any?>(this, index))
        } else lastIndex = index
    }

    fun setOfferKey(offerKey: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, offerKey))
        } else this.offerKey = offerKey
    }

    fun attachLightOffDialogV2(v2: LightOffDialogV2?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "19")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("19", arrayOf<Any?>(this, v2))
        }
    }

    fun setRecyclerView(recyclerView: LRecyclerView?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "45")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("45", arrayOf<Any?>(this, recyclerView))
        } else this.recyclerView = recyclerView
    }

    /**
     * A new model does not clear sessionKey, so getSessionKey keeps returning a key read from an
     * earlier model once one was found.
     */
    fun setModel(model: JSONObject?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "22")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("22", arrayOf<Any?>(this, model))
        } else this.model = model
    }

    fun setExtraParams(extraParams: Map<String, String>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "11")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, extraParams))
        } else this.extraParams = extraParams
    }

    /**
     * getUrlPrefix recomputes from this value on every call, so a new url changes the prefix at
     * once.
     */
    fun setUrl(url: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "47")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("47", arrayOf<Any?>(this, url))
        } else this.url = url
    }

    fun setWebView(webView: AliWebView?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "53")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("53", arrayOf<Any?>(this, webView))
        } else this.webView = webView
    }

    fun setReferer(referer: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "51")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("51", arrayOf<Any?>(this, referer))
        } else this.referer = referer
    }

    fun setPageTag(tag: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "15")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("15", arrayOf<Any?>(this, tag))
        } else pageTag = tag
    }

    fun setLightOffDialog(dialog: LightOffDialog?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "17")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("17", arrayOf<Any?>(this, dialog))
        } else lightOffDialog = dialog
    }

    fun setActivity(activity: DetailActivity?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, activity))
        } else this.activity = activity
    }

    /**
     * Stores the caller's HashMap itself behind a read-only Map type, so later changes the caller
     * makes to it show through getQueryParams.
     */
    fun setQueryParams(queryParams: HashMap<String, String>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "9")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, queryParams))
        } else this.queryParams = queryParams
    }

    fun setEnabled(enabled: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "30")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("30", arrayOf<Any?>(this, enabled))
        } else this.enabled = enabled
    }

    fun setVisible(visible: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "28")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("28", arrayOf<Any?>(this, visible))
        } else this.visible = visible
    }

    /**
     * paused and resumed are separate booleans; setting one never clears the other, so callers
     * keep the pair consistent themselves.
     */
    fun setPaused(paused: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "26")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("26", arrayOf<Any?>(this, paused))
        } else this.paused = paused
    }

    fun setResumed(resumed: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "40")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("40", arrayOf<Any?>(this, resumed))
        } else this.resumed = resumed
    }

    /** 构建只含一个空 ODList 容器（od_content）的协议 */
    fun buildProtocol(offerId: String, source: String, forceRefresh: Boolean): Protocol {
        return if (InstrumentAPI.support(`$surgeonFlag`, "69")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("69", arrayOf<Any?>(this, offerId, source, forceRefresh)) as Protocol
        } else {
            val protocol = Protocol()
            val structure = HashMap<String, StructureNode>()
            // The node is typed ODList, the same type name init registers DetailListRenderer for,
            // and its children start as an empty ArrayList rather than null.
            val container = StructureNode().apply {
                setType("ODList")
                children = ArrayList()
            }
            // od_content is the only key in the structure map.
            structure["od_content"] = container
            protocol.structure = structure
            protocol
        }
    }

    fun markReady() {
        if (InstrumentAPI.support(`$surgeonFlag`, "62")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("62", arrayOf<Any?>(this, true))
        }
    }

    /**
     * Each mark method passes true as an extra dispatch argument, and otherwise sets its flag; no
     * method in this class lowers these flags again.
     */
    fun markInitialized() {
        if (InstrumentAPI.support(`$surgeonFlag`, "55")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("55", arrayOf<Any?>(this, true))
        } else initialized = true
    }

    fun markLoaded() {
        if (InstrumentAPI.support(`$surgeonFlag`, "24")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("24", arrayOf<Any?>(this, true))
        } else loaded = true
    }

    fun markRendered() {
        if (InstrumentAPI.support(`$surgeonFlag`, "34")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("34", arrayOf<Any?>(this, true))
        } else rendered = true
    }

    fun markFinished() {
        if (InstrumentAPI.support(`$surgeonFlag`, "32")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("32", arrayOf<Any?>(this, true))
        } else finished = true
    }

    fun markExited() {
        if (InstrumentAPI.support(`$surgeonFlag`, "38")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("38", arrayOf<Any?>(this, true))
        } else exited = true
    }

    fun markDestroyed() {
        if (InstrumentAPI.support(`$surgeonFlag`, "36")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("36", arrayOf<Any?>(this, true))
        } else destroyed = true
    }
}
