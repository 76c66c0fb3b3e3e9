/*
 * Answers three feature switches from three sources: an experiment value from ExperimentManager2,
 * an id list parsed from a SnapshotStore string, and a string kept through SharedPreferenceUtils
 * that an OrangeConfig listener refreshes. enableRhbRefactor keeps the parsed list in idsList, so
 * later calls skip reading and parsing. enableStrategyFetch reads the stored value before it
 * registers the listener, so a config update only shows up on later calls.
 */
package com.alibaba.wireless.rehoboam.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ConfigHelper2
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import com.taobao.tao.log.TLog
import store.SnapshotStore
import abtest2.DefaultVariationGroup
import abtest2.ExperimentManager2
import kotlin.jvm.JvmStatic
import java.util.concurrent.atomic.AtomicBoolean

object AbUtils {

    private var idsList: List<Long>? = null

    private const val ENABLE_STRATEGY_FETCH_KEY = "enable_strategy_fetch"

    private val strategyListenerRegistered = AtomicBoolean(false)

    // Reads the doDispatchPageLeave switch of the AB experiment
    @JvmStatic
    fun doDispatchPageLeave(): Boolean {
        // The group for this project and expression id is put again on every call, before the
        // value is read.
        ExperimentManager2.put(DefaultVariationGroup("AB_", "202504021532_355"))
        val project = "AB_"
        val expressionId = "202504021532_355"
        val tag = "doDispatchPageLeave"
        val defaultValue = "false"
        // Only the exact string "true" yields true, so a missing value, which falls back to
        // "false", or any other text disables the switch.
        return TextUtils.equals(ExperimentManager2.getValue(project, expressionId, tag, defaultValue), "true")
    }

    // Whether the task id is listed in the ab_rhb_refactor config; the list is cached after the first read
    @JvmStatic
    fun enableRhbRefactor(taskId: Long): Boolean {
        // Copied to a local so that the null check and the contains call see the same list.
        val idsList = this.idsList
        if (idsList != null) {
            return idsList.contains(taskId)
        } else {
            val config = SnapshotStore.getString(AppUtil.getApplication(),"ab_rhb_refactor")
            TLog.logi("AbUtils","config :${config}")
            try {
                val configJson = JSON.parseObject(config)
                // A missing config or a missing "ids" array gives a null list, which is cached
                // below as an empty list.
                val list = configJson?.getJSONArray("ids")?.toJavaList(Long::class.java)
                // An empty list is cached too, so later calls return false without reading the
                // config again.
                this.idsList = if (configJson != null && list != null) {
                    list
                } else {
                    ArrayList()
                }
                return this.idsList?.contains(taskId)?:false
            } catch (e: Exception){
                // A parse failure leaves idsList null, so the next call reads and parses the
                // config again.
                TLog.loge("AbUtils","exception", e)
                return false
            }
        }
    }

    /**
     * Same check with a fixed task id.
     */
    fun enableRhbRefactor():Boolean {
        return enableRhbRefactor(3242001)
    }

    @JvmStatic
    fun enableStrategyFetch():Boolean {
        // With nothing stored, the default "true" keeps strategy fetch enabled until the config
        // says otherwise.
        val strategyFetch = SharedPreferenceUtils.getString(AppUtil.getApplication(), ENABLE_STRATEGY_FETCH_KEY, "true")
        // A listener is registered on the first call only.
        if (strategyListenerRegistered.compareAndSet(false, true)) OrangeConfig.getInstance().registerListener(
            arrayOf("1688_strategy_delivery"),
            object: OConfigListener{
                override fun onConfigUpdate(namespace: String?, map: MutableMap<String, String>?) {
                    if (namespace == "1688_strategy_delivery") {
                        // The value is read through ConfigHelper2 rather than from the map passed
                        // in. It is then stored so that the next enableStrategyFetch call returns
                        // it.
                        val enableStrategyFetch = ConfigHelper2.getInstance().getConfig("1688_strategy_delivery", ENABLE_STRATEGY_FETCH_KEY, "true")
                        SharedPreferenceUtils.putString(AppUtil.getApplication(), ENABLE_STRATEGY_FETCH_KEY, enableStrategyFetch)
                    }
                }
            },
            true
        )

        return strategyFetch == "true"
    }
}
