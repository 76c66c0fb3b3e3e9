/*
 * Fetches one short video's details over the network and exposes them as an RxJava Observable. The
 * caller sets options first. requestData then reads the streamer user, short video and offer ids
 * from options and calls the live business API. It parses the response into ShortVideoData and
 * emits it once, or signals an error whose message names the stage that failed.
 */
package com.alibaba.wireless.live.business.shortvideo.model

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.live.business.shortvideo.mtop.ShortVideoData
import com.alibaba.wireless.live.core.LiveBusinessApi
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

class ShortVideoRepository {

    /**
     * Read when the Observable is subscribed, not when requestData is called. A null map, or any
     * of the three ids missing or empty, fails with "Invalid Params" because TextUtils.isEmpty
     * treats null as empty.
     */
    var options: Map<String, String>? = null

    /**
     * The result is emitted inside the network callback, so the stream stays open until that
     * callback runs; subscription and delivery both use io threads, so subscribers get events off
     * the main thread.
     */
    private fun getDataFromNet(): Observable<ShortVideoData> {
        return Observable
            .create<ShortVideoData> { emitter ->
                val userId = options?.get("streamerUserId")
                val videoId = options?.get("shortVideoId")
                val offerId = options?.get("offerId")

                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(videoId)) {
                    LiveBusinessApi.getShortVideoInfo(userId, offerId, videoId, object : NetDataListener {
                        override fun onDataArrive(netResult: NetResult?) {
                            // Both the API flag and the business flag must be true; a null result
                            // or either flag false ends in "No Data".
                            if (netResult != null
                                && netResult.isApiSuccess
                                && netResult.isSuccess
                            ) {
                                val data = netResult.data
                                val parseData: ShortVideoData?

                                if (data is MtopResponseData) {
                                    val mtopData = data.data as HashMap<String, Any>?

                                    if (mtopData != null && mtopData["result"] is JSONObject)
                                        // Only a fastjson JSONObject under the "result" key is
                                        // converted; any other shape leaves parseData null and
                                        // ends in "Invalid Data".
                                        parseData = (mtopData["result"] as JSONObject).toJavaObject(ShortVideoData::class.java)
                                    else
                                        parseData = null

                                    // A parsed object without a play url is rejected. The
                                    // request's ids then overwrite whatever the server returned,
                                    // so subscribers see the ids that were asked for.
                                    if (parseData != null && !TextUtils.isEmpty(parseData.playUrl)) {
                                        parseData.offerId = offerId
                                        parseData.streamerUserId = userId
                                        parseData.shortVideoId = videoId
                                        emitter.onNext(parseData)
                                        emitter.onComplete()
                                    } else
                                        emitter.onError(Throwable("Invalid Data"))
                                } else
                                    emitter.onError(Throwable("Invalid Data"))
                            } else {
                                emitter.onError(Throwable("No Data"))
                            }
                        }

                        override fun onProgress(p0: String?, p1: Int, p2: Int) {
                        }

                    })
                } else
                    emitter.onError(Throwable("Invalid Params"))
            }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
    }

    fun requestData(): Observable<ShortVideoData> {
        return getDataFromNet()
    }

}
