/*
 * Provides one process-wide FrequencyControlManager, built on first access from the Application
 * given by AppUtil with SharedPrefsFrequencyStorage, so the storage is not created until a caller
 * such as the mark handler reads manager.
 */
package com.alibaba.wireless.buyerorder.eventhandler.frequency

import android.app.Application
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.AppUtil
import app.frequency.SharedPrefsFrequencyStorage

/**
 * 全局入口，统一获取 FrequencyControlManager
 */
object FrequencyControlAccess {

    @Transient
    private var surgeonFlag: ISurgeon? = null

    /**
     * The default lazy mode is synchronized, so concurrent first reads create the manager only
     * once.
     */
    val managerDelegate: Lazy<FrequencyControlManager> = lazy {
        val app: Application = AppUtil.getApplication()
        FrequencyControlManager.ManagerFactory.create(SharedPrefsFrequencyStorage(app))
    }

    val manager: FrequencyControlManager
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as FrequencyControlManager
            } // else continue
            return managerDelegate.value
        }
}
