/*
 * Decides whether a FalcoBusinessSpan is reported, applying gates in order and stopping at the
 * first that fails: a non-null span, a CacheStore switch that defaults to true, random sampling, a
 * Wi-Fi connection, and an errorMsg tag that is non-empty and not "recComponentData is null".
 * Debuggable builds always pass sampling.
 */
package com.alibaba.wireless.home.falco.conan

import storage.CacheStore
import logging.AppLogger
import com.alibaba.wireless.util.NetworkStatusUtils
import com.taobao.analysis.v3.FalcoBusinessSpan
import logging.GlobalFlags
import kotlin.random.Random

object FalcoConanConfig {
    const val TAG = "FalcoConanReporter"

    /**
     * Kept as a string to match the CacheStore value; 0.00005 is about one span in 20,000.
     */
    const val DEFAULT_SAMPLE_RATE = "0.00005"

    fun needReportSpanToConan(span: FalcoBusinessSpan?): Boolean {
        // step 1 span为空不上报
        if (span == null) {
            return false
        }

        // step 2 开关控制, 默认开
        val remoteSwitch = CacheStore.getDefault().getBoolean(ENABLE_CONAN_REPORTER, true)
        if (!remoteSwitch) {
            AppLogger.d(TAG, " enable_conan_reporter false")
            return false
        }

        // step 3 采样控制
        val sampleRate = shouldSample()
        if (!sampleRate) {
            AppLogger.d(TAG, " sample rate false")
            return false
        }

        // step 4 wifi才上报
        val isWiFi = NetworkStatusUtils.isWifiConnected()
        if (!isWiFi) {
            AppLogger.d(TAG, " isWiFi false")
            return false
        }

        // step 5 仅上报有错误信息的span, 并过滤 recComponentData is null
        val tags = span.tags()
        // A missing tags map or errorMsg key yields "", which fails the check.
        val errorMsg = tags?.get("errorMsg")?.toString() ?: ""
        return errorMsg.isNotEmpty() && errorMsg != "recComponentData is null"
    }

    fun shouldSample(): Boolean {
        if (GlobalFlags.isDebuggable()) {
            return true
        }

        // nextDouble lies in [0, 1), so a rate of 1 or more always passes and a rate of 0 or less
        // never does.
        val random = Random.nextDouble()
        val sampleRate = CacheStore.getDefault().getString(CONAN_REPORTER_SAMPLE_RATE, DEFAULT_SAMPLE_RATE)
        // A missing or unparsable stored value falls back to the default rate.
        val rate = sampleRate?.toDoubleOrNull() ?: DEFAULT_SAMPLE_RATE.toDouble()
        return random < rate
    }
}
