/*
 * Declares the AI search data calls a page makes: streamed results, fast and precise preference
 * bars, AI scores for offers and their detail popup, reports of preference panel changes, and AI
 * entry data. Each call returns a MutableLiveData that the caller observes rather than a direct
 * value. Every call except the entry-data call also passes the page's pageLifecycleId.
 */
package com.alibaba.wireless.aisearch.model.interfaces

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.aisearch.model.repository.AIScoreResult

interface IAISearchRepository {
    /**
     * onFinish is a separate callback alongside the returned LiveData, whose JSONObject values may
     * be null.
     */
    fun getStreamData(
        keyword: String,
        pageLifecycleId: String,
        mode: String,
        onFinish: () -> Unit
    ): MutableLiveData<JSONObject?>

    /**
     * 获取ai搜索模块的偏好条数据
     */
    fun getPreferenceBarFast(
        keyword: String, pageLifecycleId: String, onFinish: () -> Unit
    ): MutableLiveData<JSONObject?>

    /**
     * 获取指定offer的AI评分
     */
    fun getScoreByIds(
        ids: List<String>,
        keyword: String,
        pageLifecycleId: String
    ): MutableLiveData<AIScoreResult>

    /**
     * 获取AI评分详情弹窗
     */
    fun getAIScoreDetailsData(
        keyword: String?,
        offerId: String?,
        pageLifecycleId: String
    ): MutableLiveData<JSONObject>

    /**
     * 获取ai搜索模块的精准偏好条数据
     */
    fun getPreferenceBarPrecise(
        keyword: String, pageLifecycleId: String, offerIdList: String, onFinish: () -> Unit
    ): MutableLiveData<JSONObject?>

    /**
     * 通知后端偏好面板变更
     */
    fun postPreferencePanelChange(
        keyword: String?, pageLifecycleId: String?, data: String
    ): MutableLiveData<Boolean?>


    /**
     * ai入口数据获取
     */
    fun getAIEntryData(keyword: String?): MutableLiveData<JSONArray>
}
