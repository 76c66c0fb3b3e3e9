/*
 * Reads a boolean switch from the Valve parameter store only on the first read of curStrategy,
 * then caches it so every later read returns that same value without consulting Valve again.
 */
package com.alibaba.wireless.search.aksearch.ab

import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve

// 自定义标题栏
object TitleBarCustomAB {

    private var isNewValue = false //首次进入走实验配置，用以后续状态更新时复用
    private var isNewTag = true  //首次进入的标志位，首次进入后更新为false，复用上一次数据

    /**
     * 首次访问时读取实验配置，之后复用缓存的结果
     */
    val curStrategy: Boolean
        get() {
            if (isNewTag) {
                isNewValue = getABConfig()
                isNewTag = false
            }

            return isNewValue
        }

    /**
     * @return 实验配置中 isOpen 的值，取不到配置时为 false
     */
    private fun getABConfig(): Boolean {
        var dynamicResult: Boolean = false //预设值为false
        // The group is registered just before being read back, and a null lookup result leaves the
        // preset false.
        Valve.put(ParamGroup("AB_", "202307261846_3840"))
        val group =
            Valve.get("AB_", "202307261846_3840") as ParamGroup? ?: return dynamicResult
        dynamicResult = group.getValueAsBoolean("isOpen", false)
        return dynamicResult
    }
}
