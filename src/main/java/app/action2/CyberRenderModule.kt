/*
 * Builds and renders the detail page's main list through the Cyber container renderers.
 * prepareData picks a Protocol and stores a new CyberContext for it on detailContext. The Protocol
 * comes from the layout cached for the offer key or, failing that, from a placeholder protocol
 * built around a cached first image. initContent creates the LRecyclerView and renders the
 * "od_content" container into cyberRoot. onChunkData and renderFloatContent later run
 * renderContent, which updates that container from the protocol in detailContext.model;
 * renderFloatContent also builds "od_float". The render paths rely on what prepareData wrote, and
 * each falls back to a bare CyberContext when none is set.
 */
package app.action2

import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.z3_2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.detail_ng.components.nestedview.LRecyclerView
import com.alibaba.wireless.detail_ng.components.nestedview.NestedBackgroundDecoration
import com.alibaba.wireless.detail_ng.components.nestedview.OffsetLinearLayoutManager
import com.alibaba.wireless.detail_ng.module.DefaultNativeComponent
import com.alibaba.wireless.detail_ng.module.DefaultNativeComponent2
import com.alibaba.wireless.detail_ng.module.DefaultNativeComponent3
import com.alibaba.wireless.detail_ng.module.DefaultNativeComponent4
import com.alibaba.wireless.detail_ng.performance.PerformanceKeys
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import app.detail3.AppHolder
import app.detail3.DetailDxRegistry
import app.detail4.DetailPageState
import app.jsoncache.LayoutCache
import abtest2.DefaultVariationGroup
import abtest2.ExperimentManager2
import listing.ListDiffUtil
import calrato.CyberViewObserver
import app.bratefen.NativeInitializer
import resource.FileUrlHelper
import imagecache.OfferImageCache
import component.BaseComponent2

class CyberRenderModule(pageState: DetailPageState) : BaseComponent2(pageState) {

    /**
     * Created in initContent and also stored as detailContext.recyclerView; it stays null before
     * then, so addDecoration has nothing to attach to.
     */
    var recyclerView: LRecyclerView? = null

    /**
     * Set once by addDecoration; non-null means the background decoration was already handled, and
     * later calls return early.
     */
    var decoration: NestedBackgroundDecoration? = null
    /**
     * True when the page query carries a skuId; in prepareData it decides whether the cached first
     * image must pass the experiment check.
     */
    var hasSkuId: Boolean = false
    /**
     * Experiment group fetched lazily in prepareData; its "isHit" value gates the cached image
     * when a skuId is present.
     */
    var abTest: DefaultVariationGroup? = null

    override fun initContent() {
        // 创建自定义 RecyclerView
        recyclerView = LRecyclerView("od_content", detailContext.activity, detailContext.cyberContext)
        recyclerView?.layoutManager = OffsetLinearLayoutManager(detailContext.activity)
        recyclerView?.itemAnimator = null
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Stored on detailContext right after configuration, before any rendering is attempted.
        detailContext.recyclerView = this.recyclerView
        // Normally the context that prepareData stored; a bare context is used if none exists, and
        // it is not written back to detailContext.
        var cyberContext = detailContext.cyberContext
        if (cyberContext == null) {
            cyberContext = CyberContext(AppHolder.instance.application)
        }
        val protocol = cyberContext.protocol
        // Rendering happens only for a structure entry named "od_content" that has a type;
        // otherwise the list gets no root view here.
        val type = protocol?.getStructure()?.get("od_content")?.type
        if (type != null) {
            val renderer = ContainerRenderer.get<View>(type, AppHolder.instance.application)
            // buildAndRender creates the container; activity must be non-null at this point, or
            // the !! throws.
            val viewResult = renderer?.buildAndRender("od_content", detailContext.activity!!, cyberContext)
            // cyberRoot is set, and the z3_2 task posted, only on SUCCESS; any other state leaves
            // the previous root as it was.
            if (viewResult != null && viewResult.getState() == ViewResultState.SUCCESS) {
                cyberContext.cyberRoot = viewResult.view
                Log.e("TAG", "runInNetDataArrive: ")
                Handler_.mainHandler().post(z3_2(4, this));
            }
        }
        // Registration runs on every initContent call, whether or not rendering succeeded.
        DetailDxRegistry.registerDxComponents()
    }

    override fun prepareData() {
        // queryParams is filled by DetailParamsComponent.prepareData; only the presence of the key
        // matters, not its value.
        hasSkuId = detailContext.queryParams.containsKey("skuId")
        // The four native component names are registered before the CyberContext is built and
        // pre-rendered at the end of this method.
        NativeComponentManager.register(AppHolder.instance.application, name = "detail_image_banner_area", creator = ::DefaultNativeComponent)
        NativeComponentManager.register(AppHolder.instance.application, name = "detail_image_banner_area_V2", creator = ::DefaultNativeComponent2)
        NativeComponentManager.register(AppHolder.instance.application, name = "detail_od_title_24v2", creator = ::DefaultNativeComponent3)
        NativeComponentManager.register(AppHolder.instance.application, name = "detail_od_navicon_24v2", creator = ::DefaultNativeComponent4)
        // A cached layout is used only when it has a "protocol" object; detailContext.model is
        // still set to the cached data when that object is missing and the fallback below runs.
        val data = LayoutCache.instance.getLayout(detailContext.offerKey)
        val protocol = data?.run {
            detailContext.model = this
            getJSONObject("protocol")?.let { layoutProtocol ->
                detailContext.markLoaded()
                // Status 1 under "hitLocalCache" records a full layout-cache hit. Below, 2 means
                // only the cached image was used and 0 means neither was.
                PerformanceUtils.recordStatus(1L, PerformanceKeys.currentKey(), "hitLocalCache")
                // Round-trips through a JSON string to turn the generic object into a typed
                // Protocol.
                JSON.parseObject(layoutProtocol.toJSONString(), Protocol::class.java)
            }
        } ?: run {
            // Defaults passed to buildProtocol when no cached image applies: the placeholder
            // drawable's URL and ratio false.
            var imageUrl = FileUrlHelper.getUrl(R.drawable.od_ng_big_image_placeholder)
            var ratio = false
            val offerKey = detailContext.offerKey
            // pair is (imageUrl, flag), taken from the first place that has the offer: the image
            // cache, then the "searchOD" source, then "staticOD".
            val pair = OfferImageCache.getInstance().let {
                if (it.hasImage(offerKey)) {
                    val info = it.getImageInfo(offerKey)
                    // The flag is true when the cached ratio is below 1; for example, ratio 0.75
                    // gives true and 1.33 gives false.
                    info.imageUrl to (info.ratio < 1)
                } else {
                    (NativeInitializer.instance.getSource("searchOD")?.getItem(offerKey) ?: NativeInitializer.instance.getSource("staticOD")
                        ?.getItem(offerKey))?.data.let { data ->
                        when (data) {
                            is JSONObject -> {
                                // Takes the first component's componentData string and parses it
                                // as JSON, then reads its data object. The first entry of
                                // offerImgList becomes the URL, and a missing iswlImage counts as
                                // false.
                                JSON.parseObject((data.getJSONObject("layoutProtocol").getJSONArray("components")[0] as JSONObject)["componentData"] as String).getJSONObject("data").let {
                                    it.getJSONArray("offerImgList")[0] as String to (it.getBoolean("iswlImage") ?: false)
                                }
                            }
                            else -> NativeInitializer.instance.getSource("searchOD")?.contains(offerKey)?.let { if (TextUtils.isEmpty("")) "" to false else null }
                        }
                    }
                }
            }
            // Only a non-empty URL can replace the placeholder; a null pair or an empty URL
            // records status 0.
            if (pair?.first != null && !TextUtils.isEmpty(pair.first)) {
                if (hasSkuId) {
                    // 带 skuId 时由实验决定是否使用缓存的首图
                    if (abTest == null || abTest?.getVariation()?.contains("isHit") == false) {
                        ExperimentManager2.put(DefaultVariationGroup("AB_", "202506191526_1510"))
                        abTest = ExperimentManager2.get("AB_", "202506191526_1510") as DefaultVariationGroup?
                    }
                    // Without an "isHit" entry in the variation the cached image is not used; for
                    // example, a variation without that key gives isHit false and status 0.
                    val isHit = if (abTest!!.getVariation()?.contains("isHit") == true) abTest!!.getBoolean("isHit") else false
                    if (isHit) {
                        val (url, res) = pair
                        imageUrl = url
                        ratio = res
                        PerformanceUtils.recordStatus(2L, PerformanceKeys.currentKey(), "hitLocalCache")
                    } else {
                        PerformanceUtils.recordStatus(0L, PerformanceKeys.currentKey(), "hitLocalCache")
                    }
                } else {
                    val (url, res) = pair
                    imageUrl = url
                    ratio = res
                    PerformanceUtils.recordStatus(2L, PerformanceKeys.currentKey(), "hitLocalCache")
                }
            } else {
                PerformanceUtils.recordStatus(0L, PerformanceKeys.currentKey(), "hitLocalCache")
            }
            // The placeholder protocol is given only the first image URL and the ratio flag; its
            // return value becomes the protocol used below.
            detailContext.buildProtocol(detailContext.offerKey, imageUrl, ratio)
        }
        // Every prepareData call replaces any earlier context with a new one holding the chosen
        // protocol and a fresh ListDiffUtil.
        val cyberContext = CyberContext(AppHolder.instance.application, protocol = protocol, diffUtil = ListDiffUtil())
        detailContext.cyberContext = cyberContext
        cyberContext.getLifecycle().getViewLifecycle().registerObserver(CyberViewObserver(cyberContext))
        detailContext.cyberContext?.preRender?.preRender(AppUtil.getApplication())
    }

    override fun renderFloatContent() {
        // The content container is updated first; the float container is then built from the same
        // model.
        renderContent()
        // 取出协议
        val chunk = detailContext.model
        // The protocol is read again from the model rather than from cyberContext, so a model
        // without "protocol" renders no float layer.
        val protocol = chunk?.getObject("protocol", Protocol::class.java)
        if (protocol != null) {
            var cyberContext = detailContext.cyberContext
            if (cyberContext == null) {
                cyberContext = CyberContext(AppHolder.instance.application)
            }
            // setProtocol replaces whatever protocol the context held with the model's one.
            cyberContext.setProtocol(protocol)
            // 创建容器
            val type: String? = protocol.getStructure()?.get("od_float")?.getType()
            if (type != null) {
                val renderer = ContainerRenderer.get<View?>(
                    type, AppHolder.instance.application
                )
                val viewResult =
                    renderer?.buildAndRender("od_float", detailContext.activity!!, cyberContext)
                if (viewResult != null) {
                    if (viewResult.getState() == ViewResultState.SUCCESS) {
                        // Only a SUCCESS result is handed to the main thread through
                        // ModuleDispatchRunnable; other states are dropped.
                        Handler_.mainHandler().post(ModuleDispatchRunnable(0, this, viewResult))
                    }
                }
            }
        }
    }

    override fun onChunkData(data: JSONObject) {
        // Chunks that arrive after the activity is gone, or that lack a "data" object, are
        // ignored.
        if (detailContext.activity == null) {
            return
        }
        val viewObject = data.getJSONObject("data")
        if (viewObject == null) { //无效的数据
            return
        }
        // Before a cache hit marks the page loaded, every chunk except ASYNC_DATA re-renders, and
        // SYNC_DATA also adds the decoration. After that, only FIRST_SCREEN does anything, and it
        // only adds the decoration. For example, FIRST_SCREEN before loading re-renders without
        // adding it.
        val chunkType= data.getString("chunkType")
        //刷新数据
        if (!detailContext.isLoaded) {
            if ("ASYNC_DATA" != chunkType) {
                renderContent()
            }
            if ("SYNC_DATA" == chunkType) {
                addDecoration()
            }
        } else {
            if ("FIRST_SCREEN" == chunkType) {
                addDecoration()
            }
        }
    }

    fun addDecoration() {
        // Does nothing until backgroundInfo exists, so a later chunk can retry an early call.
        val info = detailContext.backgroundInfo ?: return
        if (decoration != null) {
            return
        }
        // The field is set even if recyclerView is still null; in that case later calls return
        // early without attaching it.
        decoration = NestedBackgroundDecoration(info)
        recyclerView?.addItemDecoration(decoration!!)
    }

    fun renderContent() {
        val startTime = System.currentTimeMillis()
        val model = detailContext.model
        // Without a "protocol" in the model nothing is rendered and no cost is recorded.
        val protocol = model?.getObject("protocol", Protocol::class.java)
        if (protocol == null) return
        var cyberContext = detailContext.cyberContext
        if (cyberContext == null) {
            // A context created here is local only; it is not stored on detailContext.
            cyberContext = CyberContext(AppHolder.instance.application)
            cyberContext.getLifecycle().getViewLifecycle()
                .registerObserver(CyberViewObserver(cyberContext))
        }
        // 配置协议
        cyberContext.protocol = protocol
        val type = protocol.structure?.get("od_content")?.type
        // 更新容器
        if (type != null) {
            val renderer = ContainerRenderer.get<View>(type, AppHolder.instance.application)
            // Calls update on the "od_content" renderer instead of buildAndRender, which
            // initContent used.
            val viewResult = renderer?.update("od_content", detailContext.activity!!, cyberContext)
            if (viewResult != null && viewResult.getState() == ViewResultState.SUCCESS) {
                // Cost is measured from the start of this method and recorded only on SUCCESS.
                PerformanceUtils.recordCost(System.currentTimeMillis() - startTime, PerformanceKeys.currentKey())
                PerformanceUtils.recordTime(System.currentTimeMillis(), PerformanceKeys.currentKey())
                // 追加到 root
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    cyberContext.cyberRoot = viewResult.view
                } else {
                    Handler_.mainHandler().post { cyberContext.cyberRoot = viewResult.view }
                }
            }
        }
    }

}
