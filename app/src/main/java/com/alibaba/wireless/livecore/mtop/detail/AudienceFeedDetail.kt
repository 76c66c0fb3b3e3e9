/*
 * Holds the fields of a live-room query response and converts them in two directions.
 * createFromJSON builds an instance field by field from a fastjson JSONObject and turns the
 * liveUrlList array into StreamQualitySelection entries. convertToLiveDetailData produces the
 * detail page model. It round-trips the object through JSON text to copy same-named properties
 * into AliLiveDetailData.LiveDetailData, then remaps the status code and attaches a FeedModel
 * built from selected fields. The companion constants name the raw status and stream-status codes,
 * and the status ones drive the remapping.
 */
package com.alibaba.wireless.livecore.mtop.detail

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * 查询直播间信息 返回数据类
 */
data class AudienceFeedDetail(
    // 直播code
    var liveId: Int? = 0,

    // 直播 id
    var feedId: String? = null,

    // 直播发起账号的登陆id
    var loginId: String? = null,

    // 直播话题
    var topic: String? = null,

    // 直播标题
    var title: String? = null,

    // 直播间Id
    var houseId: Int? = 0,

    // 直播场次（房间号）
    var houseNo: String? = null,

    // 直播封面图地址
    var coverImg: String? = null,

    // 坐标信息
    var location: String? = null,

    // 直播开始时间
    var startTime: String? = null,

    /**
     * 直播状态
     */
    var status: Int? = 0,

    /**
     * 直播拉流状态
     */
    var streamStatus: Int? = 0,

    /**
     * 直播间状态
     */
    var roomStatus: Int? = 0,

    // 是否是h265推流
    var h265Push: Boolean? = false,

    // 是否开启RTP推流
    var rtp: Boolean? = false,

    // 直播推流编码等级
    var inputCodeLevel: Int? = 0,

    // 直播入口流地址
    var inputStreamUrl: String? = null,

    // 重播地址
    var replayUrl: String? = null,

    // WEB播放地址
    var flvLiveUrl: String? = null,

    // 低延时直播 ARTC拉流地址
    var artcUrl: String? = null,

    // H5播放地址
    var hlsLiveUrl: String? = null,

    // 拉流地址
    var pullStreamUrl: String? = null,

    // RTC 直播地址
    var rtcLiveUrl: String? = null,

    // bfRtc 直播地址
    var bfrtcUrl: String? = null,

    // ARTP 直播地址
    var artpUrl: String? = null,

    // RTMP 地址
    var rtmpUrl: String? = null,

    var liveUrlList: ArrayList<StreamQualitySelection>? = null,

    var liveVideoDO: AliLiveVideoDO? = null
) : IMTOPDataObject {

    fun convertToLiveDetailData(): AliLiveDetailData.LiveDetailData? {
        try {
            // Serializing to text and parsing back copies only properties whose names match in
            // LiveDetailData. Fields set below overwrite whatever this copy put there.
            val cloudLiveDetailData =
                JSONObject.parseObject(JSON.toJSONString(this)).toJavaObject(AliLiveDetailData.LiveDetailData::class.java)

            // 转换为详情页使用的状态值
            cloudLiveDetailData.status = when (status) {
                // Raw codes map to detail page codes: 3 (end) to 1, 2 (live) to 0, and 1 (notice)
                // to 4. Anything else gives -1, including STATUS_DELETED, STATUS_NONE and a null
                // status. For example, a raw status of 2 yields 0 here, while model.status below
                // keeps "2".
                STATUS_END -> 1
                STATUS_LIVE -> 0
                STATUS_NOTICE -> 4
                else -> -1
            }

            // The detail data's liveId carries the string feedId, not the numeric liveId.
            cloudLiveDetailData.liveId = feedId

            val model = AliLiveDetailData.FeedModel()

            model.feedId = feedId
            // Calling toString on a nullable value gives the text "null" when the value is null.
            // The same applies to startTime, houseId and status below.
            model.id = liveId.toString()
            model.loginId = loginId
            model.topic = topic
            model.startTime = startTime.toString()
            model.coverImg = coverImg
            model.houseId = houseId.toString()
            model.location = location
            model.status = status.toString()
            model.title = title

            // The detail model takes the FLV address as its live URL. The HLS, ARTC and other
            // addresses are not carried over.
            model.replyUrl = replayUrl
            model.liveUrl = flvLiveUrl
            model.rtcLiveUrl = rtcLiveUrl
            // The offer id list is always set to an empty string.
            model.offerIds = ""

            cloudLiveDetailData.feedModel = model

            return cloudLiveDetailData
        } catch (e: JSONException) {
            // 解析失败时返回 null
        }
        // Reached only when fastjson throws JSONException. Any other exception propagates to the
        // caller.
        return null
    }

    companion object {
        /**
         * 直播预告
         */
        const val STATUS_NOTICE = 1

        /**
         * 直播中
         */
        const val STATUS_LIVE = 2

        /**
         * 直播结束
         */
        const val STATUS_END = 3

        /**
         * 直播过期
         */
        const val STATUS_DELETED = 4

        /**
         * 直播状态等待其他初始状态
         */
        const val STATUS_NONE = 0

        /**
         * 拉流存在
         */
        const val STREAM_STATUS_EXISTS = 1

        /**
         * 拉流不存在
         */
        const val STREAM_STATUS_NOT_EXISTS = 0

        @JvmStatic
        fun createFromJSON(json: JSONObject?): AudienceFeedDetail {
            val detail = AudienceFeedDetail()

            // A null input returns the defaults: numeric fields 0, booleans false and strings
            // null. liveUrlList stays null only in this case.
            json ?: return detail

            // fastjson's getIntValue returns 0 for a missing key, so absent numbers cannot be told
            // apart from a real 0.
            detail.liveId = json.getIntValue("liveId")
            detail.feedId = json.getString("feedId")
            detail.loginId = json.getString("loginId")
            detail.topic = json.getString("topic")
            detail.title = json.getString("title")
            detail.houseId = json.getIntValue("houseId")
            detail.houseNo = json.getString("houseNo")
            detail.coverImg = json.getString("coverImg")
            detail.location = json.getString("location")
            detail.startTime = json.getString("startTime")
            detail.status = json.getIntValue("status")
            detail.streamStatus = json.getIntValue("streamStatus")
            detail.roomStatus = json.getIntValue("roomStatus")

            // getBooleanValue returns false when the key is missing.
            detail.h265Push = json.getBooleanValue("h265Push")
            detail.rtp = json.getBooleanValue("rtp")
            detail.inputCodeLevel = json.getIntValue("inputCodeLevel")

            detail.inputStreamUrl = json.getString("inputStreamUrl")
            detail.replayUrl = json.getString("replayUrl")
            detail.flvLiveUrl = json.getString("flvLiveUrl")
            detail.artcUrl = json.getString("artcUrl")
            detail.hlsLiveUrl = json.getString("hlsLiveUrl")
            detail.pullStreamUrl = json.getString("pullStreamUrl")
            detail.rtcLiveUrl = json.getString("rtcLiveUrl")
            detail.bfrtcUrl = json.getString("bfrtcUrl")
            detail.artpUrl = json.getString("artpUrl")
            detail.rtmpUrl = json.getString("rtmpUrl")

            val liveUrlList = ArrayList<StreamQualitySelection>()
            // A missing liveUrlList key is treated as an empty array.
            val liveUrlJSONArray: JSONArray = json.getJSONArray("liveUrlList") ?: JSONArray()
            // Array order is kept in the resulting list.
            for (liveUrlItemJSON in liveUrlJSONArray) {
                // Entries that are not JSON objects, such as plain strings or nulls, are skipped
                // without error.
                if (liveUrlItemJSON is JSONObject) {
                    val name = liveUrlItemJSON.getString("name")
                    val hlsUrl = liveUrlItemJSON.getString("hlsUrl")
                    val definition = liveUrlItemJSON.getString("definition")
                    val flvUrl = liveUrlItemJSON.getString("flvUrl")
                    // A missing codeLevel becomes 0, while missing string fields in the entry stay
                    // null.
                    val codeLevel = liveUrlItemJSON.getIntValue("codeLevel")

                    liveUrlList.add(
                        StreamQualitySelection(
                            codeLevel = codeLevel,
                            name = name,
                            flvUrl = flvUrl,
                            hlsUrl = hlsUrl,
                            definition = definition
                        )
                    )
                }
            }
            // Once the input is non-null, this list is never null, only possibly empty.
            detail.liveUrlList = liveUrlList

            return detail
        }
    }
}
