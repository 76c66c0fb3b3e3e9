/*
 * Shows one video or live feed item as a page, playing its stream in an AliVideoFrame under an H5
 * layer hosted by Tab2PopWebViewFrame, and tracks how long the page takes to load. onCreateView
 * builds the views and registers a player status listener. refreshVidePlay or refreshVidePlayInner
 * then picks the stream URL and loads the H5 page. pageAppear and pageDisAppear, reached through
 * outerAppear, outerSubAppear, notifyUnSelectedEvent and onHiddenChanged, set isShow and
 * appearState, which control playback, mute and the H5 status messages. Timestamps from appearing,
 * the first rendered frame and the H5 callback collect in mTrackParam, and reportTrack sends one
 * performance event once all three are present while the page is shown.
 */
package com.alibaba.wireless.live.business.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.live.business.player.mtop.detail.AliVideoViewingGoodResponseData.NextVideoFeed
import com.alibaba.wireless.live.view.LiveBlurImageView
import com.taobao.uikit.extend.component.TBCircularProgress
import com.alibaba.wireless.livecore.bridge.VideoStatusEvent
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.livecore.event.HomeTabVideoController
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.SpmManager
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.video.core.BaseMediaFragment
import com.taobao.taolive.sdk.ui.component.AliVideoFrame
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl

import tv.danmaku.ijk.media.player.IMediaPlayer

import kotlin.math.abs
import kotlin.math.max

class VideoViewingGoodPageFragment : BaseMediaFragment<NextVideoFeed>(), HomeTabVideoController {

    private var mRootView: ViewGroup? = null
    private var mVideoCoverImage: LiveBlurImageView? = null
    private var mVideoFrame: AliVideoFrame? = null
    private var progress: TBCircularProgress? = null
    private var mVideoStatusListener: VideoStatusImpl? = null
    private var streamUrl: String? = null
    private var tab2PopWebView: Tab2PopWebViewFrame? = null
    /**
     * Set true on the first rendered frame and false on a player error. refreshVideo returns at
     * once while it is true, so a page that has already rendered does not restart its stream.
     */
    private var isRefreshVideo = false
    /**
     * Last rate given to setVideoRate. onCompletion applies it again after it restarts the stream.
     */
    private var rate: Float? = 1.0f
    /**
     * Set by pageAppear and cleared at the end of pageDisAppear. It decides whether the first
     * frame pauses, whether a restarted stream is muted, and whether H5 readiness is posted now or
     * deferred through h5Ready.
     */
    private var isShow = false//当前是否展示
    /**
     * Read only on the first-load path of updateAppearTrackParam.
     */
    var isHitAlphaPreload = false//是否命中首帧预加载
    /**
     * Keys are the TRACK_* constants. Values are millisecond stamps, durations or flags, all as
     * strings. updateTrack writes each key only once, and nothing in this class removes keys.
     */
    private val mTrackParam: MutableMap<String, String> = mutableMapOf()//透传给ut的参数
    /**
     * Set only when the H5 layer finishes while the page is hidden, so that pageAppear posts the
     * deferred "page_show".
     */
    private var h5Ready = false//h5是否就绪
    /**
     * Cleared by every pageAppear and set by resetPartParams, so at most one performance event is
     * sent per appearance.
     */
    private var isReported = false//是否已经上报
    /**
     * Set true only by outerAppear and cleared after a report. It selects the first-load stamps in
     * updateAppearTrackParam.
     */
    private var isFirstLoad = false//是否首次命中
    private var appearState = false
    private var lastPauseTime = 0L
    /**
     * Millisecond stamps taken on appear and on disappear. utLiveLog sends their difference as
     * duration_time on the leave event and then zeroes both.
     */
    private var liveStart = 0L
    private var liveEnd = 0L
    private var mErrorStub: ViewStub? = null
    private var mErrorView: View? = null
    /**
     * False while the error view is shown and true after hideError. The delayed retry check reads
     * it to decide whether to toast.
     */
    private var viewHide: Boolean? = false

    private val mVideoFeed: NextVideoFeed?
        get() = mData


    /**
     * h5回调监听器
     */
    private val webListener =
        Tab2PopWebViewFrame.IWebViewListener { _, _ ->
            updateTrack(TRACK_H5_FINISH)
            reportTrack()
            if (isShow) {
                tab2PopWebView?.postUsualStatusLive("page_show")
            } else {
                h5Ready = true
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView =
            inflater.inflate(R.layout.home_tab2_video_page_fragment, container, false) as ViewGroup
        // mRootView must be set before initView and initVideoFrame, because both look up child
        // views through it.
        mRootView = rootView
        initView()
        initVideoFrame()
        return rootView
    }

    /**
     * The cover image stays visible until the first frame renders. It is bound only when the feed
     * has a non-empty cover URL.
     */
    private fun initView() {
        if (mRootView == null) return
        mVideoCoverImage =
            mRootView!!.findViewById(R.id.home_tab2_video_background_img)
        val imageService =
            ServiceManager.get<ImageService>(ImageService::class.java)
        val data = mVideoFeed
        val coverImg = data?.liveItem?.liveCoverImg
        if (!TextUtils.isEmpty(coverImg)) {
            imageService.bindImage(mVideoCoverImage, coverImg)
        }
        tab2PopWebView = mRootView!!.findViewById(R.id.tab2_webview)
        mErrorStub = mRootView!!.findViewById(R.id.taolive_status_error_stub)
    }

    private fun initVideoFrame() {
        mVideoFrame = AliVideoFrame(context)
        // Each callback passes a numeric status to VideoStatusEvent unchanged and logs its own
        // name.
        mVideoStatusListener = object : VideoStatusImpl() {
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

            // Clearing isRefreshVideo lets a later refreshVideo call, such as the error view's
            // retry, start the stream again. Returning false leaves the error unhandled for the
            // player.
            override fun onError(
                mp: IMediaPlayer?,
                what: Int,
                extra: Int
            ): Boolean {
                VideoStatusEvent.postVideoStatus(10)
                isRefreshVideo = false
                showError()
                UTLog.customEvent("tab2_viewing_video_play_error", null, null)
                Log.d(TAG, "onError")
                return false
            }

            // Returns true for every info code. Only code 3 triggers the first-frame work.
            override fun onInfo(
                mp: IMediaPlayer?,
                what: Long,
                arg2: Long,
                obj: Any?
            ): Boolean {
                // 3: 首帧开始渲染
                if (what.toInt() == 3) {
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START")
                    // Stamping the first-frame time and trying a report here completes one of the
                    // three stamps that reportTrack waits for.
                    updateTrack(TRACK_PLAYER_FINISH_LOAD)
                    reportTrack()
                    VideoStatusEvent.postVideoStatus(12)
                    mVideoCoverImage?.visibility = View.GONE
                    isRefreshVideo = true
                    // A page that is not shown pauses right after its first frame, so it holds a
                    // rendered frame instead of playing.
                    if (!isShow) {
                        mVideoFrame?.pausePlay()
                    }
                }
                return true
            }

            // Restarts the same streamUrl with the arguments the non-live path of refreshVideo
            // uses. It then mutes the stream if the page is hidden and applies the stored rate
            // again.
            override fun onCompletion(mp: IMediaPlayer?) {
                VideoStatusEvent.postVideoStatus(1)
                mVideoFrame!!.playStreamUrl(streamUrl, false, true)
                //页面未展示时静音
                if (!isShow) {
                    mVideoFrame?.setMute(true)
                }
                if (rate != null) {
                    mVideoFrame!!.setPlayRate(rate!!)
                }
                Log.d(TAG, "onCompletion")
            }

            override fun onAnchorBack() {
                VideoStatusEvent.postVideoStatus(1)
                Log.d(TAG, "onAnchorBack  reloadVideo")
            }

            // A successful start removes any error overlay and stops the pending retry toast
            // through viewHide.
            override fun onStart(mp: IMediaPlayer?) {
                super.onStart(mp)
                hideError()
            }
        }
        if (mVideoFrame != null) {
            // A cardType of "video_demandVideo" selects the "ShortVideoRoom" scene. Every other
            // card uses "HomeTabVideo".
            if ("video_demandVideo" == mData?.cardType) {
                mVideoFrame!!.onCreateView(
                    mRootView?.findViewById<View>(R.id.home_tab2_video_viewstub) as ViewStub,
                    "ShortVideoRoom", -2
                )
            } else {
                mVideoFrame!!.onCreateView(
                    mRootView?.findViewById<View>(R.id.home_tab2_video_viewstub) as ViewStub,
                    "HomeTabVideo", -2
                )
            }
            // The listener is registered after onCreateView and unregistered in onDestroyView.
            mVideoFrame!!.videoViewManager.registerListener(mVideoStatusListener)
            //点击返回或重新加载事件
            mVideoFrame!!.setOnVideoErrorClickListener(object : AliVideoFrame.IOnVideoErrorClickListener {
                override fun onBack() {}
                override fun onReload() {}
            })
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume$adapterPosition")
    }

    override fun onPause() {
        super.onPause()
        HomeCurrentPageManager.getInstance().getCurrentPage()
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop$adapterPosition")
    }

    /**
     * liveEnd must be set before utLiveLog(12003), because the leave event computes duration_time
     * from it. isShow is cleared last.
     */
    override fun pageDisAppear() {
        super.pageDisAppear()
        appearState = false
        pauseVideo()
        Log.d(TAG, "pageDisAppear$adapterPosition")
        liveEnd = System.currentTimeMillis()
        utLiveLog(12003)
        if (tab2PopWebView != null) {
            tab2PopWebView!!.postUsualStatusLive("page_disappear")
        }
        isShow = false
    }

    /**
     * The appearState guard keeps a page that never appeared from sending a leave event or pausing
     * again.
     */
    override fun notifyUnSelectedEvent() {
        if (!appearState) {
            return
        }
        pageDisAppear()
    }

    /**
     * Live items prefer bfrtcUrl and fall back to the flvUrl of the last liveUrlList entry. For
     * other items, a cardType other than "video_demandVideo" or "video" reads replayUrl, and those
     * two read playUrl. A null replayUrl also falls back to playUrl. For example, cardType "feed"
     * with no replayUrl plays playUrl.
     */
    private fun refreshVideo(pause: Boolean) {
        if (isRefreshVideo) return
        if (mVideoFrame != null && mVideoFeed != null) {
            if ("live" == mVideoFeed!!.objectType) {
                streamUrl = mVideoFeed!!.liveItem?.liveVideo?.bfrtcUrl
                if (TextUtils.isEmpty(streamUrl)) {
                    val liveUrlList =
                        mVideoFeed!!.liveItem?.liveVideo?.liveUrlList
                    streamUrl = liveUrlList?.lastOrNull()?.flvUrl
                }
                mVideoFrame!!.playStreamUrl(
                    streamUrl,
                    false,
                    true,
                    -1,
                    true,
                    mVideoFeed!!.liveItem?.liveVideo?.trackInfo?.getJSONObject("vvArgs")
                        ?.toJSONString(),
                    mVideoFeed!!.linkUrl
                )
            } else {
                try {
                    // An empty offerItemList skips playback entirely. A missing offer item,
                    // selection or offsetTime throws through the !! operators, and the catch below
                    // prints it, which skips the remaining steps.
                    if (mVideoFeed!!.offerItemList!!.size > 0) {
                        streamUrl =
                            if ("video_demandVideo" != mVideoFeed!!.cardType && "video" != mVideoFeed!!.cardType) {
                                mVideoFeed!!.offerItemList
                                    ?.get(0)?.selection?.replayUrl
                            } else {
                                mVideoFeed!!.offerItemList
                                    ?.get(0)?.selection?.playUrl
                            }
                        if (streamUrl == null) {
                            streamUrl =
                                mVideoFeed!!.offerItemList
                                    ?.get(0)?.selection?.playUrl
                        }
                        mVideoFrame!!.playStreamUrl(
                            streamUrl,
                            false, true
                        )
                        val item =
                            mVideoFeed!!.offerItemList!!.get(0)
                        val offsetTime =
                            item!!.selection?.offsetTime
                        // Scaled by 1000 as in seekToTime, so an offsetTime of 12 seeks to 12000.
                        mVideoFrame!!.seekTo(offsetTime!! * 1000)
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
        // pause only mutes the stream. The first-frame handler is what pauses a hidden page.
        if (pause) {
            mVideoFrame?.setMute(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mVideoFrame != null) {
            mVideoFrame!!.destroy()
            mVideoFrame!!.videoViewManager?.unRegisterListener(mVideoStatusListener)
        }
        if (tab2PopWebView != null) {
            tab2PopWebView!!.destroy()
        }
    }

    val currentPosition: Int
        get() = adapterPosition


    fun getData(): NextVideoFeed {
        return mData
    }

    /**
     * Differs from refreshVidePlayInner only in starting the stream unmuted. The H5 start stamp is
     * written only on the first call.
     */
    override fun refreshVidePlay() {
        refreshVideo(false)
        tab2PopWebView?.setWebViewListener(context, webListener)
        tab2PopWebView?.loadUrl(mData?.bizLayerUrl)
        updateTrack(TRACK_H5_START)
    }


    fun refreshVidePlayInner() {
        refreshVideo(true)
        tab2PopWebView?.setWebViewListener(context, webListener)
        tab2PopWebView?.loadUrl(mData?.bizLayerUrl)
        updateTrack(TRACK_H5_START)
    }

    /**
     * Resuming and the start of a tracked play segment go together. pauseVideo closes the segment
     * with tab2TrackVideoEnd.
     */
    override fun startVideo() {
        if (null != mVideoFrame) {
            mVideoFrame!!.resumePlay()
        }
        if (mVideoFrame != null) {
            mVideoFrame!!.trackVideoStart()
        }
    }

    override fun pauseVideo() {
        if (null != mVideoFrame) {
            mVideoFrame!!.pausePlay()
        }
        if (mVideoFrame != null) {
            mVideoFrame!!.tab2TrackVideoEnd()
        }
    }

    /**
     * Takes seconds and seeks in milliseconds, so 30 becomes 30000. It closes the tracked segment
     * before seeking, which the three-argument overload does not do.
     */
    override fun seekToTime(position: Int, mediaInfo: String) {
        if (mVideoFrame != null) {
            mVideoFrame!!.tab2TrackVideoEnd()
        }
        if (mVideoFrame != null) {
            mVideoFrame!!.seekTo(position * 1000, mediaInfo, mData?.linkUrl)
        }
    }

    fun seekToTime(position: Int, mediaInfo: String, flag: Boolean) {
        if (mVideoFrame != null) {
            mVideoFrame!!.seekTo(position * 1000, mediaInfo, mData?.linkUrl)
        }
    }


    /**
     * The rate is stored even without a frame, so onCompletion can apply it again later.
     */
    override fun setVideoRate(rate: Float) {
        this.rate = rate
        if (mVideoFrame == null) {
            return
        }
        mVideoFrame!!.setPlayRate(rate)
    }

    /**
     * Integer division truncates milliseconds to whole seconds, so 12999 gives 12. It returns 0
     * when there is no frame.
     */
    override fun getCurrentTime(): Int {
        //获取当前播放进度
        return if (mVideoFrame == null) {
            0
        } else {
            mVideoFrame!!.currentTime / 1000
        }
    }

    override fun getTotalTime(): Int {
        //获取视频总时长
        return if (mVideoFrame == null) {
            0
        } else {
            mVideoFrame!!.durationTime / 1000
        }
    }

    /**
     * 用于页面展示情况下判断上报明细数据
     */
    private fun reportTrack() {
        // Requires the start-screen, H5-finish and first-frame stamps, a shown page, and no report
        // yet for this appearance.
        if (!(mTrackParam[TRACK_START_SCREEN] != null && mTrackParam[TRACK_H5_FINISH] != null && mTrackParam[TRACK_PLAYER_FINISH_LOAD] != null && isShow == true && isReported == false)) {
            return
        }

        // Room-load example: room at 1000, first frame at 1800 and H5 at 2300 give 2300 − 1000 =
        // 1300. Start-screen example: start at 5000, frame at 4800 and H5 at 4900 give −100, which
        // is clamped to 0.
        if (mTrackParam[TRACK_ROOM_FIRST_LOAD] != null) {
            //总耗时=Max(播放器首帧时间、h5加载完成时间)-房间装载时间
            updateTrack(
                TRACK_FIRST_TOTAL_TIME,
                abs(
                    max(
                        getTrackStamp(TRACK_PLAYER_FINISH_LOAD),
                        getTrackStamp(TRACK_H5_FINISH)
                    ) - getTrackStamp(TRACK_ROOM_FIRST_LOAD)
                )
            )
        } else {
            //总耗时=Max(播放器首帧时间、h5加载完成时间)-开始展示时间
            var eval =
                max(getTrackStamp(TRACK_PLAYER_FINISH_LOAD), getTrackStamp(TRACK_H5_FINISH)) - getTrackStamp(
                    TRACK_START_SCREEN
                )
            eval = if (eval < 0) 0 else eval
            updateTrack(TRACK_NEXT_TOTAL_TIME, abs(eval))
        }
        // Reports "1" only when mController is a VideoViewingPageController with preloadEnable
        // set, and "0" otherwise.
        updateTrack(
            TRACK_HIT_PRELOAD,
            if (mController is VideoViewingPageController && (mController as VideoViewingPageController).preloadEnable) "1" else "0"
        )

        DataTrack.getInstance()
            .customEvent(
                pageName,
                "tab2_liveFeeds_performance",
                "",
                "",
                mTrackParam
            )
        // Blocks further reports until the next pageAppear and ends the first-load state.
        resetPartParams()
    }

    private fun resetPartParams() {
        isReported = true
        isFirstLoad = false
    }

    /**
     * Write-once: an existing key keeps its value. With no value, the current millisecond time is
     * stored. Booleans are stored as "true" or "false".
     */
    private fun updateTrack(key: String, value: Any? = null) {
        if (mTrackParam[key] != null) {
            return
        }
        val curTime = value?.toString() ?: System.currentTimeMillis().toString()
        mTrackParam[key] = curTime
    }

    /**
     * A missing key reads as 0. This is called only with timestamp keys, whose values parse as
     * Long.
     */
    private fun getTrackStamp(key: String): Long {
        return mTrackParam[key]?.toLong() ?: 0
    }

    /**
     * Does nothing while a VideoViewingGoodFragment parent reports that it is not visible from
     * outside.
     */
    override fun pageAppear() {
        if (parentFragment is VideoViewingGoodFragment) {
            if (!(parentFragment as VideoViewingGoodFragment).isParentVisibleOut()) {
                return
            }
        }

        super.pageAppear()
        // isShow and isReported must be set before updateAppearTrackParam, because reportTrack
        // checks both.
        appearState = true
        isReported = false
        isShow = true
        if (mVideoFrame != null && !mVideoFrame!!.isPlaying) {
            startVideo()
        }
        if (mVideoFrame != null) {
            // A hidden page may have been muted by refreshVidePlayInner or onCompletion. Showing
            // the page always unmutes it.
            mVideoFrame!!.setMute(false)
        }
        updateTrack(TRACK_PLAYER_START)
        updateAppearTrackParam()
        liveStart = System.currentTimeMillis()
        utLiveLog(12002)
        if (h5Ready) {
            tab2PopWebView?.postUsualStatusLive("page_show")
        }

        pvEnter()
    }

    /**
     * The first-load path also stamps TRACK_ROOM_FIRST_LOAD, which switches reportTrack to the
     * fisrtTotalTime formula. TRACK_HIT_FIRST_OPTIMIZE is written only when isHitAlphaPreload is
     * set.
     */
    private fun updateAppearTrackParam() {
        if (!isFirstLoad) {
            updateTrack(TRACK_IS_FIRST, false)
            updateTrack(TRACK_START_SCREEN)
            reportTrack()
        } else {
            updateTrack(TRACK_ROOM_FIRST_LOAD)
            updateTrack(TRACK_IS_FIRST, true)
            updateTrack(TRACK_START_SCREEN)

            if (isHitAlphaPreload) {
                updateTrack(TRACK_HIT_FIRST_OPTIMIZE, true)
            }
            reportTrack()
        }
    }

    /**
     * Marks the appearance as the first load before appearing. outerSubAppear appears without that
     * mark. Both do nothing while the page is already shown.
     */
    fun outerAppear() {
        if (appearState) {
            return
        }
        isFirstLoad = true
        pageAppear()
    }

    fun outerSubAppear() {
        if (appearState) {
            return
        }
        pageAppear()
    }

    /**
     * 获取参数内容
     */
    private fun resolveAlphaPreloadParams() {
        arguments
    }

    /**
     * Uses the "spmd" value from trackInfo as the spm count when it is non-empty, and the fixed
     * value otherwise.
     */
    private fun pvEnter() {
        val trackCnt = mData?.trackInfo?.get("spmd")?.toString()
        val pvArgs =
            mData?.trackInfo?.getJSONObject("pvArgs")
        val map =
            HashMap<String, String>()
        if (pvArgs != null) {
            for ((key, value) in pvArgs) {
                // Values are stored as strings and null values become an empty string, so the
                // page-property map holds no nulls.
                map[key] = value?.toString() ?: ""
            }
        }
        DataTrack.getInstance().updatePageProperty(activity, map)
        if (!TextUtils.isEmpty(trackCnt)) {
            SpmManager.getInstance()
                .addSpmCnt("Page_VideoViewGoodPage", trackCnt, "custom")
        } else {
            SpmManager.getInstance()
                .addSpmCnt("Page_VideoViewGoodPage", "a262eq.tab2_immersion.0.0", "custom")
        }
    }

    /**
     * Video items read vvArgs from the first offer's selection, and live items read it from
     * liveVideo. logId 12003 sends the leave event with duration_time, for example start 10000 and
     * end 25000 give "15000". Any other logId sends the enter event. Nothing is sent when vvArgs
     * is missing or is not a JSONObject.
     */
    private fun utLiveLog(logId: Int) {
        if ("video" == mData?.objectType) {
            val trackInfo =
                (mData?.offerItemList?.firstOrNull()?.selection?.trackInfo?.get("vvArgs") as? JSONObject)
            val map = HashMap<String, String>()
            if (trackInfo != null) {
                for ((key, value) in trackInfo) {
                    map[key.toString()] = value.toString()
                }
                var to = "leave_live_demand"
                if (12003 != logId) {
                    to = "enter_live_demand"
                } else {
                    map["duration_time"] = (liveEnd - liveStart).toString()
                    liveEnd = 0
                    liveStart = 0
                    map["url"] = mData?.bizLayerUrl ?: ""
                }
                // Video items send full=1 on both enter and leave. Live items set it only on
                // enter.
                map["full"] = "1"
                DataTrack.getInstance().customEvent(null, logId, "", "", "", map)
                RealTimeReportHelper.reportStandardEvent(
                    "page_event",
                    to,
                    trackInfo.getString("selleruserid"),
                    trackInfo.getString("object_id"),
                    trackInfo.getString("offerid")
                )
            }
        } else if ("live" == mData?.objectType) {
            val liveUtInfo =
                mData?.liveItem?.liveVideo?.trackInfo?.get("vvArgs") as? JSONObject
            val utInfoMap = HashMap<String, String>()
            if (liveUtInfo != null) {
                for ((key, value) in liveUtInfo) {
                    utInfoMap[key.toString()] = value.toString()
                }
                val event: String
                if (12003 != logId) {
                    utInfoMap["full"] = "1"
                    event = "enter_live_room"
                } else {
                    event = "leave_live_room"
                    utInfoMap["url"] = mData.bizLayerUrl
                    utInfoMap["duration_time"] = (liveEnd - liveStart).toString()
                    liveEnd = 0
                    liveStart = 0
                }

                DataTrack.getInstance().customEvent(null, logId, "", "", "", utInfoMap)
                RealTimeReportHelper.reportStandardEvent(
                    "page_event",
                    event,
                    liveUtInfo.getString("selleruserid"),
                    liveUtInfo.getString("object_id"),
                    liveUtInfo.getString("offerid")
                )
            }
        }
    }

    /**
     * Also hides the retry progress spinner and sets viewHide, which cancels the pending toast.
     */
    fun hideError() {
        mErrorStub?.visibility = View.GONE
        if (progress != null) {
            progress!!.visibility = View.GONE
        }
        viewHide = true
    }

    /**
     * Inflates the stub only once and reuses the view afterwards. A missing stub leaves nothing
     * shown.
     */
    fun showError() {
        viewHide = false
        if (mErrorView == null) {
            mErrorView = mErrorStub?.inflate()
        }
        if (mErrorView == null) {
            return
        }
        (mErrorView!!.findViewById<View>(R.id.taolive_error_title) as TextView).text = "亲，您的手机网络不太顺畅喔~"
        progress = mErrorView!!.findViewById<View>(R.id.taolive_loading_progress) as TBCircularProgress
        (mErrorView!!.findViewById<View>(R.id.taolive_error_button) as TextView).setOnClickListener {
            Handler_ //3s都无画面更新，toast提示
                .getInstance().postDelayed({
                    if (!viewHide!!) {
                        if (progress != null) {
                            progress!!.visibility = View.GONE
                        }
                        ToastUtil.showToast("亲，您的手机网络不太顺畅喔~")
                    }
                }, 3 * 1000L)
            if (progress != null) {
                progress!!.visibility = View.VISIBLE
            }
            refreshVidePlay()
        }
        mErrorView!!.visibility = View.VISIBLE
    }

    /**
     * Hiding sends a disappear only for a page that had appeared. Showing the page goes through
     * pageAppear, which applies its own parent visibility check.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (appearState) pageDisAppear()
        } else {
            pageAppear()
        }
    }

    override fun getPageName(): String {
        return "VideoViewGoodPage"
    }

    /**
     * The TRACK_* values are both the mTrackParam keys and the field names sent in the performance
     * event, so renaming one changes the reported data.
     */
    companion object {
        const val TAG = "VideoViewingGoodPageFragment"
        const val TRACK_H5_START = "tab2WebViewStartLoad"
        const val TRACK_H5_FINISH = "tab2RoomWebviewFinishLoad"
        const val TRACK_PLAYER_START = "tab2PlayerStartLoad"
        const val TRACK_PLAYER_FINISH_LOAD = "tab2RoomPlayerFinishLoad"
        const val TRACK_ROOM_FIRST_LOAD = "tab2RoomFirstStartLoad"

        const val TRACK_FIRST_TOTAL_TIME = "fisrtTotalTime"
        const val TRACK_NEXT_TOTAL_TIME = "itemTotalTime"
        const val TRACK_IS_FIRST = "isFirstEnter"
        const val TRACK_HIT_FIRST_OPTIMIZE = "isHitFirstScreenOptimize"
        const val TRACK_HIT_PRELOAD = "isHitPreload"
        const val TRACK_START_SCREEN = "tab2ItemStartScreen"
    }
}
