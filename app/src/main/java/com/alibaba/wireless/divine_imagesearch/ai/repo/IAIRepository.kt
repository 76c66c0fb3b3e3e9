/*
 * Contract for streaming results; AIRepository implements it with a cold callbackFlow.
 */
package com.alibaba.wireless.divine_imagesearch.ai.repo

import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.Flow

interface IAIRepository {

    fun fetchStreamFlowData(params: AIParams): Flow<StreamResult<JSONObject>>
}
