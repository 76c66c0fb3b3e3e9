/*
 * Declares the tracking callbacks a search page reports through: start and end hooks for prefetch,
 * the main request and list rendering, plus route start.
 */
package com.alibaba.wireless.search.observable

import android.content.Intent
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

interface SearchMonitor {

    //对外接口

    fun trackInitCyberT()
    fun trackPreFetchStart()
    fun trackPreFetchEnd()
    fun trackMainInterfaceFetchStart()
    fun trackMainInterfaceFetchEnd(mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?)
    fun trackListRenderStart()
    fun trackListRenderEnd(pageStatus: String, searchRt: String?, searchRecallNum: String?)

    fun routeStart(intent:Intent)
}
