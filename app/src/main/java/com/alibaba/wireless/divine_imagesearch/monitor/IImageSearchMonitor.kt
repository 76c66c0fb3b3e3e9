/*
 * Timing hooks for image search: overall stages, the main request, Weex init and render, plus the
 * Base64 payload length.
 */
package com.alibaba.wireless.divine_imagesearch.monitor

import com.alibaba.wireless.net.NetResult

interface IImageSearchMonitor {

    fun trackStageStart()

    fun trackStageEnd(stage: String?)

    fun trackMainRequestStart()

    fun trackMainRequestEnd(result: NetResult?)

    fun base64LengthInfo(base64Len: Long)

    fun trackWeexInitEnd()

    fun trackWeexRenderStart()

    fun trackWeexRenderEnd()
}
