/*
 * Loads everything a live-room player needs for one feed and hands the result to the player SDK
 * through an ILiveDataProvider listener. getVideoInfo runs four requests in parallel: a main
 * detail (old or new API, picked by LiveSpaceXConfig), the new-style detail, an on-demand offer
 * and a single-offer detail. Each request turns its own failure into an MTOPErrorData item, so the
 * zip always yields one LiveInfoResult. That result is stored, pushed into the LiveDataManager
 * singleton, and sent to the listener as success or failure on the main thread. The offer ids must
 * be set before getVideoInfo is called, and destroy cancels a pending load and clears all state.
 */
package com.alibaba.wireless.live.core

import android.text.TextUtils
import com.alibaba.wireless.live.business.player.mtop.detail.AliAudienceFeedDetailResponse
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailResponse
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveSingleOfferDetailData
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveSingleOfferDetailResponse
import com.alibaba.wireless.live.util.LiveSpaceXConfig
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferResponse
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData
import com.alibaba.wireless.livecore.mtop.detail.AudienceFeedDetail
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import com.taobao.taolive.sdk.business.IRemoteExtendListener
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider
import com.taobao.taolive.sdk.utils.TaoLog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import mtopsdk.mtop.domain.IMTOPDataObject

class AliLiveDataProvider : ILiveDataProvider {

    companion object {
        /**
         * These strings become the message of an MTOPErrorData item; for the main detail source,
         * the message reaches onGetVideoInfoFail.
         */
        const val MSG_INVALID_PARAMS = "Invalid Params"
        const val MSG_REQUEST_ERROR = "Request Error"
        const val MSG_INVALID_DATA = "Invalid Data"
    }

    /**
     * Read when getVideoInfo builds its requests, so it must be set beforehand; null or empty
     * makes the single-offer source yield MTOPErrorData("Invalid Params") without any network
     * call.
     */
    var singleOfferId: String? = null
    /**
     * Same contract as singleOfferId, for the on-demand offer source; when it is null, no
     * demand-offer event is posted.
     */
    var demandOfferId: String? = null

    /**
     * Last zipped result, kept so that the fallback handlers can read its singleOfferDetailData
     * after the main detail has been handled.
     */
    private var mLiveInfoResult: LiveInfoResult? = null
    private var mVideoInfoListener: ILiveDataProvider.IGetVideoInfoListener? = null
    private var mVideoInfoDisposable: Disposable? = null

    override fun getVideoInfo(feedId: String, userId: String, jsonStr: String?, listener: ILiveDataProvider.IGetVideoInfoListener?) {
        getVideoInfo(feedId, userId, null, null, jsonStr, listener)
    }

    /**
     * Only feedId, userId and the listener are used; the listener is stored first so that every
     * later callback of this load reports to it.
     */
    override fun getVideoInfo(feedId: String, userId: String, timeMovingItemId: String?,
                              sjsdItemId: String?, jsonStr: String?, listener: ILiveDataProvider.IGetVideoInfoListener?) {
        mVideoInfoListener = listener
        getVideoInfo(feedId, userId)
    }

    override fun getChatRoomUsers(roomId: String, startIndex: Int, size: Int, listener: ILiveDataProvider.IGetChatRoomUsersListener?) {
        TaoLog.Logi("Live", "getChatRoomUserList --- roomId = $roomId startIndex = $startIndex size = $size")
    }

    /**
     * Disposing the zip subscription stops a load still in flight from calling back into a
     * listener that is being torn down.
     */
    override fun destroy() {
        mVideoInfoDisposable?.dispose()
        mVideoInfoDisposable = null
        mLiveInfoResult = null
        mVideoInfoListener = null
        demandOfferId = null
        singleOfferId = null
    }

    private fun onGetDataError(errorMsg: String?) {
        mVideoInfoListener?.onGetVideoInfoFail(errorMsg)
    }

    /**
     * zip emits only after all four sources have emitted one item. Because each source maps its
     * errors to MTOPErrorData through onErrorReturn, one failed request still produces a
     * LiveInfoResult and never errors the chain.
     */
    private fun getVideoInfo(feedId: String, userId: String) {
        val requestStart = System.currentTimeMillis()
        val detailResource: Observable<IMTOPDataObject> = if (LiveSpaceXConfig.useOldLiveApi()) {
            getLiveDetail(feedId, userId)
        } else {
            getAudienceFeedDetail(feedId)
        }
        // The argument order (detail, detailNew, demand offer, single offer) must match the
        // constructor order of LiveInfoResult, because Function4 passes v1 to v4 straight through.
        val zipResource = Observable.zip(detailResource, getDetailNew(feedId),
                getOfferDemand(feedId, demandOfferId),
                getSingleOfferLiveDetail(feedId, singleOfferId),
                Function4 { v1: IMTOPDataObject, v2: IMTOPDataObject, v3: IMTOPDataObject, v4: IMTOPDataObject ->

                    TaoLog.Logd("Live", "GetVideoInfo success cost: ${System.currentTimeMillis() - requestStart}")
                    LiveInfoResult(v1, v2, v3, v4)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Subscription happens on the io scheduler and results arrive on the main thread, so
        // listener callbacks and LiveDataManager writes run there.
        mVideoInfoDisposable = zipResource.subscribe { result: LiveInfoResult ->
            mLiveInfoResult = result

            if (result.detailNewData is AliLiveNewDetailData) {
                LiveDataManager.getInstance().setLiveNewDetailData(result.detailNewData as AliLiveNewDetailData)
            }

            // The single-offer payload is used as new-detail data only when the singleton holds
            // none, whether that is from this load or from an earlier one.
            if (LiveDataManager.getInstance().getLiveNewDetailData() == null
                    && result.singleOfferDetailData is AliLiveSingleOfferDetailData) {
                LiveDataManager.getInstance().setLiveNewDetailData(result.singleOfferDetailData as AliLiveNewDetailData)
            }

            // The type of the main detail picks the handler: the new audience-feed API produces
            // AudienceFeedDetail, and the old API produces AliLiveDetailData.
            when (result.detailData) {
                is AudienceFeedDetail -> {
                    onGetAudioFeedDetailSuccess(result.detailData as AudienceFeedDetail, userId)
                }
                is AliLiveDetailData -> {
                    onGetAliLiveDetailSuccess(result.detailData as AliLiveDetailData, userId)
                }
                else -> {
                    onGetDataError((result.detailData as MTOPErrorData).message)
                }
            }

            // When demandOfferId is empty, this item is MTOPErrorData("Invalid Params"), so no
            // event is posted.
            if (result.demandOfferData is TimeShiftOfferData.Offer) {
                onGetDemandOfferSuccess(result.demandOfferData as TimeShiftOfferData.Offer)
            }
        }
    }

    /**
     * Emits the audience-feed model, or fails with one of the MSG constants. The timing log
     * measures from when the observable was built, not from when it was subscribed.
     */
    private fun getAudienceFeedDetail(feedId: String): Observable<IMTOPDataObject> {
        val start = System.currentTimeMillis()
        val observable: Observable<IMTOPDataObject> = Observable.create { emitter: ObservableEmitter<IMTOPDataObject> ->

            if (TextUtils.isEmpty(feedId)) {
                emitter.onError(Throwable(MSG_INVALID_PARAMS))
                return@create
            }

            LiveBusinessApi.getAudienceFeedDetail(feedId, object : NetDataListener {
                override fun onDataArrive(netResult: NetResult) {
                    TaoLog.Logd("Live", "GetLiveDetail success cost: ${System.currentTimeMillis() - start}")
                    if (netResult.isSuccess && netResult.isApiSuccess && netResult.data is AliAudienceFeedDetailResponse) {
                        val response = netResult.data as AliAudienceFeedDetailResponse
                        response.getModel()?.let {
                            emitter.onNext(it)
                            emitter.onComplete()
                            // This is a non-local return out of onDataArrive through the inline
                            // let, so the Invalid Data error below is skipped after a successful
                            // emit.
                            return
                        }
                        emitter.onError(Throwable(MSG_INVALID_DATA))
                    } else {
                        emitter.onError(Throwable(MSG_REQUEST_ERROR))
                    }
                }

                override fun onProgress(data: String, index: Int, type: Int) {}
            })
        }
        return observable.onErrorReturn { t: Throwable ->
            MTOPErrorData(t.message)
        }
    }

    /**
     * Same emit and error pattern as getAudienceFeedDetail, but for the old detail API, which also
     * needs a non-empty userId.
     */
    private fun getLiveDetail(feedId: String, userId: String): Observable<IMTOPDataObject> {
        val start = System.currentTimeMillis()
        val observable: Observable<IMTOPDataObject> = Observable.create { emitter: ObservableEmitter<IMTOPDataObject> ->

            if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(userId)) {
                emitter.onError(Throwable(MSG_INVALID_PARAMS))
                return@create
            }

            LiveBusiness.getDetail(feedId, userId, object : NetDataListener {
                override fun onDataArrive(netResult: NetResult) {
                    TaoLog.Logd("Live", "GetLiveDetail success cost: ${System.currentTimeMillis() - start}")
                    if (netResult.isSuccess && netResult.isApiSuccess && netResult.data is AliLiveDetailResponse) {
                        val response = netResult.data as AliLiveDetailResponse
                        response.data?.let {
                            emitter.onNext(it)
                            emitter.onComplete()
                            return
                        }
                        emitter.onError(Throwable(MSG_INVALID_DATA))
                    } else {
                        emitter.onError(Throwable(MSG_REQUEST_ERROR))
                    }
                }

                override fun onProgress(data: String, index: Int, type: Int) {}
            })
        }
        return observable.onErrorReturn { t: Throwable ->
            MTOPErrorData(t.message)
        }
    }

    /**
     * Fetches the new-style detail. Its result only feeds LiveDataManager and never decides
     * success or failure for the listener.
     */
    private fun getDetailNew(feedId: String): Observable<IMTOPDataObject> {
        val start = System.currentTimeMillis()
        val observable: Observable<IMTOPDataObject> = Observable.create { emitter: ObservableEmitter<IMTOPDataObject> ->

            if (TextUtils.isEmpty(feedId)) {
                emitter.onError(Throwable(MSG_INVALID_PARAMS))
                return@create
            }

            LiveBusiness.getDetailNew(feedId, object : NetDataListener {
                override fun onDataArrive(netResult: NetResult) {
                    TaoLog.Logd("Live", "GetNewLiveDetail success cost: ${System.currentTimeMillis() - start}")
                    if (netResult.isSuccess && netResult.isApiSuccess && netResult.data is AliLiveNewDetailResponse) {
                        val response = netResult.data as AliLiveNewDetailResponse
                        response.data?.let {
                            emitter.onNext(it)
                            emitter.onComplete()
                            return
                        }
                        emitter.onError(Throwable(MSG_INVALID_DATA))
                    } else {
                        emitter.onError(Throwable(MSG_REQUEST_ERROR))
                    }
                }

                override fun onProgress(data: String, index: Int, type: Int) {}
            })
        }
        return observable.onErrorReturn { t: Throwable ->
            MTOPErrorData(t.message)
        }
    }

    /**
     * The isEmpty check above guarantees offerId is non-null, so the !! in the request call cannot
     * throw.
     */
    private fun getSingleOfferLiveDetail(feedId: String, offerId: String?): Observable<IMTOPDataObject> {
        val start = System.currentTimeMillis()
        val observable: Observable<IMTOPDataObject> = Observable.create { emitter: ObservableEmitter<IMTOPDataObject> ->

            if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(offerId)) {
                emitter.onError(Throwable(MSG_INVALID_PARAMS))
                return@create
            }

            LiveBusiness.getSingleOfferLiveRoom(feedId, offerId!!, object : NetDataListener {
                override fun onDataArrive(netResult: NetResult) {
                    TaoLog.Logd("Live", "GetSingleOfferLiveRoom success cost: ${System.currentTimeMillis() - start}")
                    // A successful call whose payload has another type or null data falls through
                    // to Invalid Data.
                    if (netResult.isSuccess && netResult.isApiSuccess) {
                        if (netResult.data is AliLiveSingleOfferDetailResponse) {
                            val response = netResult.data as AliLiveSingleOfferDetailResponse
                            if (response.data != null) {
                                emitter.onNext(response.data)
                                emitter.onComplete()
                                return
                            }
                        }
                        emitter.onError(Throwable(MSG_INVALID_DATA))

                    } else {
                        emitter.onError(Throwable(MSG_REQUEST_ERROR))
                    }
                }

                override fun onProgress(data: String, index: Int, type: Int) {}
            })
        }
        return observable.onErrorReturn { t: Throwable ->
            MTOPErrorData(t.message)
        }
    }

    /**
     * Succeeds only when the response's selectionList has an entry whose offerId equals the
     * requested one. For example, a list holding offers A and B with "B" requested emits B, while
     * a request for "C" reports Invalid Data.
     */
    private fun getOfferDemand(feedId: String, offerId: String?): Observable<IMTOPDataObject> {
        val start = System.currentTimeMillis()
        val observable: Observable<IMTOPDataObject> = Observable.create { emitter: ObservableEmitter<IMTOPDataObject> ->

            if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(offerId)) {
                emitter.onError(Throwable(MSG_INVALID_PARAMS))
                return@create
            }

            LiveBusiness.getOfferOnDemand(feedId, offerId!!, object : NetDataListener {
                override fun onDataArrive(netResult: NetResult) {
                    TaoLog.Logd("Live", "GetOfferOnDemand success cost: ${System.currentTimeMillis() - start}")
                    if (netResult.isSuccess && netResult.isApiSuccess) {
                        // If the payload has some other type, this source reports invalid
                        // data, so zip still produces a result.
                        if (netResult.data is TimeShiftOfferResponse) {
                            val timeShiftResponse = netResult.data as TimeShiftOfferResponse
                            if (timeShiftResponse.data != null) {

                                val offer = timeShiftResponse.data.selectionList?.firstOrNull {
                                    // TextUtils.equals is null-safe and matches the first equal
                                    // entry only.
                                    TextUtils.equals(offerId, it.offerId)
                                }

                                offer?.let {
                                    emitter.onNext(it)
                                    emitter.onComplete()
                                    return
                                }
                            }
                        }
                        emitter.onError(Throwable(MSG_INVALID_DATA))

                    } else {
                        emitter.onError(Throwable(MSG_REQUEST_ERROR))
                    }
                }

                override fun onProgress(data: String, index: Int, type: Int) {}
            })
        }
        return observable.onErrorReturn { t: Throwable ->
            MTOPErrorData(t.message)
        }
    }

    /**
     * Replaces resultModel with a fresh one, so a success flag or error code set by the response
     * does not survive. With no listener it returns before storing anything in LiveDataManager.
     */
    private fun onGetAliLiveDetailSuccess(liveDetailData: AliLiveDetailData, userId: String) {

        if (mVideoInfoListener == null) return

        liveDetailData.resultModel = AliLiveDetailData.ResultModel()
        if (liveDetailData.liveVideoDO != null) {
            // Success is recorded only when the response carried liveVideoDO.
            liveDetailData.resultModel.success = true

            // init(userId) runs before the data is stored and the listener is called, so readers
            // of LiveDataManager see initialised data.
            liveDetailData.init(userId)
            LiveDataManager.getInstance().setLiveDetailData(liveDetailData)
            mVideoInfoListener!!.onGetVideoInfoSuccess(liveDetailData.liveVideoDO, "")

        } else {
            // This fallback converts single-offer data into the detail object and stores it in
            // LiveDataManager, like onGetSingleOfferDetailSuccess.
            val singleOfferData = mLiveInfoResult?.singleOfferDetailData
            if (singleOfferData is AliLiveSingleOfferDetailData) {
                AliLiveSingleOfferDetailData.convertLiveDetailData(singleOfferData, liveDetailData)

                liveDetailData.init(userId)
                LiveDataManager.getInstance().setLiveDetailData(liveDetailData)
                mVideoInfoListener!!.onGetVideoInfoSuccess(liveDetailData.liveVideoDO, "")

            } else {
                // In this branch the single-offer data is absent, so this call ends in
                // onGetVideoInfoFail with the errorCode of the fresh ResultModel.
                onGetSingleOfferDetailSuccess(liveDetailData, userId)
            }
        }
    }

    /**
     * Converts the audience-feed detail into a new AliLiveDetailData whose success flag stays
     * false unless the conversion returns data.
     */
    private fun onGetAudioFeedDetailSuccess(feedDetail: AudienceFeedDetail, userId: String) {

        if (mVideoInfoListener == null) return

        val detailData = feedDetail.convertToLiveDetailData()

        val curLiveDetailData = AliLiveDetailData()
        curLiveDetailData.resultModel = AliLiveDetailData.ResultModel()
        curLiveDetailData.resultModel.success = false

        if (detailData != null) {
            curLiveDetailData.resultModel.success = true
            // The converted data is copied into curLiveDetailData before init(userId), as with the
            // old API path.
            curLiveDetailData.init(detailData)

            curLiveDetailData.init(userId)
            LiveDataManager.getInstance().setLiveDetailData(curLiveDetailData)
            mVideoInfoListener!!.onGetVideoInfoSuccess(curLiveDetailData.liveVideoDO, "")
        } else {
            // fall back to the single-offer detail data
            onGetSingleOfferDetailSuccess(curLiveDetailData, userId)
        }
    }

    /**
     * Turns the single-offer payload into liveDetailData and reports success. Otherwise it reports
     * failure with whatever errorCode liveDetailData.resultModel holds.
     */
    private fun onGetSingleOfferDetailSuccess(liveDetailData: AliLiveDetailData, userId: String) {
        val singleOfferData = mLiveInfoResult?.singleOfferDetailData
        if (singleOfferData is AliLiveSingleOfferDetailData) {
            AliLiveSingleOfferDetailData.convertLiveDetailData(singleOfferData, liveDetailData)

            liveDetailData.init(userId)
            LiveDataManager.getInstance().setLiveDetailData(liveDetailData)
            mVideoInfoListener?.onGetVideoInfoSuccess(liveDetailData.liveVideoDO, "")
        } else {
            mVideoInfoListener?.onGetVideoInfoFail(liveDetailData.resultModel.errorCode)
        }
    }

    /**
     * Posts the matched offer as an InteractiveEvent on the shared LiveEventCenter after a 100 ms
     * delay on Handler_, not directly from the subscriber.
     */
    private fun onGetDemandOfferSuccess(offer: TimeShiftOfferData.Offer) {

        Handler_.getInstance().postDelayed({
            LiveEventCenter.getDefault().post(InteractiveEvent(5018, offer))
        }, 100)
    }

    override fun setIRemoteExtendListener(listener: IRemoteExtendListener?) {}

    /**
     * Placeholder item for a source that failed; its message is the Throwable's message, and the
     * default applies only when constructed without arguments.
     */
    private data class MTOPErrorData(var message: String? = "MTOP ERROR DATA") : IMTOPDataObject

    /**
     * One slot per zipped source, in zip order. Each slot holds either the real payload or an
     * MTOPErrorData, and consumers tell them apart with is checks.
     */
    private data class LiveInfoResult(var detailData: IMTOPDataObject?, var detailNewData: IMTOPDataObject?,
                                      var demandOfferData: IMTOPDataObject?, var singleOfferDetailData: IMTOPDataObject?)

}
