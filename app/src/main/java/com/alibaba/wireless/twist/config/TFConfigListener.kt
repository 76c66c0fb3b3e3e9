/*
 * Applies Orange config updates for the TwistedConfig namespace to the shared TFConfig data and
 * the card registry. On each matching update it rereads every key of the namespace rather than
 * using the map passed in. It then applies allowCards, cardsMapping, trimMemoryLevel and
 * enableHprofCard and reports the whole map as a custom event. Unlike the other keys, a missing
 * enableHprofCard resets that flag to false.
 */
package com.alibaba.wireless.twist.config

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.twist.core.InternalDT
import com.alibaba.wireless.twist.core.TFLog
import com.alibaba.wireless.twist.core.TFRegistry
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

class TFConfigListener : OConfigListener {
    override fun onConfigUpdate(namespace: String, map: Map<String, String>) {
        // The namespace is matched ignoring case.
        if (TFConfig.TWISTED_ORANGE_CONFIG.equals(namespace, ignoreCase = true)) {
            setConfig()
        }
    }

    private fun setConfig() {
        val configAdapter = OrangeConfig.getInstance()

        val allConfigsMap = configAdapter.getConfigs(TFConfig.TWISTED_ORANGE_CONFIG)

        val configData = TFConfig.configData

        val allowCards = allConfigsMap["allowCards"]
        // A missing or empty value keeps the previous allowCards list.
        if (!TextUtils.isEmpty(allowCards)) {
            configData.allowCards = JSON.parseArray(allowCards, String::class.java)
        }

        val cardsMapping = allConfigsMap["cardsMapping"]
        if (!TextUtils.isEmpty(cardsMapping)) {
            registerCards(JSON.parseObject(
                cardsMapping,
                Map::class.java
            ) as Map<String, List<String>>?)
        }

        try {
            val trim = allConfigsMap["trimMemoryLevel"]
            if (trim != null) {
                // For example, "90" sets the level to 90, while "abc" throws, is caught, and keeps
                // the previous value.
                configData.trimMemoryLevel = trim.toInt()
            }
        } catch (e: NumberFormatException) {
        }

        //enableHprofCard
        configData.enableHprofCard = allConfigsMap["enableHprofCard"].toBoolean()

        //load config
        InternalDT.customEvent(arg1 = "TwistedLoadConfig", args = mapOf("config" to allConfigsMap.toString()))
    }


    private fun registerCards(cardsMapping: Map<String, List<String>>?) {
        // A missing or empty mapping leaves the registry untouched.
        if (cardsMapping.isNullOrEmpty()) {
            return
        }

        // Clearing first drops cards no longer in the config; each list becomes a HashSet, so
        // duplicate names collapse before every card is initialised.
        TFRegistry.instance.clear()

        for (entry in cardsMapping.entries) {
            val key = entry.key
            val value = entry.value
            TFRegistry.instance.put(key, HashSet(value))
        }

        TFRegistry.instance.initAllCardsInRegistry()
        TFLog.d("TFConfigListener", "TFRegistry update: " + TFRegistry.instance)

    }
}
