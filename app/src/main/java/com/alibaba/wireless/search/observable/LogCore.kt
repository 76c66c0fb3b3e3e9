/*
 * Adapts the search SLS service interface onto one SlsLogStrategy: setLogConfig configures it, and
 * both iR overloads end in a single info-level log call. Each method first offers the call to the
 * hot-patch hook under its own id and runs the local body only when the hook does not take it. The
 * lifecycle methods have no local body, so they do nothing unless the hook handles them.
 */
package com.alibaba.wireless.search.observable

import android.content.Context
import app.search.log.SlsLogStrategy
import app.search.log.TrackConfig
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.ServiceConfig
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.util.AppUtil
import logproducer.ProducerConfig

class LogCore : ISearchSLSService {

    /**
     * One strategy per LogCore instance, shared by setLogConfig and the map form of iR.
     */
    private val logCore = SlsLogStrategy()

    override fun iR(key: String?, msg: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, key, msg))
        } else {
            val param = mutableMapOf<String, String>()
            // A null msg becomes an empty string, so iR(k, null) logs the map {msg=}.
            param["msg"] = msg ?: ""
            iR(key, param)
        }
    }

    override fun setLogConfig(config: Any?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, config))
        } else if (config is ProducerConfig) {
            val sls = TrackConfig(AppUtil.getApplication())
            logCore.configure(sls, config)
        }
    }

    override fun iR(key: String?, params: Map<String, String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, key, params))
        } else {
            // Only key and params carry data; every other argument is an empty string and the
            // level is fixed to info.
            logCore.log(
                "info", "", "", key, "", params, ""
            )
        }
    }

    override fun destory() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this))
        }
    }

    override fun init(context: Context?, config: ServiceConfig?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, context, config))
        }
    }

    override fun lazyInit() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
        }
    }

    override fun resume() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
        }
    }

    override fun stop() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
        }
    }

    companion object {
        // Hot-patch hook; when it supports a method id, the call is dispatched to it
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
