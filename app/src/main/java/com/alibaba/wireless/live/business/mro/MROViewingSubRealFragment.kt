/*
 * Shows one video feed item as a page: a player frame hosted in a view stub, a blurred cover kept
 * until the first frame renders, and a web frame loading the item's detail URL. A controller
 * starts an item through refreshVidePlay or refreshVidePlayInner and moves it on and off screen
 * through pageAppear and pageDisAppear, which unmute and resume or pause playback and send
 * "page_show" or "page_disappear" to the web frame. The flags isShow, appearState, isDisAppear and
 * h5Ready carry state between these calls and the player and web callbacks. Player callbacks
 * become numeric MROVideoStatusEvent posts, and appear, disappear, page view and completion are
 * sent to the tracking services.
 */
package com.alibaba.wireless.live.business.mro

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.live.business.home.Tab2PopWebViewFrame
import com.alibaba.wireless.live.business.mro.beans.MROViewingResponseBean.MROVideoFeed
import com.alibaba.wireless.live.util.UpViewPageEvent
import com.alibaba.wireless.live.view.LiveBlurImageView
import com.alibaba.wireless.livecore.bean.StyleData
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.livecore.event.HomeTabVideoController
import com.alibaba.wireless.livecore.event.IMroJsAdaptInterface
import com.alibaba.wireless.livecore.mro.MROVideoStatusEvent
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.SpmManager
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.ut.util.PageUtil
import com.alibaba.wireless.util.timestamp.TimeStampManager
import com.alibaba.wireless.video.core.BaseMediaFragment
import com.taobao.taolive.sdk.ui.component.AliVideoFrame
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.util.HashMap

/**
 * 视频浏览，展示真正的Fragment
 */
class MROViewingSubRealFragment : BaseMediaFragment<MROVideoFeed>(), HomeTabVideoController,
        IMroJsAdaptInterface {
    /** - \if chinese .
     * 播放视频url
     * - \else .
     * Stream address of the video
     * - \endif
     */
    private var streamUrl: String? = null

    /** - \if chinese .
     * 视频播放器
     * - \else .
     * video player frame
     * - \endif
     */
    private var mVideoFrame: AliVideoFrame? = null

    /** - \if chinese .
     * 视频背景图
     * - \else .
     * video background image
     * - \endif
     */
    private var mVideoCoverImage: LiveBlurImageView? = null

    /**
     * Inflated in onCreateView; initView and initVideoFrame search it, so it must be assigned
     * before they run.
     */
    private var mRootView: ViewGroup? = null

    /**
     * Set once the first frame renders; from then on refreshVideo returns at once, so a later
     * refresh does not restart the stream.
     */
    private var isRefreshVideo = false
    /**
     * 直播播放状态监听器
     */
    private var mVideoStatusListener: VideoStatusImpl? = null

    /**
     * True between pageAppear and pageDisAppear; outerAppear and onUpViewDisAppear check it so
     * neither call repeats.
     */
    private var appearState = false;

    /**
     * When false, the first rendered frame pauses playback, a completion replay is muted, and web
     * readiness waits in h5Ready instead of being posted.
     */
    private var isShow = false;

    /**
     * Set by pageDisAppear and cleared at the end of pageAppear, so a page returning after a
     * disappear posts page_show even when h5Ready is false.
     */
    private var isDisAppear = false;

    private var tab2PopWebView: Tab2PopWebViewFrame? = null

    /**
     * Server time of the latest onPrepared or startVideo; onCompletion reports the current server
     * time minus this value as the play duration.
     */
    var playStreamTime: Long = 0;

    //进入直播间时长埋点
    private var liveStart: Long = 0;
    private var liveEnd: Long = 0;

    private var h5Ready = false;//h5已经加载完成

    /**
     * Called when the web frame reports ready: a shown page gets page_show at once, otherwise the
     * signal is kept in h5Ready for the next pageAppear.
     */
    private val webListener = Tab2PopWebViewFrame.IWebViewListener { _, _ ->
        if (isShow) {
            tab2PopWebView?.postUsualStatus("page_show")
        } else {
            h5Ready = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus refuses to register the same subscriber twice, hence the check; onDestroy
        // mirrors it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.home_mro_video_page_fragment, container, false) as ViewGroup
        initView()
        initVideoFrame()
        return mRootView
    }

    /**
     * Read-only alias for the base class's mData.
     */
    private val mVideoFeed: MROVideoFeed?
        get() {
            return mData
        }

    private fun initView() {
        mRootView?.let {
            mVideoCoverImage = it.findViewById<View>(R.id.home_tab2_video_background_img) as LiveBlurImageView
            val img: ImageService? = ServiceManager.get(ImageService::class.java)

            tab2PopWebView = it.findViewById<View>(R.id.tab2_webview) as Tab2PopWebViewFrame

        }
    }

    /**
     * Fills a full-screen h5 style for the detail URL; when that URL is null or empty the
     * StyleData comes back with none of these fields set.
     */
    private fun setupStyleData(): StyleData {
        val styleData = StyleData()
        if (!TextUtils.isEmpty(mData?.contentDetailUrl)) {
            styleData.url = mData?.contentDetailUrl
            styleData.renderType = "h5"
            styleData.frame = "fullScreen"
            styleData.level = 0
            styleData.showType = "Add"
            styleData.tagName = "mro"
            styleData.setScene(0)
        }

        return styleData
    }

    /**
     * Creates the player and a listener that maps each player callback to a status code post, then
     * hosts the player in the layout's stub and registers the listener.
     */
    private fun initVideoFrame() {
        mVideoFrame = AliVideoFrame(context)
        mVideoStatusListener = object : VideoStatusImpl() {
            override fun onEnd() {
                MROVideoStatusEvent.postVideoStatus(8)
                Log.d(TAG, "onEnd")
            }

            override fun onAnchorLeave() {
                MROVideoStatusEvent.postVideoStatus(3)
                Log.d(TAG, "onAnchorLeave")
            }

            override fun onPrepared() {
                playStreamTime = TimeStampManager.getServerTime();
                MROVideoStatusEvent.postVideoStatus(0)
                Log.d(TAG, "onPrepared")
            }

            override fun onError(iMediaPlayer: IMediaPlayer?, what: Int, extra: Int): Boolean {
                MROVideoStatusEvent.postVideoStatus(10)
                Log.d(TAG, "onError")
                return false
            }

            override fun onAnchorBack() {
                MROVideoStatusEvent.postVideoStatus(1)
                Log.d(TAG, "onAnchorBack  reloadVideo")

            }

            override fun onInfo(iMediaPlayer: IMediaPlayer?, what: Long, arg2: Long, obj: Any?): Boolean {
                // Per the log text, code 3 is the first rendered frame: the cover is hidden,
                // further refreshes are blocked, and a page not shown is paused at once.
                if (what.toInt() == 3) {// 开始播放
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START")
                    MROVideoStatusEvent.postVideoStatus(12)
                    mVideoCoverImage?.visibility = View.GONE
                    isRefreshVideo = true
                    if (!isShow)
                        mVideoFrame?.pausePlay()
                }
                return true
            }

            // Loops the item by replaying streamUrl, reapplies the last rate, and reports the
            // finished play with full set to "1".
            override fun onCompletion(iMediaPlayer: IMediaPlayer?) {
                MROVideoStatusEvent.postVideoStatus(1)

                // mVideoFrame is assigned in initVideoFrame and never cleared, so the assertion
                // holds once the view exists.
                mVideoFrame!!.playStreamUrl(streamUrl, false, true)

                rate?.let { mVideoFrame!!.setPlayRate(it) }
                Log.d(TAG, "onCompletion")
                traceMroPlayerEnd(playerTrackInfo, "1", playStreamTime, TimeStampManager.getServerTime());
                if (!isShow)
                    mVideoFrame?.setMute(true)

            }

        }
        mVideoFrame?.let {
            it.onCreateView(mRootView?.findViewById<View>(R.id.home_tab2_video_viewstub) as ViewStub, "ShortVideoRoom", ViewGroup.LayoutParams.WRAP_CONTENT)
            //注册默认的监听器
            it.videoViewManager.registerListener(mVideoStatusListener)

            it.setOnVideoErrorClickListener(object : AliVideoFrame.IOnVideoErrorClickListener {
                override fun onReload() {

                }

                override fun onBack() {

                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume$adapterPosition")
    }

    override fun onPause() {
        super.onPause()
        HomeCurrentPageManager.getInstance().getCurrentPage();
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop$adapterPosition")
    }


    /**
     * Marks the page hidden and disappeared, pauses playback, sends page_disappear to the web
     * frame and logs custom event 12003.
     */
    override fun pageDisAppear() {
        super.pageDisAppear()
        appearState = false;
        Log.d(TAG, "pageDisAppear$adapterPosition")
        liveEnd = System.currentTimeMillis();
        isShow = false;
        isDisAppear = true;
        pauseVideo();
        tab2PopWebView?.postUsualStatus("page_disappear")
        mroUtLiveLog(12003)
    }


    /**
     * Plays the first offer item's play URL and keeps it in streamUrl for the completion replay.
     * Nothing plays when the frame or feed is null or offerItemList is null or empty, yet mute is
     * still applied; for example, a feed with two offer items plays item 0's selection.playUrl.
     */
    private fun refreshVideo(mute: Boolean) {
        if (isRefreshVideo) {
            return
        }
        if (mVideoFrame != null && mVideoFeed != null && (mVideoFeed!!.offerItemList?.size ?: 0) > 0) {
            var url = mVideoFeed?.offerItemList?.get(0)?.selection?.playUrl
            streamUrl = url
            mVideoFrame?.playStreamUrl(url, false, true)
        }
        if (mute) {
            mVideoFrame?.setMute(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Log.d(TAG, "setUserVisibleHint$adapterPosition")
        super.setUserVisibleHint(isVisibleToUser)
    }


    /**
     * Destroys the player, unregisters its listener and destroys the web frame; the player
     * reference stays assigned.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mVideoFrame?.destroy()
        mVideoFrame?.let {
            it.videoViewManager?.unRegisterListener(mVideoStatusListener)
        }
        tab2PopWebView?.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Events for a hidden page are ignored; a disappear event on an
     * appeared page runs pageDisAppear, and an appear event changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onUpViewDisAppear(event: UpViewPageEvent) {
        if (!isShow)
            return
        if (event.appear) {
            if (appearState) {
            }
        } else {
            if (appearState) {
                pageDisAppear();
            }
        }
    }

    /**
     * Marks the page shown, logs event 12002, unmutes and resumes a stopped player, posts
     * page_show if the web page became ready while hidden or the page returns after a disappear,
     * then records the page view.
     */
    override fun pageAppear() {
        super.pageAppear()
        appearState = true;
        liveStart = System.currentTimeMillis();
        mroUtLiveLog(12002)
        isShow = true;
        mVideoFrame?.setMute(false)
        if (mVideoFrame != null && !mVideoFrame!!.isPlaying) {
            startVideo()
        }
        if (h5Ready) {
            tab2PopWebView?.postUsualStatus("page_show")
            h5Ready = false;
        } else if (isDisAppear) {
            tab2PopWebView?.postUsualStatus("page_show")
        }
        isDisAppear = false;
        trackPv()
    }


    /**
     * 外部调用进入，未展示时触发pageAppear
     */
    fun outerAppear() {
        if (appearState)
            return
        pageAppear()
    }


    fun getCurrentPosition(): Int {
        return adapterPosition
    }

    fun getData(): MROVideoFeed {
        return mData
    }

    /**
     * Starts playback unmuted, then loads the detail URL with webListener attached so the ready
     * callback can drive page_show.
     */
    override fun refreshVidePlay() {
        refreshVideo(false)
        tab2PopWebView?.setWebViewListener(context, webListener)
        tab2PopWebView?.loadUrl(mData?.contentDetailUrl)
    }

    /**
     * Same steps as refreshVidePlay, except the player starts muted.
     */
    fun refreshVidePlayInner() {
        refreshVideo(true)
        tab2PopWebView?.setWebViewListener(context, webListener)
        tab2PopWebView?.loadUrl(mData?.contentDetailUrl)
    }

    /**
     * Resumes and restarts the duration clock used by completion tracking.
     */
    override fun startVideo() {
        mVideoFrame?.resumePlay()
        playStreamTime = TimeStampManager.getServerTime();
    }

    fun startVideoInner() {
        mVideoFrame?.resumePlay()
        playStreamTime = TimeStampManager.getServerTime();
    }

    /**
     * Pauses, posts video status 3 to the web frame, then calls tab2TrackVideoEnd on the frame.
     */
    override fun pauseVideo() {
        mVideoFrame?.pausePlay()
        tab2PopWebView?.postVideoStatus(3);
        mVideoFrame?.tab2TrackVideoEnd()
    }

    /**
     * position is in seconds and scaled for seekTo: 12 becomes 12000.
     */
    override fun seekToTime(position: Int, mediaInfo: String) {
        mVideoFrame?.tab2TrackVideoEnd()
        mVideoFrame?.seekTo(position * 1000)
    }

    /**
     * Kept so onCompletion can reapply it after the replay.
     */
    private var rate: Float? = 1.0f
    override fun setVideoRate(rate: Float) {
        this.rate = rate
        mVideoFrame?.setPlayRate(rate)
    }

    /**
     * Divides the frame time by 1000 with truncation, so 12500 gives 12, matching the seconds
     * seekToTime takes; 0 with no frame.
     */
    override fun getCurrentTime(): Int {
        return if (mVideoFrame == null) {
            0
        } else mVideoFrame!!.currentTime / 1000

    }

    /**
     * Same conversion as getCurrentTime.
     */
    override fun getTotalTime(): Int {
        return if (mVideoFrame == null) {
            0
        } else mVideoFrame!!.durationTime / 1000

    }

    override fun notifyUnSelectedEvent() {

    }

    /**
     * Requires mController to be an MROViewingController; the cast is unchecked.
     */
    fun skipEndStream() {
        (mController as MROViewingController).autoSkipEndStream()
    }

    override fun getPageName(): String {
        return "MROViewingPage";
    }

    /**
     * Forwards only when the controller is an MROViewingController; otherwise the call does
     * nothing.
     */
    override fun enableScroll(enable: Boolean) {
        var controller: MROViewingController? = null;
        if (mController is MROViewingController) {
            controller = mController as MROViewingController;
        }
        controller?.enableScroll(enable);

    }

    /**
     * Builds a new map on each read with trackInfo as a string, or empty when absent, so
     * traceMroPlayerEnd's additions never reach a shared map.
     */
    val playerTrackInfo: HashMap<String, String>
        get() {
            var args: HashMap<String, String>
            args = HashMap()
            args["trackInfo"] = mData?.trackInfo?.toString() ?: ""
            return args
        }

    /**
     * Sets page properties from the shared args provider and the controller, then counts the spm
     * from trackInfo's spmd value, or a fixed value when that is empty.
     */
    private fun trackPv() {
        //pv埋点
        var pvInfoMap: HashMap<String, String?>
        pvInfoMap = HashMap()
        val controller = if (mController is MROViewingController) mController as MROViewingController else null
        val argsProvider = MROHomeVideoArgsProvider.instance
        pvInfoMap["firstSceneName"] = argsProvider.sceneName
        pvInfoMap["contentId"] = argsProvider.videoId?.toString()
        pvInfoMap["preContentId"] = controller?.preContentId
        pvInfoMap["index"] = controller?.currentIndex?.toString()
        pvInfoMap["url"] = argsProvider.url
        // Written after preContentId is read above, so this view reports the previous id and the
        // next view reports this one.
        controller?.preContentId = argsProvider.videoId?.toString() ?: ""
        DataTrack.getInstance().updatePageProperty(this.activity, pvInfoMap)
        var spm = mData?.trackInfo?.get("spmd")?.toString()
        if (!TextUtils.isEmpty(spm)) {
            SpmManager.getInstance().addSpmCnt("Page_MROViewingPage", spm, "custom")
        } else {
            SpmManager.getInstance().addSpmCnt("Page_MROViewingPage", "a26g8.27844144.0.0", "custom")
        }
    }

    /**
     * Sends eventId with trackInfo serialized as JSON, or null when the item has none.
     */
    private fun mroUtLiveLog(eventId: Int) {
        var trackInfo = mData?.trackInfo;
        var stringHashMap = HashMap<String, String?>()
        stringHashMap["trackInfo"] = trackInfo?.toJSONString();
        DataTrack.getInstance().customEvent(null, eventId, "", "", "", stringHashMap);
    }

    /**
     * Adds full and duration_time to args (endTime 5000 and startTime 2000 give 3000), adds spm
     * values for the current page when spm-cnt is missing, then sends event 12004; any exception
     * is printed and dropped.
     */
    fun traceMroPlayerEnd(args: HashMap<String, String>, isFull: String?, startTime: Long, endTime: Long) {
        try {
            val duration: Long = endTime - startTime;
            args.put("full", isFull ?: "");
            args.put("duration_time", duration.toString());

            if (!args.containsKey("spm-cnt")) {
                val spmMap = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", "");
                args.putAll(spmMap);
            }

            DataTrack.getInstance().customEvent("multiInstanceVideoPlayer_ipv", 12004, "multiInstanceVideoPlayer", isFull, duration.toString(), args);

        } catch (e: Exception) {
            e.printStackTrace();

        }
    }

    companion object {
        const val TAG = "MROViewingSubRealFragment"

        const val TRACK_ROOM_ENTER: String = "tab2RoomStartLoad"

        const val TRACK_ROOM_LEAVE: String = "tab2RoomFinishLoad"

        const val TRACK_H5_START: String = "webViewStartLoad"

        const val TRACK_PLAYER_START: String = "playerStartLoad"

        const val TRACK_PLAYER_RENDER_SUCCESS: String = "playerFinishLoad"
    }


    private val mH5TrackParam = mutableMapOf<String, Long>()

}
