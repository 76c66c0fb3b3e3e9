/*
 * Turns live-room chat messages into complaint telemetry. One shared instance passes each
 * message's text to the current MessageAnalyzer together with a callback. Each onWarning call logs
 * a UT event that describes that single message. Each onThreshold call logs a DLog error and then
 * posts the analyzer's collected comments for that type to an mtop gateway. The report reads
 * messageAnalyzer.feedbackContent, so it only carries comments that the analyzer stored under the
 * same type key it passes to the callback.
 */
package com.alibaba.wireless.livecore.util.message

import android.net.TrafficStats
import com.alibaba.wireless.cbukmmcommon.log.Log
import com.alibaba.wireless.cbukmmcommon.network.MtopUtil
import com.alibaba.wireless.dlog.DLog
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.AppUtil
import com.taobao.taolive.sdk.model.message.ChatMessage
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * The private constructor plus the holder object mean the single instance is created only when
 * `instance` is first read.
 */
class MessageMonitorManager private constructor() {

    /**
     * This is public and replaceable. reportLiveFeedback reads feedbackContent from whichever
     * analyzer is current, so swapping it drops previously collected comments from later reports.
     */
    var messageAnalyzer: MessageAnalyzer = MessageAnalyzer.createAnalyzer()

    companion object {
        @JvmStatic
        val instance: MessageMonitorManager
            get() = StaticSingletonHolder.instance
    }

    private object StaticSingletonHolder {
        val instance = MessageMonitorManager()
    }

    fun analyzeMessage(message: ChatMessage) {
        // A new callback object is made per message, so onWarning can report that message's id,
        // sender and content.
        messageAnalyzer.analyzeMessage(message.mContent.toString(), object : MessageAnalyzer.DataCallback {
            override fun onWarning(type: String) {
                val map: HashMap<String, String> = hashMapOf()
                map["feedbackType"] = type
                map["messageId"] = message.mMessageId.toString()
                map["userNick"] = message.mUserNick
                map["content"] = message.mContent
                // Feed and live ids are read from LiveDataManager when the callback fires, not
                // when the message arrived.
                map["feedId"] = LiveDataManager.getInstance().tbLiveId
                map["liveId"] = LiveDataManager.getInstance().get1688LiveId()
                UTLog.pageButtonClickExt("liveCommentFeedback", map)
            }

            override fun onThreshold(type: String) {
                val map: HashMap<String, String> = hashMapOf()
                map["warnType"] = type
                map["feedId"] = LiveDataManager.getInstance().tbLiveId
                map["liveId"] = LiveDataManager.getInstance().get1688LiveId()
                // The nick and id here belong to the logged-in member of this app, not to the
                // message sender.
                map["userNick"] = AliMemberHelper.getService().loginId
                map["userId"] = AliMemberHelper.getService().userId
                DLog.e(
                    "liveCommentFeedBack",
                    "21000",
                    map,
                    null
                )
                // The report is sent after the DLog entry, once per onThreshold call.
                reportLiveFeedback(type)
            }
        })
    }

    /**
     * Builds the comment text by appending a ";" after every collected message, so ["a","b"]
     * becomes "a;b;". If no entry exists for the type, the comment is sent as "".
     */
    fun reportLiveFeedback(type: String) {
        val comment = StringBuilder()
        messageAnalyzer.feedbackContent[type]?.forEach {
            comment.append(it).append(";")
        }
        val buildJsonObject = buildJsonObject {
            put("type", type)
            put("comment", comment.toString())
            put("userId", AliMemberHelper.getService().userId)
            put("userName", AliMemberHelper.getService().loginId)
            put("liveId", LiveDataManager.getInstance().get1688LiveId())
            put("feedId", LiveDataManager.getInstance().tbLiveId)
            // roomId is read through liveDetailData.liveVideoDO, so it relies on the live detail
            // already being loaded.
            put("roomId", LiveDataManager.getInstance().liveDetailData.liveVideoDO.houseNo)
        }
        val params = mapOf(
            "fcGroup" to "cbu-fc-wireless",
            "fcName" to "livecomment",
            "serviceName" to "LiveCommentFeedbackService",
            "params" to Json.encodeToString(buildJsonObject)
        )
        // The request does not block the caller. Exceptions thrown while parsing a success
        // response are caught, printed and logged, so they do not reach the caller.
        MtopUtil.request(
            apiName = "mtop.mbox.fc.common.gateway",
            version = "2.0",
            params = params,
            onSuccessCallback = { mtopResponse, baseData ->
                try {
                    baseData?.data?.jsonObject?.get("result")?.let {

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.loge(msg = "远程配置解析出错")
                }
            },
            onErrorCallback = { mtopResponse, baseData ->

            }
        )
    }



    private fun getMemoryInfo() {
        val maxMemory = Runtime.getRuntime().maxMemory()
        val totalMemory = Runtime.getRuntime().totalMemory()
        val freeMemory = Runtime.getRuntime().freeMemory()
    }

    private fun getNetInfo(): String {
        val startRX: Long = 0
        val startTime: Long = 0
        val endRX =
            if (TrafficStats.getUidRxBytes(AppUtil.getApplication().applicationInfo.uid) == TrafficStats.UNSUPPORTED.toLong()) 0 else TrafficStats.getTotalRxBytes() / 1024
        val endTime = System.currentTimeMillis()
        val tempNet = (endRX - startRX) * 1000 / (endTime - startTime)
        val info = "$tempNet kb/s"
        return info
    }

    private fun getCpuInfo() {

    }


}
