/*
 * Holds a process-wide flag for user behavior reporting. It starts as true and is set again from
 * the home_page_config Orange namespace each time that namespace updates.
 */
package com.alibaba.wireless.config

import com.taobao.orange.OConfigListener
import com.alibaba.wireless.util.ConfigHelper2
import com.taobao.orange.OrangeConfig

object HomePageConfig {
    @JvmField
    var userBehaviorReportEnabled = true

    fun isUserBehaviorReportEnabled(): Boolean {
        return userBehaviorReportEnabled
    }

    /**
     * The listener is registered on the object's first access, so updates only reach the flag
     * after something has touched HomePageConfig.
     */
    init {
        OrangeConfig.getInstance()
                .registerListener(arrayOf("home_page_config"), object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: Map<String, String>) {
                        if ("home_page_config" == namespace) {
                            val enableUserBehaviorReport = ConfigHelper2.getInstance().getConfig("home_page_config", "enable_user_behavior_report", "true")
                            // Only the exact string "true" keeps reporting on; "TRUE" or "1" turns
                            // it off.
                            userBehaviorReportEnabled = "true" == enableUserBehaviorReport
                        }
                    }
                }, true)
    }
}
