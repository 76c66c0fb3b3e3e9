package com.alibaba.wireless.divine_zeus

import com.taobao.orange.OrangeConfig
import zeuskeys.AppInitializer

/**
 * ZEUS SDK initialization orchestrator.
 *
 * Gated by Orange config:group="1688_zeus", key="isOn", default="false".
 * The ZEUS experiment pipeline is skipped while the value is "false".
 */
object ZeusInit {

    @JvmStatic
    fun initSDK() {
        // Gate: default false — ZEUS does not run while isOn is "false" in Orange
        val isOn = OrangeConfig.getInstance().getConfig("1688_zeus", "isOn", "false")
        // Only the exact string "false" skips initialization. Any other value, including "False"
        // or an empty string, lets the pipeline run.
        if (isOn == "false") return

        ZeusService.loadExperiments()
        ZeusService.loadMockData()

        // 合并内置 key 与动态 key（追加，不覆盖，去重）
        val mergedData = AppInitializer.getKeys()
            .toMutableList()
            .also { list ->
                val dynamicKeys = ZeusService.getDynamicKeys()
                if (dynamicKeys.isNotEmpty()) {
                    // Dynamic keys are checked only against built-in keys, so duplicates within
                    // the dynamic list survive. For example, built-in [a, b] and dynamic [b, c, c]
                    // give [a, b, c, c].
                    val existing = list.toHashSet()
                    list.addAll(dynamicKeys.filter { it !in existing })
                }
            }

        // If there are no built-in or dynamic keys, no batch fetch is made.
        if (mergedData.isEmpty()) return

        // 拉取最新实验的配置和结果
        ZeusService.batchFetchExperiments(
            keys = mergedData,
            success = { results ->
                // 拉取成功，更新实验结果
                ZeusService.setExperiments(results)

                ZeusService.getExperimentValue("arc_first_blood", "default")
            },
            failure = null
        )
    }
}
