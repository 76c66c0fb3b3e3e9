/*
 * Runs one slide of a vertical feed: it plays a live stream or a recorded offer video while a Weex
 * page renders on top, and it records load timings along with page-view and enter/leave tracking.
 * Timing data collects in mTrackParam, where each key is written only once. The screen-entry,
 * web-finish and first-frame hooks each call reportTrack after stamping, and a single performance
 * event goes out once all three stamps exist while the page is visible. refreshVideo sets
 * streamUrl through getLiveUrl or getVideoUrl before configureVideoPlayer builds the player, so
 * the URL lookup must come first. Each guide animation plays until its preference key has been
 * saved.
 */
package com.alibaba.wireless.live.unifiedcontainer.dw

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.live.business.list.tab.adapt.RecommendDataBindingManager
import com.alibaba.wireless.live.unifiedcontainer.assist.Weex2EventManager
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideContainerFragment
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideResponseData
import com.alibaba.wireless.live.util.LiveOrangeConfig
import com.alibaba.wireless.live.util.LiveURLUtil
import com.alibaba.wireless.livecore.bridge.VideoStatusEvent
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.share.SharedPrefsUtil
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.SpmManager
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.taolive.sdk.ui.component.dw.CBUDWVideoPlayer
import com.taobao.taolive.sdk.ui.component.dw.DWVideoLifecycleListenAdapter

import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.math.abs
import kotlin.math.max

class Tab2DWPageFragment : BaseDWPageFragment<Tab2SlideResponseData.NextVideoFeed>() {

    /**
     * Holds the timing stamps and flags sent as the performance event params, in insertion order.
     * updateTrack never overwrites a key, so the first stamp for a key is the one reported.
     */
    private val mTrackParam = linkedMapOf<String, String?>()

    /**
     * Set by resetPartParams after the performance event is sent. reportTrack returns early from
     * then on, and no code here sets it back to false.
     */
    private var isReported = false

    private var sceneName: String? = null
    /**
     * Collects query params named with the _p_utentry_ prefix, keyed with the prefix removed.
     * Nothing here clears it, so entries build up across updateUtEntryArgs calls.
     */
    private val utEntryArgsMap: MutableMap<String, String> = HashMap()
    private var sessionId: String? = ""
    private var isOfferPresentation: Boolean? = false
    private var mLottieGuideView: LottieAnimationView? = null
    /**
     * While this container is visible, renderLeftToPersonalGuide does nothing, so two guides are
     * never stacked.
     */
    var mGuideContainer: RelativeLayout? = null

    override fun getVideoStatusListener(): DWVideoLifecycleListenAdapter {
        return object : DWVideoLifecycleListenAdapter() {

            override fun onVideoProgressChanged(currentPos: Int, bufferPercent: Int, total: Int) {
                // The guard stops division by zero. For example, currentPos 3000 and total 12000
                // give percentage 25.
                if (total <= 0) return
                val percentage = (currentPos * 1.0f / total * 100).toInt()
                // The percentage is computed first, but it is forwarded only while the page is in
                // the appeared state.
                if (!appearState) return
                Weex2EventManager.getInstance().notifyForwardProgress(percentage, currentPos, total)
            }

            override fun onVideoPrepared(obj: Any) {
                //回调给上层的状态回调
                VideoStatusEvent.postVideoStatus(0)
                Log.d(TAG, "onPrepared")
            }

            override fun onVideoError(mp: Any?, what: Int, extra: Int) {
                //回调给上层的状态回调
                VideoStatusEvent.postVideoStatus(10)
                // Clearing this lets the next refreshVideo call try again, because refreshVideo
                // returns at once while it is true.
                isRefreshVideo = false
                showError()
                UTLog.customEvent("tab2_viewing_video_play_error", null, null)
                Log.d(TAG, "onError")
            }

            override fun onVideoComplete() {
                //回调给上层的状态回调
                VideoStatusEvent.postVideoStatus(1)
                //回调给上层的状态回调
                VideoStatusEvent.postVideoStatus(8)
                // Re-applies the inherited rate, when set, to the player after playback completes.
                rate?.toFloat()?.let { mVideoPlayer?.setPlayRate(it) }//设置播放速率
                Log.d(TAG, "onCompletion")
            }

            override fun onVideoStart() {
                // Removes any error view that onVideoError showed earlier.
                hideError()
            }

            override fun onVideoInfo(obj: Any?, what: Int, arg2: Int) {
                // 3: 视频开始渲染首帧
                if (what == 3) {
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START")
                    // Stamps the first-frame time. reportTrack sends only if the screen-entry and
                    // web-finish stamps are also present.
                    updateTrack(TRACK_PLAYER_FINISH_LOAD)
                    reportTrack()
                    //回调给上层的状态回调
                    VideoStatusEvent.postVideoStatus(12)
                    mVideoCoverImage?.visibility = View.GONE
                    // From now on refreshVideo is a no-op, until onVideoError resets this flag.
                    isRefreshVideo = true
                    if (!appearState) {
                        //不在前台页面进来时，隐藏时暂停
                        mVideoPlayer?.pause()
                    }
                    // Shows the up/down guide only if its preference key has not been saved yet.
                    renderLottieGuide()
                }
            }
        }
    }

    /**
     * Writes nothing if the key already has a value. Without a value it stores the current millis
     * as a string; otherwise it stores value.toString(), so updateTrack(TRACK_IS_FIRST, false)
     * stores "false".
     */
    private fun updateTrack(stamp: String, value: Any? = null) {
        if (mTrackParam[stamp] != null) return
        val stampValue = value?.toString() ?: System.currentTimeMillis().toString()
        mTrackParam[stamp] = stampValue
    }

    /**
     * Sends only when the screen-entry, web-finish and first-frame stamps all exist, the page is
     * visible and nothing has been sent yet. Each of the three hooks calls this, so whichever
     * stamp arrives last triggers the send.
     */
    private fun reportTrack() {
        if (mTrackParam[TRACK_START_SCREEN] == null
            || mTrackParam[TRACK_H5_FINISH] == null
            || mTrackParam[TRACK_PLAYER_FINISH_LOAD] == null
            || !appearState
            || isReported) {
            return
        }
        // TRACK_ROOM_FIRST_LOAD is stamped only on alpha pages. Here the total runs from it to the
        // later of the two finish stamps: room 1000, H5 1800, player 2300 gives 1300.
        if (mTrackParam[TRACK_ROOM_FIRST_LOAD] != null) {
            updateTrack(TRACK_FIRST_TOTAL_TIME, abs((max(getTrackStamp(TRACK_PLAYER_FINISH_LOAD), getTrackStamp(TRACK_H5_FINISH)) - getTrackStamp(TRACK_ROOM_FIRST_LOAD))))
        } else {
            // Measures from screen entry, and negative results are clamped to 0. For example,
            // start 5000, H5 4000, player 4500 gives -500, which is stored as 0.
            var totalTime = max(getTrackStamp(TRACK_PLAYER_FINISH_LOAD), getTrackStamp(TRACK_H5_FINISH)) - getTrackStamp(TRACK_START_SCREEN)
            totalTime = if (totalTime < 0) 0 else totalTime
            updateTrack(TRACK_NEXT_TOTAL_TIME, abs(totalTime))
        }
        // Runs before the event call so that the dw fields it adds travel in the same param map.
        logPerformance()
        DataTrack.getInstance().customEvent(pageName, "tab2_liveFeeds_performance", "", "", mTrackParam)
        // Marks the report as sent so later stamps cannot send it again.
        resetPartParams()
    }


    /**
     * Returns false when the configured comma-separated list is blank or when the URL starts with
     * any of its entries; otherwise it returns true. With the list "a,b", the URL "bxyz" gives
     * false. Entries are not trimmed, and an empty entry matches every URL.
     */
    private fun isTbLive(liveUrl: String): Boolean {
        val dwWhiteList = LiveOrangeConfig.getDwWhiteList()
        if (dwWhiteList.isBlank()) {
            return false
        }

        dwWhiteList.split(",").forEach {
            if (liveUrl.startsWith(it)) {
                return false
            }
        }

        return true
    }

    /**
     * Always records isDw. Only on alpha pages does it derive two durations, treating missing
     * stamps as 0: room 1000, player start 1200 and finish 2300 give 1300 and 1100.
     */
    private fun logPerformance() {
        updateTrack(TRACK_IS_DW, "true")
        if (!isAlphaPage()) return
        val roomFirstLoad = mTrackParam[TRACK_ROOM_FIRST_LOAD]?.toLong() ?: 0
        val playerStartLoad = mTrackParam[TRACK_PLAYER_START]?.toLong() ?: 0
        val playerFinishLoad = mTrackParam[TRACK_PLAYER_FINISH_LOAD]?.toLong() ?: 0
        val dwAlphaFirstFrameTime = playerFinishLoad - roomFirstLoad
        val dwAlphaPlayerPlayFrameTime = playerFinishLoad - playerStartLoad
        updateTrack(TRACK_ALPHA_PRELOAD_DW, dwAlphaFirstFrameTime)
        updateTrack(TRACK_DW_PLAYER_FRAME, dwAlphaPlayerPlayFrameTime)
    }

    override fun pageAppear() {
        // Under a Tab2SlideContainerFragment whose isParentVisibleOut is false, the appearance is
        // dropped, so no page view or screen-entry stamp is recorded. Any other parent goes
        // through.
        if (parentFragment is Tab2SlideContainerFragment) {
            if (!(parentFragment as Tab2SlideContainerFragment).isParentVisibleOut) {
                return
            }
        }
        super.pageAppear()
        trackPv()
        // Stamps screen entry after the base appearance logic and may trigger the performance
        // report.
        updateAppearTrackParam()
    }

    override fun appendWebEvents() {
        super.appendWebEvents()
        // Stamps web finish once the base class has attached its web events, then tries to report.
        updateTrack(TRACK_H5_FINISH)
        reportTrack()
    }

    override fun refreshVidePlay() {
        super.refreshVidePlay()
        // Both refresh paths stamp the same key, and only the earlier call's time is kept.
        updateTrack(TRACK_H5_START)
    }

    override fun refreshVidePlayInner() {
        super.refreshVidePlayInner()
        updateTrack(TRACK_H5_START)
    }

    private fun resetPartParams() {
        isReported = true
    }


    private fun getTrackStamp(key: String): Long {
        // A missing key reads as 0, and a later subtraction uses that 0 as the value.
        return mTrackParam[key]?.toLong() ?: 0
    }

    override fun utLiveLog(eventId: Int) {
        // For video and live feeds, copies vvArgs into a string map, sends it as a custom event
        // and files a real-time report. eventId 12003 takes the leave path and any other id takes
        // the enter path.
        if ("video" == mData?.objectType) {
            // Only the first offer item supplies the vvArgs. An empty list yields null.
            val vvArgs = mData?.offerItemList?.firstOrNull()?.selection?.trackInfo?.get("vvArgs")
            var eventName = ""
            val objectTrackInfo: MutableMap<String, String> = HashMap()
            // If vvArgs is missing or is not a JSONObject, nothing is sent.
            if (vvArgs is JSONObject) {
                val vvArgsObject = vvArgs as JSONObject?
                for ((key, value) in vvArgsObject!!.entries) {
                    // String.valueOf turns null values into the text "null".
                    objectTrackInfo[java.lang.String.valueOf(key)] = java.lang.String.valueOf(value)
                }
                if (12003 == eventId) {
                    objectTrackInfo["url"] = mData?.marketingUrl ?: ""
                    // The duration is liveEnd minus liveStart, so start 1000 and end 61000 give
                    // "60000". Both are then zeroed so that a later leave event cannot reuse them.
                    objectTrackInfo["duration_time"] = (liveEnd - liveStart).toString()
                    liveEnd = 0
                    liveStart = 0
                    eventName = "leave_live_demand"
                } else {
                    eventName = "enter_live_demand"
                }
                // In the video branch, full=1 is added to both enter and leave events.
                objectTrackInfo["full"] = "1"
                DataTrack.getInstance().customEvent(null, eventId, "", "", "", objectTrackInfo)
                RealTimeReportHelper.reportStandardEvent("page_event", eventName,
                    vvArgsObject.getString("selleruserid"), vvArgsObject.getString("object_id"),
                    vvArgsObject.getString("offerid"))
            }
        } else if ("live" == mData?.objectType) {
            val objectTrackInfo: MutableMap<String, String> = HashMap()
            // Live feeds take vvArgs from the live video's trackInfo, not from the first offer
            // item.
            val vvArgs = mData?.liveItem?.liveVideo?.trackInfo?.get("vvArgs")
            var eventName = ""
            if (vvArgs is JSONObject) {
                val vvArgsObject = vvArgs as JSONObject?
                for ((key, value) in vvArgsObject!!.entries) {
                    objectTrackInfo[java.lang.String.valueOf(key)] = java.lang.String.valueOf(value)
                }
                if (12003 == eventId) {
                    objectTrackInfo["url"] = mData?.marketingUrl ?: ""
                    objectTrackInfo["duration_time"] = (liveEnd - liveStart).toString()
                    liveEnd = 0
                    liveStart = 0
                    eventName = "leave_live_room"
                } else {
                    // In the live branch, full=1 is added only to the enter event.
                    objectTrackInfo["full"] = "1"
                    eventName = "enter_live_room"
                }
                DataTrack.getInstance().customEvent(null, eventId, "", "", "", objectTrackInfo)
                RealTimeReportHelper.reportStandardEvent("page_event", eventName,
                    vvArgsObject.getString("selleruserid"), vvArgsObject.getString("object_id"),
                    vvArgsObject.getString("offerid"))
            }
        }
    }

    override fun refreshVideo(pause: Boolean) {
        // Returns at once after the first frame has rendered, so an already playing slide is not
        // configured again.
        if (isRefreshVideo) {
            return
        }
        mVideoPlayer?.let { player ->
            val isLive = "live" == mVideoFeed?.objectType
            // Live feeds play the URL chosen by getLiveUrl. Any other object type takes the offer
            // path below.
            if (mVideoFeed?.objectType != null && isLive) {
                getLiveUrl(mVideoFeed)
                // isTbLive receives an empty string when no URL was found.
                val isTbLive = isTbLive(streamUrl ?: "")
                configureVideoPlayer(player, null, streamUrl, isTbLive)

                player.playByUrl(streamUrl, mVideoFeed?.liveItem?.liveVideo?.trackInfo?.getJSONObject("vvArgs")?.toJSONString(), mVideoFeed?.linkUrl)
            } else {
                // A null offer list gives -1, so neither an empty nor a missing list starts
                // playback. This check also guards the get(0) calls inside getVideoUrl.
                val size = mVideoFeed?.offerItemList?.size ?: -1
                if (size > 0) {
                    // offsetTime is multiplied by 1000 before it reaches the player, so an offset
                    // of 12 becomes 12000.
                    val seekToTime = (mVideoFeed?.offerItemList?.get(0)?.selection?.offsetTime ?: 0)
                    getVideoUrl(mVideoFeed)
                    // An m3u8 URL is passed as a detail URL with isTbLive false. Any other URL is
                    // reduced to a video id and passed with isTbLive true.
                    if (isM3U8()) {
                        configureVideoPlayer(player, null, streamUrl, false, seekToTime * 1000)
                    } else {
                        configureVideoPlayer(player, CBUDWVideoPlayer.extractVideoId(streamUrl), null, true, seekToTime * 1000)
                    }

                    mVideoPlayer?.play()
                    // The explicit seek applies the offset even when configureVideoPlayer returned
                    // early because the player was already configured.
                    player.seekTo(seekToTime * 1000)
                }
            }
        }
        // pause only mutes the player; playback keeps running.
        if (pause) {
            mVideoPlayer?.setMute(true)
        }
    }

    private fun configureVideoPlayer(videoPlayer: CBUDWVideoPlayer, videoID: String?, detailUrl: String?, isTbLive: Boolean, startPos: Int = 0) {
        // Returns early once the player has a dwInstance, so the start stamp and configuration
        // happen once per player. A non-empty video id takes priority over the detail URL.
        if (videoPlayer.dwInstance != null) return
        updateTrack(TRACK_PLAYER_START)
        updateTrack(TRACK_IS_M3U8, isM3U8())
        val dwVideoInfo = if (!TextUtils.isEmpty(videoID)) {
            getDWInfo(videoID, null, isTbLive, startPos)
        } else {
            getDWInfo(null, detailUrl, isTbLive, startPos)
        }
        val configVideo = videoPlayer.configure(activity, dwVideoInfo)
        configVideo.setContainer(mDWPlayerContainer)
    }

    private fun getLiveUrl(videoInfo: Tab2SlideResponseData.NextVideoFeed?) {
        updateTrack(TRACK_IS_VIDEO, "0")
        var detail: String? = null
        // Prefers bfrtcUrl and falls back to the last flvUrl in the quality list when bfrtcUrl is
        // empty.
        streamUrl = videoInfo?.liveItem?.liveVideo?.bfrtcUrl
        if (TextUtils.isEmpty(streamUrl)) {
            val liveUrlList = videoInfo?.liveItem?.liveVideo?.liveUrlList
            if (liveUrlList != null) {
                // This uses the last quality entry. An empty list yields no URL.
                val index = liveUrlList.size - 1
                detail = liveUrlList.getOrNull(index)?.flvUrl
            }
            streamUrl = detail
        }

    }

    private fun getVideoUrl(videoInfo: Tab2SlideResponseData.NextVideoFeed?) {
        updateTrack(TRACK_IS_VIDEO, "1")
        // Video card types use playUrl and other card types use replayUrl. If the result is null,
        // playUrl is tried. Only the first offer item is read, and callers must make sure the list
        // is not empty.
        streamUrl = if (("video_demandVideo" == videoInfo?.cardType) || ("video" == videoInfo?.cardType)) {
            videoInfo?.offerItemList?.get(0)?.selection?.playUrl
        } else {
            videoInfo?.offerItemList?.get(0)?.selection?.replayUrl
        }
        if (streamUrl == null) {
            streamUrl = videoInfo?.offerItemList?.get(0)?.selection?.playUrl
        }
    }

    override fun trackPv() {
        // Copies pvArgs into the page properties. Booleans become "true" or "false", strings stay
        // as they are, and anything else becomes "". So {"a":true,"b":5} gives a "true" and b "".
        val jsonObject = mData?.trackInfo?.getJSONObject("pvArgs")
        val pvArgsMap = HashMap<String, String>()
        if (null != jsonObject && null != jsonObject.entries) {
            for ((key, value) in jsonObject.entries) {
                var vString = ""
                vString = if (value is Boolean) {
                    value.toString()
                } else {
                    value as? String ?: ""
                }
                pvArgsMap[key] = vString
            }
        }

        DataTrack.getInstance().updatePageProperty(activity, pvArgsMap)
        val spmcnt = mData?.trackInfo?.get("spmd")?.toString()
        // Uses the feed's spmd value when present, otherwise a fixed default spm.
        if (!TextUtils.isEmpty(spmcnt)) {
            SpmManager.getInstance().addSpmCnt("Page_VideoViewGoodPage", spmcnt!!, "custom")
        } else {
            SpmManager.getInstance().addSpmCnt("Page_VideoViewGoodPage", "a262eq.tab2_immersion.0.0", "custom")
        }
        val linkPath = mData?.linkUrl
        if (!linkPath.isNullOrEmpty()) {
            updateUtEntryArgs(linkPath)
        }
        // Resets the shared report fields before the loop. The last offer item decides
        // THEME_REPORT_VIDEO_TYPE: a trailing non-video item sets it back to "", while TBVIDEOID
        // keeps the earlier video's id.
        RecommendDataBindingManager.THEME_REPORT_VIDEO_TYPE = ""
        RecommendDataBindingManager.THEME_REPORT_VIDEO_TBUSERID = mData?.sellerItem?.userId ?: ""
        mData?.offerItemList?.let {
            for (item in it) {
                if ("video" == item.selection?.selectionType) {
                    val tbVideoId = item.tbVideoId ?: ""
                    RecommendDataBindingManager.THEME_REPORT_VIDEO_TYPE = "video"
                    RecommendDataBindingManager.THEME_REPORT_VIDEO_TBVIDEOID = tbVideoId
                } else {
                    RecommendDataBindingManager.THEME_REPORT_VIDEO_TYPE = ""
                }
            }
        }
    }

    private fun updateUtEntryArgs(linkPath: String?) {
        if (TextUtils.isEmpty(linkPath)) {
            return
        }
        // Fields change only when their query parameter is present, so earlier values survive
        // links that lack them.
        val uri = Uri.parse(linkPath)
        val sceneNameTemp = uri.getQueryParameter("sceneName")
        if (sceneNameTemp != null) {
            sceneName = sceneNameTemp
        }
        val sessionIdTemp = uri.getQueryParameter("sessionId")
        if (sessionIdTemp != null) {
            sessionId = sessionIdTemp
        }
        val isOfferPresentationTemp = uri.getQueryParameter("isOfferPresentation")
        if (isOfferPresentationTemp != null) {
            // Only "true", in any letter case, gives true.
            isOfferPresentation = isOfferPresentationTemp.toBoolean()
        }
        val params = LiveURLUtil.getQueryParams(uri)
        for (s in params.keys) {
            if (s!!.startsWith("_p_utentry_") && params[s] != null) {
                // Every occurrence of the prefix is removed, not just the leading one. For
                // example, _p_utentry_from=feed stores from → feed.
                val key = s.replace("_p_utentry_".toRegex(), "")
                utEntryArgsMap[key] = params[s]!!
            }
        }
        if (utEntryArgsMap.isEmpty().not() && !TextUtils.isEmpty(JSON.toJSONString(utEntryArgsMap))) {
            try {
                // Sends the map as JSON, URL-encoded as UTF-8, under the utEntryArgs page
                // property.
                DataTrack.getInstance().updatePageProperty(activity, "utEntryArgs",
                    URLEncoder.encode(JSON.toJSONString(utEntryArgsMap), "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }

        // Written on every call, even without a sessionId parameter, in which case the previous
        // value or "" is sent.
        DataTrack.getInstance().updatePageProperty(activity, "sessionId", sessionId)
    }

    override fun outerAppear(isFirst: Boolean) {
        if (appearState) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mGuideContainer = mRootView?.findViewById<View>(R.id.guide_container) as? RelativeLayout
        mLottieGuideView = mRootView?.findViewById<View>(R.id.lottie_animation) as? LottieAnimationView
        // A left slide records a tracking event and opens the streamer home page, but only when
        // the feed, its seller item and the home page URL all exist.
        mLeftSlideFrameLayout?.setLeftSlideCallback({
            mVideoFeed?.let { videoFeed ->
                videoFeed.sellerItem?.let { sellerItem ->
                    sellerItem.streamerHomePage?.let { url ->
                        DataTrack.getInstance().customEvent(pageName, "tab2_slide_personal")
                        Nav.from(context).to(Uri.parse(url))
                    }
                }
            }
        })
    }

    private fun renderLottieGuide() {
        // Runs on each first frame until the animation ends and saves its key, so a frame arriving
        // before then restarts the guide. It uses 250x150 dp, centred.
        if (!SharedPrefsUtil.getBoolean(context, "showed_tab2_guide_up_down")) {
            val layoutParams = mLottieGuideView?.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.height = DisplayUtil.dipToPixel(250f)
            layoutParams?.width = DisplayUtil.dipToPixel(150f)
            layoutParams?.addRule(RelativeLayout.CENTER_IN_PARENT)
            mLottieGuideView?.layoutParams = layoutParams
            showGuide("showed_tab2_guide_up_down", UP_DOWN_SLIDE)
        }
    }

    /**
     * Unlike renderLottieGuide, this does not read its preference key, so it shows whenever the
     * guide container is not already visible.
     */
    fun renderLeftToPersonalGuide() {
        if (mGuideContainer != null && mGuideContainer?.visibility == View.VISIBLE) return
        val layoutParams = mLottieGuideView?.layoutParams as? RelativeLayout.LayoutParams
        layoutParams?.height = DisplayUtil.dipToPixel(150f)
        layoutParams?.width = DisplayUtil.dipToPixel(150f)
        // The rules are added to the same LayoutParams object, so a CENTER_IN_PARENT rule set by
        // renderLottieGuide stays on it.
        layoutParams?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams?.addRule(RelativeLayout.CENTER_VERTICAL)
        mLottieGuideView?.layoutParams = layoutParams
        showGuide("showed_tab2_guide_left", LEFT_SLIDE)
    }

    private fun showGuide(key: String, url: String) {
        // Does nothing without a Lottie view. It loads the animation from the given URL and plays
        // it once.
        mLottieGuideView?.let { lottie ->
            mGuideContainer?.visibility = View.VISIBLE
            lottie.visibility = View.VISIBLE
            lottie.setAnimationFromUrl(url)
            lottie.repeatCount = 0
            lottie.playAnimation()
            // Removing old listeners first stops a previous guide's listener from also firing and
            // writing its own key.
            lottie.removeAllAnimatorListeners()
            lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
                // When the animation ends, it hides both views and saves the key, so a guide that
                // checks the key will not show again.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    lottie.visibility = View.GONE
                    mGuideContainer?.visibility = View.GONE
                    SharedPrefsUtil.putBoolean(lottie.context, key, true)
                }
            })
        }

    }

    /**
     * 页面出现时更新加载耗时埋点参数
     */
    private fun updateAppearTrackParam() {
        // Non-alpha pages stamp screen entry only. Alpha pages also stamp room first load and the
        // preload-enable flag, which moves reportTrack onto its first-total path.
        updateTrack(TRACK_HIT_PRELOAD, "1")
        if (!isAlphaPage()) {
            updateTrack(TRACK_IS_FIRST, false)
            updateTrack(TRACK_START_SCREEN)
            reportTrack()
        } else {
            updateTrack(TRACK_ROOM_FIRST_LOAD)
            updateTrack(TRACK_IS_FIRST, true)
            updateTrack(TRACK_START_SCREEN)
            updateTrack(TRACK_HIT_FIRST_OPTIMIZE, LiveOrangeConfig.isDWPreloadEnable())
            reportTrack()
        }
    }

    fun getPlayUrl(): String? {
        // Returns the last URL chosen by getLiveUrl or getVideoUrl, or null before either has run.
        return streamUrl
    }

    fun getCoverImage(): String? {
        // Falls back to mainPic when the cover URL is null or empty.
        val videoCoverImage = mVideoFeed?.videoCoverImageUrl
        return if (TextUtils.isEmpty(videoCoverImage)) {
            mVideoFeed?.mainPic
        } else videoCoverImage
    }

    public override fun getPageName(): String? {
        return "VideoViewGoodPage"
    }

    fun getCurrentVideoStamp(): Int {
        // Returns 0 when there is no player.
        return mVideoPlayer?.currentPosition ?: 0
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onAlphaPageEvent(event: UpdateAlphaEvent) {
        // Handled only when the current data is already an alpha page. The new feed is flagged the
        // same way below, so later events still pass this check.
        if (isAlphaPage().not()) return
        val nextVideoFeed = event.nextVideoFeed ?: return

        // Round-trips the feed through JSON to get a JSONObject for the Weex render params.
        val param = JSONObject.parseObject(JSONObject.toJSONString(nextVideoFeed))

        // A null or blank weexUrl falls back to a URL built from the local constants.
        val jsUrl = if (nextVideoFeed.weexUrl == null || nextVideoFeed.weexUrl!!.isBlank()) {
            val AREA = "pre-air"
            val ENV = ""
            val bizName = "tab2-video"
            "https://${AREA}${ENV}.1688.com/kapp/cpapp/$bizName/index?wh_weex=true&weex_mode=dom&wx_opaque=0"
        } else {
            nextVideoFeed.weexUrl!!
        }
        mWeexComponent?.renderByUrl(jsUrl, param, null)

        // Replaces the bound data before trackPv and utLiveLog, so both read the new feed.
        // utLiveLog(12002) takes the enter path.
        mData = nextVideoFeed
        nextVideoFeed.isAlphaPage = true

        trackPv()
        utLiveLog(12002)
    }

    private fun isM3U8(): Boolean {
        // Matching is case-sensitive on the suffix, and a null URL gives false.
        return streamUrl?.endsWith(".m3u8") == true
    }

    private fun isAlphaPage(): Boolean {
        return mData?.isAlphaPage == true
    }

    /**
     * The TRACK_ key strings are the param names in the performance event map.
     */
    companion object {
        const val TAG = "VideoViewingGoodPageFragment"

        @JvmField
        val TRACK_IS_VIDEO = "isVideo"

        // 首渲染开始时间
        const val TRACK_ROOM_FIRST_LOAD = "tab2RoomFirstStartLoad"

        // 非首渲染总耗时
        const val TRACK_NEXT_TOTAL_TIME = "itemTotalTime"

        // cdn播放开始时间
        const val TRACK_PLAYER_START = "tab2PlayerStartLoad"

        // cdn播放结束时间（首帧）
        const val TRACK_PLAYER_FINISH_LOAD = "tab2RoomPlayerFinishLoad"

        // webview加载开始时间
        const val TRACK_H5_START = "tab2WebViewStartLoad"

        // webview加载结束时间
        const val TRACK_H5_FINISH = "tab2RoomWebviewFinishLoad"

        // 卡片从进入屏幕开始计时
        const val TRACK_START_SCREEN = "tab2ItemStartScreen"

        // isFirst
        const val TRACK_IS_FIRST = "isFirstEnter"

        const val TRACK_IS_M3U8 = "isM3U8"

        const val TRACK_FIRST_TOTAL_TIME = "fisrtTotalTime"

        const val TRACK_IS_DW = "isDw"

        const val TRACK_ALPHA_PRELOAD_DW = "dwAlphaFirstFrame"

        const val TRACK_DW_PLAYER_FRAME = "dwAlphaPlayerFrame"

        const val TRACK_HIT_PRELOAD = "isHitPreload"

        const val TRACK_HIT_FIRST_OPTIMIZE = "isHitFirstScreenOptimize"

        /**
         * Lottie sources that showGuide loads for the left-slide and up/down guides.
         */
        const val LEFT_SLIDE = "https://g.alicdn.com/devsop/lottie-assets/0.0.1/tab2/zuohua.json"
        const val UP_DOWN_SLIDE = "https://g.alicdn.com/devsop/lottie-assets/0.0.1/tab2/shangxiahua.json"
    }
}
