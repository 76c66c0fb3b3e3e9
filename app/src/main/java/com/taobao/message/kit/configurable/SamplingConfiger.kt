/*
 * Decides per call whether a sampled behaviour runs: the config value for a key is read as a count
 * out of 10000 and passed to SamplingManager.shouldAct, with DEFAULT_ENABLE and DEFAULT_DISABLE as
 * the two ends of that range.
 */
package com.taobao.message.kit.configurable

import android.util.Log

import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager
import com.taobao.message.kit.util.MessageLog

object SamplingConfiger {
    const val DEFAULT_ENABLE = "10000"
    const val DEFAULT_DISABLE = "0"
 fun enable(key: String, def: String, tag: String): Boolean {
        val percent = try {
            getConfig(key, def).toInt()
        } catch (e: Throwable) {
            MessageLog.e(tag, Log.getStackTraceString(e))
            // A missing or non-numeric config value becomes a count of 0 instead of an exception.
            0
        }
        val enable = SamplingManager.getInstance().shouldAct(percent, 10000, false)
        // percent / 100f turns the 0..10000 count into a percentage, e.g. 2500 logs as 25.0%.
        MessageLog.e(tag, "shouldAct = $enable, $key currentMax is $percent,and percentage is ${percent / 100f}% ")
        return enable
 }
 private fun getConfig(key: String, def: String): String {
        return ConfigManager.getInstance().configCenter.getDataConfig(key, def)
 }
}
