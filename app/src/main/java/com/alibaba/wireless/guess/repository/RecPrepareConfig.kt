package com.alibaba.wireless.guess.repository

import app.cyber.cache.CyberLayoutCache
import com.alibaba.wireless.cyber.di.IPrepareConfig

class RecPrepareConfig(private val needNested: Boolean) : IPrepareConfig {
    /**
     * Every call builds a new layout cache, passing needNested through unchanged.
     */
    override fun getCyberContainerRenderTask(): CyberLayoutCache {
        return CyberLayoutCache(needNested)
    }
}
