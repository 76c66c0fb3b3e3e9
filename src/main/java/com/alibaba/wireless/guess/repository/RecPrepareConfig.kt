package com.alibaba.wireless.guess.repository

import com.alibaba.wireless.cyber.di.CyberContainerRenderTask
import com.alibaba.wireless.cyber.di.IPrepareConfig

class RecPrepareConfig(private val needNested: Boolean) : IPrepareConfig {
    /**
     * Every call builds a new task, passing needNested through unchanged.
     */
    override fun getCyberContainerRenderTask(): CyberContainerRenderTask {
        return CyberContainerRenderTask(needNested)
    }
}
