/*
 * Open IPrepareConfig whose getCyberContainerRenderTask returns a new CyberLayoutCache on every
 * call, unless InstrumentAPI.support lets surgeon$dispatch supply the result.
 */
package com.alibaba.wireless.cyber.di

import app.cyber.cache.CyberLayoutCache
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

open class DefaultPrepareConfig: IPrepareConfig {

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
