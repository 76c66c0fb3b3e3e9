/*
 * Opens the live-room report page and logs the click. report() appends the live ID and a JSON
 * extParams map, including the player position, to a fixed report address. It then navigates there
 * and sends a UT click event. getPlayerCurrentTime() picks which video view to read from an A/B
 * flag.
 */
package com.alibaba.wireless.livecore.util.handler

import android.net.Uri

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.ut.UTLog
import com.taobao.taolive.sdk.core.TBLiveRuntime
import com.taobao.taolive.sdk.ui.view.VideoViewManager
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager

class LiveReportHandler {

    companion object {
        fun report() {
            // 直播间点击举报后，携带开始时间、直播ID和录播时间戳参数跳举报界面
            val ext = HashMap<String, String>(3)
            ext["liveType"] = "2"
            ext["reportStartTime"] = "" + System.currentTimeMillis()
            // Position from getPlayerCurrentTime, or 0 when no video view is available.
            ext["liveRecordTime"] = getPlayerCurrentTime().toString()

            //举报url
            val evo = "https://market.m.taobao.com/app/msd/buyer-aqcenter/report.html?from=livePage&bizSource=1688&subjectType=LIVE_1688&traceId=210874cb16399891161598353eb617&spm=a262eq.8259200.kpxnf5k5.0&__track_uuid=2269251068"
            // Any fragment is split off so that subjectId and extParams land in the query. This
            // address has no '#', so eve stays empty and the URI ends in a bare '#'.
            val split = evo.split("#")
            var eve = ""
            if (split.size > 1) {
                eve = split[1]
            }

            val clearTopIntent =
                Uri.parse(split[0] + "&subjectId=" + LiveDataManager.getInstance().get1688LiveId() + "&extParams=" + JSON.toJSONString(ext) + "#" + eve)
            Nav.from(null).to(clearTopIntent)
            val reportProperties = HashMap<String, String>()
            reportProperties["action"] = "report" //举报
            // Shared UT arguments are added after action, so a key with the same name among them
            // would replace it.
            reportProperties.putAll(UTCoreTypes.getUtArgs())
            // label-直播间举报按钮点击
            UTLog.pageButtonClickExt("Live_LiveRoomReportBtnClick", reportProperties)
        }

        private fun getPlayerCurrentTime(): Long {
            var past = 0L
            val isHitUpgrade = LiveSDKABManager.getInstance().hitUpgrade()
            // When the upgrade flag is off, the VideoViewManager view is used if present;
            // otherwise the runtime's current manager is tried as a fallback.
            if (!isHitUpgrade) {
                val taoVideoView =
                    VideoViewManager.getInstance().taoVideoView
                if (taoVideoView != null) {
                    return if (taoVideoView == null) {
                        past
                    } else {
                        taoVideoView.currentPosition.toLong()

                    }
                }
            }
            val curVideoViewManager = TBLiveRuntime.getInstance().curVideoViewManager
            if (curVideoViewManager != null) {
                val mVideoView = curVideoViewManager.taoVideoView
                if (mVideoView != null) {
                    past = mVideoView.currentPosition.toLong()
                }
            }
            return past
        }
    }
}
