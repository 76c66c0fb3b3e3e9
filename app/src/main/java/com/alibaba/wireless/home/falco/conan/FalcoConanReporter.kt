/*
 * Filters finished Falco spans and sends the failing ones to Conan. reportSpanToConan checks a
 * config switch, then random sampling, then Wi-Fi, and exits at the first failed check. Spans that
 * pass and carry a relevant errorMsg are flattened into a map. That map is reported on a handler
 * once the home page becomes interactive. falcoReport builds the message and hands it to one
 * shared BaseConanReporter.
 */
package com.alibaba.wireless.home.falco.conan

import com.alibaba.wireless.home.falco.base.BaseConanReporter
import com.alibaba.wireless.home.falco.base.BaseUtReporter
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.NetWorkUtils
import com.taobao.message.kit.network.NetworkUtil
import com.taobao.analysis.v3.FalcoBusinessSpan
import device.DeviceStatus
import config.ConfigManager
import logging.DebugLog

/**
 * 首页上报工具类
 */
object FalcoConanReporter {
    const val TAG = "FalcoConanReporter"
    const val DEFAULT_SAMPLE_RATE = "0.00005"
    /**
     * Read from config once, when this object is first used, with a default of 15. Later config
     * changes are not picked up.
     */
    private val maxRetryCnt =  ConfigManager.getConfig().getInt("max_retry_cnt",15)
    private val baseReporter = BaseConanReporter(10, 6 * 3600 * 1000, maxRetryCnt)


    fun reportSpanToConan(span: FalcoBusinessSpan?) {
        if (span == null) return
        if (!ConfigManager.getConfig().getBoolean("enable_conan_reporter", true)) {
            DebugLog.d(TAG, " enable_conan_reporter false")
            return
        }
        if (!shouldSample()) {
            DebugLog.d(TAG, " sample rate false")
            return
        }
        if (!NetworkUtil.isWifi()) {
            DebugLog.d(TAG, " isWiFi false")
            return
        }
        val errorMsg =
            span.tags()["errorMsg"]?.toString() ?: ""
        // Both an empty errorMsg and a missing tag become "", so such spans are skipped. The exact
        // text "recComponentData is null" is excluded too.
        if (errorMsg.length > 0 && "recComponentData is null" != errorMsg) {
            val map = BaseUtReporter.getSpanReportMap(span)
            // 首页可交互后再上报
            val listener = object : HomeApmMonitor.HomeInteractiveListener {
                override fun onHomeInteractive() {
                    val handler = Handler_.getHandler(false)
                    handler.post { falcoReport(map) }
                }
            }
            HomeApmMonitor.getInstance().addHomeInteractiveListener(listener)
        }
    }

    fun falcoReport(copyTags: HashMap<String, String>) {
        val reportMap = HashMap<String, String>()
        // For example, an fl_errorMsg of "timeout" gives HOME_PAGE_CLIENT_REPORT_timeout. A
        // missing key leaves only the prefix.
        reportMap["msg"] =
            "HOME_PAGE_CLIENT_REPORT_" + (copyTags["fl_errorMsg"] ?: "")
        baseReporter.conanReport(reportMap, copyTags)

    }

    /**
     * Full-sample devices always pass. Otherwise a uniform draw in [0, 1) must fall below the
     * rate. The default passes about 5 calls in 100,000, a rate of 1 or more always passes, and 0
     * never does.
     */
    fun shouldSample(): Boolean {
        if (!DeviceStatus.isFullSample()) {
            // 按配置的采样率上报，没有配置则用默认的0.005%
            val random = kotlin.random.Random.nextDouble()
            val sampleRateStr = ConfigManager.getConfig()
                .getString("conan_reporter_sample_rate", DEFAULT_SAMPLE_RATE)
            // A missing or unparsable config string falls back to the default rate.
            val sampleRate = sampleRateStr?.toDoubleOrNull() ?: DEFAULT_SAMPLE_RATE.toDouble()
            return random < sampleRate
        }
        return true
    }

}
