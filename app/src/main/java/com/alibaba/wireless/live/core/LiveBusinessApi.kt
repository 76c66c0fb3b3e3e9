/*
 * Builds and fires asynchronous network requests for live-room, feed and tab screens, keeping no
 * state between calls. Every method follows the same path: look up NetService from ServiceManager,
 * build a parameter map (from an apiDefine helper or MtopApiManager), add business fields, wrap
 * the map in a NetRequest bound to a response class, and pass it with the caller's listener to
 * asynConnect. Results and errors reach the caller only through that listener. The FC-header
 * methods route by fcGroup, fcName and serviceName keys and carry their business fields in a
 * params value.
 */
package com.alibaba.wireless.live.core

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.live.business.player.mtop.detail.AliAudienceFeedDetailResponse
import com.alibaba.wireless.live.common.LiveApiConst
import com.alibaba.wireless.livecore.common.LiveRoomApiConst
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService

import kotlin.jvm.JvmStatic

object LiveBusinessApi {

    /**
     * Requests one feed's detail, parsed into AliAudienceFeedDetailResponse; like
     * getMROTabViewingFeedsInfo it builds its map with LiveRoomApiConst.apiDefine rather than
     * LiveApiConst.apiDefine.
     */
    @JvmStatic
    fun getAudienceFeedDetail(feedId: String?, listener: NetDataListener?) {
        val netService = ServiceManager.get(NetService::class.java) as NetService
        val apiParams = LiveRoomApiConst.apiDefine(LiveApiConst.LIVE_AUDIENCE_FEED_DETAIL, true, true)
        // A null feedId is sent as an empty string, so the key is always present.
        apiParams["feedId"] = feedId ?: ""
        val netRequest = NetRequest(apiParams, AliAudienceFeedDetailResponse::class.java)
        netService.asynConnect(netRequest, listener)
    }

    /**
     * 获取短视频的信息
     *
     * @param streamerUserId 主播id
     * @param offerId        offerId
     * @param shortVideoId   短视频id
     */
    @JvmStatic
    fun getShortVideoInfo(
        streamerUserId: String?,
        offerId: String?,
        shortVideoId: String?,
        listener: NetDataListener?
    ) {
        val netService = ServiceManager.get(NetService::class.java) as NetService
        // Starts from the map MtopApiManager returns for this API name instead of an apiDefine
        // helper; cid and methodName below are fixed values sent with it.
        val apiParams = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent")
        val params: MutableMap<String, Any> = HashMap()
        // Read from UTCoreTypes.mUriQuery at call time, so it carries whatever was last stored
        // there.
        val urlQuery = UTCoreTypes.mUriQuery
        params["urlQuery"] = urlQuery
        // Null ids are left out rather than sent as null; e.g. offerId = null and shortVideoId =
        // "9" give params with urlQuery, shortVideoId and streamerUserId only if it was set.
        if (streamerUserId != null) {
            params["streamerUserId"] = streamerUserId
        }
        if (offerId != null) {
            params["offerId"] = offerId
        }
        if (shortVideoId != null) {
            params["shortVideoId"] = shortVideoId
        }
        apiParams["cid"] = "shortVideoPlayerVideo:shortVideoPlayerVideo"
        apiParams["methodName"] = "execute"
        // params goes in as a nested map, not as a JSON string like the FC methods below.
        apiParams["params"] = params
        val mtopRequest = NetRequest(apiParams, MtopResponseData::class.java)
        netService.asynConnect(mtopRequest, listener)
    }

    /**
     * 业务系统统一封装请求内容
     *
     * @param feedId           首次需滑动的feedId
     * @param streamerLoginId  首次需滑动的主播id
     * @param action           操作类型
     * @param isSingle         仅为 true 时才传给服务端
     * @param scene            场景名称
     * @param resourceType     资源类型
     * @param resourceId       资源id
     */
    @JvmStatic
    fun getPreloadSwitchAudienceFeedInfo(
        feedId: String?, streamerLoginId: String?, action: String?,
        isSingle: Boolean? = false,
        scene: String?,
        resourceType: String?,
        resourceId: String?,
        mIRemoteListener: NetDataListener?
    ) {
        // feedId and streamerLoginId sit at the top level of the request map; the other fields are
        // packed into the params string below.
        val paramsMap = LiveApiConst.apiDefine(LiveApiConst.LIVE_ROOM_UP_DOWN_SWITCH, true, true)
        paramsMap["componentName"] = "preloadAudienceLiveRecComponent" // 静态业务定死
        paramsMap["feedId"] = feedId
        paramsMap["streamerLoginId"] = streamerLoginId
        val param = JSONObject()
        // Batch size is fixed at 5 whatever the caller passes.
        param["count"] = 5
        param["action"] = action
        param["scene"] = scene
        param["resourceType"] = resourceType
        param["resourceId"] = resourceId
        // false, null and the default all leave the key out, so the server only ever sees isSingle
        // when it is true.
        if (isSingle == true) {
            param["isSingle"] = isSingle
        }
        // Under fastjson's default settings null values are dropped when serializing, e.g. scene =
        // null gives no scene key.
        paramsMap["params"] = param.toString() // json字符串
        val netService = ServiceManager.get(NetService::class.java) as NetService
        val netRequest = NetRequest(paramsMap, POJOResponse::class.java)
        netService.asynConnect(netRequest, mIRemoteListener)
    }

    /**
     * 预加载feeds流博主上下翻 + 点播上下翻
     *
     * @param feedId       最初始的feedId
     * @param offerId      最开始的offerId
     * @param playerType   起播数据类型
     * @param action       feeds流操作行为
     * @param sceneName    场景名
     * @param resourceType 资源类型
     * @param resourceId   资源id
     * @param sessionId    会话id
     * @param pageIndex    当前页码
     * @param url          唤起当前页面的url
     */
    @JvmStatic
    fun getPreloadSwitchAudienceAndDemandFeedInfo(
        feedId: String?,
        offerId: String?,
        playerType: String?,
        action: String?,
        sceneName: String?,
        resourceType: String?,
        resourceId: String?,
        sessionId: String?,
        pageIndex: Int,
        url: String?,
        mIRemoteListener: NetDataListener?
    ) {
        val paramsMap = LiveApiConst.apiDefine(LiveApiConst.LIVE_DEMAND_ROOM_UP_DOWN_SWITCH, true, true)
        paramsMap["feedId"] = feedId
        paramsMap["offerId"] = offerId
        paramsMap["playerType"] = playerType
        paramsMap["sceneName"] = sceneName
        // count 5 and refresh true are fixed for every call; here the business fields stay
        // top-level and only url goes into params.
        paramsMap["count"] = 5
        paramsMap["action"] = action
        paramsMap["refresh"] = true
        paramsMap["resourceType"] = resourceType
        paramsMap["resourceId"] = resourceId
        paramsMap["sessionId"] = sessionId
        paramsMap["pageIndex"] = pageIndex

        // Only url is wrapped; a null url yields "{}".
        val json = JSONObject()
        json["url"] = url
        paramsMap["params"] = json.toString() // json字符串

        val netService = ServiceManager.get(NetService::class.java) as NetService
        val netRequest = NetRequest(paramsMap, POJOResponse::class.java)
        netService.asynConnect(netRequest, mIRemoteListener)
    }

    /**
     * feeds流降级 + 卖点tab2滑直播2推荐
     */
    @JvmStatic
    fun getHomeTabVideoViewingGoodFeedsInfo(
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
        // COMMON_FC_HEADER at version "2.0"; the next three keys name the group, function and
        // service, a pattern the following four methods repeat with other values.
        val paramsMap = LiveApiConst.apiDefine(LiveApiConst.COMMON_FC_HEADER, "2.0", true, true)
        paramsMap["fcGroup"] = "cbucontent-live"
        paramsMap["fcName"] = "live-feed-functions"
        paramsMap["serviceName"] = "liveNextFeedsService"
        val params = JSONObject()
        params["url"] = url
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize
        params["spmc"] = spmc
        params["sceneName"] = sceneName
        params["sessionId"] = sessionId
        params["offerId"] = offerId
        params["feedId"] = feedId
        params["videoId"] = videoId
        params["resourceId"] = resourceId
        // Every business field goes into this string; null ones drop out as in
        // getPreloadSwitchAudienceFeedInfo.
        paramsMap["params"] = params.toString() // json字符串
        val netService = ServiceManager.get(NetService::class.java) as NetService
        val netRequest = NetRequest(paramsMap, POJOResponse::class.java)
        netService.asynConnect(netRequest, mIRemoteListener)
    }

    /**
     * Sends an empty "{}" params string, so only the routing keys set it apart; the third
     * apiDefine argument is false here, unlike getHomeTabVideoViewingGoodFeedsInfo.
     */
    @JvmStatic
    fun getTab2AvatarAndRedDotInfo(remoteListener: NetDataListener?) {
        val paramsMap = LiveApiConst.apiDefine(LiveApiConst.COMMON_FC_HEADER, "2.0", false, true)
        paramsMap["fcGroup"] = "cbucontent-live"
        paramsMap["fcName"] = "live-feed-functions"
        paramsMap["serviceName"] = "channelUserInfoService"
        val params = JSONObject()
        paramsMap["params"] = params.toString() // json字符串
        val netService = ServiceManager.get(NetService::class.java) as NetService
        val netRequest = NetRequest(paramsMap, POJOResponse::class.java)
        netService.asynConnect(netRequest, remoteListener)
    }

    @JvmStatic
    fun queryRedDotService(remoteListener: NetDataListener?) {
        val paramsMap = LiveApiConst.apiDefine(LiveApiConst.COMMON_FC_HEADER, "2.0", false, true)
        // Same request shape as getTab2AvatarAndRedDotInfo, routed to a different group and
        // function.
        paramsMap["fcGroup"] = "private-crm"
        paramsMap["fcName"] = "private-domain-comment-pd"
        paramsMap["serviceName"] = "redDotQueryService"
        val params = JSONObject()
        paramsMap["params"] = params.toString() // json字符串
        val netService = ServiceManager.get(NetService::class.java) as NetService
        val netRequest = NetRequest(paramsMap, POJOResponse::class.java)
        netService.asynConnect(netRequest, remoteListener)
    }

    /**
     * 请求Tab2的直播
     *
     * @param urlFromIntent 当前唤起tab2的url
     * @param scene         场景名
     */
    @JvmStatic
    fun getTab2LiveListByFc(urlFromIntent: String, scene: String, listener: NetDataListener) {
        val paramsMap = LiveApiConst.apiDefine(LiveApiConst.COMMON_FC_HEADER, "2.0", false, true)
        paramsMap["fcGroup"] = "cbucontent-live"
        paramsMap["fcName"] = "live-feed-functions"
        paramsMap["serviceName"] = "appLiveTabs"
        val params = JSONObject()
        params["urlFromIntent"] = urlFromIntent
        params["scene"] = scene
        paramsMap["params"] = params.toString()
        val netService = ServiceManager.get(NetService::class.java) as NetService
        // Parsed as MtopResponseData rather than POJOResponse, so the listener receives that type.
        val netRequest = NetRequest(paramsMap, MtopResponseData::class.java)
        netService.asynConnect(netRequest, listener)
    }

    /**
     * 发现tab卡片插图
     */
    @JvmStatic
    fun getTab2InsertCardsInfo(params: JSONObject, listener: NetDataListener) {
        val paramsMap = LiveApiConst.apiDefine(LiveApiConst.COMMON_FC_HEADER, "2.0", false, true)
        paramsMap["fcGroup"] = "cbucontent-live"
        paramsMap["fcName"] = "live-feed-functions"
        paramsMap["serviceName"] = "discoverClickRecallService"
        // The caller's JSONObject is stored as is, not turned into a string as the other FC
        // methods do.
        paramsMap["params"] = params
        val netService = ServiceManager.get(NetService::class.java) as NetService
        val netRequest = NetRequest(paramsMap, MtopResponseData::class.java)
        netService.asynConnect(netRequest, listener)
    }

    /**
     * 获取MRO Tab2的人找货卡片流的信息
     */
    @JvmStatic
    fun getMROTabViewingFeedsInfo(
        pageNum: Int?, pageSize: Int?, contentId: Long?, sceneName: String?,
        mIRemoteListener: NetDataListener?
    ) {
        val netService = ServiceManager.get(NetService::class.java) as NetService
        val netParams = LiveRoomApiConst.apiDefine(LiveApiConst.HOME_TAB2_INDUSTRY_FEED, false, true)
        // Null paging values become empty strings while null contentId and sceneName stay null;
        // e.g. pageNum = null, contentId = 7 gives pageNum "" and contentId 7.
        netParams["pageNum"] = pageNum ?: ""
        netParams["pageSize"] = pageSize ?: ""
        netParams["contentId"] = contentId
        netParams["sceneName"] = sceneName
        val netRequest = NetRequest(netParams, POJOResponse::class.java)
        netService.asynConnect(netRequest, mIRemoteListener)
    }
}
