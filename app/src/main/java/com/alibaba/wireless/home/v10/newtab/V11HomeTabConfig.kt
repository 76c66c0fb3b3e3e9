/*
 * Render config that returns the same CyberLayoutCache for its whole lifetime and lets callers
 * prewarm it with a Context; a null context is ignored.
 */
package com.alibaba.wireless.home.v10.newtab

import android.content.Context

import app.cyber.cache.CyberLayoutCache
import app.cyber.cache.CyberRenderConfig

class V11HomeTabConfig: CyberRenderConfig() {

    private val task = CyberLayoutCache()

    override fun getCyberContainerRenderTask(): CyberLayoutCache {
        return task
    }

    fun startTask(context: Context?) {
        if(context == null) return;
        task.prewarm(context)
    }
}
