/*
 * Supplies the layout cache used as the container render task.
 */
package com.alibaba.wireless.cyber.di

import app.cyber.cache.CyberLayoutCache

interface IPrepareConfig {
    fun getCyberContainerRenderTask(): CyberLayoutCache
}
