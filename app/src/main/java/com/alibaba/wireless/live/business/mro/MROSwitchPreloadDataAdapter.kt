/*
 * Requests feeds for switching between live rooms and videos, rewrites successful raw replies into
 * typed response objects, and passes them to the caller's listener. Each public method wraps a
 * LiveBusinessApi call with a NetDataListener that forwards progress unchanged. It converts the
 * payload only when the result is successful and API-successful and carries a POJOResponse, and
 * otherwise forwards the result untouched. The private helpers turn the JSON payload's arrays into
 * lists of feed objects.
 */
package com.alibaba.wireless.live.business.mro

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponse
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData.NextLiveFeed
import com.alibaba.wireless.live.business.player.mtop.detail.AliVideoViewingGoodResponseData.NextVideoFeed
import com.alibaba.wireless.live.core.LiveBusinessApi
import com.alibaba.wireless.live.unifiedcontainer.business.mro.MROSlideResponseBean
import com.alibaba.wireless.livecore.mtop.detail.AudienceFeedDetail
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

object MROSwitchPreloadDataAdapter {
    
    /**
     * Builds live feeds from the nextFeeds array, keeping only entries that are objects, have a
     * liveVideo object and convert to live detail data. A null or empty payload, or a missing
     * array, gives an empty list.
     */
    private fun getNextLiveFeedList(data: JSONObject?): List<NextLiveFeed?> {
        val result: MutableList<NextLiveFeed?> = ArrayList<NextLiveFeed?>()
        if (data == null || data.isEmpty()) {
            return result
        }
        val array: JSONArray = data.getJSONArray("nextFeeds") ?: return result
        for (i in 0..<array.size) {
            val obj = array.getJSONObject(i) ?: continue
            // Fields are mapped from the entry by name, and liveVideo is then replaced with the
            // converted detail below.
            val nextLiveFeed: NextLiveFeed = obj.toJavaObject<NextLiveFeed>(NextLiveFeed::class.java)
            val liveVideo = obj.getJSONObject("liveVideo") ?: continue
            val liveData =
                AudienceFeedDetail.createFromJSON(liveVideo).convertToLiveDetailData()
                    ?: continue
            val jsonObjectDO = liveVideo.getJSONObject("liveVideoDO")
            // bfrtcUrl is copied only when liveVideo.liveVideoDO.featureMap exists; otherwise the
            // converted value is left as it is.
            if (jsonObjectDO?.getJSONObject("featureMap") != null) {
                liveData.bfrtcUrl = jsonObjectDO.getJSONObject("featureMap")
                    .getString("bfrtcUrl")
            }
            nextLiveFeed.liveVideo = liveData
            result.add(nextLiveFeed)
        }
        return result
    }

    /**
     * Like the live-only builder, but entries without a liveVideo object are kept as plain feeds.
     * For nextFeeds holding a valid live entry, an entry without liveVideo and a live entry whose
     * conversion yields null, the result holds two feeds: the first and the second.
     */
    private fun getNextLiveAndDemandFeedList(data: JSONObject?): List<NextLiveFeed?> {
        val result: MutableList<NextLiveFeed?> = ArrayList<NextLiveFeed?>()
        if (data == null || data.isEmpty()) {
            return result
        }
        val array: JSONArray = data.getJSONArray("nextFeeds") ?: return result
        if (array.size <= 0) {
            return result
        }
        for (i in 0..<array.size) {
            val obj = array.getJSONObject(i) ?: continue
            val nextLiveFeed: NextLiveFeed = obj.toJavaObject<NextLiveFeed>(NextLiveFeed::class.java)
            if (obj.getJSONObject("liveVideo") != null) {
                val liveVideo = obj.getJSONObject("liveVideo") ?: continue
                val liveData =
                    AudienceFeedDetail.createFromJSON(liveVideo).convertToLiveDetailData()
                        ?: continue
                val jsonObjectDO = liveVideo.getJSONObject("liveVideoDO")
                if (jsonObjectDO?.getJSONObject("featureMap") != null) {
                    liveData.bfrtcUrl = jsonObjectDO.getJSONObject("featureMap")
                        .getString("bfrtcUrl")
                }
                nextLiveFeed.liveVideo = liveData
                result.add(nextLiveFeed)
            } else {
                result.add(nextLiveFeed)
            }
        }
        return result
    }


    /**
     * Maps each object in the payload's list array to a NextVideoFeed by field name, skipping
     * entries that are not objects.
     */
    private fun getHomeTabNextVideoFeedList(data: JSONObject?): List<NextVideoFeed?> {
        val result: MutableList<NextVideoFeed?> = ArrayList<NextVideoFeed?>()
        if (data == null || data.isEmpty()) {
            return result
        }
        val list: JSONArray = data.getJSONArray("list") ?: return result
        for (i in 0..<list.size) {
            val obj = list.getJSONObject(i) ?: continue
            val nextVideoFeed: NextVideoFeed =
                obj.toJavaObject<NextVideoFeed>(NextVideoFeed::class.java)
            result.add(nextVideoFeed)
        }
        return result
    }

    private fun storeHomeTabNextVideoFeedData(data: JSONArray?) {
    }


    /**
     * Fetches the next live or on-demand feeds; action defaults to "DOWN" when null, and pageIndex
     * defaults to 1.
     */
    @JvmStatic
    fun getPreloadSwitchLiveAndDemandFeed(
        feedId: String?,
        offerId: String?,
        playerType: String?,
        action: String?,
        sceneName: String?,
        resourceType: String?,
        resourceId: String?,
        sessionId: String?,
        pageIndex: Int = 1,
        url: String?,
        mIRemoteListener: NetDataListener?
    ) {
        LiveBusinessApi.getPreloadSwitchAudienceAndDemandFeedInfo(
            feedId, offerId, playerType, action ?: "DOWN", sceneName,
            resourceType, resourceId, sessionId, pageIndex, url,
            object : NetDataListener {
                override fun onProgress(msg: String, progress: Int, total: Int) {
                    mIRemoteListener?.onProgress(msg, progress, total)
                }

                override fun onDataArrive(responseObj: NetResult?) {
                    if (responseObj != null && responseObj.isApiSuccess && (responseObj.isSuccess) && (responseObj.data is POJOResponse)) {
                        val response = responseObj.data as POJOResponse
                        val data = response.data
                        val newData =
                            AliLiveRoomSwitchPreloadResponse()
                        val newResponseData = AliLiveRoomSwitchPreloadResponseData()
                        newResponseData.nextFeeds = getNextLiveAndDemandFeedList(data)
                        newData.data = newResponseData
                        // The listener then receives an AliLiveRoomSwitchPreloadResponse whose
                        // nextFeeds hold the parsed list, in place of the raw POJOResponse.
                        responseObj.data = newData
                    }
                    // Called for every reply, including null and failed ones, so the caller must
                    // check the result itself.
                    mIRemoteListener?.onDataArrive(responseObj)
                }
            })
    }

    /**
     * Fetches a page of viewing feeds for a video and replaces a successful payload with an
     * MROSlideResponseBean.
     */
    @JvmStatic
    fun loadVideoViewingGoodSlide(
        pageNo: Int?,
        pageSize: Int?,
        videoId: Long?,
        sceneName: String?,
        mIRemoteListener: NetDataListener?
    ) {
        LiveBusinessApi.getMROTabViewingFeedsInfo(pageNo, pageSize, videoId, sceneName,
            object : NetDataListener {
                override fun onProgress(msg: String, progress: Int, total: Int) {
                    mIRemoteListener?.onProgress(msg, progress, total)
                }

                override fun onDataArrive(netResult: NetResult?) {
                    val data = netResult?.getData()
                    if ((netResult != null) && netResult.isSuccess && netResult.isApiSuccess && (data is POJOResponse)) {
                        val responseData = data.getData()
                        // The bean is parsed from the string held under "data" inside the
                        // response's data object, so the payload is nested two levels deep.
                        netResult.setData(
                            JSONObject.parseObject<MROSlideResponseBean?>(
                                responseData?.getString("data"),
                                MROSlideResponseBean::class.java
                            )
                        )
                    }

                    mIRemoteListener?.onDataArrive(netResult)
                }
            })
    }
}
