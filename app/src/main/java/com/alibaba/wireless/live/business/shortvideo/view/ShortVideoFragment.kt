/*
 * Plays one short video for an adapter position, using a ShortVideoViewModel owned by the
 * activity. onCreateView reads this page's URL, seeds the shared args and play URL, and builds the
 * AliVideoFrame and the ComponentFrameManager overlay. It loads data only when no play URL came
 * from the URL. Playback always starts in refreshVideo, which is reached from the view-model
 * observers, the error screen's reload, onStart and LiveEventCenter events handled while the
 * fragment is started. An event 5048 switches the offer by changing currOfferId and liveUrl; the
 * next onStart compares currOfferId with the original args offerId to choose what to replay and
 * whether to post a 5018 seek.
 */
package com.alibaba.wireless.live.business.shortvideo.view

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.R
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.live.business.shortvideo.mtop.ShortVideoData
import com.alibaba.wireless.live.common.UTTypes
import com.alibaba.wireless.live.util.UrlQueryStorage
import com.alibaba.wireless.live.view.LiveBlurImageView
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.mtop.LiveOfferData
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.video.core.BaseMediaFragment
import com.alibaba.wireless.widget.dialog.CustomDialog
import com.taobao.taolive.sdk.ui.component.AliVideoFrame
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl
import tv.danmaku.ijk.media.player.IMediaPlayer

class ShortVideoFragment : BaseMediaFragment<ShortVideoData>(), LiveEventCenter.IEventObserver {

    /**
     * Cached view model; stays null until getViewModel runs while the fragment has an activity.
     */
    private var viewModel: ShortVideoViewModel? = null
    private var mRootView: View? = null
    private var mErrorViewStub: ViewStub? = null
    private var mVideoCoverImage: LiveBlurImageView? = null
    private var mComponentFrame: ViewGroup? = null
    private var mFrameManager: ComponentFrameManager? = null
    /**
     * trackInfo query parameter of the page URL, passed with each seek that refreshVideo makes.
     */
    private var trackInfo: String? = null
    var mVideoFrame: AliVideoFrame? = null
    private var mVideoStatusListener: VideoStatusImpl? = null
    /**
     * Cached urlFromIntent arg; while the args lack it, this stays null and is read again on each
     * call.
     */
    private var linkUrl: String? = null
    /**
     * Play URL for the current offer: first the liveURL query parameter, then the playUrl of each
     * offer received as event 5048.
     */
    private var liveUrl: String? = null
    /**
     * Playback position in milliseconds. It is saved in onStop and reset to 0 on completion or an
     * offer switch; refreshVideo seeks to it, and onStart sends it as seconds.
     */
    internal var mLastPlayProgress: Int = 0
    /**
     * Offer shown now; it differs from the args offerId once an event 5048 has switched the offer,
     * and onStart checks for that.
     */
    private var currOfferId: String? = null
    /**
     * Inflated error layout, kept because a ViewStub can be inflated only once.
     */
    private var mErrorView: View? = null

    /**
     * A true value sets the network-error text on the frame and shows the error view and dialog;
     * false hides the error view.
     */
    private val dataLoadErrorObserver = Observer<Boolean?> { integer: Boolean? ->
        if (integer!!) {
            setVideoErrorInfo("网络错误", null)
            showError()
        } else {
            hideError()
        }
    }

    /**
     * Same handling as dataLoadErrorObserver, with the stream-error text.
     */
    private val videoStreamErrorObserver = Observer<Boolean?> { integer: Boolean? ->
        if (integer!!) {
            setVideoErrorInfo("视频加载错误", null)
            showError()
        } else {
            hideError()
        }
    }

    /**
     * Stores the loaded data in mData so that reloadVideo can prefer its playUrl, then plays it.
     */
    private val shortVideoObserver = Observer<ShortVideoData?> { data: ShortVideoData? ->
        mData = data
        refreshVideo(data!!.playUrl)
    }

    /**
     * The activity is the owner, so every fragment in that activity gets the same instance and
     * shares its args, urlMaps and play URL. Returns null while detached if nothing is cached yet.
     */
    private fun getViewModel(): ShortVideoViewModel? {

        val activity = activity
        if (viewModel == null && activity != null) {
            val viewModelFactory: ViewModelProvider.Factory =
                ViewModelProvider.NewInstanceFactory()
            viewModel = ViewModelProvider(activity, viewModelFactory)[ShortVideoViewModel::class.java]
        }
        return viewModel
    }

    private fun getLinkUrl(): String? {
        if (linkUrl == null) {
            linkUrl = getViewModel()?.args?.value?.get("urlFromIntent")
        }
        return linkUrl
    }

    /**
     * Looks up views in mRootView, so it returns null until onCreateView has inflated the layout.
     */
    private fun <T : View?> findViewById(resId: Int): T? {
        val rootView = mRootView ?: return null
        return rootView.findViewById(resId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Order matters. initVideoFrame needs the root view, plus the args from initArgs for
        // linkUrl. initFrameManager unwraps the component frame and the video frame set by the
        // earlier steps.
        mRootView = inflater.inflate(R.layout.short_video_fragment, container, false)
        initView()
        initArgs()
        initVideoFrame()
        initFrameManager()
        initViewModelObserver()

        // A liveURL parameter already gives a play URL, so data is loaded only when none is
        // present.
        if(TextUtils.isEmpty(getViewModel()?.shortVideoPlayUrl?.value)){
            getViewModel()?.loadData()
        }
        return mRootView
    }

    private fun initView() {
        mErrorViewStub = findViewById(R.id.error_status_stub)
        mVideoCoverImage = findViewById(R.id.video_cover_image)
        mComponentFrame = findViewById(R.id.component_frame_container)
        showVideoCoverImage()
    }

    /**
     * Reads this page's URL from urlMaps at adapterPosition and turns its query into state. For
     * example, ?liveURL=u&offerId=7 sets the shared play URL and liveUrl to u and currOfferId to
     * 7, and sets args to urlFromIntent plus offerId 7. Absent parameters are left out of args.
     */
    private fun initArgs() {
        val urlMaps = getViewModel()?.urlMaps
        val url = urlMaps?.value?.get(adapterPosition)


        UrlQueryStorage.getInstance().setUrlQuery(url)
        val uri = Uri.parse(url)
        liveUrl = uri.getQueryParameter("liveURL")
        if (!TextUtils.isEmpty(liveUrl)) {
            val shortVideoPlayUrl = getViewModel()?.shortVideoPlayUrl
            shortVideoPlayUrl?.value = liveUrl
        }
        if (!TextUtils.isEmpty(uri.query)) {
            UTTypes.mUriQuery = uri.query
        }
        trackInfo = uri.getQueryParameter("trackInfo")
        val args: MutableMap<String, String> = HashMap()
        args["urlFromIntent"] = url!!
        val streamerUserId = uri.getQueryParameter("streamerUserId")
        if (streamerUserId != null) {
            args["streamerUserId"] = streamerUserId
        }
        val offerId = uri.getQueryParameter("offerId")
        if (offerId != null) {
            args["offerId"] = offerId
            currOfferId = offerId
        }
        val shortVideoId = uri.getQueryParameter("shortVideoId")
        if (shortVideoId != null) {
            args["shortVideoId"] = shortVideoId
        }
        // Replaces the shared args, which initFrameManager, getLinkUrl and onStart read
        // afterwards.
        getViewModel()?.args?.value = args
    }

    /**
     * Unwraps the context, component frame and video frame, so it must run after initView and
     * initVideoFrame.
     */
    private fun initFrameManager() {
        mFrameManager = ComponentFrameManager(context!!, mComponentFrame!!, mVideoFrame!!)
        mFrameManager?.params = getViewModel()?.args?.value
    }

    private fun initVideoFrame() {
        mVideoFrame = AliVideoFrame(context)
        mVideoStatusListener = object : VideoStatusImpl() {
            override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                return super.onError(mp, what, extra)
            }

            override fun onInfo(
                mp: IMediaPlayer?,
                what: Long,
                extra: Long,
                obj: Any?
            ): Boolean {
                if (what.toInt() == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { // 视频开始渲染后隐藏封面
                    hideVideoCoverImage()
                }
                // Every info event is reported as handled.
                return true
            }

            override fun onCompletion(mp: IMediaPlayer?) {
                super.onCompletion(mp)
                // After 150 ms it posts event 5048 with no data, which this fragment's own onEvent
                // ignores because the data is not an Offer. It then restarts playback from
                // position 0.
                Handler_.getInstance().postDelayed(object : Runnable {
                    override fun run() {
                        LiveEventCenter.getDefault().post(InteractiveEvent(5048, null))
                        mLastPlayProgress = 0
                        mVideoFrame?.resumePlay()
                    }
                }, 150);
            }
        }
        if (mVideoFrame != null) {
            mVideoFrame!!.setCoverImg(context?.getDrawable(R.drawable.live_backage), true)
            mVideoFrame!!.onCreateView(findViewById(R.id.video_view_stub), "ShortVideoRoom", -2)
            // The listener reloads the video or closes the activity from the error screen.
            mVideoFrame!!.setOnVideoErrorClickListener(
                object : AliVideoFrame.IOnVideoErrorClickListener {
                    override fun onReload() {
                        reloadVideo()
                    }

                    override fun onBack() {
                        val activity: Activity? = getActivity()
                        activity?.finish()
                    }
                }
            )

            // linkUrl is read now, from the args set by initArgs.
            mVideoFrame!!.videoViewManager.setSmallModeOptions(
                mapOf(
                    "scene" to "DemandVideo",
                    "linkUrl" to getLinkUrl()
                )
            )
        }
    }

    /**
     * Uses the loaded data's playUrl and falls back to the shared play URL only when that is null;
     * an empty result starts nothing. Called by the error-view button and the frame's reload.
     */
    internal fun reloadVideo() {
        var playUrl = mData?.playUrl
        if (playUrl == null) {
            playUrl = getViewModel()?.shortVideoPlayUrl?.value
        }
        if (!TextUtils.isEmpty(playUrl)) {
            refreshVideo(playUrl)
        }
    }

    /**
     * The observers are tied to the fragment's lifecycle, so they deliver only while it is
     * started.
     */
    private fun initViewModelObserver() {
        val viewModel = getViewModel()
        if (viewModel != null) {
            viewModel.shortVideoData.observe(this, shortVideoObserver)
            viewModel.onDataLoadError.observe(this, dataLoadErrorObserver)
            viewModel.onVideoStreamError.observe(this, videoStreamErrorObserver)
        }
    }


    override fun onStart() {
        super.onStart()
        mFrameManager?.show()
        // Events are handled only between this registration and the unregister call in onStop.
        LiveEventCenter.getDefault().register(this)
        mFrameManager?.resume()

        //检查offerId是否改变
        if (mVideoFrame == null || !mVideoFrame!!.isPlaying()) {
            // String?.equals treats two nulls as equal, so a URL without offerId counts as
            // unchanged when no switch happened.
            if(currOfferId.equals(getViewModel()?.args?.value?.get("offerId"))){
                if(!TextUtils.isEmpty(getViewModel()?.shortVideoPlayUrl?.value)){
                    refreshVideo(getViewModel()?.shortVideoPlayUrl?.value)
                }
            }else{
                refreshVideo(liveUrl)
            }
        }
        if (mVideoFrame != null) {
            mVideoFrame!!.videoViewManager.registerListener(mVideoStatusListener)
            // Playback starts muted; onResume unmutes it.
            mVideoFrame!!.setMute(true)
            mVideoFrame!!.disableSmallWindow(false)
        }

        // After a switch, posts event 5018 200 ms later with the saved position in whole seconds;
        // this fragment is registered by then, so its onEvent performs the seek. For example,
        // 12345 ms becomes offsetTime 12, which seeks to 12000 ms.
        if(!currOfferId.equals(getViewModel()?.args?.value?.get("offerId"))){
            val offer = TimeShiftOfferData.Offer()
            offer.offerId = currOfferId
            offer.offsetTime = mLastPlayProgress / 1000
            Handler_.getInstance().postDelayed({
                LiveEventCenter.getDefault().post(
                    InteractiveEvent(
                        5018,
                        offer
                    )
                )
            },200)
        }
    }

    override fun onResume() {
        super.onResume()
        mFrameManager?.resume()
        if (mVideoFrame != null) {
            mVideoFrame!!.resume()
            mVideoFrame!!.setMute(false)
        }
    }

    override fun onPause() {
        super.onPause()
        mFrameManager?.pause()
        if (mVideoFrame != null) {
            mVideoFrame!!.pause()
        }
        if (mVideoFrame != null) {
            mVideoFrame!!.videoViewManager?.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        mFrameManager?.stop()
        if (mVideoFrame != null) {
            mVideoFrame!!.stop("")
        }
        // The position is saved only when the frame is missing or not playing; with no frame or no
        // video view it becomes 0.
        if (mVideoFrame == null || !mVideoFrame!!.isPlaying()) {
            val player = mVideoFrame?.getVideoViewManager()
            mLastPlayProgress =
                if (player != null && player.taoVideoView != null) player.taoVideoView.getCurrentPosition() else 0
        }
        mVideoFrame?.videoViewManager?.unRegisterListener(mVideoStatusListener)
        LiveEventCenter.getDefault().unregister(this)
    }


    /**
     * Releases the frame and the overlay manager; the status listener was already unregistered in
     * onStop.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mVideoFrame?.destroy()
        mFrameManager?.destroy()
        mFrameManager = null
        mVideoStatusListener = null
    }

    /**
     * Installs a touch listener that posts event 5028 with false, sets the frame's error text,
     * changes its status, plays the URL and seeks to mLastPlayProgress, then hides the error view.
     * Without a frame it does nothing.
     */
    private fun refreshVideo(videoUrl: String?) {
        if (mVideoFrame != null) {
            mVideoFrame!!.setIOnVideoViewTouchListener(AliVideoFrame.IOnVideoViewTouchListener {
                LiveEventCenter.getDefault().post(
                    InteractiveEvent(
                        5028,
                        false
                    )
                )
            })
            setVideoErrorInfo(getString(R.string.taolive_anchor_leave_hint), null)
            mVideoFrame!!.changeStatus(2)
            mVideoFrame!!.playStreamUrl(videoUrl, false, true)
            mVideoFrame!!.seekTo(mLastPlayProgress,trackInfo,liveUrl)
            hideError()
        }
    }

    /**
     * Inflates the stub on first use, wires its button to reloadVideo and shows it. Each call also
     * opens a dialog whose only button finishes the activity.
     */
    private fun showError() {
        if (mErrorView == null) {
            mErrorView = mErrorViewStub?.inflate()
        }
        if (mErrorView != null) {
            val errorTitle = mErrorView!!.findViewById<TextView>(R.id.taolive_error_title)
            if (errorTitle != null) {
                errorTitle.setText("亲，您的手机网络不太顺畅喔~")
            }
            mErrorView!!.findViewById<View>(R.id.taolive_error_button)
                ?.setOnClickListener({ reloadVideo() })
            mErrorView!!.setVisibility(View.VISIBLE)
        }
        val activity: Activity? = getActivity()
        activity?.let {
            CustomDialog.showSingleButtonDialog(
                activity,
                "亲，您的手机网络不太顺畅喔~",
                "退出",
                object : CustomDialog.DialogCallback() {
                    override fun onPositive() {
                        activity.finish()
                    }
                })
        }
    }


    private fun hideError() {
        if (mErrorView != null) {
            mErrorView!!.setVisibility(View.GONE)
        }
    }

    /**
     * An image view is built only for a non-empty URL; every call in this class passes null, so
     * only the text is set.
     */
    private fun setVideoErrorInfo(errorText: String, errorImageUrl: String?) {
        if (mVideoFrame != null) {
            var errorImageView: AlibabaImageView? = null
            if (!TextUtils.isEmpty(errorImageUrl)) {
                errorImageView = AlibabaImageView(context)
                errorImageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                errorImageView.setImageUrl(errorImageUrl)
            }
            mVideoFrame!!.setVideoErrorInfo(errorText, errorImageView)
        }
    }

    private fun showVideoCoverImage() {
        if (mVideoCoverImage != null) {
            mVideoCoverImage?.setVisibility(View.VISIBLE)
        }
    }

    private fun hideVideoCoverImage() {
        if (mVideoCoverImage != null) {
            mVideoCoverImage?.setVisibility(View.GONE)
        }
    }


    /**
     * Event 5018 seeks to the offer's offsetTime, and event 5048 switches to the offer's video
     * from position 0. Other event types and other data classes are ignored.
     */
    override fun onEvent(event: InteractiveEvent<*>?) {
        if (event == null) return
        when (event.type) {
            5018 -> {
                if (event.data is TimeShiftOfferData.Offer) {
                    handleTimeShiftAction((event.data as TimeShiftOfferData.Offer).offsetTime)
                }
            }
            5048->{
                if (event.data is LiveOfferData.Offer) {
                    val offer = event.data as LiveOfferData.Offer
                    // videoModel is read null-safely here and in the line that refreshes the video.
                    liveUrl = (offer).videoModel?.playUrl
                    mLastPlayProgress = 0
                    currOfferId = offer.offerId
                    refreshVideo((event.data as LiveOfferData.Offer).videoModel?.playUrl)
                }
            }
        }
    }


    /**
     * Resumes playback if it is not playing, then seeks. offsetTime is in seconds, so 12 seeks to
     * 12000 ms.
     */
    private fun handleTimeShiftAction(offsetTime: Int) {
        if (mVideoFrame == null || !mVideoFrame!!.isPlaying()) {
            mVideoFrame?.resumePlay()
        }
        mVideoFrame?.seekTo(offsetTime * 1000)
    }

    override fun getPageName(): String {
        return "LiveShortVideo"
    }
}
