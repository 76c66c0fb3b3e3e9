/*
 * Exposes a process-wide flag that is read once from a Valve experiment group and then cached in
 * memory. On first access the isEnableAddress getter loads the value through getABConfig, stores
 * it and clears isEnableTag, so later reads skip the lookup. Either member goes to the ISurgeon
 * instead when InstrumentAPI reports its key as supported.
 */
package com.alibaba.wireless.orderlist.ab

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve
import java.util.concurrent.atomic.AtomicBoolean

object AddressAB {
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    /**
     * Stays true until the first local read finishes; while it is true, each read queries the
     * experiment again.
     */
    private val isEnableTag = AtomicBoolean(true)
    /**
     * Holds the cached result and reads false until it has been loaded.
     */
    private val isEnableValue = AtomicBoolean(false)

    /**
     * 是否命中地址组件升级降级
     *  */
    val isEnableAddress: Boolean
        get() {
            if (!InstrumentAPI.support(`$surgeonFlag`, "1")) {
                // 首次获取 AB 后缓存到内存中
                if (isEnableTag.get()) {
                    isEnableValue.set(getABConfig())
                    isEnableTag.set(false)
                }
                return isEnableValue.get()
            }
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any>(this)
            ) as Boolean
        }

    /**
     * address ab实验组
     * true 实验组
     * false 对照组
     */
    private fun getABConfig(): Boolean {
        if (!InstrumentAPI.support(`$surgeonFlag`, "2")) {
            // A missing group yields false, so the control group is the default. Otherwise the
            // "enable" parameter is read, which also defaults to false.
            val paramGroup = Valve.get("AB_", "202302061653_1923") as ParamGroup?
            return if (paramGroup == null) {
                false
            } else paramGroup.getValueAsBoolean("enable", false)
        }
        return `$surgeonFlag`!!.`surgeon$dispatch`(
            "2",
            arrayOf<Any>(this)
        ) as Boolean
    }
}
