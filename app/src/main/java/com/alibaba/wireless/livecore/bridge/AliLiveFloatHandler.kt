/*
 * Routes JavaScript bridge actions from ZenlaRex pages to native live-room and home-feed code by
 * comparing the action name with the string fields in execute's when block. Mini-player actions go
 * through the host ShopPhaActivity and TBLiveRuntime. Scroll and gesture switches go to the host
 * activity or EnterWPDataCenter. Player-control actions look up a home-tab video controller by id
 * in HomeCurrentPageManager. Replies go through the WVCallBackContext as JSON strings built by
 * getSuccessString or getVideoTimeStatus. Every activity lookup goes through getActivity, which
 * also unwraps a PageContext.
 */
package com.alibaba.wireless.livecore.bridge

import android.app.Activity
import android.taobao.windvane.jsbridge.WVCallBackContext
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.livecore.LiveScrollSwitch
import com.alibaba.wireless.livecore.bean.EnterWPDataCenter
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.livecore.core.HomeTabFeedsDataManager
import com.alibaba.wireless.livecore.event.IMroJsAdaptInterface
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.event.RefreshFoundTabEvent
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.shop.pha.ShopPhaActivity
import com.alibaba.wireless.zenlarex.AliWvApiPlugin
import com.taobao.taolive.sdk.core.TBLiveRuntime
import de.greenrobot.event.EventBus

/**
 * ZenlaRex bridge plugin; execute returns true only for actions it handled, and false lets the
 * bridge report the action as unknown.
 */
class AliLiveFloatHandler : AliWvApiPlugin() {
    /**
     * These action names are public vars that execute reads on each call, so reassigning one
     * changes which incoming action string reaches its branch.
     */
    var openMiniPlay = "openMiniPlay"
    var closeMiniPlay = "closeMiniPlay"
    var enableGesturePassThrough = "enableGesturePassThrough"
    var enableLiveRoomScroll = "enableLiveRoomScroll"
    var enableLiveRoomHorizontalScroll = "enableLiveRoomHorizontalScroll"
    var getTab2Data = "getTab2Data"
    var controlTab2Player = "controlTab2Player"
    var weexControlTab2Player = "weexControlTab2Player"
    private val performanceTrack = "getPerformanceTrack"
    private val getIndustrailLiveData = "getIndustrailLiveData"
    private val controlIndustrailLivePlayer = "controlIndustrailLivePlayer"
    private val progressBarFrame = "progressBarFrame"
    private val refreshFoundTab = "refreshFoundTab"
    private val enableIndustrailLiveScroll = "enableIndustrailLiveScroll"
    private val unitLoadFinished = "unitLoadFinished"

    /**
     * The when takes the first branch whose name equals action. A branch that does not return,
     * such as getTab2Data with a null callback or a player action with an unknown id, reaches the
     * final return false.
     */
    override fun execute(action: String, params: String?, callback: WVCallBackContext?): Boolean {
        when {
            openMiniPlay == action -> {
                // 创建miniPlay
                val paramsObj = JSONObject.parseObject(params)
                // Safe calls keep a null parse result from throwing, and without a memberId no
                // float container is created, yet the action still reports true.
                val memberId: String? = paramsObj?.get("memberId") as String?
                if (memberId != null) {
                    (getActivity() as ShopPhaActivity?)?.createFloatVideoContainer(memberId)
                }
                return true
            }
            closeMiniPlay == action -> {
                // 关闭miniPlay
                (getActivity() as ShopPhaActivity?)?.hideFloatVideoContainer()
                // Only a small video view that is currently playing is destroyed; a paused or
                // absent one is left as is.
                val instance = TBLiveRuntime.getInstance()
                instance?.apply {
                    // The manager label lets the innermost block call destroySmallVideoView on the
                    // view manager rather than on taoVideoView.
                    this.curVideoViewManager?.apply manager@{
                        this.taoVideoView?.apply {
                            if (this.isPlaying) {
                                this@manager.destroySmallVideoView()
                            }
                        }
                    }
                }

                return true
            }
            enableGesturePassThrough == action -> {
                val paramsObj = JSONObject.parseObject(params)
                // Only the string value "true" enables pass-through. Any other value, including a
                // JSON boolean true (a Boolean, not equal to the String), or a missing key stores
                // false.
                val isEnable = "true" == paramsObj?.get(enableGesturePassThrough)
                EnterWPDataCenter.getInstance().putEnableGesturePassThrough(isEnable)
                return true
            }
            enableLiveRoomScroll == action -> {
                val paramsObj = JSONObject.parseObject(params)
                // The vertical and horizontal keys are handled independently, and a key absent
                // from params leaves that setting unchanged.
                if (null != paramsObj?.get(enableLiveRoomScroll)) {
                    if ("true" == paramsObj?.get(enableLiveRoomScroll)) {
                        // 恢复滑动
                        (getActivity() as LiveScrollSwitch?)?.enableScroll()
                    } else {
                        // 屏蔽滑动
                        (getActivity() as LiveScrollSwitch?)?.disableScroll()
                    }
                }
                if (null != paramsObj?.get(enableLiveRoomHorizontalScroll)) {
                    val isEnable = "true" == paramsObj?.get(enableLiveRoomHorizontalScroll)
                    EnterWPDataCenter.getInstance().putEnableLiveRoomHorizontalScroll(isEnable)
                }
                return true
            }
            getTab2Data == action -> {
                if (callback != null) {
                    val paramsObj = JSONObject.parseObject(params)
                    // The reply is {"data":<bean>} when a feed matches objectId, or just {} when
                    // the lookup gives null.
                    val feedsBean = HomeTabFeedsDataManager.getInstance().getFeedsDataById(paramsObj.getString("objectId"))
                    callback.success(getSuccessString(feedsBean))
                    return true
                }
            }
            // Both action names share this handler. The action key picks play, pause, rate or
            // seek, and any other value changes nothing. The reply still reports the controller's
            // current and total time.
            controlTab2Player == action || weexControlTab2Player == action -> {
                val paramsObj = JSONObject.parseObject(params)
                val homeVideoController = HomeCurrentPageManager.getInstance().getHomeTabVideoControllerById(paramsObj.getString("objectId"))
                if (homeVideoController != null) {
                    when (paramsObj.getString("action")) {
                        "play" -> homeVideoController.startVideo()
                        "pause" -> homeVideoController.pauseVideo()
                        "rate" -> {
                            val playbackRate = paramsObj.getFloat("playbackRate")
                            homeVideoController.setVideoRate(playbackRate)
                        }
                        "seek" -> {
                            // getIntValue yields 0 when offsetTime is absent, so 0 is what
                            // seekToTime receives.
                            val offsetTime = paramsObj.getIntValue("offsetTime")
                            val mediaInfo = paramsObj.getString("mediaInfo")
                            homeVideoController.seekToTime(offsetTime, mediaInfo)
                        }
                    }

                    callback?.success(getVideoTimeStatus(homeVideoController.currentTime, homeVideoController.totalTime))
                    return true
                }
            }
            performanceTrack == action -> {
                HomeCurrentPageManager.getInstance().currentPage
                return true
            }
            getIndustrailLiveData == action -> {
                if (callback != null) {
                    val paramsObj = JSONObject.parseObject(params)
                    // This lookup is keyed by contentId rather than objectId, and the action
                    // reports true even when there is no callback to answer.
                    val res = HomeTabFeedsDataManager.getInstance().getFeedsDataByIdNotNull(paramsObj.getString("contentId"))
                    callback.success(getSuccessString(res))
                }
                return true
            }
            controlIndustrailLivePlayer == action -> {
                // The result of mroControlPlayer becomes execute's result, so an unknown contentId
                // reports the action as unhandled.
                return mroControlPlayer(callback, params)
            }
            progressBarFrame == action -> {

            }
            refreshFoundTab == action -> {
                // Posts on the greenrobot default EventBus; any refresh is done by subscribers to
                // RefreshFoundTabEvent.
                EventBus.getDefault().post(RefreshFoundTabEvent())
            }
            enableIndustrailLiveScroll == action -> {
                val paramsObj = JSONObject.parseObject(params)
                val homeVideoController = HomeCurrentPageManager.getInstance().getHomeTabVideoControllerById(paramsObj.getString("contentId"))
                if (homeVideoController != null) {
                    val enableScroll = paramsObj.getBoolean("enableScroll")
                    // Only a controller implementing IMroJsAdaptInterface can toggle scrolling.
                    // Any other found controller is left unchanged, but the action still reports
                    // true.
                    if (homeVideoController is IMroJsAdaptInterface) {
                        homeVideoController.enableScroll(enableScroll)
                    }
                    return true
                }
            }
            unitLoadFinished == action -> {
                updateDrawingCache()
            }
        }
        return false
    }

    /**
     * 更新绘制缓存
     */
    private fun updateDrawingCache() {
        // Posts an InteractiveEvent with id 5058 and a null payload; any work on the cache is up
        // to listeners on LiveEventCenter.
        LiveEventCenter.getDefault().post(InteractiveEvent(5058, null))
    }

    /**
     * Does the same dispatch as the controlTab2Player branch, but reads the controller id from
     * contentId and returns false when no controller matches.
     */
    private fun mroControlPlayer(callback: WVCallBackContext?, params: String?): Boolean {
        val paramsObj = JSONObject.parseObject(params)
        val homeVideoController = HomeCurrentPageManager.getInstance().getHomeTabVideoControllerById(paramsObj.getString("contentId"))
        if (homeVideoController != null) {
            when (paramsObj.getString("action")) {
                "play" -> homeVideoController.startVideo()
                "pause" -> homeVideoController.pauseVideo()
                "rate" -> {
                    val playbackRate = paramsObj.getFloat("playbackRate")
                    homeVideoController.setVideoRate(playbackRate)
                }
                "seek" -> {
                    val offsetTime = paramsObj.getIntValue("offsetTime")
                    val mediaInfo = paramsObj.getString("mediaInfo")
                    homeVideoController.seekToTime(offsetTime, mediaInfo)
                }
            }

            callback?.success(getVideoTimeStatus(homeVideoController.currentTime, homeVideoController.totalTime))
            return true
        }
        return false
    }

    /**
     * ZenlaRex may supply either the activity itself or a PageContext wrapping it; any other
     * context yields null, and callers then skip their work.
     */
    private fun getActivity(): Activity? {
        if (mContext is Activity) {
            return (mContext as Activity)
        }
        if (mContext is PageContext) {
            var baseContext = (mContext as PageContext).baseContext
            if (baseContext is Activity) {
                return baseContext
            }
        }
        return null
    }

    /**
     * Wraps data as {"data":<json>}. For example, a bean serialized as {"id":1} gives
     * {"data":{"id":1}}, while null data gives just {}.
     */
    private fun getSuccessString(data: Any?): String {
        var result = StringBuilder("{")
        if (data != null) {
            result!!.append("\"data\":")
            result.append(JSON.toJSONString(data))
        }
        result.append('}')
        return result.toString()
    }

    private fun getVideoTimeStatus(currentTime: Int?, totalTime: Int?): String {
        // Built by string concatenation, so a null Int is written as the bare word null. For
        // example, (12, null) gives {"data":{"currentTime":12,"totalTime":null}}, which is still
        // valid JSON.
        return "{\"data\":{\"currentTime\":" + currentTime + ",\"totalTime\":" + totalTime + "}}"
    }

}
