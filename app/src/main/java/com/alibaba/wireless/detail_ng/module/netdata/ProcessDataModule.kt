/*
 * Folds the chunks of a detail page response into one JSON object, currentData, and publishes it
 * on the shared DetailContext. runInNetDataReceive handles one chunk per call, chosen by
 * chunkType: first-screen and incremental chunks update a Protocol and store it under protocol,
 * while ORIGIN_DATA is copied in key by key. runInNetDataFinish then merges per-component extra
 * data, hands currentData to detailContext.detailData and resets the partial-refresh state, so it
 * has to run after the chunks it covers.
 */
package com.alibaba.wireless.detail_ng.module.netdata

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils

/**
 * 首屏、SYNC回包、子数据回包处理
 * 合并数据
 */
class ProcessDataModule(detailContext: DetailContext) : EmptyModule(detailContext){

    /**
     * Accumulates every chunk across calls for the life of the module, so later chunks overwrite
     * same-named keys set by earlier ones.
     */
    private val currentData = JSONObject()
    override fun runInNetDataReceive(data: JSONObject) {
        // A chunk without a data object is ignored; otherwise the stored protocol is reused so
        // each chunk builds on the last, and a fresh Protocol is started on the first one.
        var jsonData = data.getJSONObject("data") ?: return
        val chunkType = data.getString("chunkType")
        val protocol = currentData.getObject("protocol", Protocol::class.java) ?: Protocol()

        if("FIRST_SCREEN" == chunkType){ // 首屏数据
            detailContext.stage = "FIRST_SCREEN"

            // 首屏结构只需拿structure和component字段
            val limitedData = JSONObject()
            // Only a full load takes structure and component; during a partial refresh limitedData
            // stays empty.
            if(TextUtils.isEmpty(detailContext.refreshTemplateName)){
                // Once runInNetDataFinish has set hasCompleteData, a later first-screen chunk
                // leaves the published detailData alone.
                if(!detailContext.hasCompleteData){
                    detailContext.detailData = currentData
                }
                val structure = jsonData.getJSONObject("structure")
                val component = jsonData.getJSONObject("component")
                limitedData.put("structure", structure)
                limitedData.put("component", component)
                if (jsonData.getJSONObject("global")?.getString("spmb") != null) {
                    detailContext.spm = jsonData.getJSONObject("global")?.getString("spmb")!!
                }
            }

            // 首次数据合并到protocol和detail data
            protocol.update(JSON.parseObject(JSON.toJSONString(limitedData), Protocol::class.java))
            currentData["protocol"] = protocol

            trackMainPerformance()

        }else if("ORIGIN_DATA" == chunkType){ // 全量数据

            // 全量数据直接merge到detail data
            for (entry in jsonData.entries) {
                // Null values are skipped, so they never erase a key that an earlier chunk set.
                if(entry.value != null){
                    currentData[entry.key] = entry.value
                }
            }

        }else{ // 增量数据，refresh、sync
            // Refresh and sync chunks without a component object are dropped entirely, with no
            // stage change or timing.
            val component = jsonData.getJSONObject("component") ?: return

            val limitedData = JSONObject()
            // A partial refresh rebuilds from the already published protocol and swaps in only the
            // refreshed component's data; a sync passes on every component it carries.
            if(!TextUtils.isEmpty(detailContext.refreshTemplateName)){ // 局刷

                updateTargetComponent(limitedData, component)
            }else{ // sync
                limitedData.put("component", component)
            }

            protocol.update(JSON.parseObject(JSON.toJSONString(limitedData), Protocol::class.java))
            // Only SYNC_DATA sets the stage, stores topBarModel (even when null) and drops
            // components still loading; other incremental chunk types skip these steps.
            if("SYNC_DATA" == chunkType){ // sync阶段数据
                detailContext.stage = "SYNC_DATA"

                //  sync阶段端聚合信息
                val topBarModel = jsonData.getJSONObject("topBarModel")
                currentData.put("topBarModel", topBarModel)

                // 过滤loading中的组件 sync阶段
                filterInvalidComponent(protocol)
            }
            currentData["protocol"] = protocol

            trackSyncPerformance()
        }
    }

    override fun runInNetDataFinish() {
        // 合并子数据的data字段到protocol的component
        mergeDataToTargetComponent()
        // Setting this flag stops later FIRST_SCREEN chunks from reassigning detailData, and
        // clearing refreshTemplateName below makes the next incremental chunk take the sync path.
        detailContext.hasCompleteData = true

        // 子数据merge到业务数据字段
        this.detailContext.detailData = currentData

        // 清空局刷模板名
        detailContext.refreshTemplateName = ""

        val ipvId = detailContext.detailData?.getJSONObject("globalData")?.getJSONObject("exposeInfo")?.getJSONObject("exposeArgs")?.getString("ipvId")
        if (ipvId != null) {
            detailContext.queryParams["ipvId"] = detailContext.detailData?.getJSONObject("globalData")?.getJSONObject("exposeInfo")?.getJSONObject("exposeArgs")?.getString("ipvId")!!
        }

    }

    /**
     * 过滤showLoading为true的组件
     */
    private fun filterInvalidComponent(protocol: Protocol) {
        val component = protocol.component
        val validateComponent : MutableMap<String, Component> = LinkedHashMap()
        for (entry in component.entries) {
            val value = entry.value

            // A component is dropped only when its data has showLoading reading as true; missing
            // data or showLoading false keeps it, and LinkedHashMap keeps the original order.
            val load = (value.data != null && value.data!!.containsKey("showLoading")) && value.data?.getBoolean("showLoading") == true
            if(!load){
                validateComponent[entry.key] = entry.value
            }
        }
        protocol.component = validateComponent
    }


    private fun updateTargetComponent(
        protocolJson: JSONObject,
        newComponent: JSONObject
    ) {
        val detailData = detailContext.detailData
        detailData?.getJSONObject("protocol")?.let { protocolJson.putAll(it) }
        for (index in newComponent.keys) {
            // Only the first key containing the template name is used, for example "price" matches
            // "priceBlock_2"; its data replaces that component's data, and nothing changes when
            // the protocol lacks that component.
            if(index.contains(detailContext.refreshTemplateName)){
                val data = newComponent.getJSONObject(index)?.getJSONObject("data")
                protocolJson.getJSONObject("component")?.getJSONObject(index)?.put("data", data)
                break
            }
        }
    }

    /**
     * componentMergeData中的子数据merge到对应component的data字段
     */
    private fun mergeDataToTargetComponent() {
        val componentMergeData = currentData.getJSONObject("globalData")
            ?.getJSONObject("componentExtraData")
            ?.getJSONObject("componentMergeData") ?: return
        val protocol = currentData.getObject(
            "protocol",
            Protocol::class.java
        ) ?: return
        // Each entry whose key names an existing component has its fields put into that
        // component's data, overwriting same-named fields; non-object values and components
        // without data are skipped.
        for ((key, value) in componentMergeData.entries) {
            if (protocol.component != null && protocol.component.containsKey(key)) {
                val data = protocol.component[key]?.data
                if (value is JSONObject && data != null) {
                    data.putAll(value)
                }
            }
        }
    }

    /**
     * 填充或往SDK传递performance数据
     */
    private fun trackMainPerformance() {
        // 首屏回包点
        PerformanceUtils.putPerformanceStageValue(
            PerformanceTokenUtil.getToken(),
            "response",
            System.currentTimeMillis()
        )
    }
    private fun trackSyncPerformance() {
        // sync回包点
        PerformanceUtils.putPerformanceStageValue(
            PerformanceTokenUtil.getToken(),
            "syncDataResponse",
            System.currentTimeMillis()
        )
    }
}
