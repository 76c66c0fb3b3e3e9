/*
 * Shows one video item in a sliding page list: it inflates a layout, binds a cover image, creates
 * an AliVideoFrame inside a ViewStub and overlays a web layer that loads the item's marketing URL.
 * pageAppear and pageDisAppear start or pause playback, log events through the subclass's
 * utLiveLog and send page_show or page_disappear to the web layer. The flags isShow, appearState,
 * isDisAppear and h5Ready let the web layer receive page_show whether it finishes loading before
 * or after the page becomes visible. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, and the playback methods do nothing until onCreateView has built the
 * video frame. Subclasses supply the video status listener, the logging and refreshVideo.
 */
package com.alibaba.wireless.live.unifiedcontainer

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.live.business.home.Tab2PopWebViewFrame
import com.alibaba.wireless.live.unifiedcontainer.dw.IPageItemFragmentContract
import com.alibaba.wireless.live.util.UpViewPageEvent
import com.taobao.uikit.extend.component.TBCircularProgress
import com.alibaba.wireless.live.view.leftguide.LeftSlideFrameLayout
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.video.core.BaseMediaFragment
import com.taobao.taolive.sdk.ui.component.AliVideoFrame
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

abstract class BaseSlidePageFragment<T: ISlideVideoInfo> : BaseMediaFragment<T>(), IPageItemFragmentContract<T> {

    /**
     * Set by hideError and cleared by showError; the delayed retry check in showError shows its
     * toast only while this is false.
     */
    private var viewHide: Boolean = false

    protected var mVideoCoverImage: ImageView?=null
    protected var mLeftSlideFrameLayout:LeftSlideFrameLayout?=null
    /**视频SDK*/
    protected var mVideoFrame: AliVideoFrame? = null
    private var mVideoStatusListener: VideoStatusImpl? = null
    protected var streamUrl: String? = null

    private var videoViewSub: ViewStub? = null

    //失败控件
    private var mErrorStub:ViewStub?=null
    private var mErrorView:View?=null
    private var progress: TBCircularProgress? = null

    protected var mRootView: ViewGroup? = null

    protected var isRefreshVideo:Boolean = false

    private var needBaseTrack: Boolean = true

    private var tab2PopWebView: Tab2PopWebViewFrame? = null

    protected var isShow = false

    /**
     * Set by pageDisAppear so the next pageAppear sends page_show again even when the web layer
     * has not reloaded.
     */
    private var isDisAppear = false

    /**
     * True when the web layer became ready while the page was hidden; pageAppear sends the
     * deferred page_show once and clears it.
     */
    private var h5Ready = false

    protected var liveStart: Long = 0
    protected var liveEnd: Long = 0

    private var lastPauseTime: Long = 0

    /**
     * Guards notifyUnSelectedEvent and the EventBus handler so pageDisAppear runs at most once per
     * appearance.
     */
    protected var appearState = false

    /**
     * Runs when the web layer reports ready: subclass events are appended first, then page_show is
     * sent now if visible, or deferred through h5Ready.
     */
    private val webListener = Tab2PopWebViewFrame.IWebViewListener { _, _ ->
        appendWebEvents()
        if (isShow) {
            tab2PopWebView?.postUsualStatus("page_show")
        } else {
            h5Ready = true
        }
    }

    open fun appendWebEvents() {

    }

    override fun setNeedBaseTrack(needBaseTrack: Boolean) {
        this.needBaseTrack = needBaseTrack;
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // initView and initVideoFrame both look up children of this root, so they must run after
        // inflation.
        mRootView = inflater?.inflate(getLayoutId(), container, false) as ViewGroup
        initView()
        initVideoFrame()
        return mRootView as View
    }

    override fun outerAppear(isFirst:Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }


    open fun getLayoutId(): Int {
        return R.layout.home_tab2_video_page_fragment
    }


    private fun initView() {
        mRootView?.let {
            val videoImageView = it.findViewById<View>(R.id.home_tab2_video_background_img)
            mVideoCoverImage = videoImageView as? ImageView
            val imageService = ServiceManager.get(ImageService::class.java) as ImageService
            val coverUrl = mVideoFeed?.videoCoverImageUrl
            val mainPic = mVideoFeed?.mainPic
            // The cover URL takes precedence and mainPic is the fallback; when both are empty, no
            // image is bound.
            if (!TextUtils.isEmpty(coverUrl)) {
                imageService.bindImage(mVideoCoverImage, coverUrl)
            } else if (!TextUtils.isEmpty(mainPic)) {
                imageService.bindImage(mVideoCoverImage, mainPic)
            }
            tab2PopWebView = it.findViewById(R.id.tab2_webview)
            mErrorStub = it.findViewById(R.id.taolive_status_error_stub)
            val frameLayout = it.findViewById<View>(R.id.left_slide_root)
            mLeftSlideFrameLayout = frameLayout as? LeftSlideFrameLayout

        }
    }

    private fun initVideoFrame() {
        mVideoFrame = AliVideoFrame(context)
        mVideoStatusListener = getVideoStatusListener()
        mVideoFrame?.let {
            val videoViewStub = mRootView?.findViewById<View>(R.id.home_tab2_video_viewstub);
            // The layout must contain this id as a ViewStub, or the cast fails.
            videoViewSub = videoViewStub as ViewStub
            it?.onCreateView(videoViewSub, "ShortVideoRoom", -2);
            // The same listener is unregistered in onDestroyView.
            it.videoViewManager.registerListener(mVideoStatusListener)
            it.setOnVideoErrorClickListener(object : AliVideoFrame.IOnVideoErrorClickListener{
                override fun onReload() {
                }

                override fun onBack() {
                }
            })
        }
    }

    override fun pageAppear() {
        super.pageAppear()
        appearState = true
        liveStart = System.currentTimeMillis();
        utLiveLog(12002);
        isShow = true
        mVideoFrame?.setMute(false)

        // This is true only when the frame exists and is not playing, so a null frame starts
        // nothing.
        if (mVideoFrame?.isPlaying == false) {
            startVideo()
        }
        // A deferred readiness sends page_show; otherwise page_show is sent again only after an
        // earlier disappearance, because webListener already sent it if the page was shown when
        // the web layer became ready.
        if (h5Ready) {
            tab2PopWebView?.postUsualStatus("page_show");
            h5Ready = false
        } else if (isDisAppear) {
            tab2PopWebView?.postUsualStatus("page_show");
        }
        isDisAppear = false
        trackPv();
    }

    override fun notifyUnSelectedEvent() {
        // Drops unselect events for a page that is not showing, so the pause and the 12003 log are
        // not repeated.
        if(!appearState){
            return
        }
        pageDisAppear()
    }

    override fun pageDisAppear() {
        super.pageDisAppear()
        appearState = false
        pauseVideo()
        Log.d(TAG, "pageDisAppear" + adapterPosition)
        // liveStart and liveEnd bracket the visible period for subclasses to use.
        liveEnd = System.currentTimeMillis()
        utLiveLog(12003)
        tab2PopWebView?.postUsualStatusLive("page_disappear")
        isShow = false
        isDisAppear = true
    }

    open fun trackPv() {

    }


    abstract fun getVideoStatusListener(): VideoStatusImpl

    abstract fun utLiveLog(eventId: Int);

    override fun getData(): T {
        return mData
    }

    override fun getCurrentPosition(): Int {
        return this.adapterPosition;
    }

    /**
     * Passes false to refreshVideo, unlike refreshVidePlayInner, then attaches webListener before
     * loading, so the readiness callback for this load is received.
     */
    override fun refreshVidePlay() {
        refreshVideo(false)
        tab2PopWebView?.setWebViewListener(context,webListener)
        tab2PopWebView?.loadUrl(mVideoFeed?.marketingUrl)
    }

    abstract fun refreshVideo(pause:Boolean)

    override fun refreshVidePlayInner(){
        refreshVideo(true)
        tab2PopWebView?.setWebViewListener(context,webListener)
        tab2PopWebView?.loadUrl(mVideoFeed?.marketingUrl)
    }

    protected val mVideoFeed: T?
        get() = mData

    override fun startVideo() {
        mVideoFrame?.resumePlay()
        mVideoFrame?.trackVideoStart();
    }

    override fun pauseVideo() {
        mVideoFrame?.pausePlay()
        mVideoFrame?.tab2TrackVideoEnd();
    }

    override fun seekToTime(position: Int, mediaInfo: String?) {
        mVideoFrame?.tab2TrackVideoEnd();
        // Converts seconds to milliseconds: a position of 5 seeks to 5000.
        mVideoFrame?.seekTo(position * 1000);
    }

    protected var rate: Float? = 1.0f

    override fun setVideoRate(rate: Float) {
        this.rate = rate
        mVideoFrame?.setPlayRate(rate)
    }

    override fun getCurrentTime(): Int {
        // Integer division turns milliseconds into whole seconds: 12345 becomes 12, and a missing
        // frame gives 0.
        return (mVideoFrame?.currentTime?:0)/1000
    }

    override fun getTotalTime(): Int {
        return (mVideoFrame?.durationTime?:0)/1000;
    }


    fun hideError(){
        mErrorStub?.visibility = View.GONE
        progress?.visibility = View.GONE

        viewHide = true
    }

    /**
     * Inflates the error stub only once and reuses the view. The retry button shows progress and
     * calls refreshVidePlay; if hideError has not run within 3000 ms, the progress is hidden and a
     * toast is shown.
     */
    fun showError(){
        viewHide = false
        if(mErrorView==null){
            mErrorView = mErrorStub?.inflate()
        }
        if(mErrorView!=null){
            val errorTitle = mErrorView?.findViewById<View>(R.id.taolive_error_title)
            (errorTitle as TextView).setText("亲，您的手机网络不太顺畅喔~")
            progress = mErrorView?.findViewById<View>(R.id.taolive_loading_progress) as TBCircularProgress
            (mErrorView?.findViewById<View>(R.id.taolive_error_button) as TextView).setOnClickListener({
                Handler_.getInstance().postDelayed({
                    if(!viewHide){
                        progress?.visibility = View.GONE
                        ToastUtil.showToast("亲，您的手机网络不太顺畅喔~")
                    }
                },3000)
                progress?.visibility = View.VISIBLE
                refreshVidePlay()
            })
            mErrorView?.visibility = View.VISIBLE
        }

    }

    /**
     * Acts only while the page is shown; a disappear event pauses the page through pageDisAppear
     * if it is currently appeared.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onUpViewDisAppear(event: UpViewPageEvent) {
        if(!isShow){
            return
        }
        if(event.appear){
            if(!appearState){
            }

        }else{
            if(appearState){
                pageDisAppear()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroys the frame and then unregisters the listener added in initVideoFrame, and also
        // destroys the web layer.
        mVideoFrame?.destroy();
        mVideoFrame?.videoViewManager?.unRegisterListener(mVideoStatusListener)
        tab2PopWebView?.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing the fragment reuse the same appear and disappear paths as page
        // selection.
        if (hidden) {
            pageDisAppear()
        } else {
            pageAppear()
        }
    }

    override fun hideCoverLayerView() {
        tab2PopWebView?.setVisibility(View.INVISIBLE);
    }

    override fun showCoverLayerView() {
        tab2PopWebView?.setVisibility(View.VISIBLE);
    }

    override fun pausePlaying() {
        mVideoFrame?.pausePlay()
    }

    override fun resumePlaying() {
        mVideoFrame?.resumePlay()
    }

    /**
     * Returns the ViewStub passed to the video frame, not an inflated view.
     */
    override fun getPlayerContainerView(): View? {
        return videoViewSub;
    }

    companion object {
        const val TAG  = "BaseSlidePageFragment"
    }
}
