/*
 * Contract for a source that emits each summary event payload of a request as JSON.
 */
package com.alibaba.wireless.newsearch.result.aisummary.network

import aisummary.model.AiSummaryStreamRequest
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.Flow

interface AiSummaryStreamGateway {
    fun stream(request: AiSummaryStreamRequest): Flow<JSONObject>
}
