/*
 * Holds the per-page state of one product-detail screen: an id from a shared counter, its own
 * EventBus, flags tracking data arrival and interactivity, request parameters, and the parsed
 * detail data. Assigning detailData or mRecyclerView also writes the value into pageState.
 * pageState is the attached activity's page state, or a lazily created one of this context's own
 * while no activity is attached. Constructing an instance builds a DetailController and a
 * PreRenderManager, then registers ODPageRender for "ODList" nodes. Helpers build a one-banner
 * prerender protocol from an image, look up component data by name and derive the spm prefix.
 */
package com.alibaba.wireless.detail_ng.context

import android.content.Context
import android.net.Uri

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.StructureNode
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.detail_ng.Constant
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.DetailController
import com.alibaba.wireless.detail_ng.components.nestedview.LRecyclerView
import com.alibaba.wireless.detail_ng.cyber.ODPageRender
import com.alibaba.wireless.detail_ng.lightoff.LightOffDialog
import com.alibaba.wireless.detail_ng.performance.PreRenderManager
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.zenlarex.web.AliWebView

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * @Desc 提供DetailActivity全局的上下文参数
 */
class DetailContext {

    /**
     * Each instance takes the next value of the shared counter, so the first context created gets
     * 1 and the next gets 2. The atomic increment keeps ids distinct even when contexts are built
     * on different threads.
     */
    val pageId: Int = INSTANCE_ID_COUNTER.incrementAndGet()

    companion object {
        // Shared by every instance, so ids keep rising across all pages created in the process.
        var INSTANCE_ID_COUNTER: AtomicInteger = AtomicInteger(0)
    }

    /**
     * A fresh bus rather than the default one, so events posted here reach only subscribers
     * registered on this page's bus.
     */
    val eventBus: EventBus = EventBus()


    internal var lightOffDialog: LightOffDialog? = null

    //缓存卡片引擎，管理渲染卡片
    internal var cyberContext: CyberContext? = null
    /**
     * setMRecyclerView goes through this property too, so it also updates pageState.
     */
    internal var mRecyclerView: LRecyclerView? = null
        // The page state's list is this one (NestedViewManager nests it, ODPageRender renders into it).
        set(value) { field = value; pageState.recyclerView = value }

    /**
     * Reading this before anything assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var queryParams: MutableMap<String, String>

    internal var currentDetailUri: Uri? = null


    //用于本地渲染的商详标模数据
    internal var detailData: JSONObject? = null
        // The page state's model is this data (the bottom bar, nav bar and nested views read it there).
        set(value) { field = value; pageState.model = value }
    private var currentSk: String? = null     //缓存临时变量
    /**
     * Caches the first non-null sk it finds; later changes to detailData do not change it. Until a
     * value is found, each call re-reads detailData and returns "".
     */
    fun getSK(): String {
        //TODO  优化从DetailData获取SK的逻辑
        if (currentSk == null) {
            // Path read is detailData.tempModel.sk; a missing object at any step yields null, not
            // an exception.
            currentSk = detailData?.getJSONObject("tempModel")?.getString("sk")
        }
        return currentSk ?: ""
    }

    var offerId = ""

    var requestParams: MutableMap<String, String> = HashMap()

    var extRequestParams: MutableMap<String, String?> = HashMap()

    var slsReportParams: MutableMap<String, String> = HashMap()

    //用于记录平台回传的最新的商详模板名称
    var refreshTemplateName = ""

    internal var hasCompleteData = false

    //是否由内页进入,默认false(从头页进入,或者网核进入,收藏进内页等没有走首页 -> 内页逻辑)
    internal var isInside = false

    //内页商详是否撑满全屏 (首先得处于内页才有意义)
    internal var isInsideDetailIsFullScreen = true

    //用于标识商详是否有效
    internal var isValid = true

    /**
     * Volatile because this flag and the two below may be written and read on different threads.
     */
    @Volatile
    internal var isNetDataAllArrived = false

    private var isDataArrivedBeforeActivityCreated = false

    @Volatile
    internal var isPageInteractive = false

    @Volatile
    internal var hasExecuteInteractive = false

    internal var isResumed = false

    /**
     * Built from this context during construction, after the fields above are initialised and
     * before the init block at the end runs.
     */
    internal val detailController: DetailController = DetailController(this)
    internal val preRenderManager: PreRenderManager =
        PreRenderManager(AppUtil.getApplication() as Context)


    var mActivity: DetailActivity? = null

    /**
     * Created on the first pageState read made without an attached activity, then reused. Once an
     * activity is attached, pageState returns the activity's state, and nothing here copies values
     * written into this one across.
     */
    private var ownPageState: app.detail4.DetailPageState? = null

    /**
     * The page state the activity keeps (newer components take it); one of this context's own
     * while no activity is attached.
     */
    val pageState: app.detail4.DetailPageState
        get() = mActivity?.getDetailContext()
            ?: ownPageState ?: app.detail4.DetailPageState().also { ownPageState = it }

    fun getCyberContext(): CyberContext? {
        return cyberContext
    }

    /**
     * 根据图片生成一个sections的元数据对象
     */
    fun generatePrerenderProtocol(
        offerId: String,
        imageUrl: String,
        iswlImage: Boolean
    ): Protocol {
        // Assembles a protocol with one structure node, "od_content" of type "ODList", whose
        // single child is the key of the only component. The child name and the component key must
        // match for the list to find its component. With offerId "123", the data becomes offerId
        // "123", offerImgList holding just imageUrl, an empty skuImages and the given iswlImage.
        val protocol = Protocol()
        val structure: MutableMap<String, StructureNode> = HashMap()
        val structureNode = StructureNode()
        structureNode.type = "ODList"
        val arrayList = ArrayList<String>()
        arrayList.add("detail_image_banner_area")
        structureNode.children = arrayList
        structure["od_content"] = structureNode
        protocol.structure = structure
        val component: MutableMap<String, Component?> = HashMap()
        val microComponent = Component()
        val template = Template()
        template.arrangement = "full_column"
        template.componentType = "detail_image_banner_area"
        template.renderType = "native"
        template.version = "0.0.1"
        microComponent.template = template
        val microComponentData = JSONObject()
        val data = JSONObject()
        data["offerId"] = offerId
        val offerImgList = JSONArray()
        offerImgList.add(imageUrl)
        data["offerImgList"] = offerImgList
        data["skuImages"] = JSONArray()
        data["iswlImage"] = iswlImage
        // The component's data object wraps the fields under a "data" key instead of holding them
        // directly.
        microComponentData.set("data", data)
        microComponent.data = microComponentData
        component["detail_image_banner_area"] = microComponent
        protocol.component = component
        return protocol
    }

    fun getDetailController(): DetailController {
        return detailController
    }

    fun getDetailData(): JSONObject? {
        return detailData
    }

    fun setDetailData(detailData: JSONObject?) {
        this.detailData = detailData
    }

    fun getHasCompleteData(): Boolean {
        return hasCompleteData
    }

    fun setHasCompleteData(hasAddSKU: Boolean) {
        this.hasCompleteData = hasAddSKU
    }

    fun isInside(): Boolean {
        return isInside
    }

    fun setInside(isInside: Boolean) {
        this.isInside = isInside
    }

    fun getInsideDetailIsFullScreen(): Boolean {
        return isInsideDetailIsFullScreen
    }

    fun setInsideDetailIsFullScreen(insideDetailIsFullScreen: Boolean) {
        isInsideDetailIsFullScreen = insideDetailIsFullScreen
    }

    fun isValid(): Boolean {
        return isValid
    }

    fun setValid(valid: Boolean) {
        isValid = valid
    }

    fun isNetDataAllArrived(): Boolean {
        return isNetDataAllArrived
    }

    fun setNetDataAllArrived(isNetDataAllArrived: Boolean) {
        this.isNetDataAllArrived = isNetDataAllArrived
    }

    fun isDataArrivedBeforeActivityCreated(): Boolean {
        return isDataArrivedBeforeActivityCreated
    }

    fun setDataArrivedBeforeActivityCreated(dataArrivedBeforeActivityCreated: Boolean) {
        isDataArrivedBeforeActivityCreated = dataArrivedBeforeActivityCreated
    }

    fun isPageInteractive(): Boolean {
        return isPageInteractive
    }

    fun setPageInteractive(pageInteractive: Boolean) {
        isPageInteractive = pageInteractive
    }

    fun getHasExecuteInteractive(): Boolean {
        return hasExecuteInteractive
    }

    fun setHasExecuteInteractive(hasExecuteInteractive: Boolean) {
        this.hasExecuteInteractive = hasExecuteInteractive
    }

    fun isResumed(): Boolean {
        return isResumed
    }

    fun setResumed(isResumed: Boolean) {
        this.isResumed = isResumed
    }

    fun getPreRenderManager(): PreRenderManager? {
        return preRenderManager
    }


    fun getLightOffDialog(): LightOffDialog? {
        return lightOffDialog
    }

    fun setLightOffDialog(lightOffDialog: LightOffDialog?) {
        this.lightOffDialog = lightOffDialog
    }

    fun getCurrentDetailUri(): Uri? {
        return currentDetailUri
    }

    fun setCurrentDetailUri(currentDetailUri: Uri?) {
        this.currentDetailUri = currentDetailUri
    }

    fun setCyberContext(cyberContext: CyberContext?) {
        this.cyberContext = cyberContext
    }

    fun getComponentData(componentName: String): JSONObject? {
        // The protocol is parsed again from detailData on every call; null detailData or a missing
        // protocol or component map returns null.
        val protocol = detailData?.getObject("protocol", Protocol::class.java)
        val componentMap: MutableMap<String, Component?> = protocol?.component ?: return null
        var result: JSONObject? = null
        val component = componentMap[componentName]
        // An exact key with non-null data wins. Otherwise the first key containing the name is
        // taken, in the map's iteration order; for example "banner" matches
        // "detail_image_banner_area".
        if (component?.data == null) {
            for (key in componentMap.keys) {
                if (key.contains(componentName)) {
                    val realComponent = componentMap[key]
                    if (realComponent != null) {
                        result = realComponent.data
                    }
                    // The search stops at the first containing key even when its component is
                    // null, which leaves the result null.
                    break
                }
            }
        } else {
            result = component.data
        }
        return result
    }

    fun setMRecyclerView(mRecyclerView: LRecyclerView?) {
        this.mRecyclerView = mRecyclerView
    }

    fun getMRecyclerView(): LRecyclerView? {
        return mRecyclerView
    }



    internal var spm: String = ""
    fun getSpmb(): String {
        try {
            // For spm "a.b.c.d" this returns "a.b.". An empty spm splits into one empty segment,
            // so it falls through to the fixed default below.
            val array = spm.split(".")
            if (array.size >= 2) {
                return "${array[0]}.${array[1]}."
            }
        } catch (e: Exception) {
        }
        return "a262eq.8239380/24V2."
    }

    fun getSpm(): String {
        return spm
    }

    /**
     * Returns the same value as getSpm.
     */
    fun getFullSpm(): String {
        return spm
    }

    fun setSpm(spm: String) {
        this.spm = spm
    }

    var stage: String = ""

    internal var bottomFloatViewHeight = 0

    /**
     * 获取底部浮层的高度 vr 、购买、关注店铺
     *
     * @return int
     */
    fun getBottomFloatViewHeight(): Int {
        return bottomFloatViewHeight
    }

    /**
     * 设置底部浮层的高度 vr 、购买、关注店铺
     */
    fun setBottomFloatViewHeight(height: Int) {
        bottomFloatViewHeight = height
    }

    var h5SkuWebView: AliWebView? = null
    var hasH5SkuContainerOpen = false

    var searchBarId = -1

    var navIconId = -1

    private var hasAddCart = false
    fun getHasAddCart(): Boolean {
        return hasAddCart
    }

    fun setHasAddCart(hasAddCart: Boolean) {
        this.hasAddCart = hasAddCart
    }


    /**
     * Runs after every property initializer above. Each new context registers a new ODPageRender
     * for "ODList" under the offer-detail business, which is the node type the prerender protocol
     * uses.
     */
    init {
        ContainerRenderer.register(
            Constant.OFFER_DETAIL_BIZ,
            "ODList",
            ODPageRender()
        )
    }
}
