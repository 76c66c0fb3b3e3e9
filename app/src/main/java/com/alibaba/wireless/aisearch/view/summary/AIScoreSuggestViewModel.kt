/*
 * Turns a streamed AI suggestion into display text for a product's score. fetchAIData subscribes
 * the observer to the repository's LiveData, the observer posts either the stream's suggest string
 * or a fallback sentence quoting matchScore, and onCleared detaches it and shuts the repository
 * down. Call saveScore before data arrives, since the fallback reads matchScore when each value is
 * emitted.
 */
package com.alibaba.wireless.aisearch.view.summary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.aisearch.repository.AIScoreDetailSuggestDataRepository

class AIScoreSuggestViewModel : ViewModel() {
    private val _suggestContent = MutableLiveData<String>()
    private val suggestContent: LiveData<String> = _suggestContent
    private val aiSuggestRepository = AIScoreDetailSuggestDataRepository()
    private var aiSuggestStreamResult: LiveData<JSONObject>? = null
    private var matchScore = 0

    // Falls back to a generic score summary when the stream carries no suggestion
    private val streamDataObserver = Observer<JSONObject> { result ->
        val size = result?.getJSONArray("result")?.size ?: 0
        if (size > 0) {
            // Only the first result element is read; any missing object or key along this chain
            // yields null and the fallback text.
            val suggest = result?.getJSONArray("result")?.getJSONObject(0)?.getJSONObject("content")
                ?.getJSONObject("content")?.getString("suggest")
            _suggestContent.value =
                suggest ?: ("本商品综合得分为${matchScore}分。" + "商品偏好匹配度得分、商品基础分、商家实力分、商品相关性得分明细可参考下方面板。")
        } else {
            _suggestContent.value = "本商品综合得分为${matchScore}分。" + "商品偏好匹配度得分、商品基础分、商家实力分、商品相关性得分明细可参考下方面板。"
        }
    }
    public fun getSuggestContent(): LiveData<String> {
        return suggestContent
    }
    public fun fetchAIData(
        keyword: String, offerId: String, pageId: String
    ) {
        aiSuggestStreamResult =
            aiSuggestRepository.getSuggestStreamData(keyword, offerId, pageId)

        // observeForever has no lifecycle owner, so only onCleared's removeObserver stops
        // delivery.
        aiSuggestStreamResult?.observeForever(streamDataObserver)
    }

    public fun saveScore(score: Int) {
        matchScore = score
    }

    override fun onCleared() {
        super.onCleared()
        aiSuggestStreamResult?.removeObserver(streamDataObserver)
        aiSuggestRepository.onDestroy()
    }
}
