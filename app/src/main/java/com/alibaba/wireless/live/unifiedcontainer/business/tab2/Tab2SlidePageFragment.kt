/*
 * Drives one page of a vertically sliding feed that plays either a live stream or a recorded offer
 * video, and measures how long the page takes to become ready. Player callbacks, web-content hooks
 * and appear events each stamp a write-once entry in mTrackParam. reportTrack sends a single
 * performance event once the screen-start, web-finish and player-finish stamps all exist and the
 * page is shown. refreshVideo picks the stream URL from the feed item, and the first rendered
 * frame hides the cover and may start a one-time Lottie swipe guide. trackPv and utLiveLog copy
 * server-supplied track arguments into page properties and enter or leave events.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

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
import com.alibaba.wireless.live.unifiedcontainer.BaseSlidePageController
import com.alibaba.wireless.live.unifiedcontainer.BaseSlidePageFragment
import com.alibaba.wireless.live.util.LiveURLUtil
import com.alibaba.wireless.livecore.bridge.VideoStatusEvent
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.share.SharedPrefsUtil
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.SpmManager
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.math.abs
import kotlin.math.max
import tv.danmaku.ijk.media.player.IMediaPlayer

class Tab2SlidePageFragment : BaseSlidePageFragment<Tab2SlideResponseData.NextVideoFeed>() {

    /**
     * Set by outerAppear when the page appears for the first time and cleared after the report; it
     * selects the first-load branch of updateAppearTrackParam.
     */
    private var isFirstLoad = false
    /**
     * Only ever set to true (in resetPartParams), so reportTrack sends its performance event at
     * most once per fragment instance.
     */
    private var isReported = false

    /**
     * Timing and flag values keyed by the TRACK_ constants, sent as the payload of the performance
     * event. Entries are write-once through updateTrack and are never cleared here, so the first
     * value recorded for a key is the one reported.
     */
    private val mTrackParam = mutableMapOf<String, String>()

    var mGuideContainer: RelativeLayout? = null
    private var mLottieGuideView: LottieAnimationView? = null


    /**
     * Accumulates utentry arguments across every updateUtEntryArgs call; it is never cleared, so
     * keys from earlier links stay unless a later link overwrites them.
     */
    private val utEntryArgsMap: MutableMap<String, String> = HashMap()
    private var sceneName: String? = null //场景名称
    /**
     * Pushed as a page property on every updateUtEntryArgs call, even when the link has no
     * sessionId parameter, in which case the previous value is sent again.
     */
    private var sessionId: String? = ""
    private var isOfferPresentation: Boolean? = false


    override fun getVideoStatusListener(): VideoStatusImpl {
        return object : VideoStatusImpl() {

            override fun onEnd() {
                VideoStatusEvent.postVideoStatus(8)
                Log.d(TAG, "onEnd")
            }

            override fun onAnchorLeave() {
                VideoStatusEvent.postVideoStatus(3)
                Log.d(TAG, "onAnchorLeave")
            }

            override fun onPrepared() {
                VideoStatusEvent.postVideoStatus(0)
                Log.d(TAG, "onPrepared")
            }

            override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                VideoStatusEvent.postVideoStatus(10)
                // Clearing isRefreshVideo lets a later refreshVideo call start the stream again
                // after an error.
                isRefreshVideo = false
                showError()

                UTLog.customEvent("tab2_viewing_video_play_error", null, null)
                Log.d(TAG, "onError")
                return false
            }

            override fun onInfo(mp: IMediaPlayer?, what: Long, arg2: Long, obj: Any?): Boolean {
                // 3: first video frame rendered
                if (what.toInt() == 3) {
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START")

                    updateTrack(TRACK_PLAYER_FINISH_LOAD)
                    reportTrack()

                    VideoStatusEvent.postVideoStatus(12)
                    mVideoCoverImage?.let {
                        it.visibility = View.GONE
                    }
                    // Marks the video as running so refreshVideo returns early and does not
                    // restart playback.
                    isRefreshVideo = true

                    // The first frame can arrive while the page is off screen, for example during
                    // preloading; pausing here keeps a hidden page from playing on.
                    if (!isShow) {
                        mVideoFrame?.pausePlay()
                    }
                    renderLottieGuide()
                }
                return true
            }

            override fun onCompletion(mp: IMediaPlayer?) {
                VideoStatusEvent.postVideoStatus(1)
                // Replays the same streamUrl when playback completes, so the video loops. A hidden
                // page is muted again, and the stored rate is reapplied.
                mVideoFrame!!.playStreamUrl(streamUrl, false, true)
                if (!isShow) {
                    mVideoFrame?.setMute(true)
                }

                rate?.let { mVideoFrame!!.setPlayRate(it.toFloat()) }
                Log.d(TAG, "onCompletion")
            }

            override fun onAnchorBack() {
                VideoStatusEvent.postVideoStatus(1)
                Log.d(TAG, "onAnchorBack  reloadVideo")
            }

            override fun onStart(mp: IMediaPlayer?) {
                super.onStart(mp)
                hideError()
            }

        }
    }

    override fun getPageName(): String = "VideoViewGoodPage"

    // 获取相关VideoFeed信息

    fun getPlayUrl(): String? {
        return streamUrl
    }

    fun getCoverImage(): String? {
        // Prefers the dedicated cover URL and falls back to mainPic when the cover URL is null or
        // empty.
        val videoCoverImageUrl = mVideoFeed?.videoCoverImageUrl
        val mainPic = mVideoFeed?.mainPic
        return if (TextUtils.isEmpty(videoCoverImageUrl)) mainPic else videoCoverImageUrl
    }

    fun getCurrentVideoStamp(): Int {
        // Reports 0 when no video frame exists.
        return mVideoFrame?.currentTime ?: 0
    }

    /**
     * Write-once: a key that already has a value is left unchanged. With no value it stores the
     * current wall-clock milliseconds, otherwise value.toString(); for example,
     * updateTrack(TRACK_IS_FIRST, false) stores "false".
     */
    private fun updateTrack(key: String, value: Any? = null) {
        if (mTrackParam[key] != null) {
            return
        }
        val res = if (value != null) value.toString() else "${System.currentTimeMillis()}"
        mTrackParam[key] = res
    }

    private fun reportTrack() {
        // Called from the player, web and appear hooks; whichever of the three stamps arrives last
        // triggers the report, and earlier calls fall through.
        if (mTrackParam[TRACK_START_SCREEN] != null && mTrackParam[TRACK_H5_FINISH] != null && mTrackParam[TRACK_PLAYER_FINISH_LOAD] != null) {
            if (!isShow || isReported) return
            if (mTrackParam[TRACK_ROOM_FIRST_LOAD] != null) {
                // First load: total = |max(player, web) − room first load|. For example, stamps at
                // 1000, a web finish at 1800 and a player finish at 1500 give 800.
                updateTrack(TRACK_FIRST_TOTAL_TIME, abs(max(getTrackStamp(TRACK_PLAYER_FINISH_LOAD), getTrackStamp(TRACK_H5_FINISH)) - getTrackStamp(TRACK_ROOM_FIRST_LOAD)))
            } else {
                // Later pages measure from the screen start. For example, start 2000, player 2600
                // and web 2400 give 600; a negative difference is clamped to 0.
                val nextTime = max(getTrackStamp(TRACK_PLAYER_FINISH_LOAD), getTrackStamp(TRACK_H5_FINISH)) - getTrackStamp(TRACK_START_SCREEN)
                updateTrack(TRACK_NEXT_TOTAL_TIME, abs(if (nextTime < 0) 0L else nextTime))
            }

            // Sends "1" only when the controller is a BaseSlidePageController with preloadEnable
            // set, and "0" otherwise.
            updateTrack(TRACK_HIT_PRELOAD, if (mController is BaseSlidePageController<*> && (mController as BaseSlidePageController<Tab2SlideResponseData.NextVideoFeed>).preloadEnable)"1" else "0")
            DataTrack.getInstance().customEvent(pageName, "tab2_liveFeeds_performance", "", "", mTrackParam)
            resetPartParams()
        }
    }


    override fun pageAppear() {
        val parentFragment = parentFragment
        // When the container fragment is not visible from outside, the whole appear is skipped: no
        // super.pageAppear and no timing stamps.
        if (parentFragment is Tab2SlideContainerFragment) {
            val tab2SlideContainerFragment = parentFragment
            if (!tab2SlideContainerFragment.isParentVisibleOut) {
                return
            }
        }
        super.pageAppear()
        updateAppearTrackParam()
    }

    override fun appendWebEvents() {
        super.appendWebEvents()
        // Called once web events are attached; this counts as the web-finish stamp for the report.
        updateTrack(TRACK_H5_FINISH)
        reportTrack()
    }

    override fun refreshVidePlay() {
        super.refreshVidePlay()
        updateTrack(TRACK_H5_START)
    }

    override fun refreshVidePlayInner() {
        super.refreshVidePlayInner()
        updateTrack(TRACK_H5_START)
    }


    private fun resetPartParams() {
        isReported = true
        isFirstLoad = false

    }

    /**
     * A missing key reads as 0. It is only called for keys whose values are millisecond stamps,
     * since the flag keys hold "true" or "false".
     */
    private fun getTrackStamp(key: String): Long {
        val stamp = mTrackParam[key]
        return if (stamp != null) stamp.toLong() else 0
    }


    override fun utLiveLog(eventId: Int) {
        // Recorded videos take their vvArgs from the first offer's selection, and live rooms take
        // them from the live video. When vvArgs is not a JSONObject, nothing is sent.
        if ("video" == mData?.objectType) {
            val vvArgs = mData?.offerItemList?.firstOrNull()?.selection?.trackInfo?.get("vvArgs")
            val utParams: MutableMap<String, String> = HashMap()
            if (vvArgs is JSONObject) {
                for ((key, value) in vvArgs) {
                    utParams[key.toString()] = value.toString()
                }

                val eventName: String
                // 12003: leave event
                if (12003 == eventId) {
                    eventName = "leave_live_demand"
                    utParams["url"] = mData?.marketingUrl ?: ""
                    // Session length is liveEnd − liveStart, in the units those fields hold. Both
                    // are zeroed afterwards, so a second leave event without a new start reports
                    // 0.
                    utParams["duration_time"] = "${liveEnd - liveStart}"
                    liveEnd = 0L
                    liveStart = 0L
                } else {
                    eventName = "enter_live_demand"
                }
                // For recorded videos "full" is added to both enter and leave events, while the
                // live branch below adds it only on enter.
                utParams["full"] = "1"
                DataTrack.getInstance().customEvent(null, eventId, "", "", "", utParams)
                // Mirrors the event to the real-time reporter with seller, object and offer ids
                // read straight from vvArgs.
                RealTimeReportHelper.reportStandardEvent("page_event", eventName, vvArgs.getString("selleruserid"), vvArgs.getString("object_id"), vvArgs.getString("offerid"))
            }
        } else if ("live" == mData?.objectType) {
            val utParams: MutableMap<String, String> = HashMap()
            val vvArgs = mData?.liveItem?.liveVideo?.trackInfo?.get("vvArgs")
            if (vvArgs is JSONObject) {
                for ((key, value) in vvArgs) {
                    utParams[key.toString()] = value.toString()
                }

                val eventName: String
                if (12003 == eventId) {
                    eventName = "leave_live_room"
                    utParams["url"] = mData?.marketingUrl ?: ""
                    utParams["duration_time"] = "${liveEnd - liveStart}"
                    liveEnd = 0L
                    liveStart = 0L
                } else {
                    utParams["full"] = "1"
                    eventName = "enter_live_room"
                }
                DataTrack.getInstance().customEvent(null, eventId, "", "", "", utParams)
                RealTimeReportHelper.reportStandardEvent("page_event", eventName, vvArgs.getString("selleruserid"), vvArgs.getString("object_id"), vvArgs.getString("offerid"))
            }
        }
    }

    override fun refreshVideo(pause: Boolean) {
        // Returns while a video is already rendering; onError clears the flag so a retry can get
        // through.
        if (isRefreshVideo) return

        if (mVideoFrame != null && mVideoFeed != null) {

            if (mVideoFeed?.objectType != null && mVideoFeed?.objectType.equals("live")) {
                // Live rooms prefer bfrtcUrl and fall back to the flvUrl of the last entry in
                // liveUrlList.
                streamUrl = mVideoFeed?.liveItem?.liveVideo?.bfrtcUrl
                if (TextUtils.isEmpty(streamUrl)) {
                    streamUrl = mVideoFeed?.liveItem?.liveVideo?.liveUrlList?.let { it.lastOrNull()?.flvUrl } ?: null
                }
                mVideoFrame!!.playStreamUrl(streamUrl, false, true,
                        -1, true, mVideoFeed?.liveItem?.liveVideo?.trackInfo?.getJSONObject("vvArgs")?.toJSONString(),
                        mVideoFeed?.linkUrl)
            } else {
                try {
                    // A null offerItemList makes the !! throw, and the catch below swallows it, so
                    // nothing is played for that item.
                    if (mVideoFeed?.offerItemList?.size!! > 0) {
                        // Recorded-video card types use playUrl and other cards use replayUrl;
                        // when that is null, playUrl is used instead.
                        streamUrl = if (("video_demandVideo" == mVideoFeed!!.cardType) || ("video" == mVideoFeed!!.cardType)) {
                            mVideoFeed!!.offerItemList?.let { it[0]?.selection?.playUrl }
                        } else {
                            mVideoFeed!!.offerItemList?.let { it[0]?.selection?.replayUrl }
                        }
                        if (streamUrl == null) {
                            streamUrl = mVideoFeed!!.offerItemList?.let { it[0].selection?.playUrl }
                        }

                        mVideoFrame!!.playStreamUrl(streamUrl, false, true)
                        val videoPlayProgress = mVideoFeed!!.offerItemList?.let { it[0]?.selection?.offsetTime }
                        // offsetTime is multiplied by 1000, so 12 becomes seekTo(12000). A null
                        // offsetTime throws after playback has already started, and the catch
                        // leaves it playing from the start.
                        mVideoFrame!!.seekTo(videoPlayProgress!! * 1000)
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }

            }
        }
        // pause only mutes the player; the stream keeps running.
        if (pause) {
            mVideoFrame?.setMute(true)
        }
    }

    override fun trackPv() {
        super.trackPv()
        val pvArgs = mData?.trackInfo?.getJSONObject("pvArgs")
        val pvMap: MutableMap<String, String> = HashMap()
        pvArgs?.let {
            for ((key, value) in pvArgs.entries) {
                // Only Boolean and String values are kept; any other type, such as a number, is
                // sent as an empty value.
                val v = when (value) {
                    is Boolean -> value.toString()
                    is String -> value
                    else -> ""
                }
                pvMap[key] = v
            }
        }
        DataTrack.getInstance().updatePageProperty(activity, pvMap)
        val spmdValue = mData?.trackInfo?.get("spmd")?.toString()
        // Uses the server-supplied spmd when present and a fixed default otherwise.
        if (!TextUtils.isEmpty(spmdValue)) {
            SpmManager.getInstance().addSpmCnt("Page_VideoViewGoodPage", spmdValue, "custom")
        } else {
            SpmManager.getInstance().addSpmCnt("Page_VideoViewGoodPage", "a262eq.tab2_immersion.0.0", "custom")
        }
        var videoType = ""
        RecommendDataBindingManager.THEME_REPORT_VIDEO_TBUSERID = mData?.sellerItem?.userId ?: ""
        // These shared static fields are reset and then rewritten for each offer. The type ends up
        // decided by the last item in the list, while the video id keeps the last value set by a
        // video item.
        RecommendDataBindingManager.THEME_REPORT_VIDEO_TYPE = ""
        mData?.offerItemList?.let {
            for (item in it) {
                if ("video" == item.selection?.selectionType) {
                    videoType = "video"
                    val tbVideoId = item.tbVideoId ?: ""
                    RecommendDataBindingManager.THEME_REPORT_VIDEO_TYPE = videoType
                    RecommendDataBindingManager.THEME_REPORT_VIDEO_TBVIDEOID = tbVideoId
                } else {
                    RecommendDataBindingManager.THEME_REPORT_VIDEO_TYPE = ""
                }
            }
        }
        val linkUrl = mData?.linkUrl
        if (!linkUrl.isNullOrEmpty()) {
            updateUtEntryArgs(linkUrl)
        }
    }


    private fun updateUtEntryArgs(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Reads sceneName, sessionId and isOfferPresentation from the link's query, and keeps
        // earlier values for any parameter that is absent.
        val storeCodeUri: Uri = Uri.parse(url)
        val sceneStr = storeCodeUri.getQueryParameter("sceneName")
        if (sceneStr != null) {
            sceneName = sceneStr
        }
        val sessionIdStr = storeCodeUri.getQueryParameter("sessionId")
        if (sessionIdStr != null) {
            sessionId = sessionIdStr
        }
        val offerPresentationStr = storeCodeUri.getQueryParameter("isOfferPresentation")
        if (offerPresentationStr != null) {
            isOfferPresentation = offerPresentationStr.toBoolean()
        }
        val params: Map<String?, String?> = LiveURLUtil.getQueryParams(storeCodeUri)
        for (key in params.keys) {
            // Keys carrying the utentry prefix are stored with the prefix removed. For example,
            // _p_utentry_spm=x becomes {"spm":"x"}, which is sent as URL-encoded JSON under
            // utEntryArgs.
            if (key!!.startsWith("_p_utentry_") && params[key] != null) {
                val utKey = key.replace("_p_utentry_".toRegex(), "")
                val utValue = params[key]
                if (utValue != null) {
                    utEntryArgsMap[utKey] = utValue
                }
            }
        }
        if (!utEntryArgsMap.isEmpty()) {
            val utEntryArgs = JSON.toJSONString(utEntryArgsMap)
            if (!TextUtils.isEmpty(utEntryArgs)) {
                try {
                    DataTrack.getInstance().updatePageProperty(activity, "utEntryArgs", URLEncoder.encode(JSON.toJSONString(utEntryArgsMap), "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
        }
        //sessionId
        DataTrack.getInstance().updatePageProperty(activity, "sessionId", sessionId)
    }

    override fun outerAppear(isFirst: Boolean) {
        // Does nothing while the page is already in the appeared state, so repeated outer calls do
        // not stamp or report twice.
        if (appearState) return
        if (isFirst) {
            isFirstLoad = true
        }
        pageAppear()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mGuideContainer = mRootView?.findViewById(R.id.guide_container) as? RelativeLayout
        mLottieGuideView = mRootView?.findViewById(R.id.lottie_animation) as? LottieAnimationView

        // A left swipe opens the streamer's home page, and only does so when the seller item has
        // one.
        mLeftSlideFrameLayout?.setLeftSlideCallback {
            if (mVideoFeed?.sellerItem?.streamerHomePage != null) {
                DataTrack.getInstance().customEvent(pageName, "tab2_slide_personal")
                Nav.from(context).to(Uri.parse(mVideoFeed?.sellerItem?.streamerHomePage))
            }
        }
    }

    private fun renderLottieGuide() {
        // The preference flag is written only when the animation ends, so the up-down guide keeps
        // showing on each first frame until it has played through once.
        if (!SharedPrefsUtil.getBoolean(context, "showed_tab2_guide_up_down")) {
            var lp = mLottieGuideView?.layoutParams as? RelativeLayout.LayoutParams
            lp?.height = DisplayUtil.dipToPixel(250f)
            lp?.width = DisplayUtil.dipToPixel(150f)
            lp?.addRule(RelativeLayout.CENTER_IN_PARENT)
            mLottieGuideView?.layoutParams = lp
            showGuide("showed_tab2_guide_up_down", UP_DOWN_SLIDE)
        }
    }

    fun renderLeftToPersonalGuide() {
        // Skips the guide while another guide is already on screen in the shared container.
        if (mGuideContainer?.visibility == View.VISIBLE) return
        var lp = mLottieGuideView?.layoutParams as? RelativeLayout.LayoutParams
        lp?.height = DisplayUtil.dipToPixel(150f)
        lp?.width = DisplayUtil.dipToPixel(150f)
        lp?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lp?.addRule(RelativeLayout.CENTER_VERTICAL)
        mLottieGuideView?.layoutParams = lp
        showGuide("showed_tab2_guide_left", LEFT_SLIDE)
    }

    private fun showGuide(key: String, url: String) {
        val lottieView = mLottieGuideView
        lottieView?.let {
            mGuideContainer?.visibility = View.VISIBLE
            lottieView.visibility = View.VISIBLE
            lottieView.setAnimationFromUrl(url)
            lottieView.setRepeatCount(0)
            lottieView.playAnimation()
            // The listener removes itself, hides the guide and records the preference key, so each
            // guide is shown once per install once it has finished.
            lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    lottieView.removeAnimatorListener(this)
                    lottieView.visibility = View.GONE
                    mGuideContainer?.visibility = View.GONE
                    SharedPrefsUtil.putBoolean(lottieView.context, key, true)
                }
            })
        }
    }
    private fun updateAppearTrackParam() {
        // Because entries are write-once, whichever branch runs first fixes isFirstEnter and the
        // start-screen stamp for this fragment.
        if (!isFirstLoad) {
            updateTrack(TRACK_IS_FIRST, false)
            updateTrack(TRACK_START_SCREEN)
            reportTrack()
        } else {
            // Only the first-load branch records the room first-load stamp, and that stamp
            // switches reportTrack to computing the first-total time.
            updateTrack(TRACK_ROOM_FIRST_LOAD)//首刷 tab2RoomFirstStartLoad
            updateTrack(TRACK_IS_FIRST, true)
            updateTrack(TRACK_START_SCREEN)
            updateTrack(TRACK_HIT_FIRST_OPTIMIZE, false)
            reportTrack()
        }
    }


    companion object {
        const val TAG = "VideoViewingGoodPageFragment"
        /**
         * Animation JSON sources loaded by showGuide through setAnimationFromUrl: left swipe here,
         * up-down swipe below.
         */
        const val LEFT_SLIDE = "https://g.alicdn.com/devsop/lottie-assets/0.0.1/tab2/zuohua.json"
        const val UP_DOWN_SLIDE = "https://g.alicdn.com/devsop/lottie-assets/0.0.1/tab2/shangxiahua.json"
        /**
         * The TRACK_ keys name entries in mTrackParam and are sent unchanged as fields of the
         * performance event.
         */
        const val TRACK_PLAYER_FINISH_LOAD = "tab2RoomPlayerFinishLoad"
        const val TRACK_START_SCREEN = "tab2ItemStartScreen"
        const val TRACK_H5_FINISH = "tab2RoomWebviewFinishLoad"
        const val TRACK_ROOM_FIRST_LOAD = "tab2RoomFirstStartLoad"
        const val TRACK_H5_START = "tab2WebViewStartLoad"
        const val TRACK_PLAYER_START = "tab2PlayerStartLoad"

        const val TRACK_IS_FIRST = "isFirstEnter"
        const val TRACK_HIT_FIRST_OPTIMIZE = "isHitFirstScreenOptimize"

        const val TRACK_FIRST_TOTAL_TIME = "fisrtTotalTime"
        const val TRACK_NEXT_TOTAL_TIME = "itemTotalTime"
        const val TRACK_HIT_PRELOAD = "isHitPreload"
    }


}
