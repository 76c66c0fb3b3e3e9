/*
 * Holds one switch for offline role changing, which starts as true. An Orange listener on a single
 * namespace keeps the switch up to date.
 */
package com.alibaba.wireless.workbench.orange

import com.alibaba.wireless.util.OrangeConfigWrapper
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

object WorkbenchOrangeConfig {
    // 工作台离线包配置
    private const val WORKBENCH_OFFLINE_CONFIG = "workbench_offline_config"

    // 是否启用离线切换角色功能 默认启用
    var enable_offline_change_role = true

    init {
        OrangeConfig.getInstance().registerListener(arrayOf(WORKBENCH_OFFLINE_CONFIG), object : OConfigListener {
            override fun onConfigUpdate(namespace: String?, configs: MutableMap<String, String>?) {
                if (namespace == WORKBENCH_OFFLINE_CONFIG) {
                    // Only the exact string "true" keeps the switch on, so a value such as "TRUE"
                    // or "1" turns it off; "true" is passed as the default for the key.
                    enable_offline_change_role = OrangeConfigWrapper.getInstance().getConfig(WORKBENCH_OFFLINE_CONFIG, "enable_offline_change_role", "true") == "true"
                }
            }
        }, true)
    }


}
