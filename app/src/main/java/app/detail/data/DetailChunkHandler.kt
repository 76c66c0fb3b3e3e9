/*
 * Collects streamed page chunks into one JSON object, protocolData, and then hands it to the page
 * state as its model. handleChunk takes the "data" payload of each chunk and sorts it by
 * chunkType. First-screen structure and components are merged into the "protocol" entry,
 * original-data keys are copied to the top level as they are, and other chunks merge component
 * updates. SYNC_DATA chunks also drop components flagged showLoading. Each protocol merge reads
 * "protocol" as a Protocol, updates it and stores it back. applyData folds globalData's
 * componentMergeData into component data, marks the page loaded, sets the model and clears
 * pageTag.
 */
package app.detail.data

import android.text.TextUtils
import app.detail4.DetailPageState
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.detail_ng.model.BackgroundInfo
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import base.BaseComponent2

/**
 * 分包数据处理器。
 *
 * 核心职责:
 *   - handleChunk: 按 chunkType 解析分段数据并 merge 到 protocol
 *       - FIRST_SCREEN: 首屏结构、spmb、背景信息
 *       - ORIGIN_DATA: 基础数据逐项写入
 *       - 其他: 更新组件数据, SYNC_DATA 时去掉 showLoading 的组件
 *   - applyData: 合并 componentMergeData, 并把数据写入 pageState
 *
 * 传参说明:
 *   - 构造: (pageState: DetailPageState)
 *   - applyData(): 写入页面数据
 *   - handleChunk(data: JSONObject): 解析分段数据
 */
class DetailChunkHandler(pageState: DetailPageState) : BaseComponent2(pageState) {

    /** 分段数据累积的 JSON, 作为页面 model 写入 pageState */
    val protocolData: JSONObject

    init {
        protocolData = JSONObject()
    }

    override fun applyData() {
        val modelJSONObject: JSONObject = protocolData

        //merge widget 内部

        var dataMergeMap = modelJSONObject?.getJSONObject("globalData")?.getJSONObject("componentExtraData")?.getJSONObject("componentMergeData")
        // The merge needs globalData.componentExtraData.componentMergeData at every level; if any
        // level is absent the merge is skipped, but the page is still published below.
        if (dataMergeMap != null) {
            // If no protocol chunk has been stored yet this is null and nothing is merged.
            var protocolNew = modelJSONObject?.getObject("protocol", Protocol::class.java)
            if (protocolNew != null) {
                //逐个data更新
                val keys = dataMergeMap.entries
                // Each entry key is a component id. For example, {"price":{"x":1}} puts x=1 into
                // the data of component "price" and overwrites any earlier x. Entries for unknown
                // ids, non-object values or components without data are ignored.
                for (k in keys) {
                    val key = k.key
                    val value = k.value

                    if (protocolNew?.component != null && protocolNew?.component?.containsKey(key) == true) {
                        val widget = protocolNew?.component?.get(key)
                        val widgetData = widget?.data
                        if (value is JSONObject && widgetData != null) {
                            widgetData.putAll(value as MutableMap<String, Any>)
                        }
                    }
                }
            }
        }

        // Clearing pageTag here means later chunks take the empty-pageTag paths in handleChunk:
        // first-screen structure is written, and the full component map is merged.
        pageState().markLoaded()
        pageState().model = modelJSONObject
        pageState().pageTag = ""
        //ipvId 写入查询参数
        var exposeArgs = pageState().model?.getJSONObject("globalData")?.getJSONObject("exposeInfo")?.getJSONObject("exposeArgs")
        // ipvId is copied only when exposeArgs exists and holds it. It is read back from the model
        // that was just set.
        if (exposeArgs != null && exposeArgs.getString("ipvId") != null) {
            (pageState().getQueryParams() as HashMap<String, String>).put("ipvId", pageState().model?.getJSONObject("globalData")?.getJSONObject("exposeInfo")?.getJSONObject("exposeArgs")?.getString("ipvId")!!)
        }
    }

    override fun handleChunk(data: JSONObject) {
        // A chunk without a "data" object is ignored entirely, whatever its chunkType.
        var jsonObject = data?.getJSONObject("data")
        if (jsonObject == null) {
            return
        }

        var chunkType = data?.getString("chunkType")

        //merge widget 内部
        var protocolNew = protocolData?.getObject("protocol", Protocol::class.java)

        // Starts from an empty Protocol when none is stored yet, so update always has a target.
        protocolNew = protocolNew ?: Protocol()
        //step1: 首屏数据结构
        if ("FIRST_SCREEN".equals(chunkType)) {
            // referer records the kind of the latest first-screen or sync chunk.
            pageState().referer = "FIRST_SCREEN"

            val fullData = JSONObject()

            // 没有pagetag 时写入首屏结构
            if (TextUtils.isEmpty(pageState().pageTag)) {
                // Before the first load, the model is pointed at protocolData so the page has a
                // model while chunks arrive.
                if (!pageState().isLoaded()) {
                    // 未加载时先写入 model
                    pageState().model = protocolData
                }
                var structure = jsonObject?.getJSONObject("structure")
                var component = jsonObject?.getJSONObject("component")

                // When pageTag is set this block is skipped and fullData stays empty. The update
                // below then gets an empty Protocol, but the protocol is still stored and the
                // timing still recorded.
                fullData.put("structure", structure)
                fullData.put("component", component)
                // global.spmb, when present, becomes the page url.
                if (jsonObject?.getJSONObject("global")?.getString("spmb") != null) {
                    pageState().url = jsonObject?.getJSONObject("global")?.getString("spmb")!!
                }

                //首屏背景色
                val backgroundInfoJson = jsonObject?.getJSONObject("backgroundInfo")
                if (backgroundInfoJson != null) {
                    pageState().backgroundInfo = JSON.toJavaObject(backgroundInfoJson, BackgroundInfo::class.java)
                }
            }
            // The round trip through a JSON string turns the loose JSONObject into a typed
            // Protocol for update.
            val dataUpdate = JSON.parseObject(JSON.toJSONString(fullData), Protocol::class.java)
            protocolNew?.update(dataUpdate)
            protocolData.put("protocol", protocolNew)

            // Records when the first-screen response arrived, under the current performance token.
            val key = PerformanceTokenUtil.getToken()
            PerformanceUtils.putPerformanceStageValue(key, "response", System.currentTimeMillis())
        } else if ("ORIGIN_DATA".equals(chunkType)) {
            //基础协议数据 逐项覆盖
            val originKeys = jsonObject?.entries
            if (originKeys != null) {
                for (k in originKeys) {
                    val key = k.key
                    val value = k.value
                    // Null values are skipped so they don't erase keys. For example,
                    // {"globalData":{...},"x":null} replaces only globalData.
                    if (value != null) {
                        protocolData.put(key, value)
                    }
                }
            }

        } else {
            //数据更新
            val registerData = jsonObject?.getJSONObject("component") ?: return
            // Every other chunk type needs data.component; without it the method returns before
            // any merge or timing.
            val fullData = JSONObject()

            // With no pageTag, the whole incoming component map is the update.
            if (TextUtils.isEmpty(pageState().pageTag)) {
                //控件元数据引用
                fullData.put("component", registerData)
            } else {
                // 以当前 model 的 protocol 为基础, 只替换 pageTag 对应组件的 data
                var currentProtocol = pageState().model?.getJSONObject("protocol")
                if (currentProtocol != null) {
                    // With a pageTag, the update starts as a copy of the model's current protocol.
                    // Only the data of one matching component is then replaced.
                    fullData.putAll(currentProtocol)  //把其他的复制过来
                }
                val keys = registerData.keys
                var dataKey: String? = null
                for (key in keys) {
                    // Matches by substring, and the first key in iteration order wins. For
                    // example, pageTag "sku" with keys "title" and "sku_1" selects "sku_1". If the
                    // copied protocol lacks that component, target is null and nothing is
                    // replaced.
                    if (key.contains(pageState().pageTag)) {
                        dataKey = key
                        break
                    }
                }
                if (dataKey != null) {
                    val realData = registerData.getJSONObject(dataKey)?.getJSONObject("data")

                    var target = fullData?.getJSONObject("component")?.getJSONObject(dataKey)
                    target?.put("data", realData)
                }

            }

            val updateProtocol = JSON.parseObject(JSON.toJSONString(fullData), Protocol::class.java)
            protocolNew?.update(updateProtocol)
            // SYNC_DATA also stores the chunk's topBarModel as given; SimilarOfferTab reads it
            // from the model to find its tab.
            if ("SYNC_DATA".equals(chunkType)) {
                pageState().referer = "SYNC_DATA"
                val topBarModel = jsonObject?.getJSONObject("topBarModel")
                protocolData.put("topBarModel", topBarModel)

                //去掉 showLoading 为 true 的组件
                val tempData = protocolNew.component
                // LinkedHashMap keeps the original component order. A missing or false showLoading
                // keeps the component, and only an explicit true drops it.
                val updatedData = LinkedHashMap<String, Component>()
                tempData.forEach { (key, component) ->
                    val componentData = component.data
                    var ifShowLoading = false
                    if (componentData?.containsKey("showLoading") == true) {
                        ifShowLoading = componentData.getBoolean("showLoading") == true
                    }
                    if (!ifShowLoading) {
                        updatedData[key] = component
                    }
                }
                protocolNew.component = updatedData
            }
            // Stores the result for every chunk type other than FIRST_SCREEN and ORIGIN_DATA.
            protocolData.put("protocol", protocolNew)
            val key = PerformanceTokenUtil.getToken()
            // The syncDataResponse time is recorded for every such chunk, not only SYNC_DATA.
            PerformanceUtils.putPerformanceStageValue(key, "syncDataResponse", System.currentTimeMillis())
        }
    }
}
