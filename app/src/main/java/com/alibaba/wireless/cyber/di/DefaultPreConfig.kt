package com.alibaba.wireless.cyber.di

import app.cyber.cache.CyberLayoutCache
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * Every call returns a new CyberLayoutCache with disableMiniHeight false, so tasks and
 * their cached layouts are never shared.
 */
class DefaultPreConfig: IPrepareConfig {

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun getCyberContainerRenderTask(): CyberLayoutCache {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "1")) {
            return surgeon?.`surgeon$dispatch`("1", arrayOf(this)) as CyberLayoutCache
        }
          return CyberLayoutCache()
    }
}
