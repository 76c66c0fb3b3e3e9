/*
 * Turns the raw JSON returned by the live-room and home-video feed requests into the typed
 * response objects the players read. Each public entry point starts a request through LiveBusiness
 * or LiveBusinessApi and wraps the caller's NetDataListener: progress is forwarded as is, and on a
 * fully successful result whose data is a POJOResponse, netResult.data is replaced by a typed
 * response built by the private list converters. Any other result reaches the caller unchanged, so
 * one listener can receive either shape. No state is kept between calls.
 */
package com.alibaba.wireless.live.util

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.live.EvoLiveManager
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponse
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData
import com.alibaba.wireless.live.business.player.mtop.detail.AliVideoViewingGoodResponse
import com.alibaba.wireless.live.business.player.mtop.detail.AliVideoViewingGoodResponseData
import com.alibaba.wireless.live.core.LiveBusiness
import com.alibaba.wireless.live.core.LiveBusinessApi
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideResponseData
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideResponseDataWrapper
import com.alibaba.wireless.livecore.mtop.detail.AudienceFeedDetail
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

import kotlin.jvm.JvmStatic

object SwitchPreloadDataAdapter {

    /**
     * 将feeds转换成LiveDetailData
     */
    private fun getNextLiveFeedList(data: JSONObject?): List<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed> {
        // A new mutable list per call, returned empty on every early exit so callers never get
        // null.
        val nextLiveFeedList = mutableListOf<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed>()
        if (data == null || data.isEmpty()) return nextLiveFeedList
        val nextFeeds = data.getJSONArray("nextFeeds") ?: return nextLiveFeedList
        if (nextFeeds.size <= 0) {
            return nextLiveFeedList
        }
        for (index in 0 until nextFeeds.size) {
            val jsonObject = nextFeeds.getJSONObject(index)
            if (jsonObject != null) {
                // The fastjson mapping copies the plain fields; liveVideo is replaced below by the
                // converted LiveDetailData.
                val feed = jsonObject.toJavaObject(AliLiveRoomSwitchPreloadResponseData.NextLiveFeed::class.java)
                val liveVideo = jsonObject.getJSONObject("liveVideo")
                // Feeds without a liveVideo object, or whose conversion yields null, are dropped.
                // Example: nextFeeds of [null, {no liveVideo}, {valid liveVideo}] gives a list of
                // one feed.
                if (liveVideo != null) {
                    val liveDetailData = AudienceFeedDetail.createFromJSON(liveVideo).convertToLiveDetailData()
                    if (liveDetailData != null) {
                        val liveVideoDO = liveVideo.getJSONObject("liveVideoDO")
                        // bfrtcUrl sits in liveVideo.liveVideoDO.featureMap and is copied
                        // separately onto the converted data; if either object is missing, the
                        // value set by the conversion is left as is.
                        liveVideoDO?.getJSONObject("featureMap")?.let {
                            liveDetailData.bfrtcUrl = it.getString("bfrtcUrl")
                        }
                        feed.liveVideo = liveDetailData
                        nextLiveFeedList.add(feed)
                    }
                }
            }
        }
        return nextLiveFeedList
    }

    /**
     * 将feeds转换成LiveDetailData
     * 没有liveVideo的feed原样保留
     */
    private fun getNextLiveAndDemandFeedList(data: JSONObject?): List<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed> {
        // Same conversion as getNextLiveFeedList, except that entries without liveVideo are kept,
        // so live and on-demand feeds stay in server order.
        val nextLiveFeedList = mutableListOf<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed>()
        if (data == null || data.isEmpty()) return nextLiveFeedList
        val nextFeeds = data.getJSONArray("nextFeeds") ?: return nextLiveFeedList
        for (index in 0 until nextFeeds.size) {
            val jsonObject = nextFeeds.getJSONObject(index)
            if (jsonObject != null) {
                val feed = jsonObject.toJavaObject(AliLiveRoomSwitchPreloadResponseData.NextLiveFeed::class.java)
                // Only a liveVideo entry whose conversion returns null is dropped here. Example:
                // [{liveVideo ok}, {no liveVideo}, {liveVideo failing conversion}] gives two
                // feeds, the second added as mapped by fastjson.
                if (jsonObject.getJSONObject("liveVideo") != null) {
                    val liveVideo = jsonObject.getJSONObject("liveVideo")
                    if (liveVideo != null) {
                        val liveDetailData = AudienceFeedDetail.createFromJSON(liveVideo).convertToLiveDetailData()
                        if (liveDetailData != null) {
                            val liveVideoDO = liveVideo.getJSONObject("liveVideoDO")
                            liveVideoDO?.getJSONObject("featureMap")?.let {
                                liveDetailData.bfrtcUrl = it.getString("bfrtcUrl")
                            }
                            feed.liveVideo = liveDetailData
                            nextLiveFeedList.add(feed)
                        }
                    }
                } else {
                    nextLiveFeedList.add(feed)
                }
            }
        }
        return nextLiveFeedList
    }

    /**
     * 将list转换成NextVideoFeed
     * 主要针对首页视频播放页调API
     */
    private fun getHomeTabNextVideoFeedList(data: JSONObject?): List<AliVideoViewingGoodResponseData.NextVideoFeed> {
        val nextVideoFeedList = mutableListOf<AliVideoViewingGoodResponseData.NextVideoFeed>()
        if (data == null || data.isEmpty()) return nextVideoFeedList
        // Home-tab feeds come under "list", not "nextFeeds", and each non-null entry is mapped
        // directly with no liveVideo handling.
        val nextFeeds = data.getJSONArray("list") ?: return nextVideoFeedList
        for (index in 0 until nextFeeds.size) {
            val jsonObject = nextFeeds.getJSONObject(index)
            if (jsonObject != null) {
                val feed = jsonObject.toJavaObject(AliVideoViewingGoodResponseData.NextVideoFeed::class.java)
                nextVideoFeedList.add(feed)
            }
        }
        return nextVideoFeedList
    }

    /**
     * 将list转换成NextVideoFeed
     * 主要针对首页视频播放页调API
     */
    private fun getHomeTabNextVideoFeedListV2(data: JSONObject?): List<Tab2SlideResponseData.NextVideoFeed> {
        // Same as getHomeTabNextVideoFeedList but maps into Tab2SlideResponseData.NextVideoFeed
        // for the unified-container response.
        val nextVideoFeedList = mutableListOf<Tab2SlideResponseData.NextVideoFeed>()
        if (data == null || data.isEmpty()) return nextVideoFeedList
        val nextFeeds = data.getJSONArray("list") ?: return nextVideoFeedList
        for (index in 0 until nextFeeds.size) {
            val jsonObject = nextFeeds.getJSONObject(index)
            if (jsonObject != null) {
                val feed = jsonObject.toJavaObject(Tab2SlideResponseData.NextVideoFeed::class.java)
                nextVideoFeedList.add(feed)
            }
        }
        return nextVideoFeedList
    }

    /**
     * Requests the next live rooms for a swipe. A null action becomes "DOWN" and a null isSingle
     * becomes false. With the old API, the result is forwarded untouched. With the newer API, a
     * successful POJOResponse is rebuilt as AliLiveRoomSwitchPreloadResponse with only convertible
     * live feeds. A null listener means the result is discarded.
     */
    @JvmStatic
    fun getPreloadSwitchLiveFeed(
        feedId: String?,
        streamerLoginId: String?,
        action: String?,
        isSingle: Boolean?,
        scene: String?,
        resourceType: String?,
        resourceId: String?,
        mIRemoteListener: NetDataListener?
    ) {
        // The config switch decides both which endpoint is hit and whether the payload gets
        // rewritten here.
        if (LiveSpaceXConfig.useOldLiveApi()) {
            LiveBusiness.getPreloadSwitchRoomInfo(
                feedId,
                streamerLoginId,
                action ?: "DOWN",
                isSingle ?: false,
                scene,
                resourceType,
                resourceId,
                object : NetDataListener {
                    override fun onProgress(seq: String, total: Int, position: Int) {
                        mIRemoteListener?.onProgress(seq, total, position)
                    }
                    override fun onDataArrive(netResult: NetResult?) {
                        mIRemoteListener?.onDataArrive(netResult)
                    }
                }
            )
        } else {
            LiveBusinessApi.getPreloadSwitchAudienceFeedInfo(
                feedId,
                streamerLoginId,
                action ?: "DOWN",
                isSingle ?: false,
                scene,
                resourceType,
                resourceId,
                object : NetDataListener {
                    override fun onProgress(seq: String, total: Int, position: Int) {
                        mIRemoteListener?.onProgress(seq, total, position)
                    }
                    override fun onDataArrive(netResult: NetResult?) {
                        // All four checks must pass before rewriting; a failed or non-POJOResponse
                        // result is passed through with its original data.
                        if (netResult != null && netResult.isApiSuccess && netResult.isSuccess && netResult.data is POJOResponse) {
                            val data = (netResult.data as POJOResponse).data
                            val liveRoomSwitchPreloadResponse = AliLiveRoomSwitchPreloadResponse()
                            val liveRoomSwitchPreloadResponseData = AliLiveRoomSwitchPreloadResponseData()
                            liveRoomSwitchPreloadResponseData.nextFeeds = getNextLiveFeedList(data)
                            liveRoomSwitchPreloadResponse.data = liveRoomSwitchPreloadResponseData
                            // netResult is modified in place, so the caller reads the typed
                            // response from the same object.
                            netResult.data = liveRoomSwitchPreloadResponse
                        }
                        mIRemoteListener?.onDataArrive(netResult)
                    }
                }
            )
        }

    }

    /**
     * 直播/点播 合并接口
     * pageIndex 分页从1开始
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
        pageIndex: Int = 1, // 默认从第一页开始
        url: String?,
        mIRemoteListener: NetDataListener?
    ) {
        // Combined live and on-demand request, with pages counted from 1. Without @JvmOverloads,
        // the pageIndex default exists only for Kotlin callers, and Java must pass every argument.
        // Successful results are rebuilt with getNextLiveAndDemandFeedList, so feeds lacking
        // liveVideo survive.
        LiveBusinessApi.getPreloadSwitchAudienceAndDemandFeedInfo(
            feedId,
            offerId,
            playerType,
            action ?: "DOWN",
            sceneName,
            resourceType,
            resourceId,
            sessionId,
            pageIndex,
            url,
            object : NetDataListener {
                override fun onProgress(seq: String, total: Int, position: Int) {
                    mIRemoteListener?.onProgress(seq, total, position)
                }

                override fun onDataArrive(netResult: NetResult?) {
                    // Same success gate as the live-only path; anything failing it reaches the
                    // listener unchanged.
                    if (netResult != null && netResult.isApiSuccess && netResult.isSuccess && netResult.data is POJOResponse) {
                        val data = (netResult.data as POJOResponse).data
                        val liveRoomSwitchPreloadResponse = AliLiveRoomSwitchPreloadResponse()
                        val liveRoomSwitchPreloadResponseData = AliLiveRoomSwitchPreloadResponseData()
                        liveRoomSwitchPreloadResponseData.nextFeeds = getNextLiveAndDemandFeedList(data)
                        liveRoomSwitchPreloadResponse.data = liveRoomSwitchPreloadResponseData
                        netResult.data = liveRoomSwitchPreloadResponse
                    }
                    mIRemoteListener?.onDataArrive(netResult)
                }

            }
        )
    }

    /**
     * 请求首页视频信息流
     */
    @JvmStatic
    fun loadVideoViewingGoodSlide(
        url: String?,
        pageNo: Int?,
        pageSize: Int?,
        spmc: String?,
        sceneName: String?,
        sessionId: String?,
        offerId: Long?,
        feedId: String?,
        videoId: Long?,
        resourceId: String?,
        mIRemoteListener: NetDataListener?
    ) {
        // Home-tab video feed request. On success the POJOResponse data is replaced by whichever
        // response type getResponseData picks, so the listener must check which class it receives.
        LiveBusinessApi.getHomeTabVideoViewingGoodFeedsInfo(
            url,
            pageNo,
            pageSize,
            spmc,
            sceneName,
            sessionId,
            offerId,
            feedId,
            videoId,
            resourceId,
            object : NetDataListener {
                override fun onProgress(seq: String, total: Int, position: Int) {
                    mIRemoteListener?.onProgress(seq, total, position)
                }

                override fun onDataArrive(netResult: NetResult?) {
                    if (netResult != null && netResult.isApiSuccess && netResult.isSuccess && netResult.data is POJOResponse) {
                        val data = (netResult.data as POJOResponse).data
                        netResult.data = getResponseData(data)
                    }
                    mIRemoteListener?.onDataArrive(netResult)
                }
            }
        )
    }

    /**
     * Picks the response shape from EvoLiveManager.hitUnifiedContainer(). The unified container
     * gets a Tab2SlideResponseDataWrapper with feeds, the raw list and page info. Otherwise it
     * builds an AliVideoViewingGoodResponse with feeds and the raw list but no page info. The
     * return type is Any because the two share no declared type here.
     */
    fun getResponseData(data: JSONObject): Any {
        if (EvoLiveManager.hitUnifiedContainer()) {
            val dataWrapper = Tab2SlideResponseDataWrapper()
            val slideData = Tab2SlideResponseData()
            slideData.nextVideoFeeds = getHomeTabNextVideoFeedListV2(data)
            // The raw "list" array is kept beside the parsed feeds for consumers that need fields
            // the typed feed lacks; it is null when the key is absent.
            slideData.originListData = data.getJSONArray("list")
            // The page may be null, see analyzePageInfo.
            slideData.page = analyzePageInfo(data)
            dataWrapper.setData(slideData)
            return dataWrapper
        } else {
            val videoViewingGoodResponse = AliVideoViewingGoodResponse()
            val videoViewingGoodResponseData = AliVideoViewingGoodResponseData()
            // Uses the non-unified feed type; the two converters read the same "list" key.
            videoViewingGoodResponseData.nextVideoFeeds = getHomeTabNextVideoFeedList(data)
            videoViewingGoodResponseData.originListData = data.getJSONArray("list")
            videoViewingGoodResponse.data = videoViewingGoodResponseData
            return videoViewingGoodResponse
        }
    }

    private fun analyzePageInfo(data: JSONObject): Tab2SlideResponseData.PageInfo? {
       // Returns null when the response has no "page" object; otherwise fastjson maps it field by
       // field into PageInfo.
       return data.getJSONObject("page")?.toJavaObject(Tab2SlideResponseData.PageInfo::class.java)
    }

    private fun storeHomeTabNextVideoFeedData(jsonArray: JSONArray?) {
    }

}
