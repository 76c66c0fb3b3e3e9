/*
 * Reports native component registrations, either scoped to a biz and subBiz or global, as a
 * CyberLog.d line plus a labelled CyberDevInfoCollection entry, and does nothing unless needLog()
 * is true.
 */
package com.alibaba.wireless.cyber.v2.common

import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberNativeLifecycle
import com.alibaba.wireless.cyber.v2.preview.CyberDevInfoCollection
import logging.GlobalFlags

/**
 * 用于输出Native的运行日志
 */
class LogNativeLifecycle: ICyberNativeLifecycle {
    /**
     * The supplier is recorded by its runtime class name, not its toString, and a null subBiz is
     * stored as "null".
     */
    override fun onRegister(
        biz: String,
        subBiz: String?,
        key: String,
        supplier: Any
    ) {
        if (needLog()) {
            CyberLog.d("onNativeRegister: biz=$biz, subBiz=$subBiz, key=$key, supplier=$supplier")
            CyberDevInfoCollection.add(
                "注册Native组件",
                listOf(
                    "biz" to biz,
                    "subBiz" to "$subBiz",
                    "key" to key,
                    "supplier" to supplier.javaClass.name
                )
            )
        }
    }

    /**
     * A global registration has no biz, so its entry carries only the key and supplier class under
     * its own label.
     */
    override fun onRegister(key: String, supplier: Any) {
        if (needLog()) {
            CyberLog.d("onNativeRegister: key=$key, supplier=$supplier")
            CyberDevInfoCollection.add(
                "注册全局Native组件",
                listOf(
                    "key" to key,
                    "supplier" to supplier.javaClass.name
                )
            )
        }
    }

    override val name: String get() = "LogNativeLifecycle"

    /**
     * Uses the same gate as the DX logger but reads the "native" config switch.
     */
    private fun needLog(): Boolean =
        GlobalFlags.isDebuggable() || isDebugOpen() || CyberConfigCenter.isDebugLogEnable("native")
}
