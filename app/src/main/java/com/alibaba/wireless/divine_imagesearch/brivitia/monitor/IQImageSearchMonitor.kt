/*
 * Callbacks for timing one image search: payload length, stage start and end, main request start
 * and end with response, and render start.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.monitor

import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.QDataResponse
import mtopsdk.mtop.domain.MtopResponse

interface IQImageSearchMonitor {

    fun base64LengthInfo(length: Long)

    fun trackStageStart()

    fun trackStageEnd(stage: String?)

    fun trackMainRequestStart()

    fun trackMainRequestEnd(response: MtopResponse?, data: QDataResponse?)

    fun trackRenderStart()
}
