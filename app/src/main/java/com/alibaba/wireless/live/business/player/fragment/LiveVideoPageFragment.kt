/*
 * Shows one live or replay room as a page of a player list driven by a LiveVideoPageController.
 * The page inflates the room layout, builds an AliVideoFrame with a status listener, and hands the
 * interaction layers to a LiveOrientationManager. Feed data sits in mData, and showByStatus routes
 * it by video status to refreshLiveVideo or refreshReplayVideo, which pick a stream URL and start
 * the frame. LiveEventCenter events, handled only between onResume and onPause, drive time-shift
 * jumps, seeks, play rate, bottom pop windows and gift animations. The flags onPreloadVideo,
 * onReplayRoom and onReloadVideo are shared by preloadVideoStream, onResume, showByStatus and
 * onLiveInitSuccess, so a stream started during preload is not started again when the page
 * appears.
 */
package com.alibaba.wireless.live.business.player.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.bobo.monitor.BoBoTrace
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.live.business.player.LiveOrientationManager
import com.alibaba.wireless.live.business.player.LiveVideoNewActivity
import com.alibaba.wireless.live.business.player.core.LiveArgsProvider
import com.alibaba.wireless.live.business.player.core.LiveVideoPageController
import com.alibaba.wireless.live.business.player.core.LiveVideoPageView
import com.alibaba.wireless.live.business.player.event.ILivePageCallback
import com.alibaba.wireless.live.business.player.gift.GiftContentMessage
import com.alibaba.wireless.live.business.player.gift.GiftTopNotifyMessage
import com.alibaba.wireless.live.business.player.gift.IGiftNotifyCallback
import com.alibaba.wireless.live.business.player.gift.IGiftSubProcessor
import com.alibaba.wireless.live.business.player.gift.LiveGiftUIDelegate
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData.NextLiveFeed
import com.alibaba.wireless.live.common.LiveShortCutsManager
import com.alibaba.wireless.live.common.UTTypes
import com.alibaba.wireless.live.util.LiveOrangeConfig
import com.alibaba.wireless.live.util.LiveSpaceXConfig
import com.alibaba.wireless.live.view.LiveBlurImageView
import com.alibaba.wireless.live.view.gift.LiveGiftBottomPopWindow
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.livecore.component.bottom.LiveBottomPopWindow
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.livecore.core.LiveDataMap
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.event.LiveEventCenter.IEventObserver
import com.alibaba.wireless.livecore.mtop.LiveOfferData
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData.LiveDetailData
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper
import com.alibaba.wireless.livecore.util.KeyboardUtils
import com.alibaba.wireless.livecore.util.LiveH265Handler
import com.alibaba.wireless.livecore.util.LivePerformanceUtils
import com.alibaba.wireless.livecore.util.LiveVideoConstant
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.user.AliMemberService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.video.core.BaseMediaFragment
import com.alibaba.wireless.widget.dialog.CustomDialog
import com.alibaba.wireless.zenlarex.web.AliWebView
import com.taobao.application.common.ApmManager
import com.taobao.taolive.sdk.core.TBLiveVideoEngine
import com.taobao.taolive.sdk.model.TBLiveDataModel
import com.taobao.taolive.sdk.model.common.VideoInfo
import com.taobao.taolive.sdk.ui.component.AliVideoFrame
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl
import com.taobao.taolive.sdk.utils.TaoLog

import java.net.URLEncoder
import java.util.HashMap

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Acts as the controller's view through LiveVideoPageView, receives interactive events as an
 * IEventObserver, and renders gift notices as an IGiftSubProcessor. The controller is reached
 * through mController, which onDestroyView clears.
 */
class LiveVideoPageFragment : BaseMediaFragment<NextLiveFeed>(), LiveVideoPageView, IEventObserver,
    IGiftSubProcessor {
    private var mRootView: ViewGroup? = null
    private var mErrorStub: ViewStub? = null
    private var mBlockedStub: ViewStub? = null
    private var mLiveFrameContainer: ViewGroup? = null
    private var mLiveCoverImage: LiveBlurImageView? = null
    private var mTimeShiftToast: ImageView? = null
    private var mErrorView: View? = null
    private var mBlockedView: AliWebView? = null
    /**
     * Singleton arguments object. Values written here, such as switchLiveId and liveUrl, are
     * visible to every other reader of LiveArgsProvider.instance.
     */
    private val liveArgs: LiveArgsProvider = LiveArgsProvider.instance
    private var mKeyBoardView: TaoLiveKeyboardLayout? = null
    private var mGiftContainer: FrameLayout? = null
    private var mVideoFrame: AliVideoFrame? = null
    private var mH265Handler: LiveH265Handler? = null
    private var orientationManager: LiveOrientationManager? = null

    /**
     * Registered on the frame's video view manager in initVideoFrame and unregistered in
     * onDestroyView.
     */
    private var mVideoStatusListener: VideoStatusImpl? = null
    /**
     * Retry budget for player errors. With the starting value 1, the first onError refreshes the
     * stream and the second asks the controller to skip. onAnchorLeave restores it to 1.
     */
    private var retryCount = 1

    /**
     * When true, onResume mutes the frame right after resuming it.
     */
    private var isHalfScreenFullState = false //是否是视频半全屏
    private var isBackToLive = false
    /**
     * Holds the default-quality flv URL from before a time-shift replaced it, so going back to
     * live can restore it. showByStatus resets it to null for each new room.
     */
    private var originPlayUrl: String? = null
    /**
     * Replay offset in seconds, since handleReplayTimeShiftAction multiplies it by 1000. When it
     * is non-null, refreshReplayVideo prepares the stream and seeks to it instead of playing from
     * the start.
     */
    private var mReplayOffsetTime: Int? = null
    /**
     * Set when a replay seek starts the seek trace. The next rendering start ends that trace in
     * reportRoomPerformanceTrace and clears the flag.
     */
    private var isClickOffer = false

    private var mLiveBottomPopWindow: LiveBottomPopWindow? = null
    /**
     * Passed to both bottom pop windows when they are shown. Only event 5049 changes it.
     */
    private var mOfferCount = 0
    private var mLiveGiftBottomPopWindow: LiveGiftBottomPopWindow? = null

    /**
     * True while a stream started by preloadVideoStream is playing. showByStatus then skips
     * refreshing the stream. onResume, pausePlay and setPreloadVideoAndRoomState clear or set it.
     */
    private var onPreloadVideo = false
    private var onPreloadComponent = false

    /**
     * Set only by reloadOnVideoError and consumed by onLiveInitSuccess, which shows the room again
     * only after a requested restart.
     */
    private var onReloadVideo = false
    /**
     * True when a replay room was preloaded. While it is set, onResume neither calls showByStatus
     * nor clears onPreloadVideo.
     */
    private var onReplayRoom = false
    private var mLiveGiftDelegate: LiveGiftUIDelegate? = null

    /**
     * The VideoInfo last passed to showByStatus. isLiving prefers it over mData.liveVideo, and
     * changeTimeShiftUrl rewrites entries in its live URL list.
     */
    private var mVideoInfo: VideoInfo? = null

    /**
     * Resolved lazily: the fragment's own activity first, then the parent fragment's activity. The
     * result is cached. onDestroyView sets it back to null, so the next read resolves it again.
     */
    private var parentActivity: Activity? = null
        get() {
            if (field == null) {
                field =
                    if (getActivity() != null) getActivity() else (if (getParentFragment() != null) getParentFragment()!!.activity else null)
            }
            return field
        }

    // status 0 and 3 both count as living
    private var isLiving: Boolean = false
        get() {
            // Computed fresh on each read, from mVideoInfo or else from the feed's liveVideo. When
            // both are null the result is false. For example, status 1 gives false, so onLiveClose
            // finishes the activity right away. The backing field only keeps the last result.
            val videoInfo = if (mVideoInfo == null) mData?.liveVideo else mVideoInfo
            var living = false
            if (videoInfo != null) {
                living = videoInfo.status == 0
                living = living or (videoInfo.status == 3)
            }
            field = living
            return field
        }

    override fun getPageName(): String? {
        return "LiveVideo"
    }


    /**
     * Returns null when mController is not a LiveVideoPageController or after onDestroyView has
     * cleared it, which is why callers use safe calls.
     */
    private fun getPageController(): LiveVideoPageController? {
        return mController as? LiveVideoPageController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters. initVideoFrame finds its ViewStub in mRootView, and
        // initOrientationManager dereferences mLiveFrameContainer and mVideoFrame with !!, so it
        // must run after both.
        mRootView = inflater.inflate(R.layout.live_video_page_fragment, container, false) as ViewGroup
        initView()
        initVideoFrame()
        initOrientationManager()
        mLiveGiftDelegate = LiveGiftUIDelegate()
        return mRootView
    }

    private fun initView() {
        mRootView?.let {
            mLiveFrameContainer = it.findViewById(R.id.live_frame_container)
            // The frame container stays hidden until onResume or a successful reload shows it
            // again.
            hideLiveFrameContainer()
            mErrorStub = it.findViewById(R.id.taolive_status_error_stub)
            mBlockedStub = it.findViewById(R.id.blocked_stub)
            mLiveCoverImage = it.findViewById(R.id.taolive_background_img)
            mTimeShiftToast = it.findViewById(R.id.taolive_time_shift_toast)
            mKeyBoardView = it.findViewById<View>(R.id.key_board_layout) as? TaoLiveKeyboardLayout
            mGiftContainer = it.findViewById<View>(R.id.gift_container) as? FrameLayout
        }

        val iService: ImageService = ServiceManager.get(
            ImageService::class.java
        )
        // The cover prefers the live video's coverImg and falls back to the selection's mainPic.
        // If both are empty, no image is bound.
        var imgUrl = mData?.liveVideo?.coverImg
        if (imgUrl == null) {
            imgUrl = mData?.selection?.mainPic
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            iService.bindImage(mLiveCoverImage, imgUrl)
        }
    }

    private  fun initVideoFrame() {
        mVideoFrame = AliVideoFrame(getContext())
        mVideoStatusListener = object : VideoStatusImpl() {
            override  fun onEnd() {
                Log.d(TAG, "onEnd")
            }

            override  fun onAnchorLeave() {
                // Passes code 3 to the controller's skip logic and restores the retry budget, so
                // the next stream gets one retry of its own.
                getPageController()?.autoSkipErrorStream(3)
                retryCount = 1
                Log.d(TAG, "onAnchorLeave")
            }

            override  fun onPrepared() {
                Log.d(TAG, "onPrepared")
            }

            override  fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                Log.d(TAG, "onError")
                // With retryCount at 1, the first error refreshes the stream with isBfrtcUrlEnable
                // false. pickLiveUrl then falls back to the H265 handler's URL unless RTC applies.
                // The error is reported and the budget drops to 0. A second error takes the else
                // branch.
                if (retryCount > 0) {
                    refreshLiveVideo(mVideoInfo, false)
                    val map: MutableMap<String, String> = HashMap()
                    map.putAll(UTCoreTypes.getUtArgs())
                    val preferences = ApmManager.getAppPreferences()
                    if (preferences != null) {
                        map.put(
                            "deviceLevel",
                            "" + (1 + preferences.getInt("deviceLevel", -1))
                        )
                    }
                    DataTrack.getInstance().customEvent(
                        LiveVideoConstant.PAGE_AMLIVEAUDIENCE_INTERACTIVE_VC,
                        "liveRoom_Video_onError", "", "", map
                    )
                    retryCount--
                    mLiveCoverImage?.visibility = View.GONE
                    mVideoFrame?.showVideoError(true, 0)
                } else {
                    //超过默认次数播放时，切换到下一个视频
                    getPageController()?.autoSkipErrorStream(2)
                    mVideoFrame?.showVideoError(true, 0)
                }
                return false
            }

            override  fun onInfo(mp: IMediaPlayer?, what: Long, arg2: Long, obj: Any?): Boolean {
                when (what.toInt()) {
                    // Only the first rendered frame is handled. It uncovers the video and closes
                    // the load traces. Every other info code is ignored, but all return true.
                    IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START")
                        mLiveCoverImage?.visibility = View.GONE
                        reportRoomPerformanceTrace()
                    }
                }
                return true
            }

            override  fun onCompletion(mp: IMediaPlayer?) {
                Log.d(TAG, "onCompletion")
            }

            override  fun onAnchorBack() {
                Log.d(TAG, "onAnchorBack  reloadVideo")
                // Restarts the engine through the controller. onLiveInitSuccess then applies the
                // fresh data because onReloadVideo is set.
                reloadOnVideoError()
            }
        }
        mVideoFrame?.let {
            // The frame inflates into the video ViewStub of the root view, which onCreateView has
            // already inflated. The third argument is passed unchanged.
            it.onCreateView(
                mRootView!!.findViewById(R.id.taolive_video_viewstub),
                "LiveRoom",
                -2
            )
            it.videoViewManager.registerListener(mVideoStatusListener)
            it.setOnVideoErrorClickListener(object : AliVideoFrame.IOnVideoErrorClickListener {
                override  fun onReload() {
                    reloadOnVideoError()
                }

                override  fun onBack() {
                    // Navigation is started before the activity is finished. When no activity
                    // resolves, only the navigation call is made.
                    Nav.from(parentActivity)
                        .to(Uri.parse("https://view.shop.example/cms/mobile/live.html"))
                    if (parentActivity != null) {
                        parentActivity!!.finish()
                    }
                }
            })
        }
    }

    private fun initOrientationManager() {
        // Both views must already exist. Calling this before initView and initVideoFrame would
        // throw on the !! operators.
        orientationManager =
            LiveOrientationManager(requireContext(), mLiveFrameContainer!!, mVideoFrame!!)

        orientationManager?.let {
            // The feed given here is replaced by showByStatus(NextLiveFeed) whenever new feed data
            // arrives.
            it.setLiveFeed(getMLiveFeed())
            it.mActivity = parentActivity
            it.setLivePageCallback(object : ILivePageCallback {
                override fun leftSlide() {
                    // The target URL is a fixed string with the current feed's streamer login id
                    // appended. The slide is tracked before navigating.
                    val url =
                        "https://mindx.shop.example/default/default/asxtt4hb4zrnm28tiP38/index.html?wh_pha=true&wh_pid=2375329&isVisited=true" + "&streamerLoginId=" + getMLiveFeed()?.sharedInfo?.streamerLoginId + "&__existtitle__=1&__removesafearea__=1"
                    DataTrack.getInstance()
                        .customEvent(getPageName(), "tab2_live_slide_personal")
                    Nav.from(context).to(Uri.parse(url))
                }
            })
        }

    }

    private fun showLiveFrameContainer() {
        mLiveFrameContainer?.visibility = View.VISIBLE
    }

    private fun hideLiveFrameContainer() {
        mLiveFrameContainer?.visibility = View.GONE
    }

    /**
     * Does nothing unless both the frame and info exist. The cover image view is built only when
     * coverImg169 is non-empty. Otherwise null is passed, and the frame gets the text alone.
     */
    private fun setVideoErrorInfo(errorText: String?, info: VideoInfo?) {
        if (mVideoFrame != null) {
            if (info != null) {
                var coverImg: AlibabaImageView? = null
                val bgImg: String? = info.coverImg169

                if (!TextUtils.isEmpty(bgImg)) {
                    coverImg = AlibabaImageView(getContext())
                    coverImg.scaleType = ImageView.ScaleType.CENTER_CROP
                    coverImg.setImageUrl(bgImg)
                }
                mVideoFrame?.setVideoErrorInfo(errorText, coverImg)
            }
        }
    }

    private fun showError() {
        // A ViewStub can inflate only once, so the inflated view is cached and reused. Every call
        // still opens a new dialog, and its single button finishes the activity.
        if (mErrorView == null) mErrorView = mErrorStub?.inflate()
        if (mErrorView != null) {
            val errorText: TextView? = mErrorView!!.findViewById<TextView>(R.id.taolive_error_title)
            errorText?.text = "亲，您的手机网络不太顺畅喔~"
            val button = mErrorView!!.findViewById<View>(R.id.taolive_error_button)
            button?.setOnClickListener { reloadOnVideoError() }
            mErrorView!!.visibility = View.VISIBLE
        }
        val activity = parentActivity
        if (activity != null) {
            CustomDialog.showSingleButtonDialog(
                activity,
                "亲，您的手机网络不太顺畅喔~", "退出", object : CustomDialog.DialogCallback() {
                    override fun onPositive() {
                        activity.finish()
                    }
                }
            )
        }
    }

    private fun hideError() {
        // A no-op when the error stub was never inflated.
        mErrorView?.visibility = View.GONE
    }

    private fun reloadOnVideoError() {
        // The reload flag is set only when a controller exists to restart the engine. Without one,
        // onLiveInitSuccess will not re-show the room.
        if (getPageController() != null) {
            getPageController()?.restartVideoEngine()
            onReloadVideo = true
        }
    }

    private  fun showBlockedInfo(blockInfo: AliLiveNewDetailData.BlockInfo) {
        // The stub is inflated on first use and the web view inside it is cached. Later calls only
        // make it visible and load the block page URL again.
        if (mBlockedView == null && mBlockedStub != null) mBlockedView = mBlockedStub?.inflate()
            ?.findViewById<View>(R.id.blocked_webview) as AliWebView
        mBlockedView?.let {
            it.visibility = View.VISIBLE
            mBlockedView?.setIsPop(false)
            mBlockedView?.loadUrl(blockInfo.blockPageUrl)
        }

    }

    private  fun hideBlockedInfo() {
        mBlockedView?.visibility = View.GONE
    }

    override  fun onResume() {
        super.onResume()
        // Registration here pairs with unregister in onPause, so events reach onEvent only while
        // the page is resumed. The keyboard listener posts event 5009 with the keyboard's
        // visibility.
        LiveEventCenter.getDefault().register(this)
        mKeyBoardView?.addOnKeyboardShowListener { show ->
            val event = InteractiveEvent<Boolean>(5009, show)
            LiveEventCenter.getDefault().post(event)
        }

        showLiveFrameContainer()
        orientationManager?.resume()
        if (!onReplayRoom) {
            // Since && binds tighter than ||, this reads as (frame exists and is not playing) or
            // onPreloadVideo. For example, with a preloaded frame already playing, showByStatus
            // still runs. refreshLiveVideo and refreshReplayVideo are then skipped because
            // onPreloadVideo is still true.
            if (mVideoFrame != null && !mVideoFrame!!.isPlaying || onPreloadVideo) {
                showByStatus(mData.liveVideo)
            }
        }

        mVideoFrame?.let {
            it.resume()
            if (isHalfScreenFullState) {
                mVideoFrame?.setMute(true)
            }
            it.disableSmallWindow(false)
        }
        // The preload flag is cleared only after showByStatus has run, so later resumes restart
        // the stream. It is kept while onReplayRoom is set, so a preloaded replay is not
        // restarted.
        if (!onReplayRoom) {
            onPreloadVideo = false
        }
        // Reset on every resume and not read elsewhere in this class.
        onPreloadComponent = false
    }


    override  fun onPause() {
        super.onPause()
        mVideoFrame?.pause()
        orientationManager?.pause()
        LiveEventCenter.getDefault().unregister(this)
        // onResume adds a new keyboard listener each time, so clearing here keeps them from piling
        // up.
        mKeyBoardView?.clearOnKeyboardShowListener()
    }

    override  fun pageAppear() {
        super.pageAppear()

        // Records the id of the room now in view in the shared arguments, then tags the host
        // intent. A liveId of 123 gives spmb_version "res_123".
        liveArgs.switchLiveId = mData?.liveId
        val activity = getActivity()
        if (activity != null) {
            val intent: Intent? = activity.getIntent()
            if (intent != null) {
                intent.putExtra("spmb_version", "res_" + mData?.liveId);
            }
        }
        // These traces start on each appear. Rendering start and the controller's timings close
        // them later.
        BoBoTrace.startTrace(LiveVideoConstant.LIVEROOM_CONTAINER_INIT_TIME)
        BoBoTrace.startTrace(LiveVideoConstant.LIVEROOM_PAGELOAD_TIME)
        DataTrack.getInstance()
            .updatePageProperty(parentActivity, "interactiveType", "upDown")
        DataTrack.getInstance()
            .updatePageProperty(
                parentActivity,
                "__originSpmUrl__",
                UTTypes.mSpmUrl
            )

        // The entry args map is serialized to JSON and URL-encoded as UTF-8, so the whole map fits
        // in one page property value.
        if (liveArgs.utEntryArgsMap != null && !liveArgs.utEntryArgsMap.isEmpty()) {
            DataTrack.getInstance().updatePageProperty(
                parentActivity,
                "utEntryArgs",
                URLEncoder.encode(
                    JSON.toJSONString(liveArgs.utEntryArgsMap),
                    "UTF-8"
                )
            )
        }
        // Unlike the other properties, sessionId is set on this fragment rather than on the
        // activity.
        DataTrack.getInstance().updatePageProperty(this, "sessionId", liveArgs.sessionId)

        UTTypes.enterRoom(mData?.userId, mData?.feedId)
        if (!TextUtils.isEmpty(mData?.linkUrl)) {
            DataTrack.getInstance().updatePageProperty(parentActivity, "url", mData?.linkUrl)
            // The entry args are added to both the UT query and the link URL as
            // _p_utentry_<key>=<value>, joined with "&". For example, the args {a=1} with the
            // query "x=2" give "x=2&_p_utentry_a=1". This runs on every appear, and a parameter
            // that is already present is not appended again.
            if (!liveArgs.utEntryArgsMap.isEmpty() && !TextUtils.isEmpty(UTTypes.mUriQuery)) {
                val query = StringBuilder(UTTypes.mUriQuery)
                val liveUrl = StringBuilder(mData?.linkUrl ?: "")

                for ((key, value) in liveArgs.utEntryArgsMap) {
                    val param = String.format("%s=%s", "_p_utentry_" + key, value)
                    if (!query.contains(param)) {
                        if (query.isNotEmpty()) {
                            query.append("&")
                        }
                        query.append(param)
                    }
                    if (!liveUrl.contains(param)) {
                        if (liveUrl.isNotEmpty()) {
                            liveUrl.append("&")
                        }
                        liveUrl.append(param)
                    }
                }
                UTTypes.mUriQuery = query.toString()
                mData?.linkUrl = liveUrl.toString()
            }
        }
        var map: MutableMap<String, String> = HashMap()
        map.putAll(UTCoreTypes.getUtArgs())
        // offerId joins the enter-room click only when the shared arguments hold a non-empty one.
        if (!TextUtils.isEmpty(liveArgs.offerId)) {
            map["offerId"] = liveArgs.offerId!!
        }
        DataTrack.getInstance().viewClick(
            LiveVideoConstant.PAGE_AMLIVEAUDIENCE_INTERACTIVE_VC,
            "enter_live_room",
            map
        )
    }

    override  fun pageDisAppear() {
        super.pageDisAppear()
        // Reports leaving and clears the watch status that showByStatus started with the same
        // value 4096.
        RealTimeReportHelper.reportLeaveLiveRoom()
        RealTimeReportHelper.getInstance().clearWatchStatus(4096)
        // 以下为上报数据
        val allGlobalParams: MutableMap<String, String> = HashMap(globalParams)
        var allUTParams: MutableMap<String, String?> =
            mutableMapOf()
        // Only three keys are copied from globalParams: the player load time, the data load time
        // and the preload marker.
        for (entry: Map.Entry<String, String> in allGlobalParams.entries) {
            val key: String = entry.key
            if (key == LiveVideoConstant.LOAD_LIVE_PLAYER
                || key == LiveVideoConstant.LOAD_LIVE_DATA
                || key == LiveVideoConstant.PRELOAD_PLAYER
            ) allUTParams.put(entry.key, entry.value)
        }

        val controller: LiveVideoPageController? = getPageController()
        if (controller != null) {
            // The slide fetch time is added only when the controller recorded one. index is the
            // controller's current page position.
            val slideFetchData: Long? = controller.loadMoreRequestLoadTime
            if (slideFetchData != null) allUTParams.put(
                LiveVideoConstant.SLIDE_FETCH_DATA,
                slideFetchData.toString()
            )

            allUTParams.put("index", controller.getCurrentVideoPosition().toString())
        }

        // Put again without a check, so the key is present even when preloadVideoStream never ran.
        // Its value is then null.
        allUTParams.put(LiveVideoConstant.PRELOAD_PLAYER, globalParams[LiveVideoConstant.PRELOAD_PLAYER])
        DataTrack.getInstance().customEvent(pageName, LiveVideoConstant.PAGE_AM_SLIDE_LIVE, "", "", allUTParams)
    }

    override  fun onStop() {
        super.onStop()
        // Only the controller's current page stops its frame, passing the feed id or null. The
        // orientation manager is stopped on every page.
        if (getPageController()?.getCurrentFragment() == this) {
            if (mVideoFrame != null) {
                mVideoFrame!!.stop(if (mData == null) null else mData!!.feedId)
            }
        }
        orientationManager?.stop()
    }

    override  fun onDestroyView() {
        super.onDestroyView()
        // Clearing mController makes getPageController return null from here on. The frame is
        // destroyed before its listener is unregistered.
        mController = null
        mVideoFrame?.destroy()
        mVideoFrame?.videoViewManager?.unRegisterListener(mVideoStatusListener)
        orientationManager?.destroy()
        mH265Handler?.destroy()
        mH265Handler = null
        mBlockedView?.destroy()
        mBlockedView = null
        mVideoStatusListener = null
        // Setting null makes the lazy getter resolve the activity again on its next read. The
        // dropped pop windows are rebuilt on the next show call.
        parentActivity = null
        mLiveBottomPopWindow = null
        mLiveGiftBottomPopWindow = null
    }

    override  fun onEvent(event: InteractiveEvent<*>?) {
        if (event == null) {
            return
        }
        val eventType: Int? = event.type
        when (eventType) {
            5010 -> {
                // The payload is cast to Boolean. True stops the frame through videoToSmall, and
                // false goes to videoToFullscreen. Landscape videos are ignored by both.
                if (event.data as Boolean) {
                    videoToSmall()
                } else {
                    videoToFullscreen()
                }
            }

            5012 -> {
                mVideoFrame?.disableSmallWindow(true)
            }

            5018 -> {
                // Both bottom pop windows are dismissed first. The payload type then decides
                // between the two offer models, and trackTimeShift reports the offer id found.
                isBackToLive = false
                hideGoodPackage()
                if (event.data != null) {
                    var offerId: String? = null
                    if (event.data is LiveOfferData.Offer) {
                        val offer: LiveOfferData.Offer = event.data as LiveOfferData.Offer
                        offerId = offer.offerId
                        val selection: TimeShiftOfferData.Offer = offer.selection
                        mVideoFrame?.let {
                            it.setVVArgs(
                                offer.ipvTrackInfo.vvArgs,
                                mData?.linkUrl
                            )
                        }
                        // A replay selection plays its replay URL and seeks by offsetTime seconds
                        // converted to milliseconds. For example, offsetTime 90 seeks to 90000.
                        // Other selections play selectionPlayUrl from its start.
                        if (selection.isReplay && !TextUtils.isEmpty(selection.replayUrl)) {
                            handleLiveTimeShiftAction(
                                false, selection.replayUrl, true, selection.offsetTime * 1000
                            )
                        } else {
                            handleLiveTimeShiftAction(
                                false, selection.selectionPlayUrl, true
                            )
                        }
                    } else if (event.data is TimeShiftOfferData.Offer) {
                        val offer: TimeShiftOfferData.Offer =
                            event.data as TimeShiftOfferData.Offer
                        offerId = offer.offerId
                        // A replay offer seeks within the current stream and remembers the offset
                        // for a later refreshReplayVideo. A live offer plays its selection URL
                        // without the toast.
                        if (offer.isReplay) {
                            if (offer.trackInfo?.vvArgs != null) {
                                mVideoFrame?.let {
                                    it.setVVArgs(
                                        offer.trackInfo?.vvArgs,
                                        mData?.linkUrl
                                    )
                                }
                            }
                            handleReplayTimeShiftAction(offer.offsetTime)
                            mReplayOffsetTime = offer.offsetTime
                        } else {
                            handleLiveTimeShiftAction(
                                false, offer.selectionPlayUrl, false
                            )
                        }
                    }
                    trackTimeShift(offerId)
                }
            }

            5019 -> {
                // Going back to live restores the cached original URL through changeTimeShiftUrl
                // and shows a fixed toast.
                isBackToLive = true
                handleLiveTimeShiftAction(true, null, true)
            }

            5044 -> {
                // The Int payload becomes the play rate, so 2 plays at 2.0f.
                val integer: Int = event.data as Int
                mVideoFrame?.setPlayRate(integer.toFloat())
            }

            5050 -> {
                // The payload is seconds and is seeked to in milliseconds. For example, 30 seeks
                // to 30000, and a non-Int payload seeks to 0.
                var aImTime: Int = 0
                if (event.data is Int) {
                    val aImInfo: Int = event.data as Int
                    aImTime = aImInfo
                }
                aImTime *= 1000
                mVideoFrame?.seekTo(aImTime)
            }

            5049 -> {
                // A non-Int payload resets the count to 0 before the window is shown.
                mOfferCount = if (event.data is Int) event.data as Int else 0
                showGoodPackage()
            }

            5027 -> {
                showGoodPackage()
            }

            5055 -> {
                // A gift message goes to the controller's animation. Otherwise an Int payload of 0
                // opens the gift window and 1 dismisses both windows. Any other value does
                // nothing.
                if (event.data is GiftContentMessage) {
                    getPageController()?.showLottieMessage(
                        event.data as GiftContentMessage,
                    )
                } else {
                    var type: Int = if (event.data is Int) event.data as Int else 0
                    when (type) {
                        0 ->
                            showGiftPop()

                        1 ->
                            hideGoodPackage()
                    }
                }
            }
        }
    }


    /**
     * Each argument falls back when a feed field is null. URL and nav_url take the link URL or the
     * intent URL, liveId and feed_id both take feedId, and any remaining null becomes "". The
     * pinned shortcut opens LiveVideoNewActivity with the tag "tab_live".
     */
    fun addShortCuts() {
        val args: HashMap<String, String> = HashMap()
        args["URL"] =
            (if (mData?.linkUrl != null) mData?.linkUrl else LiveArgsProvider.instance
                .urlFromIntent) ?: ""
        args["nav_url"] =
            (if (mData?.linkUrl != null) mData?.linkUrl else LiveArgsProvider.instance
                .urlFromIntent) ?: ""

        args["liveId"] = (if (mData?.feedId != null) mData?.feedId else "") ?: ""
        args["feed_id"] = (if (mData?.feedId != null) mData?.feedId else "") ?: ""

        args["coverImg"] =
            (if (mData?.coverImg != null) mData?.coverImg else LiveArgsProvider.instance
                .coverImg) ?: ""
        args["title"] = (if (mData?.title != null) mData?.title else "") ?: ""
        args["hostId"] = (if (mData?.userId != null) mData?.userId else "") ?: ""
        args["spm"] = (if (UTTypes.mSpmUrl != null) UTTypes.mSpmUrl else "") ?: ""

        LiveShortCutsManager.getInstance().createPinnedShortcuts(
            getContext(),
            args,
            LiveVideoNewActivity::class.java,
            "tab_live"
        )
    }

    private fun showGiftPop() {
        // The window is created once and reused until onDestroyView drops it. It is shown only
        // while attached to an activity, using that activity's support fragment manager.
        if (mLiveGiftBottomPopWindow == null) {
            mLiveGiftBottomPopWindow = LiveGiftBottomPopWindow()
        }
        val activity: FragmentActivity? = getActivity();
        if (activity != null) {
            val fragmentManager: FragmentManager? = activity.supportFragmentManager
            if (fragmentManager != null) {
                mLiveGiftBottomPopWindow?.show(mOfferCount, fragmentManager)
            }
        }
    }

    private fun showGoodPackage() {
        // Same reuse rule as showGiftPop, but for the goods window. Both windows get mOfferCount.
        if (mLiveBottomPopWindow == null) {
            mLiveBottomPopWindow = LiveBottomPopWindow()
        }
        val activity: FragmentActivity? = getActivity();
        if (activity != null) {
            val fragmentManager: FragmentManager? = activity.supportFragmentManager
            if (fragmentManager != null) {
                mLiveBottomPopWindow?.show(mOfferCount, fragmentManager)
            }
        }
    }

    private fun hideGoodPackage() {
        var dialog: Dialog?
        if (mLiveBottomPopWindow != null) {
            dialog = mLiveBottomPopWindow?.dialog
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        if (mLiveGiftBottomPopWindow != null) {
            dialog = mLiveGiftBottomPopWindow?.dialog
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    private fun handleReplayTimeShiftAction(offsetTime: Int) {
        if (mVideoFrame != null) {
            // offsetTime is in seconds. Mode 2 is set before the seek, and the seek trace is left
            // open for reportRoomPerformanceTrace. For example, 45 seeks to 45000 ms.
            mVideoFrame!!.changeTimeShiftLive(2)
            BoBoTrace.startTrace("LiveReplay_SeekTime")
            isClickOffer = true
            mVideoFrame!!.seekTo(offsetTime * 1000)
        }
    }

    private fun handleLiveTimeShiftAction(
        backToLive: Boolean,
        selectionPlayUrl: String?,
        showTimeShiftToast: Boolean,
        offsetTime: Int = 0
    ) {
        // The shared live URL becomes the selection URL. It is null when going back to live.
        LiveArgsProvider.instance.liveUrl = selectionPlayUrl
        if (backToLive) {
            // Going back to live sets status 0 and plays the URL restored by changeTimeShiftUrl.
            mVideoFrame?.let {
                it.changeStatus(0)
                it.playStreamUrl(changeTimeShiftUrl(backToLive, selectionPlayUrl), false, false)
            }
            ToastUtil.showToast("正在传送到直播中状态...")
        } else {
            // Time-shift sets mode 0 and plays the selection URL. offsetTime is already in
            // milliseconds here, and 0 means no seek.
            mVideoFrame?.let {
                it.changeTimeShiftLive(0)
                it.playStreamUrl(changeTimeShiftUrl(backToLive, selectionPlayUrl), false, true)
                if (offsetTime > 0) {
                    it.seekTo(offsetTime)
                }
            }
            if (showTimeShiftToast) {
                // The toast fades in and is hidden 3000 ms later. If loading either animation
                // fails, the failure is logged and the toast still shows and hides, without an
                // exit animation.
                mTimeShiftToast?.let {
                    it.visibility = View.VISIBLE
                    var animationOut: Animation? = null
                    try {
                        val animationIn =
                            AnimationUtils.loadAnimation(parentActivity, R.anim.alpha_in)
                        animationOut =
                            AnimationUtils.loadAnimation(parentActivity, R.anim.alpha_out)
                        it.animation = animationIn
                    } catch (e: Exception) {
                        Log.e(TAG, "handleLiveTimeShiftAction: Exception happened when loadAnimation.")
                    }
                    it.postDelayed(Runnable {
                        // The delayed hide runs unless the resolved activity is finishing. It also
                        // runs when no activity resolves.
                        if (parentActivity == null || !parentActivity!!.isFinishing) {
                            it.visibility = View.GONE
                            try {
                                it.animation = animationOut
                            } catch (e: NullPointerException) {
                                Log.e(
                                    TAG,
                                    "handleLiveTimeShiftAction: Error happened when  set AnimationOut."
                                )
                            }
                        }
                    }, 3000)
                }
            }
        }
    }

    private fun changeTimeShiftUrl(backToLive: Boolean, selectionPlayUrl: String?): String? {
        // Rewrites the default-quality flv entry of mVideoInfo in place. The first call caches the
        // original URL. For example, original A and selection B leave B in the list, and going
        // back writes A again. It returns null when there is no info or the index is negative.
        val mTBLiveDataModel = mVideoInfo
        if (mTBLiveDataModel != null) {
            val index = LiveH265Handler.getDefalutQualityIndex(mTBLiveDataModel)
            if (index >= 0) {
                if (TextUtils.isEmpty(originPlayUrl)) {
                    originPlayUrl = mTBLiveDataModel.liveUrlList[index].flvUrl
                }
                if (backToLive) {
                    mTBLiveDataModel.liveUrlList[index].flvUrl = originPlayUrl
                } else {
                    mTBLiveDataModel.liveUrlList[index].flvUrl = selectionPlayUrl
                }
                return mTBLiveDataModel.liveUrlList[index].flvUrl
            }
        }
        return null
    }

    private fun videoToFullscreen() {
        // Landscape videos are never switched by this event.
        if (mVideoInfo?.landScape != null && mVideoInfo!!.landScape) {
            return
        }
        if (mVideoFrame != null) {
            mVideoFrame!!.toFullscreen()
        }
    }

    private fun videoToSmall() {
        if (mVideoFrame != null) {
            // The frame is left alone while its error view is visible or the video is landscape.
            // Otherwise it is stopped with the current feed id.
            val errorView: View? =
                mVideoFrame!!.contentView.findViewById(R.id.taolive_video_error)
            if (errorView != null && errorView.visibility == View.VISIBLE) {
                return
            }
        }
        if (mVideoInfo?.landScape != null && mVideoInfo!!.landScape) {
            return
        }
        if (mVideoFrame != null) {
            mVideoFrame!!.stop(if (mData == null) null else mData!!.feedId)
        }
    }

    override  fun onLiveInitSuccess(info: Any?) {
        // Stores the key request cost, dividing the trace value by 1,000,000, and logs it as
        // milliseconds. pageDisAppear later reports this value.
        globalParams.put(
            LiveVideoConstant.LOAD_LIVE_DATA,
            (BoBoTrace.endTrace(LiveVideoConstant.LIVEROOM_KEYREQUEST_COST) / 1_000_000).toString()
        )
        TaoLog.Logd(
            "Live",
            "onLiveInitSuccess: api cost: " + globalParams[LiveVideoConstant.LOAD_LIVE_DATA] + " ms"
        )
        hideError()
        // Only after a requested reload is the engine's video info copied into the feed and shown
        // again. A model whose video info is not a LiveDetailData gives null, and showByStatus
        // then returns early.
        if (onReloadVideo && info is TBLiveDataModel) {
            if (mData != null) {
                val tblm: TBLiveDataModel = info
                mData?.liveVideo = tblm.mVideoInfo as? LiveDetailData
            }
            showByStatus(mData?.liveVideo)
            onReloadVideo = false
            showLiveFrameContainer()
        }
    }

    override  fun onLiveInitFail(info: Any?) {
        // On failure the cover is hidden and the error view plus exit dialog are shown.
        mLiveCoverImage?.visibility = View.GONE
        showError()
    }

    override  fun onLiveAnchorEnd(info: Any?) {
        KeyboardUtils.hideKeyboard(parentActivity)
        mVideoFrame?.changeStatus(1)
    }

    override  fun onLiveClose(): Boolean {
        // Closing is always consumed. A room that is not living finishes the activity. A living
        // room first clicks a visible back-to-live button, if there is one, instead of closing.
        if (!isLiving) {
            if (parentActivity != null) {
                parentActivity!!.finish()
            }
        } else {
            var btnToLive: View? = mRootView?.findViewById(R.id.btn_back_to_live)
            if (btnToLive != null && (btnToLive?.visibility == View.VISIBLE)) {
                btnToLive?.performClick()
            } else {
                if (parentActivity != null) {
                    parentActivity!!.finish()
                }
            }
        }
        return true
    }

    override fun showByStatus(liveFeed: NextLiveFeed) {
        if (liveFeed == null) {
            return
        }
        // The replay offset and selection are read from the old mData before setData replaces it,
        // so the new feed keeps the current selection.
        mReplayOffsetTime = mData?.selection?.offsetTime
        liveFeed.selection = mData?.selection
        setData(liveFeed)
        orientationManager?.setLiveFeed(mData)
        showByStatus(mData?.liveVideo)
    }


    private fun showByStatus(info: VideoInfo?) {
        if (info == null) return
        mVideoInfo = info
        LiveDataMap.getInstance().setCurrentTopic(info.topic)
        // A new room must not reuse the URL cached by an earlier time-shift.
        originPlayUrl = null

        if (LiveDataManager.getInstance().liveNewDetailData != null
            && LiveDataManager.getInstance().liveNewDetailData.audienceUserInfo != null
            && LiveDataManager.getInstance().liveNewDetailData.audienceUserInfo.levelInfo != null
        ) {
            val isFans: String? = LiveDataManager.getInstance().liveNewDetailData.audienceUserInfo.levelInfo.isFans
            if (!TextUtils.isEmpty(isFans)) {
                // Boolean.parseBoolean gives true only for "true" in any case. So "TRUE" reports
                // "1" and "yes" reports "0".
                val flag: String = if (java.lang.Boolean.parseBoolean(isFans)) "1" else "0"
                DataTrack.getInstance().updatePageProperty(
                    parentActivity,
                    "is_fans",
                    flag
                )
            }
        }
        if (mVideoFrame != null) {
            mVideoFrame!!.setExtraConfig(liveArgs.feedId, liveArgs.userId)
            mVideoFrame!!.enableVideoClickDetect(true)
        }
        when (info.status) {
            // Statuses 0 and 3 post event 5034 with the engine's data model and show or hide the
            // block page. Unless a preload already started the stream, they refresh it, and they
            // start the watch status that pageDisAppear clears.
            0, 3 -> {
                LiveEventCenter.getDefault().post(
                    InteractiveEvent<Any?>(
                        5034,
                        TBLiveVideoEngine.getInstance().getLiveDataModel()
                    )
                )
                if (LiveDataManager.getInstance().isAudienceBlocked()) {
                    val blockInfo =
                        LiveDataManager.getInstance().liveNewDetailData.blockInfo
                    showBlockedInfo(blockInfo)
                } else {
                    hideBlockedInfo()
                    mVideoFrame?.setMute(false)
                }
                orientationFrame()
                if (!onPreloadVideo) {
                    refreshLiveVideo(mVideoInfo, true)
                }
                RealTimeReportHelper.reportEnterLiveRoom(liveArgs.offerId)
                RealTimeReportHelper.getInstance().runWatchStatus(4096)
            }

            // Status 1 plays the replay only when it has a replay URL, and shows the error
            // otherwise. Any other status shows the error.
            1 -> if (!TextUtils.isEmpty(info.replayUrl)) {
                orientationFrame()
                mVideoFrame?.setMute(false)
                if (!onPreloadVideo) {
                    refreshReplayVideo(mVideoInfo)
                }
            } else {
                showError()
            }

            else -> showError()
        }

        // Runs after every branch: the interaction layer is refreshed and object_id is set from
        // the current live id.
        orientationManager?.refreshInteractionLayer()
        var currentPageArgs: MutableMap<String, String> = HashMap()
        currentPageArgs["object_id"] =
            (LiveDataManager.getInstance().getTBLiveId())
        currentPageArgs.putAll(UTCoreTypes.getUtArgs())
        DataTrack.getInstance().updatePageProperty(
            parentActivity,
            currentPageArgs
        )

    }

    private fun orientationFrame() {
        // The frame is torn down and rebuilt. For status 1 the offer id and single-offer flag are
        // set first. The manager is resumed only if it is not resumed yet.
        orientationManager?.let {
            it.destroy()
            if (mData.liveVideo.status == 1) {
                it.setOfferId(liveArgs.offerId)
                it.isSingleOffer = liveArgs.isSingleOffer()
            }
            it.showFrame()
            if (!it.isResumed) {
                it.resume()
            }
        }
    }

    private fun refreshReplayVideo(info: VideoInfo?) {
        TaoLog.Logi("Live", "refreshReplayVideo------")
        // Tracking args are taken from the feed only during preload. Otherwise the frame keeps its
        // current ones.
        if (onPreloadVideo && mData != null && mData?.trackInfo != null && mData?.trackInfo?.vvArgs != null) {
            mVideoFrame?.setVVArgs(mData?.trackInfo?.vvArgs, mData?.linkUrl)
        }
        mVideoFrame?.let {
            // Ending a seek drag posts 5028 with true, and touching the video posts 5028 with
            // false.
            it.setISeekStopTrackingListener(AliVideoFrame.ISeekStopTrackingListener { b ->
                LiveEventCenter.getDefault()
                    .post(InteractiveEvent<Any?>(5028, true))
            })
            it.setIOnVideoViewTouchListener(AliVideoFrame.IOnVideoViewTouchListener {
                LiveEventCenter.getDefault()
                    .post(InteractiveEvent<Any?>(5028, false))
            })
            val coverUrl: String = getString(R.string.taolive_anchor_leave_hint)
            setVideoErrorInfo(coverUrl, info)
            it.changeStatus(2)
            BoBoTrace.startTrace(LiveVideoConstant.LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME)
            BoBoTrace.startTrace("LoadPlayer")
            LiveArgsProvider.instance.liveUrl = info?.replayUrl

            // Preloading or a pending offset prepares the stream with setStreamUrl and retry, then
            // seeks to the offset if one is set. Otherwise the replay URL is played directly.
            if (onPreloadVideo || mReplayOffsetTime != null) {
                it.setStreamUrl(info?.replayUrl, true)
                it.retry()
                mReplayOffsetTime?.let { handleReplayTimeShiftAction(it) }
            } else {
                it.playStreamUrl(info?.replayUrl, false, false)
            }
            hideError()
        }
    }

    private fun getMLiveFeed(): NextLiveFeed? {
        return mData
    }

    private fun refreshLiveVideo(info: VideoInfo?, isBfrtcUrlEnable: Boolean) {
        TaoLog.Logi("Live", "refreshLiveVideo------")

        try {
            // Tracking args come from the feed, or else from the shared detail data. An exception
            // here is printed and playback setup continues.
            if (mData?.trackInfo?.vvArgs == null) {
                mVideoFrame?.setVVArgs(
                    LiveDataManager.getInstance()?.liveNewDetailData?.trackInfo?.vvArgs,
                    mData?.linkUrl
                )
            } else {
                mVideoFrame?.setVVArgs(mData?.trackInfo?.vvArgs, mData?.linkUrl)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val coverUrl: String = getString(R.string.taolive_live_video_error_hint)
        setVideoErrorInfo(coverUrl, info)
        // The quality index is computed once and used both to pick the URL and to set the
        // definition.
        val defaultQualityLevel: Int = LiveH265Handler.getDefalutQualityIndex(info)
        if (mH265Handler == null) {
            mH265Handler = LiveH265Handler(mVideoFrame, parentActivity)
        }
        if (mVideoFrame != null && info != null) {
            val selectUrl: String? = pickLiveUrl(info, isBfrtcUrlEnable, defaultQualityLevel)
            LiveArgsProvider.instance.liveUrl = selectUrl
            when (info.status) {
                // Status 0 sets the definition, opens the load traces and starts the chosen
                // stream.
                0 -> {
                    mVideoFrame!!.changeStatus(0)
                    mVideoFrame!!.setVideoDefinition(mH265Handler?.getVideoDefinition(info, defaultQualityLevel))
                    BoBoTrace.startTrace(LiveVideoConstant.LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME)
                    BoBoTrace.startTrace("LoadPlayer")
                    mVideoFrame!!.setStreamUrl(selectUrl, true)
                    mVideoFrame!!.retry()
                }

                1 -> {
                    // The error is shown only when the feed's own live video is not status 1.
                    val hasRepaly: Boolean =
                        mData?.liveVideo != null && mData?.liveVideo?.status == 1
                    if (!hasRepaly) {
                        mVideoFrame?.showVideoError(true, 0)
                        mLiveCoverImage?.visibility = View.GONE
                        hideLiveFrameContainer()
                    }
                }

                3 -> {
                    // Status 3 prepares the stream but shows the error overlay and hides the frame
                    // container.
                    mVideoFrame!!.changeStatus(0)
                    mVideoFrame!!.setStreamUrl(selectUrl, true)
                    mVideoFrame!!.showVideoError(true, 0)
                    mLiveCoverImage?.visibility = View.GONE
                    hideLiveFrameContainer()
                }
            }
        }
    }

    /**
     * 预加载视频流
     */
    override fun preloadVideoStream() {
        // The marker is recorded on every call, even when a preload is already running. Only the
        // first call does the work.
        globalParams.put(LiveVideoConstant.PRELOAD_PLAYER, "true")
        if (onPreloadVideo) {
            return
        }
        onPreloadVideo = true

        // A feed without liveVideo preloads its selection as a replay and sets onReplayRoom.
        // Otherwise the live stream is preloaded with bfrtc allowed, and the offer id comes from
        // liveVideo or else from the selection.
        if (mData.liveVideo == null) {
            mReplayOffsetTime = mData?.selection?.offsetTime
            refreshReplayVideo(mData?.selection as VideoInfo?)
            UTTypes.mOfferId = mData?.selection?.offerId
            onReplayRoom = true
        } else {
            refreshLiveVideo(mData.liveVideo as VideoInfo, true)
            UTTypes.mOfferId =
                if (mData?.liveVideo?.offerId != null) mData?.liveVideo?.offerId else mData?.selection?.offerId
        }
        orientationManager?.prefetchInteractionData()
        // The preloaded stream plays muted. onResume and showByStatus set the sound later.
        mVideoFrame?.setMute(true)
        mVideoFrame?.resumePlay()
    }

    override fun setPreloadVideoAndRoomState(isPreload: Boolean?) {
        // Both flags change together, and a null argument leaves them as they are.
        if (isPreload != null) {
            onPreloadVideo = isPreload
            onReplayRoom = isPreload
        }
    }

    override fun pausePlay() {
        // Clearing the flag makes the next onResume call showByStatus and refresh the stream.
        onPreloadVideo = false
        mVideoFrame?.pausePlay()
        hideLiveFrameContainer()
    }

    fun setMute(isMute: Boolean) {
        mVideoFrame?.setMute(isMute)
    }

    fun setHalfScreenFullState(fullState: Boolean) {
        this.isHalfScreenFullState = fullState
    }

    private fun pickLiveUrl(
        info: VideoInfo,
        isBfrtcUrlEnable: Boolean,
        defaultQualityLevel: Int
    ): String? {
        // Priority runs highest first. An RTC URL from feedModel, with the configured suffix, wins
        // when the RTC strategy is on. Next comes bfrtcUrl when config allows it, it is non-empty
        // and the caller enabled it. Last is the H265 handler's URL at the given quality. For
        // example, the retry from onError passes false and gets the handler URL unless RTC
        // applies.
        if (mH265Handler == null) {
            mH265Handler = LiveH265Handler(mVideoFrame, parentActivity)
        }
        val detailData = info as LiveDetailData
        var selectUrl: String? = detailData.bfrtcUrl
        if (!isUseBfrtcUrl() || TextUtils.isEmpty(selectUrl) || !isBfrtcUrlEnable) {
            selectUrl = mH265Handler?.getPlayUrl(info, defaultQualityLevel)
        }

        val feedModel = detailData.feedModel
        if (feedModel != null && !TextUtils.isEmpty(feedModel.rtcLiveUrl) && isUseRtc()) {
            val suffixUrl = LiveOrangeConfig.getRtcUrlSuffix()
            selectUrl = feedModel.rtcLiveUrl
            if (!TextUtils.isEmpty(suffixUrl)) {
                selectUrl += suffixUrl
            }
        }
        return selectUrl
    }

    private fun isUseBfrtcUrl(): Boolean {
        return LiveSpaceXConfig.isUseBfrtcUrl()
    }

    private fun isUseRtc(): Boolean {
        return LiveOrangeConfig.optRtcStrategy()
    }

    private fun trackTimeShift(offerId: String?) {
        // Null or empty offer ids are not tracked. feedId falls back to "" when the detail data is
        // missing.
        if (offerId.isNullOrEmpty()) {
            return
        }
        val arg: MutableMap<String?, String?> =
            HashMap(4)
        arg["offerId"] = offerId
        arg["userId"] = (ServiceManager.get(AliMemberService::class.java) as AliMemberService).userId
        arg["anchorId"] = LiveDataManager.getInstance().getStreamerUserId()

        val liveFeedModel: AliLiveDetailData? = LiveDataManager.getInstance().liveDetailData
        arg["feedId"] = liveFeedModel?.feedModel?.feedId ?: ""

        DataTrack.getInstance().viewClick("", "LiveRoom_offerexplanation_look", arg)
    }


    private fun reportRoomPerformanceTrace() {
        // Only the page at adapter position 0 ends the room load trace, live or replay as isLiving
        // decides. The player and first-frame traces end on every page, and the first-frame time
        // is kept for pageDisAppear.
        if (adapterPosition == 0) {
            if (isLiving) {
                LivePerformanceUtils.track(
                    "Room_LiveLoad",
                    BoBoTrace.endTrace("Room_LiveLoad")
                )
            } else {
                LivePerformanceUtils.track(
                    "Room_ReplayLoad",
                    BoBoTrace.endTrace("Room_ReplayLoad")
                )
            }
        }
        LivePerformanceUtils.track("LoadPlayer", BoBoTrace.endTrace("LoadPlayer"))
        if (isClickOffer) {
            LivePerformanceUtils.track(
                "LiveReplay_SeekTime",
                BoBoTrace.endTrace("LiveReplay_SeekTime")
            )
            isClickOffer = false
        }
        val loadTime: Long = BoBoTrace.endTrace(LiveVideoConstant.LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME)
        globalParams.put(
            LiveVideoConstant.LOAD_LIVE_PLAYER,
            loadTime.toString()
        )
        LivePerformanceUtils.track(
            LiveVideoConstant.LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME,
            loadTime
        )
    }

    override fun onLiveInit(info: Any?) {

    }

    override fun preloadComponent() {

    }

    override fun showGiftTopNotify(
        msg: GiftTopNotifyMessage,
        notifyCallback: IGiftNotifyCallback,
    ) {
        // Posted through Handler_ instead of run inline. The window is taken from the activity at
        // run time, so it is null if the page is detached by then.
        Handler_.getInstance().post(Runnable {
            if (mLiveGiftDelegate != null) {
                mLiveGiftDelegate?.showGiftTopNotify(
                    getActivity()?.window,
                    msg, notifyCallback
                )
            }
        })
    }


    override fun showGiftLottie(
        msg: GiftContentMessage,
        notifyCallback: IGiftNotifyCallback,
    ) {
        // The animation is drawn into the gift container with the current feed.
        Handler_.getInstance().post(Runnable {
            if (mLiveGiftDelegate != null) {
                mLiveGiftDelegate?.showGiftLottie(mGiftContainer, msg, getMLiveFeed(), notifyCallback)
            }
        })
    }

    companion object {
        const val TAG = "LiveVideoPageFragment"
    }

}
