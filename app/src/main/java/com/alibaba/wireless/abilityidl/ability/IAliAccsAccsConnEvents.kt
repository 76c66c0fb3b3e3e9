/*
 * Declares four connection callbacks: onConnectFail, onConnected, onDisconnected and
 * onListenerKey. onConnected and onDisconnected share the AliAccsConnectCommonResult type. The
 * static validateResult in ConnEventsDefaults only forwards to the hook when InstrumentAPI.support
 * accepts key "1"; otherwise it returns and leaves the error untouched.
 */
package com.alibaba.wireless.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IAliAccsAccsConnEvents : IAbilityCallback {
    fun onConnectFail(result: AliAccsConnectFailResult)

    fun onConnected(result: AliAccsConnectCommonResult)

    fun onDisconnected(result: AliAccsConnectCommonResult)

    fun onListenerKey(result: AliAccsListenerKeyResult)

    /**
     * Not instantiable because of the private constructor. The handler lives in the companion and
     * is exposed to Java as a static method.
     */
    class ConnEventsDefaults private constructor() {
        companion object {

            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            /**
             * Default error handling; does nothing by itself.
             */
            @JvmStatic
            fun validateResult(events: IAliAccsAccsConnEvents, result: ErrorResult) {
                val `$local_surgeon` = `$surgeonFlag`
                if (InstrumentAPI.support(`$local_surgeon`, "1")) {
                    `$local_surgeon`!!.`surgeon$dispatch`("1", arrayOf(events, result))
                    return
                }
            }
        }
    }
}
