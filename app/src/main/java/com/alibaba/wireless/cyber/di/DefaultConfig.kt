/*
 * Supplies a default container layout and a default repository through IConfig. Each method first
 * asks InstrumentAPI whether the companion ISurgeon supports the method's key. If it does not, the
 * method builds the default object locally; otherwise the call and its arguments go to that
 * ISurgeon and the result is cast back.
 */
package com.alibaba.wireless.cyber.di

import android.content.Context
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.DefaultRepository
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.cyber.view.CyberContainerLayout

class DefaultConfig : IConfig {

    override fun getCyberContainer(context: Context): CyberContainerLayout? {
        if (!InstrumentAPI.support(`$surgeonFlag`, "1")) return  CyberContainerLayout(context)
        return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this, context as Any)) as CyberContainerLayout?
    }

    override fun getRepository(pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor, cacheKey: String): IRepository? {
        // The local path always returns a new DefaultRepository, so a null result can only come
        // from the dispatched path.
        if (!InstrumentAPI.support(`$surgeonFlag`, "2")) return  DefaultRepository(pageModel, cyberLoadMonitor, cacheKey)
        return `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any>(this, pageModel as Any, cyberLoadMonitor as Any, cacheKey as Any)) as IRepository?
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
