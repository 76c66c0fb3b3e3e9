/*
 * Holds the data for one recommendation card in search results and sends its tracking events.
 * getRecommendCardData asks the repository for a new LiveData and swaps the forever-observer onto
 * it. That observer copies each Success's data into recommendData, or null on Error. cancelClick
 * pushes a cancel model to whoever watches cancelModel, and onCleared detaches the observer. The
 * tracking methods read nested trackInfo fields and pass them to DataTrack as exposure or click
 * events.
 */
package com.alibaba.wireless.newsearch.result.replacecard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newsearch.result.replacecard.ReplaceCardRepository
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendCardCancelModel
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDataResponse
import com.alibaba.wireless.newsearch.result.repository.Result
import com.alibaba.wireless.newsearch.result.utils.JSONUtils
import com.alibaba.wireless.ut.DataTrack

class RecommendCardViewModel : ViewModel() {

    /**
     * Each ViewModel instance gets its own repository.
     */
    private var mRepository: ReplaceCardRepository =
        ReplaceCardRepository()

    private val _cancelModel = MutableLiveData<RecommendCardCancelModel>()
    val cancelModel: LiveData<RecommendCardCancelModel>
        get() = _cancelModel

    /**
     * A null model is posted as is, so observers of cancelModel must handle null; setting value
     * this way must happen on the main thread.
     */
    fun cancelClick(model: RecommendCardCancelModel?) {
        this._cancelModel.value = model
    }

    private val _recommendData = MutableLiveData<RecommendDataResponse>()
    val recommendData: LiveData<RecommendDataResponse>
        get() = _recommendData


    /**
     * Detaching the previous source first means only the latest request can write recommendData,
     * so a slower earlier reply cannot overwrite newer data. If the repository returns null,
     * nothing is observed until the next call.
     */
    fun getRecommendCardData(params: JSONObject) {
        mRecommendResult?.removeObserver(recommendDataObserver)
        mRecommendResult = mRepository.getRecommendData(params).also {
            it?.observeForever(recommendDataObserver)
        }
    }

    /**
     * The source currently observed, kept so it can be detached on the next request or in
     * onCleared.
     */
    private var mRecommendResult: LiveData<Result<RecommendDataResponse>>? = null

    // 请求失败时下发 null，由界面自行处理
    private val recommendDataObserver = Observer<Result<RecommendDataResponse>> {
        when (it) {
            is Result.Success -> {
                _recommendData.value = it.data
            }
            is Result.Error -> {
                _recommendData.value = null
            }
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so without this removal the repository LiveData
     * would keep calling into this cleared ViewModel.
     */
    override fun onCleared() {
        mRecommendResult?.removeObserver(recommendDataObserver)
        mRecommendResult = null
        super.onCleared()
    }

    /**
     * 曝光事件上报
     */
    fun exposeView(trackInfo: JSONObject?, viewName: String) {
        // With no trackInfo, no exposure event is sent.
        if (trackInfo == null) {
            return
        }
        val expoParams = HashMap<String, String>()
        // A missing key becomes an empty string, so all four keys are always present in the map
        // sent.
        expoParams["expoData"] = (trackInfo.getString("expoData") ?: "")
        expoParams["position"] = (trackInfo.getString("position") ?: "")
        expoParams["spm-cnt"] = (trackInfo.getString("spm-cnt") ?: "")
        expoParams["se_keyword"] = (trackInfo.getString("se_keyword") ?: "")
        DataTrack.getInstance().viewExpose("", viewName, 0, expoParams)
    }

    /**
     * 标题点击事件上报
     */
    fun trackTitleClick(trackInfo: JSONObject?) {
        // Each step uses as?, so a missing or non-object value at any level gives null args
        // instead of throwing, and the click is still reported.
        val uiTrackInfo = trackInfo?.get("uiTrackInfo") as? JSONObject
        val headerClick = uiTrackInfo?.get("headerClick") as? JSONObject
        val args = headerClick?.get("args") as? JSONObject
        DataTrack.getInstance().viewClick(
            "",
            "industry_recommend_header_click",
            JSONUtils.jsonObject2Map(args)
        )
    }

    /**
     * 关闭点击事件上报
     */
    fun trackCancelClick(trackInfo: JSONObject?) {
        val uiTrackInfo = trackInfo?.get("uiTrackInfo") as? JSONObject
        // Same lookup as the title click, but under the "closeClick" entry.
        val headerClick = uiTrackInfo?.get("closeClick") as? JSONObject
        val args = headerClick?.get("args") as? JSONObject
        DataTrack.getInstance().viewClick(
            "",
            "industry_recommend_close_click",
            JSONUtils.jsonObject2Map(args)
        )
    }

    /**
     * offer点击事件上报
     */
    fun trackItemViewClick(trackInfo: JSONObject?) {
        val uiTrackInfo = trackInfo?.get("uiTrackInfo") as? JSONObject
        // Same lookup again, under the "click" entry.
        val headerClick = uiTrackInfo?.get("click") as? JSONObject
        val args = headerClick?.get("args") as? JSONObject
        DataTrack.getInstance().viewClick(
            "",
            "industry_recommend_offer_click",
            JSONUtils.jsonObject2Map(args)
        )
    }

}
