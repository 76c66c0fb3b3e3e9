/*
 * A base fragment for one page of a swiping video feed. It inflates a layout that holds a video
 * player container, a cover image, a Weex 2 overlay, an error stub and a seek-time bubble, then
 * gets the player from CBUDWVideoPlayer.getInstance() and creates a Weex component. Page
 * visibility drives resume and pause through pageAppear, pageDisAppear, onHiddenChanged and the
 * EventBus UpViewPageEvent. Flags recording the play state and the half-screen panel's visibility
 * and peak state decide whether playback comes back. Seek gestures move the time bubble and send
 * progressSliderEvent to the Weex layer, and reload calls go through the subclass's refreshVideo
 * and then re-render the Weex layer.
 */
package com.alibaba.wireless.live.unifiedcontainer.dw

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.detail_flow.halfscreen.ODHalfScreenContent
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.live.unifiedcontainer.ISlideVideoInfo
import com.alibaba.wireless.live.unifiedcontainer.assist.FormatTimeUtil
import com.alibaba.wireless.live.unifiedcontainer.assist.Weex2EventManager
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideArgsProvider
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideResponseData
import com.alibaba.wireless.live.util.UpViewPageEvent
import com.taobao.uikit.extend.component.TBCircularProgress
import com.alibaba.wireless.live.view.leftguide.LeftSlideFrameLayout
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.video.core.BaseMediaFragment
import app.weex2.Weex2RecycleComponent
import com.taobao.android.dinamic.property.ScreenTool
import com.taobao.android.weex_framework.MUSInstance
import com.taobao.taolive.sdk.ui.component.dw.CBUDWVideoPlayer
import com.taobao.taolive.sdk.ui.component.dw.DWVideoInfo
import com.taobao.taolive.sdk.ui.component.dw.DWVideoLifecycleListenAdapter

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import java.util.HashMap

/**
 * Subclasses must supply the status listener, the tracking hook and refreshVideo. An overriding
 * layoutId must still contain the ids looked up in initView, or the matching fields stay null and
 * their calls are skipped.
 */
abstract class BaseDWPageFragment<T : ISlideVideoInfo> : BaseMediaFragment<T>(), IPageItemFragmentContract<T>, Weex2EventManager.IBackwardProgressCallback {
    protected var mRootView: ViewGroup? = null
    protected var mDWPlayerContainer: FrameLayout? = null
    protected var mVideoCoverImage: ImageView? = null
    protected var mVideoPlayer: CBUDWVideoPlayer? = null
    protected var mWeexComponent: Weex2RecycleComponent? = null
    protected var mWeex2Container: FrameLayout? = null
    /**
     * leftSlideContainer
     **/
    protected var mLeftSlideFrameLayout: LeftSlideFrameLayout? = null
    protected var streamUrl: String? = null
    /**
     * Holds the last value passed to setVideoRate.
     */
    protected var rate: Float? = 1.0f

    private var mErrorStub: ViewStub? = null
    private var mErrorView: View? = null
    private var progress: TBCircularProgress? = null
    /**
     * hideError sets this to true and showError sets it to false. The delayed check after a reload
     * click reads it to decide whether the reload failed.
     */
    private var viewHide = false
    private var needBaseTrack = true
    protected var appearState = false
    /**
     * isVideoPlaying tracks this fragment's own resume and pause calls. preIsVideoPlaying is the
     * snapshot taken at each pause and decides later resumes.
     */
    private var isVideoPlaying = true
    private var preIsVideoPlaying = true
    private var isHalfScreenVisible = false
    /**
     * Last peak state reported through changeHalfScreenPeakState. It starts as FULL_STATE.
     */
    private var currentPeakState = ODHalfScreenContent.FULL_STATE
    /**
     * Set by pageDisAppear so that startVideo can tell a page-return resume from any other resume.
     */
    private var isPauseFromPageDisappear = false
    /**
     * True from pageDisAppear until the next pageAppear. While it is set, resumePlaying does
     * nothing.
     */
    private var isEnterPageChange = false
    /**
     * The play state recorded when pausePlaying ran. startVideo copies it back into
     * preIsVideoPlaying when the page returns with the half screen at FULL_STATE.
     */
    private var isPauseWithHalfScreenFull = false
    protected var isRefreshVideo = false
    /**
     * Wall-clock milliseconds stamped just before each utLiveLog call, for subclasses to read.
     */
    protected var liveStart: Long = 0
    protected var liveEnd: Long = 0

    /**
     * timestamp container
     */
    private var mStampContainer: LinearLayout? = null
    private var mStampDurationView: TextView? = null
    private var mStampProgressView: TextView? = null

    private var mVideoStatusListener: DWVideoLifecycleListenAdapter? = null

    private var lastPauseTime: Long = 0

    /**
     * Reads mData on each access, so it is null until the base class has been given data.
     */
    protected val mVideoFeed: T?
        get() = mData

    abstract fun getVideoStatusListener(): DWVideoLifecycleListenAdapter

    override fun setNeedBaseTrack(needBaseTrack: Boolean) {
        this.needBaseTrack = needBaseTrack
    }

    /**
     * initView needs mRootView, and initWeexComponent must run after initView because it adds its
     * view into mWeex2Container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(layoutId, container, false) as ViewGroup
        initView()
        initVideoFrame()
        initWeexComponent()
        return mRootView
    }

    /**
     * The isRegistered check avoids registering twice, which EventBus rejects with an exception.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    open val layoutId: Int
        get() = R.layout.home_dw_page_fragment

    open fun trackPv() {}
    private fun initView() {
        if (mRootView != null) {
            mWeex2Container = mRootView!!.findViewById<View>(R.id.weex_container) as? FrameLayout
            this.mErrorStub = mRootView!!.findViewById<View>(R.id.taolive_status_error_stub) as? ViewStub
            mDWPlayerContainer = mRootView!!.findViewById<View>(R.id.dw_container) as? FrameLayout
            mVideoCoverImage = mRootView!!.findViewById<View>(R.id.dw_page_cover) as? ImageView
            mLeftSlideFrameLayout = mRootView!!.findViewById<View>(R.id.left_slide_root) as? LeftSlideFrameLayout
            mStampContainer = mRootView!!.findViewById<View>(R.id.seek_stamp_container) as? LinearLayout
            mStampDurationView = mRootView!!.findViewById<View>(R.id.stamp_duration) as? TextView
            mStampProgressView = mRootView!!.findViewById<View>(R.id.stamp_progress) as? TextView
        }
        // The cover binds here only if the feed data is already set when the view is created.
        setPageCover()
        // The listener returns false, so touches on the player container are not consumed and pass
        // on to other handlers.
        mDWPlayerContainer?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return false
            }
        })
    }

    /**
     * Prefers videoCoverImageUrl and falls back to mainPic. If both are empty, the image is left
     * unchanged.
     */
    private fun setPageCover() {
        val videoCoverImageUrl = mVideoFeed?.videoCoverImageUrl
        val mainPicUrl = mVideoFeed?.mainPic
        if (!TextUtils.isEmpty(videoCoverImageUrl)) {
            mImageService.bindImage(mVideoCoverImage, videoCoverImageUrl)
        } else if (!TextUtils.isEmpty(mainPicUrl)) {
            mImageService.bindImage(mVideoCoverImage, mainPicUrl)
        }
    }


    private fun initVideoFrame() {
        mVideoPlayer = CBUDWVideoPlayer.getInstance()
        mVideoStatusListener = getVideoStatusListener()
        mVideoPlayer?.registerVideoStatusListener(mVideoStatusListener)
    }

    /**
     * Builds a fresh DWVideoInfo sized to the full screen and starting at position. The bizCode is
     * set only when the scene name is exactly "od", and isTBVideo chooses between the two source
     * labels.
     */
    protected fun getDWInfo(videoId: String?, videoUrl: String?, isTBVideo: Boolean, position: Int = 0): DWVideoInfo? {
        val videoInfo = DWVideoInfo()
        videoInfo.mVideoSource = if (isTBVideo) "TBVideo" else "NOTBVideo"
        if (TextUtils.equals(Tab2SlideArgsProvider.getInstance().sceneName, "od")) {
            videoInfo.mBizCode = "cbu_od_mini"
            Log.i("rsmith", "bizCode:" + videoInfo.mBizCode)
        }
        videoInfo.startPos = position
        videoInfo.mVideoId = videoId
        videoInfo.mVideoUrl = videoUrl
        videoInfo.mVideoHeight = DisplayUtil.getScreenHeight()
        videoInfo.mVideoWidth = DisplayUtil.getScreenWidth()
        return videoInfo
    }

    /**
     * Unmutes the player, then starts it only if it is not already playing.
     * isPauseFromPageDisappear is cleared only in that branch. The callback registered here is
     * removed in pageDisAppear.
     */
    override fun pageAppear() {
        super.pageAppear()
        appearState = true
        isEnterPageChange = false
        liveStart = System.currentTimeMillis()
        utLiveLog(12002)

        if (mVideoPlayer != null) {
            mVideoPlayer!!.setMute(false)
            if (!mVideoPlayer!!.isPlaying()) {
                startVideo()
                isPauseFromPageDisappear = false
            }
        }
        Weex2EventManager.getInstance().registerBackwardProgressCallback(this)
    }

    /**
     * The flags are set before pauseVideo runs, so its snapshot and a later startVideo see this
     * pause as coming from leaving the page.
     */
    override fun pageDisAppear() {
        super.pageDisAppear()
        isPauseFromPageDisappear = true
        appearState = false
        isEnterPageChange = true
        pauseVideo()
        Log.d(TAG, "pageDisAppear" + this.adapterPosition)
        liveEnd = System.currentTimeMillis()
        utLiveLog(12003)
        Weex2EventManager.getInstance().unregisterBackwardProgressCallback(this)
    }

    override fun outerAppear(isFirst: Boolean) {}

    /**
     * The appearState guard stops a second pause and a second 12003 log for a page that is already
     * hidden.
     */
    override fun notifyUnSelectedEvent() {
        if (!appearState) return
        pageDisAppear()
    }

    /**
     * With no half screen shown, playback resumes unconditionally. With the half screen visible,
     * it resumes only if preIsVideoPlaying is true. If the page just came back and the panel is at
     * FULL_STATE, nothing resumes; instead the state recorded by pausePlaying is restored.
     * Example: a video is playing, pausePlaying records true, leaving the page makes
     * preIsVideoPlaying false, and on return this branch resets it to true so resumePlaying will
     * resume.
     */
    override fun startVideo() {
        if (isHalfScreenVisible) {
            if (isPauseFromPageDisappear) {
                if (currentPeakState != ODHalfScreenContent.FULL_STATE) {
                    if (preIsVideoPlaying) {
                        mVideoPlayer?.resume()
                        isVideoPlaying = true
                        mVideoPlayer?.trackVideoStart()
                    }
                } else {
                    preIsVideoPlaying = isPauseWithHalfScreenFull
                }
            } else {
                if (preIsVideoPlaying) {
                    mVideoPlayer?.resume()
                    isVideoPlaying = true
                    mVideoPlayer?.trackVideoStart()
                }
            }
        } else {
            mVideoPlayer?.resume()
            isVideoPlaying = true
            mVideoPlayer?.trackVideoStart()
        }
    }

    abstract fun utLiveLog(event: Int)

    open fun appendWebEvents() {}
    /**
     * Snapshots the play state before pausing, so a second call in a row records false. The Weex
     * component is paused together with the player.
     */
    override fun pauseVideo() {
        Log.d("jdoe", "pauseVideo " + preIsVideoPlaying + " " + isVideoPlaying + " " + isPauseWithHalfScreenFull + " " + isPauseFromPageDisappear)
        mWeexComponent?.onPause()
        preIsVideoPlaying = isVideoPlaying
        mVideoPlayer?.pause()
        isVideoPlaying = false
        mVideoPlayer?.tab2TrackVideoEnd()
    }

    /**
     * Hides the stub or inflated error view and the spinner, and marks the page as recovered for
     * the pending reload check.
     */
    fun hideError() {
        if (mErrorStub != null) {
            mErrorStub!!.visibility = View.GONE
        }
        if (progress != null) {
            progress!!.visibility = View.GONE
        }
        viewHide = true
    }

    /**
     * Returns the title of the first offer item, but only for a NextVideoFeed. It returns an empty
     * string for other feed types, an empty list or a missing title.
     */
    protected fun getTitle(): String {
        val videoInfo: ISlideVideoInfo? = mVideoFeed
        var title = ""
        if (videoInfo is Tab2SlideResponseData.NextVideoFeed) {
            val videoFeed = videoInfo as Tab2SlideResponseData.NextVideoFeed?
            if ((videoFeed!!.offerItemList?.size ?: 0) >= 1) {
                val firstItem: Tab2SlideResponseData.offerItem? = videoFeed.offerItemList?.get(0)
                if (firstItem != null && firstItem.title != null) {
                    title = firstItem.title!!
                }
            }
        }
        return title
    }

    /**
     * position is in seconds and is scaled to milliseconds, so 12 seeks to 12000.
     */
    override fun seekToTime(position: Int, mediaInfo: String?) {
        mVideoPlayer?.seekTo(position * 1000)
        mVideoPlayer?.tab2TrackVideoEnd()
    }

    override fun setVideoRate(rate: Float) {
        this.rate = rate
        mVideoPlayer?.setPlayRate(rate)
    }

    /**
     * Converts the player's milliseconds to whole seconds, cutting off the remainder, so 12999
     * becomes 12. It returns 0 when there is no player.
     */
    override fun getCurrentTime(): Int {
        return if (mVideoPlayer == null) 0 else mVideoPlayer!!.getCurrentPosition() / 1000
    }

    override fun getTotalTime(): Int {
        return if (mVideoPlayer == null) 0 else (mVideoPlayer!!.getDuration() / 1000).toInt()
    }

    /**
     * The stub can be inflated only once, so the inflated view is kept and reused. Each call sets
     * the text and the click listener again.
     */
    fun showError() {
        viewHide = false
        if (mErrorView == null) {
            mErrorView = mErrorStub?.inflate()
        }
        if (mErrorView != null) {
            val tv = mErrorView!!.findViewById<View>(R.id.taolive_error_title) as TextView
            tv.text = "亲，您的手机网络不太顺畅喔~"
            progress = mErrorView!!.findViewById<View>(R.id.taolive_loading_progress) as TBCircularProgress
            val reload = mErrorView!!.findViewById<View>(R.id.taolive_error_button) as TextView
            // A reload shows the spinner and starts a refresh. If hideError has not run within
            // 3000 ms, the spinner is hidden and the network toast is shown.
            reload.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Handler_.getInstance().postDelayed(object : Runnable {
                        override fun run() {
                            if (!viewHide) {
                                progress?.visibility = View.GONE
                                ToastUtil.showToast("亲，您的手机网络不太顺畅喔~")
                            }
                        }
                    }, 3000)
                    progress?.visibility = View.VISIBLE
                    refreshVidePlay()
                }
            })
            mErrorView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Once the Weex layer renders successfully, subclasses get the chance to attach their page
     * events through appendWebEvents.
     */
    private val weexRenderListener = object : Tab2WeexRenderListener() {
        override fun onRenderSuccess(instance: MUSInstance?) {
            super.onRenderSuccess(instance)
            appendWebEvents()
        }
    }

    private val mImageService: ImageService = ServiceManager.get(ImageService::class.java) as ImageService

    /**
     * Reacts only while this page is shown and only to an event whose appear flag is false.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onUpViewDisAppear(event: UpViewPageEvent) {
        if (!appearState) return
        if (!event.appear) {
            if (appearState) {
                pageDisAppear()
            }
        }
    }

    override fun needBaseUt(): Boolean {
        return needBaseTrack
    }

    /**
     * Releases the player and the Weex render listener together with the view. onDestroy also
     * destroys the Weex component and clears the field.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mVideoPlayer != null) {
            mVideoPlayer!!.destroy()
            mVideoPlayer!!.unRegisterVideoStatusListener(mVideoStatusListener)
        }
        if (mWeexComponent != null) {
            mWeexComponent!!.setRenderListener(null)
            mWeexComponent!!.destroy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (mWeexComponent != null) {
            mWeexComponent!!.destroy()
            mWeexComponent = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (mWeexComponent != null) {
            mWeexComponent!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mWeexComponent != null) {
            mWeexComponent!!.onPause()
        }
    }

    /**
     * Showing or hiding the fragment is treated the same as the page appearing or disappearing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pageDisAppear()
        } else {
            pageAppear()
        }
    }

    /**
     * Shows the time bubble on the first move. Any layout error while positioning it is swallowed.
     */
    override fun onProgressMove(position: Int, x: Float, y: Float) {
        if (mStampContainer?.visibility == View.GONE) mStampContainer?.visibility = View.VISIBLE
        try {
            updateTimeStampLocation(position, x)
        } catch (e: Exception) {

        }
    }

    /**
     * progress is in milliseconds and goes to seekTo unchanged, unlike seekToTime, which takes
     * seconds. The bubble is hidden and the Weex layer gets touchUp.
     */
    override fun onSeek(progress: Int) {
        FormatTimeUtil.formatTime((progress / 1000).toLong())
        mStampContainer?.visibility = View.GONE
        if (mVideoPlayer != null) {
            mVideoPlayer!!.seekTo(progress)
        }
        mWeexComponent?.fireEvent("progressSliderEvent", buildWeexEvent("touchUp"))
    }

    override fun actionDown() {
        mWeexComponent?.fireEvent("progressSliderEvent", buildWeexEvent("touchDown"))
    }

    override fun postPlayEvent() {
        mWeexComponent?.fireEvent("postPlayEvent", buildWeexEvent("play"))
    }

    /**
     * Produces, for example, {"actionType":"touchDown"}.
     */
    private fun buildWeexEvent(actionType: String): JSONObject {
        val progress = JSONObject()
        progress["actionType"] = actionType
        return progress
    }

    /**
     * Centers the bubble on x and keeps a 30 px gap from both screen edges. Example: with a 1080
     * px screen and a 200 px bubble, x=1050 gives a start of 950, and since 950+200+30 > 1080 it
     * becomes 850. x=50 gives -50, which is raised to 30.
     */
    private fun updateTimeStampLocation(position: Int = 0, x: Float = 0f) {
        val layoutParams = mStampContainer?.layoutParams
        val lp = layoutParams as? RelativeLayout.LayoutParams
        val mid = mStampContainer?.width?.div(2) ?: 0
        var startLoc = x.toInt() - mid
        if (startLoc + mid * 2 + 30 > DisplayUtil.getScreenWidth()) {
            startLoc = DisplayUtil.getScreenWidth() - mid * 2 - 30
        } else if (startLoc < 30) {
            startLoc = 30
        }
        lp?.setMarginStart(startLoc)
        mStampContainer?.layoutParams = lp
        // Both labels use whole seconds: the duration from the player's milliseconds and the scrub
        // point from position.
        var duration: Long = mVideoPlayer?.getDuration()?.div(1000) ?: 0
        val dRuration: String = FormatTimeUtil.formatTime(duration)

        val scrubbingTime = FormatTimeUtil.formatTime((position / 1000).toLong())
        mStampProgressView?.text = scrubbingTime
        mStampDurationView?.text = "/$dRuration"
    }

    /**
     * Uses INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
     */
    override fun hideCoverLayerView() {
        mWeex2Container?.visibility = View.INVISIBLE
    }

    override fun showCoverLayerView() {
        mWeex2Container?.visibility = View.VISIBLE
    }

    /**
     * Used for the half-screen panel. It records the play state both as the resume snapshot and in
     * isPauseWithHalfScreenFull, so startVideo can restore it after the page changes.
     */
    override fun pausePlaying() {
        preIsVideoPlaying = isVideoPlaying
        isPauseWithHalfScreenFull = preIsVideoPlaying
        mVideoPlayer?.pause()
        isVideoPlaying = false
    }

    /**
     * Resumes only while the page is shown and only if it was playing when last paused.
     */
    override fun resumePlaying() {
        if (!isEnterPageChange) {
            if (preIsVideoPlaying) {
                mVideoPlayer?.resume()
                isVideoPlaying = true
            }
        }
    }

    override fun getPlayerContainerView(): View? {
        return mDWPlayerContainer
    }

    override fun changeHalfScreenVisibleState(visible: Boolean) {
        isHalfScreenVisible = visible
    }

    override fun changeHalfScreenPeakState(peakState: Int) {
        currentPeakState = peakState
    }

    abstract fun refreshVideo(pause: Boolean)

    /**
     * Both variants reload the video and re-render the Weex layer. This one passes false to
     * refreshVideo, and refreshVidePlayInner passes true.
     */
    override fun refreshVidePlay() {
        refreshVideo(false)
        renderWeexLayer()
    }

    override fun refreshVidePlayInner() {
        refreshVideo(true)
        renderWeexLayer()
    }

    override fun getData(): T {
        return this.mData
    }

    override fun getCurrentPosition(): Int {
        return adapterPosition
    }

    /**
     * Skipped for alpha pages and when there is no feed. The whole feed is serialized into a JSON
     * object and passed as the render data, and DEFAULT_WEEX_URL is used when the feed has a blank
     * weexUrl.
     */
    private fun renderWeexLayer() {
        if (mData?.isAlphaPage != true) {
            if (mVideoFeed == null) {
                return
            }
            try {
                val view = JSON.parseObject(JSONObject.toJSONString(mVideoFeed))
                var wxUrl: String? = mVideoFeed?.weexUrl
                if (TextUtils.isEmpty(wxUrl) || wxUrl!!.isBlank()) {
                    wxUrl = DEFAULT_WEEX_URL
                }
                mWeexComponent?.renderByUrl(wxUrl, view, null)
            } catch (e: Exception) {
                Log.d(TAG, "renderWeexLayer error: " + e.toString())
            }
        }
    }

    /**
     * Returns without creating a component when the fragment has no context. The view is attached
     * first, and the render listener is set afterwards.
     */
    private fun initWeexComponent() {
        val context = this.context ?: return
        val options: MutableMap<String, String> = HashMap()
        options["width"] = ScreenTool.getScreenWidth(context).toString() + ""
        options["height"] = ScreenTool.getScreenHeight(context).toString() + ""
        options["wxRenderMode"] = "texture"
        var weexUrl = mVideoFeed?.weexUrl
        if (TextUtils.isEmpty(weexUrl) || weexUrl!!.isBlank()) {
            weexUrl = DEFAULT_WEEX_URL
        }
        val wxUrl = Uri.parse(weexUrl)
        // Copies wx_opaque into the options only when the URL's query sets it to "0". An exception
        // while reading the query is treated as the parameter being absent.
        if (try {
                    wxUrl.getQueryParameter("wx_opaque")
                } catch (e: Exception) {
                    null
                } == "0") {
            options["wx_opaque"] = "0"
        }
        mWeexComponent = Weex2RecycleComponent(context, options)
        renderWeexView()
        mWeexComponent?.setRenderListener(weexRenderListener)
    }

    private fun renderWeexView() {
        addWeex2ToContainer(mWeexComponent?.createView())
    }

    /**
     * Skips the add if the container already has a child or the view already has a parent. Adding
     * a view that has a parent throws, and the check also stops a second overlay.
     */
    private fun addWeex2ToContainer(contentView: View?) {
        if ((mWeex2Container?.childCount ?: 0) > 0 || contentView?.parent != null) {
            return
        }
        mWeex2Container?.addView(contentView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    companion object {
        const val TAG = "BaseSlidePageFragment"
        /**
         * Used when the feed has no weexUrl. It carries wx_opaque=0, so the fallback path also
         * sets that render option.
         */
        const val DEFAULT_WEEX_URL = "https://weex.app.example/kapp/cpapp/tab2-video/index?wh_weex=true&weex_mode=dom&wx_opaque=0"
    }
}
