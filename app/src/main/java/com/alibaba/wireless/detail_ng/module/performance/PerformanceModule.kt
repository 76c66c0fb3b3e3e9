/*
 * Collects per-page performance values under a shared token and reports them when the page is
 * destroyed. On create it records device level, network type and an A/B hit flag. On destroy it
 * reads the stage container and the duration container for the same token. If durations exist, it
 * first turns paired start/end timestamps into durations for an offline APM save, then merges the
 * durations into the stage data and sends everything as one custom event. The device level lives
 * in the companion, so all instances share it within the process.
 */
package com.alibaba.wireless.detail_ng.module.performance

import com.alibaba.wireless.detail_ng.abtest.h5sku.H5SkuOptABConfig
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.detail_ng.utils.NetworkUtils
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.watcher.page.PageTracker
import com.taobao.application.common.ApmManager

class PerformanceModule(detailContext: DetailContext) : EmptyModule(detailContext) {

    companion object {

        const val PAGE_NAME = "Page_OfferDetail"

        const val PAGE_ARG1 = "Page_Detail_Performance"

        const val HIGH_PERFORMANCE = 1

        const val LOW_PERFORMANCE = 3

        //0代表未测试，大于0则是设备等级
        var deviceLevel = -1L
    }

    override fun runInCreate() {
        super.runInCreate()

        if (deviceLevel <= 0) {
            ApmManager.getAppPreferences()?.let {
                // The stored level is shifted by one: a missing preference (-1) gives 0, and a
                // stored 0 gives 1. If there are no preferences, the value stays -1.
                deviceLevel = it.getInt("deviceLevel", -1) + 1L
            }
        }
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "deviceLevel", deviceLevel)
        val netType = NetworkUtils.getNetworkType()
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "netType", netType)

        // Recorded as 1 or 0.
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "hitH5SkuOpt", if (H5SkuOptABConfig.isEnable()) 1L else 0)
    }

    override fun runInDestroy() {
        super.runInDestroy()
        //记录上传性能数据
        reportPerformanceData()
    }


    private fun reportPerformanceData() {
        val performanceData = PerformanceUtils.getPerformanceContainer(PerformanceTokenUtil.getToken())
        val durationPerformanceData = PerformanceUtils.getDurationPerformanceContainer(PerformanceTokenUtil.getToken())
        if (performanceData != null) {
            // The offline report runs before putAll, so it reads the stage timestamps before any
            // duration entry with the same key can replace them.
            if (durationPerformanceData != null && !durationPerformanceData.isNullOrEmpty()) {
                reportOffLinePerformanceData(durationPerformanceData, performanceData)
                performanceData!!.putAll(durationPerformanceData)
            }
            // Sent even when there are no durations, carrying only the stage values.
            DataTrack.getInstance().customEvent(PAGE_NAME, PAGE_ARG1, performanceData)
        }
    }

    private fun reportOffLinePerformanceData(durationMap: MutableMap<String, String>, performanceData: MutableMap<String, String>) {
        // Starts from a copy of the durations, so the computed entries below are added or replaced
        // without changing durationMap.
        val params = HashMap<String, Any>(durationMap)
        val navStart = performanceData.get("nav")
        var navTime: Long = 0
        if (navStart != null) {
            // toLong throws on a value that is not numeric. A missing key leaves the value at 0.
            navTime = navStart.toLong()
        }

        val initPageStart = performanceData.get("initPage")
        var initPageTime: Long = 0
        if (initPageStart != null) {
            initPageTime = initPageStart.toLong()
        }
        // A duration is only written when the end value is greater than the start value. For
        // example, nav=1000 and initPage=1350 store initPage="350".
        if (initPageTime > navTime) {
            val duration = initPageTime - navTime
            params["initPage"] = duration.toString()
        }


        val containerInitTimeStart = performanceData.get("containerInit")
        var containerInitTime: Long = 0
        if (containerInitTimeStart != null) {
            containerInitTime = containerInitTimeStart.toLong()
        }
        val containerInitTimeEnd = performanceData.get("containerInitEnd")

        var containerInitEnd: Long = 0
        if (containerInitTimeEnd != null) {
            containerInitEnd = containerInitTimeEnd.toLong()
        }
        // The result is saved under the end key, not the start key.
        if (containerInitEnd > containerInitTime) {
            val duration = containerInitEnd - containerInitTime
            params["containerInitEnd"] = duration.toString()
        }


        val parseTimeStart = performanceData.get("parse")
        var parseTime: Long = 0
        if (parseTimeStart != null) {
            parseTime = parseTimeStart.toLong()
        }
        val parseTimeEnd = performanceData.get("parseEnd")

        var parseEnd: Long = 0
        if (parseTimeEnd != null) {
            parseEnd = parseTimeEnd.toLong()
        }
        if (parseEnd > parseTime) {
            val duration = parseEnd - parseTime
            params["parseEnd"] = duration.toString()
        }

        // Saved together with the copied durations and whichever of the three computed spans
        // passed their checks.
        PageTracker.saveApmTimeIfNeed("offerDetail", params)
    }
}
