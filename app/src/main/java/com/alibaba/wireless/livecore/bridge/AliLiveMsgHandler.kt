/*
 * Answers three page queries by action name. Each query builds a fastjson object from shared live
 * state (LiveDataManager, TBLiveRuntime or VideoViewManager) and wraps it in a success envelope
 * before handing it to the callback. Unknown actions return false, so the call is not treated as
 * handled.
 */
package com.alibaba.wireless.livecore.bridge

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.zenlarex.AliWvApiPlugin
import com.taobao.taolive.sdk.core.TBLiveRuntime
import com.taobao.taolive.sdk.ui.view.VideoViewManager

/**
 * ZenlaRex bridge that answers page queries about the current live room from LiveDataManager and
 * the active video view.
 */
class AliLiveMsgHandler : AliWvApiPlugin() {

    companion object {
        private const val METHOD_GET_LIVE_ROOM_INFO = "getLiveRoomDetailInfo"
        private const val METHOD_GET_LIVE_STATUS = "getLiveStatus"
        private const val METHOD_GET_VIDEO_PROGRESS = "getVideoProgress"
    }

    /**
     * For known actions a null callback still returns true, and the reply is simply dropped.
     */
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        when (action) {
            METHOD_GET_LIVE_ROOM_INFO -> {
                callback?.success(getSuccessString(getLiveRoomDetailInfo()))
                return true
            }
            METHOD_GET_LIVE_STATUS -> {
                callback?.success(getSuccessString(getLiveStatus()))
                return true
            }
            METHOD_GET_VIDEO_PROGRESS -> {
                callback?.success(getSuccessString(getVideoProgress()))
                return true
            }
        }
        return false
    }

    private fun getLiveRoomDetailInfo(): JSONObject {
        val newLiveData = LiveDataManager.getInstance().liveNewDetailData
        val liveData = LiveDataManager.getInstance().liveDetailData

        // Both detail objects are round-tripped through JSON so their fields become map entries. A
        // null source contributes nothing, and on a key clash the value from liveDetailData wins
        // because it is put in second.
        val jObj = JSON.parseObject(JSON.toJSONString(newLiveData)) ?: JSONObject()
        JSON.parseObject(JSONObject.toJSONString(liveData))?.let { jObj.putAll(it) }
        return jObj
    }

    private fun getLiveStatus(): JSONObject {
        val map = HashMap<String, String>(2)
        // Only status 0 counts as living; every other value reports "false".
        if (LiveDataManager.getInstance().liveStatus == 0) {
            map["isLiving"] = "true"
        } else {
            map["isLiving"] = "false"
        }

        val newLiveData = LiveDataManager.getInstance().liveNewDetailData
        // liveUrl is left out, not sent empty, when there is no detail data, no stream info or an
        // empty URL.
        if (newLiveData != null && newLiveData.streamInfo != null && !TextUtils.isEmpty(newLiveData.streamInfo.currentLiveUrl)) {
            map["liveUrl"] = newLiveData.streamInfo.currentLiveUrl
        }

        map["feedId"] = LiveDataManager.getInstance().tbLiveId
        val ativeJs = JSONObject()
        ativeJs.putAll(map)
        return ativeJs
    }


    private fun getVideoProgress(): JSONObject {
        var videoPosition = 0
        val manager = TBLiveRuntime.getInstance().curVideoViewManager

        // Prefers the view of the runtime's current video manager and falls back to the
        // VideoViewManager singleton's view. With neither view, the reported progress stays 0.
        val taoVideoView = if (manager != null) {
            manager.taoVideoView
        } else {
            VideoViewManager.getInstance().taoVideoView
        }

        if (taoVideoView != null) {
            videoPosition = taoVideoView.currentPosition
        }

        val json = JSONObject()
        json.put("currentPlayProgress", videoPosition)


        return json
    }

    private fun getSuccessString(data: Any?): String {

        // Builds the envelope by hand. For example, data {"a":1} gives
        // {"success":true,"ret":"HY_SUCCESS","data":{"a":1}}, while null data leaves out the data
        // key.
        val builder = StringBuilder("{")
        builder.append("\"success\":").append("true").append(",")
        builder.append("\"ret\":").append("\"HY_SUCCESS\"")
        if (data != null) {
            builder.append(",")
            builder.append("\"data\":").append(JSON.toJSONString(data))
        }
        builder.append('}')
        return builder.toString()
    }

}
