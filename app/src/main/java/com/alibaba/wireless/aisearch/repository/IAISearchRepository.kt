/*
 * Declares the AI search calls: streamed results, AI entry data, preference panel posts, fast and
 * precise preference bars, offer scores and score details. Each call returns a MutableLiveData for
 * the caller to observe, and the calls that take onFinish also report completion through that
 * callback.
 */
package com.alibaba.wireless.aisearch.repository

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

interface IAISearchRepository {
    fun getStreamData(keyword: String, pageLifecycleId: String, mode: String, onFinish: () -> Unit): MutableLiveData<JSONObject>
    fun getAIEntryData(keyword: String?): MutableLiveData<JSONArray>
    fun postPreferencePanelChange(keyword: String?, pageLifecycleId: String?, data: String): MutableLiveData<Boolean>
    fun getPreferenceBarFast(keyword: String, pageLifecycleId: String, onFinish: () -> Unit): MutableLiveData<JSONObject>
    /**
     * Unlike the fast variant, this one also takes the offer ids as a single String.
     */
    fun getPreferenceBarPrecise(keyword: String, pageLifecycleId: String, offerIdList: String, onFinish: () -> Unit): MutableLiveData<JSONObject>
    fun getScoreByIds(ids: List<String>, keyword: String, pageLifecycleId: String): MutableLiveData<ScoreResult>
    fun getAIScoreDetailsData(keyword: String?, offerId: String?, pageLifecycleId: String): MutableLiveData<JSONObject>
}
