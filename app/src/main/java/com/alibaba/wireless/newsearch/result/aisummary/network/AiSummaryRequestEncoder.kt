/*
 * Builds the parameter object for a summary stream request by copying the request into a wire DTO
 * and then into a JSON object keyed by the wire names.
 */
package com.alibaba.wireless.newsearch.result.aisummary.network

import aisummary.model.AiSummaryStreamRequest
import com.alibaba.fastjson.JSONArray

object AiSummaryRequestEncoder {
    fun buildRequestJson(request: AiSummaryStreamRequest): com.alibaba.fastjson.JSONObject {
        val wire = AiSummaryStreamWireDto(
            searchType = request.searchType,
            extraKeys = JSONArray().apply { addAll(request.extraKeys) }.toJSONString(),
            keywords = request.keywords,
            replaceKeyword = request.replaceKeyword,
            pageLifecycleId = request.pageLifecycleId,
            spmd = request.spmd,
            reqType = request.reqType,
            protocolVersion = request.protocolVersion,
            cardType = request.cardType,
            src = request.src,
            searchAction = request.searchAction
        )
        return com.alibaba.fastjson.JSONObject().apply {
            // Only searchType is renamed, to snake case; every other key keeps the field's own
            // name.
            put("search_type", wire.searchType)
            put("keywords", wire.keywords)
            put("extraKeys", wire.extraKeys)
            put("replaceKeyword", wire.replaceKeyword)
            put("pageLifecycleId", wire.pageLifecycleId)
            put("spmd", wire.spmd)
            put("reqType", wire.reqType)
            put("protocolVersion", wire.protocolVersion)
            put("cardType", wire.cardType)
            put("src", wire.src)
            put("searchAction", wire.searchAction)
        }
    }
}
