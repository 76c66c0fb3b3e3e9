/*
 * Declares the callbacks marking each stage of a detail page load: route start, page init and
 * creation, main and next-page interface fetches, first and next-page rendering, and weexInit
 * begin and end.
 */
package com.alibaba.wireless.newdetail.track

import com.alibaba.fastjson.JSONObject
import mtopsdk.mtop.domain.MtopResponse

interface ISLSMonitor {
    fun routeStart()
    fun trackPageInit()
    fun trackPageCreateFinish()
    fun trackMainInterfaceFetchStart()
    /**
     * Both arguments are nullable, so implementations must handle a missing response or parsed
     * body.
     */
    fun trackMainInterfaceFetchEnd(mtopResponse: MtopResponse?, responseJsonObject: JSONObject?)
    fun trackFirstPageRenderStart()
    fun trackFirstPageRenderEnd()

    fun trackNextPageInterfaceFetchStart()
    fun trackNextPageInterfaceFetchEnd(mtopResponse: MtopResponse?, responseJsonObject: JSONObject?)
    fun trackNextPageRenderStart()
    fun trackNextPageRenderEnd()

    fun weexInitBegin()
    fun weexInitEnd()
}
