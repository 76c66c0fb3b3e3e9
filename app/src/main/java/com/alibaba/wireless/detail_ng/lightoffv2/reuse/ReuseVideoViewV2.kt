/*
 * Shows one banner item as a cover image with a play icon, and builds a TBDWInstance video player
 * on demand inside the same FrameLayout. bindData loads the cover and wires click handlers.
 * createVideoView checks a MediaModel, finds its Activity and builds the player on the main thread
 * through createVideoViewReal and initVideoView. play, togglePlayerState and rePlay drive
 * playback, while the IDWVideoLifecycleListener callbacks keep isPlaying and isPause current, swap
 * the cover for the video and forward some events to one registered VideoEventListener. When the
 * parent's tag is "light_off_container", taps toggle playback instead of opening the item. Every
 * method first asks InstrumentAPI.support with the shared surgeonFlag and, when it is supported,
 * passes its arguments to surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.detail_ng.lightoffv2.reuse

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bigimagev2.BannerPagerAdapter
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel
import com.alibaba.wireless.detail_ng.lightoff.VideoFrom
import com.alibaba.wireless.detail_ng.performance.PerformanceKeys
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.detail_ng.view.PerformanceImageView
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.taobao.avplayer.DWAspectRatio
import com.taobao.avplayer.DWInstance
import com.taobao.avplayer.DWInstanceType
import com.taobao.avplayer.IDWVideoLifecycleListener
import com.taobao.avplayer.TBDWInstance
import com.taobao.avplayer.playercontrol.DWSmallBarViewController
import app.bigimage.PageLoadParams
import app.bigimage.VideoHolder
import app.track.OfferDetailTracker
import detail.bannervideo.MediaModel
import de.greenrobot.event.EventBus
import java.util.HashMap
import com.taobao.phenix.intf.Phenix
import videoplayer.VideoEventListener
import videoplayer.VideoParams
import state.bean.EnabledState

/**
 * The view registers itself as the player's lifecycle listener in initVideoView, so the onVideo*
 * callbacks below are the only code that changes isPlaying and isPause.
 */
class ReuseVideoViewV2 : FrameLayout, IDWVideoLifecycleListener {

    /**
     * createVideoView replaces this with reuseConfiguration.context, and initVideoView replaces it
     * with the activity. destroy clears it, and the play-icon click tracking uses it as its
     * context.
     */
    var mContext:Context? = null

    /**
     * Only onVideoPause sets this and only onVideoStart clears it. play uses it to choose between
     * resuming with playVideo and reloading the URL and calling start. rePlay does nothing while
     * it is false.
     */
    private var isPause:Boolean = false

    /**
     * This stays null until createVideoViewReal succeeds and becomes null again after destroy.
     * createVideoView refuses to build a second player while it is non-null, and most methods do
     * nothing without it.
     */
    private var mDwInstance: TBDWInstance? = null

    var mPlayIcon: ImageView? = null
    private var expandView: ImageView? = null
    private var mMuteView: ImageView? = null
    /**
     * It starts as true, so a new player comes up muted when onVideoPrepared applies it. setMute
     * and the player's mute-change callback keep it current.
     */
    private var mMute:Boolean = true
    private var mCover: PerformanceImageView? = null

    private var videoFrom:VideoFrom? = null

    private var reuseConfiguration: MediaModel? = null
    private var listenAdapter: VideoEventListener? = null

    /**
     * The builder is created once per view with the first activity and then reused, with fresh
     * settings, by each later initVideoView call.
     */
    private var mBuilder: TBDWInstance.TBBuilder? = null

    var spmC = ""


    /**
     * Only the lifecycle callbacks write this, through the private setter. pause,
     * togglePlayerState and onVideoComplete branch on it.
     */
    var isPlaying: Boolean = false
        get() {
            if (InstrumentAPI.support(surgeonFlag, "7")) {
                return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this)) as Boolean
            }
            return field
        }
        private set

    /**
     * This is the banner position from bindData. It is passed to the item click listener on
     * video-root taps and sent as "position" in play-click tracking.
     */
    private var clickPosition: Int = 0

    private var onItemClickListener: BannerPagerAdapter.OnItemClickListener? = null

    /**
     * While this is true, which is the default, hidePlayTimeComponent returns at once and the
     * player's time label keeps its size.
     */
    private var isShowPlayCurrentTime = true

    /**
     * This caches the player's time label once it has been found and collapsed, and a non-null
     * value makes later hidePlayTimeComponent calls stop early. It is reset to null when the label
     * has no layout params or the lookup throws, so the next call tries again.
     */
    private var currentPlayTime: TextView? = null

    fun getCover(): ImageView?{
        if (InstrumentAPI.support(surgeonFlag, "52")) {
            return surgeonFlag!!.`surgeon$dispatch`("52", arrayOf<Any?>(this)) as ImageView?
        }
        return mCover
    }

    companion object {
        /**
         * All instances share this single field, and so do the nested listeners. Whenever
         * InstrumentAPI.support reports false for a key, each method runs its own body instead of
         * dispatching.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
        /**
         * Both defaults are read from the screen once and used by checkVideoInfo whenever a
         * requested width or height is zero or negative.
         */
        private val DEFAULT_VIDEO_HEIGHT = DensityUtil2.getScreenHeight()
        private val DEFAULT_VIDEO_WIDTH = DensityUtil2.getScreenWidth()
        @JvmStatic
        fun onCoverItemClick(`$this`: ReuseVideoViewV2, listener: BannerPagerAdapter.OnItemClickListener?, position: Int, v: View) {
            if (InstrumentAPI.support(surgeonFlag, "63")) {
                surgeonFlag!!.`surgeon$dispatch`("63", arrayOf<Any?>(`$this`, listener, position, v))
                return
            }
            if (`$this`.isLightOff) {
                `$this`.togglePlayerState()
                return
            }
            listener?.let {
                `$this`.setVideoPosition(v)
                it.onItemClick(position)
            }
        }

        private fun onMuteClick(`$this`: ReuseVideoViewV2, v: View?) {
            if (InstrumentAPI.support(surgeonFlag, "60")) {
                surgeonFlag!!.`surgeon$dispatch`("60", arrayOf<Any?>(`$this`, v))
                return
            }
            // This does not mute the player itself. It posts an EnabledState holding the inverse
            // of the player's current mute state, so the mute changes only if something handling
            // that event acts on it. The click listener is attached only in initMuteView, after
            // the player exists.
            val state = EnabledState()
            state.setEnabled(!`$this`.mDwInstance!!.isMute)
            EventBus.getDefault().post(state)
        }

        private fun onPlayIconClick(`$this`: ReuseVideoViewV2, v: View?) {
            if (InstrumentAPI.support(surgeonFlag, "58")) {
                surgeonFlag!!.`surgeon$dispatch`("58", arrayOf<Any?>(`$this`, v))
                return
            }
            // play is called before VideoHolder.enabled is set and the click is tracked with
            // clickPosition as a string.
            `$this`.play()
            VideoHolder.enabled = true

            val param = HashMap<String, String>()
            param["position"] = "" + `$this`.clickPosition
            OfferDetailTracker.trackClickWithArgs(
                `$this`.mContext,
                "/1688.od_offerdetail.mainpic.video/play",
                param
            )
        }

        /**
         * The main-thread post in createVideoView runs this when creation was requested from
         * another thread.
         */
        private fun runCreateVideoView(`$this`: ReuseVideoViewV2, activity: Activity) {
            if (InstrumentAPI.support(surgeonFlag, "61")) {
                surgeonFlag!!.`surgeon$dispatch`("61", arrayOf<Any?>(`$this`, activity))
                return
            }
            `$this`.createVideoViewReal(activity)
        }

        private fun onMuteStateChanged(`$this`: ReuseVideoViewV2, mute: Boolean) {
            if (InstrumentAPI.support(surgeonFlag, "59")) {
                surgeonFlag!!.`surgeon$dispatch`("59", arrayOf<Any?>(`$this`, mute))
                return
            }
            // This keeps mMute in step with the mute state the player reports and picks the same
            // drawables as initMuteView.
            `$this`.mMute = mute

            if (mute) {
                `$this`.mMuteView!!.setBackgroundResource(R.drawable.od_ng_video_icon_muted)
            } else {
                `$this`.mMuteView!!.setBackgroundResource(R.drawable.od_ng_video_icon_not_muted)
            }
        }
    }

    /**
     * Each constructor ends in init, so the child views exist whichever way the view is inflated.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    /**
     * 初始化View
     */
    private fun init(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, context))
            return
        }
        mContext = context
        // The player's view is added later at child index 1, so it draws above this layout's first
        // child and below the children that follow it.
        View.inflate(context, R.layout.container_reuse_video_view, this)


        mPlayIcon = findViewById<View>(R.id.play_icon) as ImageView
        mMuteView = findViewById<View>(R.id.iv_mute) as ImageView

        expandView = findViewById<View>(R.id.iv_fullscreen) as ImageView
        mCover = findViewById<View>(R.id.video_cover) as PerformanceImageView

        // Only the play icon gets its click handler here. The cover's handler is set in bindData
        // and the mute icon's in initMuteView.
        mPlayIcon?.setOnClickListener { v ->
            onPlayIconClick(this, v)
        }



    }

    private fun getMainImageLayoutParams(
        blurHeight: Int,
        imageHeight: Int
    ): LayoutParams {
        if (InstrumentAPI.support(surgeonFlag, "28")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "28",
                arrayOf<Any?>(this, blurHeight, imageHeight)
            ) as LayoutParams
        }
        // This returns full-width params of the given image height. For example, loadImage with
        // bigImage on a 1080-pixel-wide screen passes 1440.
        return LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, imageHeight
        )
    }

    private fun setupAlphaAnimation(alphaIn: Boolean): Animation {
        if (InstrumentAPI.support(surgeonFlag, "53")) {
            return surgeonFlag!!.`surgeon$dispatch`("53", arrayOf<Any?>(this, alphaIn)) as Animation
        }
        val alphaAnim: Animation
        alphaAnim = if (alphaIn) {
            AlphaAnimation(0.0f, 1.0f)
        } else {
            AlphaAnimation(1.0f, 0.0f)
        }
        // The fade lasts 300 ms. fillAfter keeps the final alpha after the animation ends, so a
        // faded-out icon stays transparent until clearAnimation is called.
        alphaAnim.duration = 300
        alphaAnim.fillAfter = true
        return alphaAnim
    }

    private fun showVideoView() {
        if (InstrumentAPI.support(surgeonFlag, "49")) {
            surgeonFlag!!.`surgeon$dispatch`("49", arrayOf<Any?>(this))
            return
        }
        // This is the reverse of hideVideoView: the play icon fades out, the player view becomes
        // visible and the cover is removed from layout with GONE. play and onVideoPlay both call
        // it.
        hidePlayIcon()
        if (mDwInstance != null) {
            if (mDwInstance!!.view != null) {
                mDwInstance!!.view.visibility = View.VISIBLE
            }
        }
        if (mCover != null) {
            mCover!!.visibility = View.GONE
        }
    }

    fun hideVideoView() {
        if (InstrumentAPI.support(surgeonFlag, "51")) {
            surgeonFlag!!.`surgeon$dispatch`("51", arrayOf<Any?>(this))
            return
        }
        // This pauses the player, then shows the play icon (only if a player exists) and the
        // cover. The player view becomes INVISIBLE rather than GONE, so it keeps its place in
        // layout. Errors and completion end here.
        mDwInstance?.pauseVideo()

        if(mPlayIcon!=null && mDwInstance!=null){
            mPlayIcon!!.visibility = View.VISIBLE
        }

        if (mCover != null) {
            mCover!!.visibility = View.VISIBLE
        }
        if (mDwInstance != null) {
            if (mDwInstance!!.view != null) {
                mDwInstance!!.view.visibility = View.INVISIBLE
            }
        }


    }

    private fun hidePlayIcon() {
        if (InstrumentAPI.support(surgeonFlag, "50")) {
            surgeonFlag!!.`surgeon$dispatch`("50", arrayOf<Any?>(this))
            return
        }
        if (mPlayIcon == null) {
            return
        }
        val anim = mPlayIcon!!.animation
        // If a fade has already started on the icon, this returns, so back-to-back calls from play
        // and onVideoPlay do not restart the animation.
        if (anim != null && anim.hasStarted()) {
            return
        }
        val alphaAnim = setupAlphaAnimation(false)
        alphaAnim.setAnimationListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, animation))
                    return
                }
                // Once the fade ends, the icon is made INVISIBLE and its animation is cleared, so
                // the fillAfter alpha does not linger when the icon is shown again.
                mPlayIcon!!.visibility = View.INVISIBLE
                mPlayIcon!!.clearAnimation()
            }
        })
        mPlayIcon!!.startAnimation(alphaAnim)
    }

    /**
     * The start and repeat callbacks are final and do nothing, so subclasses supply only
     * onAnimationEnd.
     */
    abstract class EmptyAnimationListener : Animation.AnimationListener {
        final override fun onAnimationStart(animation: Animation) {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, animation))
                return
            }
        }

        final override fun onAnimationRepeat(animation: Animation) {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, animation))
                return
            }
        }
    }

    /**
     * 设置视频播放地址
     */
    private fun initVideoView(activity: Activity?, params: VideoParams?) {
        if (InstrumentAPI.support(surgeonFlag, "18")) {
            surgeonFlag!!.`surgeon$dispatch`("18", arrayOf<Any?>(this, activity, params))
            return
        }
        // When params or activity is missing, this logs and returns with mDwInstance unchanged, so
        // createVideoViewReal's null check then stops creation.
        if (params == null || activity == null) {
            Log.e("CBUDWVideoPlayer", "params is inValid!!")
            return
        }
        mContext = activity
        if (mBuilder == null) {
            mBuilder = TBDWInstance.TBBuilder(activity)
        }
        // checkVideoInfo fills in default values in params before they are copied into the
        // builder.
        checkVideoInfo(params)

        mBuilder!!.setBizCode(params.bizTag)
        // A video id wins over a URL, and the URL is used only when the id is empty. When both are
        // empty, neither is set on the builder.
        if (!TextUtils.isEmpty(params.videoId)) {
            mBuilder!!.setVideoId(params.videoId)
        } else if (!TextUtils.isEmpty(params.videoUrl)) {
            mBuilder!!.setVideoUrl(params.videoUrl)
        }
        mBuilder!!.setVideoSource(params.bizType)
        mBuilder!!.setWidth(params.width)
        mBuilder!!.setHeight(params.height)
        mBuilder!!.setPlayScenes("community")
        mBuilder!!.setDWInstanceType(DWInstanceType.VIDEO)
        // A start position is applied only when it is positive. createVideoViewReal always passes
        // 0, so playback starts from the beginning.
        if (params.startPosition > 0) {
            mBuilder!!.setStartPos(params.startPosition.toLong())
        }
        mBuilder!!.setVideoAspectRatio(DWAspectRatio.DW_FIT_CENTER)
        // Looping is off, so the end of the video reaches onVideoComplete instead of restarting.
        mBuilder!!.setVideoLoop(false)
        // Each create builds a new instance. Its close view and controller are hidden, and this
        // view registers as its lifecycle listener.
        mDwInstance = mBuilder!!.create()
        mDwInstance!!.hideCloseView()
        mDwInstance?.hideController()
        mDwInstance?.setVideoLifecycleListener(this)
    }

    private fun checkVideoInfo(videoParams: VideoParams) {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`("15", arrayOf<Any?>(this, videoParams))
            return
        }
        // This changes the caller's params in place. For example, width 0 and height 600 become
        // the screen width and 600, and an empty bizTag becomes "cbu_tab2".
        if (TextUtils.isEmpty(videoParams.bizTag)) {
            videoParams.bizTag = "cbu_tab2"
        }
        if (TextUtils.isEmpty(videoParams.bizType)) {
            videoParams.bizType = "TBVideo"
        }

        if (videoParams.width <= 0) {
            videoParams.width = DEFAULT_VIDEO_WIDTH
        }
        if (videoParams.height <= 0) {
            videoParams.height = DEFAULT_VIDEO_HEIGHT
        }
    }

    private fun findTextureView(container: ViewGroup?): TextureView? {
        if (InstrumentAPI.support(surgeonFlag, "55")) {
            return surgeonFlag!!.`surgeon$dispatch`("55", arrayOf<Any?>(this, container)) as TextureView?
        }
        // This is a depth-first search that returns the first TextureView in child order, looking
        // into each nested group before the next sibling. A null container or no match returns
        // null.
        container ?: return null
        val count = container.childCount
        for (i in 0 until count) {
            val child = container.getChildAt(i)
            if (child is TextureView) return child
            if (child is ViewGroup) findTextureView(child)?.let { return it }
        }
        return null
    }

    /**
     * 截取当前视频画面
     */
    fun captureVideo(): BitmapDrawable? {
        if (InstrumentAPI.support(surgeonFlag, "54")) {
            return surgeonFlag!!.`surgeon$dispatch`("54", arrayOf<Any?>(this)) as BitmapDrawable?
        }
        // The player view is used directly when it is a TextureView; otherwise its children are
        // searched. TextureView.bitmap returns null when its surface is not available, and an
        // empty bitmap is dropped too, so the caller gets null instead of a blank drawable.
        mDwInstance ?: return null
        val view = mDwInstance!!.view
        val textureView = if (view is TextureView) view else findTextureView(view as? ViewGroup)
        if (textureView != null) {
            val bitmap: Bitmap? = textureView.bitmap
            if (bitmap != null && bitmap.byteCount > 0) {
                return BitmapDrawable(textureView.getContext().getResources(), bitmap)
            }
        }
        return null
    }

    fun getExpandView(): View? {
        if (InstrumentAPI.support(surgeonFlag, "17")) {
            return surgeonFlag!!.`surgeon$dispatch`("17", arrayOf<Any?>(this)) as View?
        }
        return expandView
    }

     fun createVideoView(reuseConfiguration: MediaModel): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "19")) {
            return surgeonFlag!!.`surgeon$dispatch`("19", arrayOf<Any?>(this, reuseConfiguration)) as Boolean
        }
        // This returns true only when the model is valid, no player exists yet and the context is
        // an Activity, either directly or as the base context of a single ContextWrapper. The
        // player may be built later on the main thread, so true does not mean it exists yet.
        if (checkIllegal(reuseConfiguration) && mDwInstance == null) {
            this.reuseConfiguration = reuseConfiguration
            mContext = reuseConfiguration.context
            mContext ?: return false
            val activity = if (mContext is Activity) {
                mContext as Activity
            }else if (mContext is ContextWrapper && (mContext as ContextWrapper).baseContext is Activity) {
                (mContext as ContextWrapper).baseContext as Activity
            }else {
                null
            }
            activity ?: return false
            // The play icon is shown before the player is built so that the cover can be tapped
            // right away.
            mPlayIcon!!.visibility = View.VISIBLE

            if (Looper.myLooper() == Looper.getMainLooper()) {
                createVideoViewReal(activity)
            } else {
                Handler_.getMainHandler().post {
                    runCreateVideoView(this, activity)
                }
            }
            return true
        }
        // When the model is invalid or a player already exists, the new configuration is still
        // stored, so a later play picks up its URL.
        this.reuseConfiguration = reuseConfiguration
        return false
    }


    private fun createVideoViewReal(activity: Activity) {
        if (InstrumentAPI.support(surgeonFlag, "20")) {
            surgeonFlag!!.`surgeon$dispatch`("20", arrayOf<Any?>(this, activity))
            return
        }
        val start = System.currentTimeMillis()
        val videoItem = reuseConfiguration!!.model
        val params = VideoParams()
        params.videoId = if (videoItem == null) "" else videoItem.videoId
        params.videoUrl = if (videoItem == null) "" else videoItem.videoUrl
        params.bizType = "TBVideo"
        // The view's current size is used here. If the view has not been laid out yet, 0 becomes
        // the screen size in checkVideoInfo, and onSizeChanged later resizes the player with
        // setFrame.
        params.width = width
        params.height = height
        params.startPosition = 0
        initVideoView(activity, params)
        val dwInstance = mDwInstance
        if (dwInstance == null) {
            return
        }
        // Preparing starts asynchronously, and onVideoPrepared applies the stored mute state when
        // it finishes. The calls after it hide the player's own overlays.
        dwInstance.asyncPrepareVideo()
        dwInstance.hideMiniProgressBar()
        dwInstance.hideController()
        dwInstance.hideCloseView()
        dwInstance.hideGoodsListView()
        dwInstance.hideTopEventView()
        dwInstance.showOrHideInteractive(false)
        // bindVideoClick needs mDwInstance, so it must run after initVideoView. bindData calls it
        // again if the listener arrives later.
        bindVideoClick()
        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        var view = dwInstance.getView()
        if (view == null) {
            return
        }
        // The view is detached from any earlier parent first because addView throws if the child
        // already has a parent.
        ODUtils.removeFromParent(view)
        // The view stays invisible behind the cover until showVideoView runs on play.
        view.visibility = View.INVISIBLE
        hidePlayTimeComponent()
        addView(view, 1, lp)
        // The milliseconds since start are recorded as the "playerInit" stage of this session.
        val sessionId = PerformanceKeys.getSessionId()
        PerformanceUtils.putDurationPerformanceStageValue(
            sessionId,
            "playerInit",
            System.currentTimeMillis() - start
        )

        // Mute setup comes last because it needs the finished player instance.
        initMuteView()
    }

    fun bindData(
        position: Int, onItemClickListener: BannerPagerAdapter.OnItemClickListener?,
        currentItem: BannerItemModel, imageService: ImageService, blurHeight: Int
    ) {
        if (InstrumentAPI.support(surgeonFlag, "25")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "25",
                arrayOf<Any?>(
                    this,
                    position,
                    onItemClickListener,
                    currentItem,
                    imageService,
                    blurHeight
                )
            )
            return
        }
        // The position and listener are stored before the cover check, so taps on the video root
        // use them even when there is no cover.
        clickPosition = position
        this.onItemClickListener = onItemClickListener
        mCover ?: return
        this.bindVideoClick()
        loadImage(mCover!!, currentItem.bigImage, currentItem, imageService, blurHeight)
        mCover!!.setOnClickListener { v ->
            onCoverItemClick(this, onItemClickListener, position, v)
        }
    }

    private fun loadImage(
        imageView: PerformanceImageView, bigImage: Boolean,
        item: BannerItemModel, service: ImageService, blurHeight: Int
    ) {
        if (InstrumentAPI.support(surgeonFlag, "27")) {
            surgeonFlag!!.`surgeon$dispatch`("27", arrayOf<Any?>(this, imageView, bigImage, item, service, blurHeight))
            return
        }
        // The height starts equal to the screen width, which gives a square image. bigImage
        // switches to 3:4 with FIT_CENTER on white, for example width 1080 gives height 1440.
        val width = DensityUtil2.getScreenWidth()
        var height = DensityUtil2.getScreenWidth()
        if (bigImage) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER)
            imageView.setBackgroundColor(Color.WHITE)
            height = width * 4 / 3
        }
        imageView.setLayoutParams(getMainImageLayoutParams(blurHeight, height))
        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE)
        }
        val temp = item.imageUrl
        // The view's tag holds the last URL loaded, so rebinding the same item skips the reload.
        // An empty URL leaves the current image in place.
        if (!TextUtils.isEmpty(temp) && temp != imageView.getTag()) {
            val thumbUrl = service.optimizeUrl(temp, width, height, imageView)
            Phenix.instance().load(thumbUrl)
                .addLoaderExtra("od_banner", "30011")
                .placeholder(R.drawable.od_ng_big_image_placeholder)
                .scaleFromLarge(true)
                .into(imageView)
            imageView.setTag(temp)
        }
    }

    fun registerVideoStatusListener(listener: VideoEventListener?) {
        if (InstrumentAPI.support(surgeonFlag, "22")) {
            surgeonFlag!!.`surgeon$dispatch`("22", arrayOf<Any?>(this, listener))
            return
        }
        // Only one listener is held, and each call replaces the previous one.
        listenAdapter = listener
    }

    fun setMute(mute:Boolean){
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, mute))
            return
        }
        // With no player, the value is only stored. onVideoPrepared applies it to the next player.
        mMute = mute
        mDwInstance?.mute(mMute)
    }

    fun setShowPlayCurrentTime(isShowPlayCurrentTime: Boolean){
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, isShowPlayCurrentTime))
            return
        }
        // Only hidePlayTimeComponent reads this, at player creation and on size changes. Setting
        // it back to true does not restore a label that is already collapsed.
        this.isShowPlayCurrentTime = isShowPlayCurrentTime
    }

    fun setVideoFrom(videoFrom: VideoFrom?){
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, videoFrom))
            return
        }
        this.videoFrom = videoFrom
    }


    fun unRegisterVideoStatusListener(listener: VideoEventListener?) {
        if (InstrumentAPI.support(surgeonFlag, "23")) {
            surgeonFlag!!.`surgeon$dispatch`("23", arrayOf<Any?>(this, listener))
            return
        }
        // The listener is cleared whatever argument is passed.
        listenAdapter = null
    }

    private fun checkIllegal(configuration: MediaModel?): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "21")) {
            return surgeonFlag!!.`surgeon$dispatch`("21", arrayOf<Any?>(this, configuration)) as Boolean
        }
        // This returns true when the configuration is usable: the model, the context and
        // model.videoUrl must all be non-null. An empty URL string still passes.
        return if (configuration == null) {
            false
        } else configuration.model != null && configuration.context != null
                && configuration.model!!.videoUrl != null
    }

    fun destroy(){
        if (InstrumentAPI.support(surgeonFlag, "34")) {
            surgeonFlag!!.`surgeon$dispatch`("34", arrayOf<Any?>(this))
            return
        }
        // The player is released and both references are cleared, but its view stays in this
        // layout and mBuilder is kept. A later createVideoView can build a new player.
        mDwInstance?.pauseVideo()
        mDwInstance?.destroy()
        mDwInstance = null
        mContext = null
    }

    fun pause() {
        if (InstrumentAPI.support(surgeonFlag, "30")) {
            surgeonFlag!!.`surgeon$dispatch`("30", arrayOf<Any?>(this))
            return
        }
        // This pauses only when the lifecycle callbacks report playback. Otherwise it does
        // nothing.
        if (mDwInstance != null && mPlayIcon != null && isPlaying) {
            mDwInstance!!.pauseVideo()
        }
    }

    fun play() {
        if (InstrumentAPI.support(surgeonFlag, "36")) {
            surgeonFlag!!.`surgeon$dispatch`("36", arrayOf<Any?>(this))
            return
        }
        // The video is shown before the null check, so the cover is hidden even when no player
        // exists.
        showVideoView()

        if (mDwInstance == null) {
            return
        }

        // After a pause callback, the player resumes in place, and the resume is tracked when the
        // view is in a light-off container. Otherwise the URL from reuseConfiguration is set again
        // and playback starts, and an empty URL starts nothing.
        if (isPause) {
            if (isLightOff) {
                OfferDetailTracker.trackClickWithArgs(
                    context,
                    "/1688.od_offerdetail.blackpic.video/play",
                    null
                )
            }

            mDwInstance!!.playVideo()
        } else {
            if (reuseConfiguration != null && reuseConfiguration!!.model != null) {
                if (!TextUtils.isEmpty(reuseConfiguration!!.model!!.videoUrl)) {
                    mDwInstance!!.setVideoUrl(reuseConfiguration!!.model!!.videoUrl)
                    mDwInstance!!.start()
                }
            }
        }
    }

    fun togglePlayerState() {
        if (InstrumentAPI.support(surgeonFlag, "29")) {
            surgeonFlag!!.`surgeon$dispatch`("29", arrayOf<Any?>(this))
            return
        }
        if (mDwInstance != null && mPlayIcon != null) {
            var url = ""
            var spm = ""
            // isPlaying decides the branch. Pausing brings the play icon to the front. Playing
            // resumes only when the configuration has a non-empty URL. The click is tracked in
            // both branches, even when nothing was started.
            if (isPlaying) {
                mDwInstance!!.pauseVideo()
                mPlayIcon!!.bringToFront()
                mPlayIcon!!.visibility = View.VISIBLE
                url = "/1688.od_offerdetail.blackpic.video/pause"
                spm = "a262eq.8239380/24V2.blackpic.video/pause"
            } else {
                if (reuseConfiguration != null && reuseConfiguration!!.model != null) {
                    if (!TextUtils.isEmpty(reuseConfiguration!!.model!!.videoUrl)) {
                        mDwInstance!!.playVideo()
                        mPlayIcon!!.visibility = View.GONE
                    }
                }

                url = "/1688.od_offerdetail.blackpic.video/play"
                spm = "a262eq.8239380/24V2.blackpic.video/play"
            }
            val params = hashMapOf("spm-cnt" to spm)
            OfferDetailTracker.trackClickWithArgs(context, url, params)
        }
    }

    val odVideoView: DWInstance?
        get() {
            if (InstrumentAPI.support(surgeonFlag, "33")) {
                return surgeonFlag!!.`surgeon$dispatch`("33", arrayOf<Any?>(this)) as DWInstance?
            }
            // This exposes the current player, which is null before creation and after destroy.
            return mDwInstance
        }
    val muteView: View?
        get() {
            if (InstrumentAPI.support(surgeonFlag, "16")) {
                return surgeonFlag!!.`surgeon$dispatch`("16", arrayOf<Any?>(this)) as View?
            }
            return mMuteView
        }

    private val isLightOff: Boolean
        get() {
            if (InstrumentAPI.support(surgeonFlag, "31")) {
                return surgeonFlag!!.`surgeon$dispatch`("31", arrayOf<Any?>(this)) as Boolean
            }
            // This is true only when the direct parent is a View whose tag equals
            // "light_off_container". Any other parent or tag gives false.
            val parent = parent
            if (parent is View) {
                val view: Any? = parent.tag
                return view is String && "light_off_container" == view
            }
            return false
        }

    private fun setVideoPosition(view: View?) {
        if (InstrumentAPI.support(surgeonFlag, "26")) {
            surgeonFlag!!.`surgeon$dispatch`("26", arrayOf<Any?>(this, view))
            return
        }
        // This writes the view's top-left screen position into reuseConfiguration, for example a
        // view at (0, 210) gives x 0 and y 210. A null configuration leaves it unchanged.
        if (reuseConfiguration == null) {
            return
        }
        val location = IntArray(2)
        view!!.getLocationOnScreen(location)
        reuseConfiguration!!.x = location[0]
        reuseConfiguration!!.y = location[1]
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf<Any?>(this, w, h, oldw, oldh))
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // This acts only on a real, non-zero change. For example, 0x0 to 1080x1080 passes, and an
        // unchanged size is skipped. It then tries to collapse the time label and resizes the
        // player frame.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            if (mDwInstance == null) {
                return
            }

            hidePlayTimeComponent()
            mDwInstance!!.setFrame(w, h)
        }
    }

    /**
     * 通过反射隐藏播放器的当前播放时间控件
     */
    private fun hidePlayTimeComponent() {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`("14", arrayOf<Any?>(this))
            return
        }

        // The early returns come in this order: time shown, label already cached, no player.
        try{
            if(isShowPlayCurrentTime){
                return
            }

            if(currentPlayTime!=null){
                return
            }

            if(mDwInstance==null){
                return
            }

            //获取mDWVideoController
            val f = DWInstance::class.java.getDeclaredField("mDWVideoController")
            f.isAccessible = true
            val mDWVideoController = f.get(mDwInstance) ?: return

            //获取mDWPlayerControlViewController
            val f1 = Class.forName("com.taobao.avplayer.DWVideoController").getDeclaredField("mDWPlayerControlViewController")
            f1.isAccessible = true
            val mDWPlayerControlViewController = f1.get(mDWVideoController)?:return


            //获取mDWSmallBarViewController
            val f2 = Class.forName("com.taobao.avplayer.DWPlayerControlViewController").getDeclaredField("mDWSmallBarViewController")
            f2.isAccessible = true
            val mDWSmallBarViewController = f2.get(mDWPlayerControlViewController)?:return


            val f3 = DWSmallBarViewController::class.java.getDeclaredField("mCurrentPlayTime")
            f3.isAccessible = true
            currentPlayTime = f3.get(mDWSmallBarViewController) as TextView

            val lp = currentPlayTime!!.layoutParams
            if(lp==null){
                currentPlayTime = null
                return
            }
            // The label is collapsed to zero size instead of being made invisible, and the
            // reference is cached.
            lp.width = 0
            lp.height = 0
            currentPlayTime!!.layoutParams = lp
            currentPlayTime!!.invalidate()

        }catch (e:Exception){
            e.printStackTrace()
            currentPlayTime = null
        }

    }

    private fun bindVideoClick() {
        if (InstrumentAPI.support(surgeonFlag, "24")) {
            surgeonFlag!!.`surgeon$dispatch`("24", arrayOf<Any?>(this))
            return
        }
        // A handler is bound only when both the player and the item listener exist. In a light-off
        // container, a tap toggles playback and returns true. Otherwise it reports the tap with
        // this view's screen position and clickPosition and returns false.
        if (mDwInstance != null && onItemClickListener != null) {
            mDwInstance!!.setRootViewClickListener {
                if (InstrumentAPI.support(surgeonFlag, "62")) {
                    return@setRootViewClickListener surgeonFlag!!.`surgeon$dispatch`("62", arrayOf<Any?>(this)) as Boolean
                }
                if (isLightOff) {
                    togglePlayerState()
                    return@setRootViewClickListener true
                }
                onItemClickListener?.let {
                    setVideoPosition(this)
                    onItemClickListener!!.onItemClick(clickPosition)
                }
                false
            }
        }
    }

    private fun initMuteView() {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf<Any?>(this))
            return
        }
        if (mDwInstance == null || mMuteView == null) {
            return
        }
        // The icon starts from mMute. After that, the player's mute-change callback updates both
        // mMute and the icon.
        if(mMute){
            mMuteView!!.setBackgroundResource(R.drawable.od_ng_video_icon_muted)
        }else{
            mMuteView!!.setBackgroundResource(R.drawable.od_ng_video_icon_not_muted)
        }
        mDwInstance!!.setIDWMutedChangeListener { mute ->
            onMuteStateChanged(this, mute)
        }

        // The icon is raised above its siblings, including the player view added at index 1, so it
        // stays tappable.
        mMuteView!!.visibility = View.VISIBLE
        mMuteView!!.bringToFront()
        mMuteView!!.setOnClickListener { v ->
            onMuteClick(this, v)
        }
    }

    override fun onVideoStart() {
        if (InstrumentAPI.support(surgeonFlag, "37")) {
            surgeonFlag!!.`surgeon$dispatch`("37", arrayOf<Any?>(this))
            return
        }
        // Clearing isPause means the next play reloads the URL and calls start instead of
        // resuming.
        isPlaying = true
        isPause = false
    }

    override fun onVideoPause(isUserMannual: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "38")) {
            surgeonFlag!!.`surgeon$dispatch`("38", arrayOf<Any?>(this, isUserMannual))
            return
        }
        // Setting isPause lets play resume in place and allows rePlay to act.
        isPlaying = false
        isPause = true
        if (listenAdapter != null) {
        }
    }

    override fun onVideoPlay() {
        if (InstrumentAPI.support(surgeonFlag, "39")) {
            surgeonFlag!!.`surgeon$dispatch`("39", arrayOf<Any?>(this))
            return
        }
        // The cover is swapped for the video each time playback begins.
        isPlaying = true
        showVideoView()
    }

    override fun onVideoSeekTo(currentPosition: Int) {
        if (InstrumentAPI.support(surgeonFlag, "40")) {
            surgeonFlag!!.`surgeon$dispatch`("40", arrayOf<Any?>(this, currentPosition))
            return
        }
        if (listenAdapter != null) {
        }
    }

    override fun onVideoPrepared(mp: Any) {
        if (InstrumentAPI.support(surgeonFlag, "41")) {
            surgeonFlag!!.`surgeon$dispatch`("41", arrayOf<Any?>(this, mp))
            return
        }
        // The stored mute state is applied on every prepare, because setMute called before
        // creation only saved it.
        mDwInstance?.mute(mMute)
        if (listenAdapter != null) {
            listenAdapter!!.onVideoPrepared(mp)
        }
    }

    override fun onVideoError(mp: Any, what: Int, extra: Int) {
        if (InstrumentAPI.support(surgeonFlag, "42")) {
            surgeonFlag!!.`surgeon$dispatch`("42", arrayOf<Any?>(this, mp, what, extra))
            return
        }
        // The listener is told about the error before hideVideoView pauses the player and brings
        // back the cover and play icon.
        isPlaying = false
        if (listenAdapter != null) {
            listenAdapter!!.onVideoError(mp, what, extra)
        }
        hideVideoView()
    }

    override fun onVideoInfo(mp: Any, what: Int, extra: Int) {
        if (InstrumentAPI.support(surgeonFlag, "43")) {
            surgeonFlag!!.`surgeon$dispatch`("43", arrayOf<Any?>(this, mp, what, extra))
            return
        }
        if (listenAdapter != null) {
            listenAdapter!!.onVideoInfo(mp, what, extra)
        }
    }

    override fun onVideoComplete() {
        if (InstrumentAPI.support(surgeonFlag, "44")) {
            surgeonFlag!!.`surgeon$dispatch`("44", arrayOf<Any?>(this))
            return
        }
        // While isPlaying is still true the player is paused and the play icon shown, without a
        // click being tracked. Only afterwards is isPlaying cleared, the player rewound to 0 and
        // the cover shown again.
        if (isPlaying && mDwInstance != null && mPlayIcon != null) {
            mDwInstance!!.pauseVideo()
            mPlayIcon!!.bringToFront()
            mPlayIcon!!.visibility = View.VISIBLE
        }
        isPlaying = false
        if (mDwInstance != null) {
            // The player is rewound to 0 before the listener is told, so the next resume starts
            // from the beginning.
            mDwInstance!!.seekTo(0)
        }
        if (listenAdapter != null) {
            listenAdapter!!.onVideoComplete()
        }

        hideVideoView()
    }

    override fun onVideoClose() {
        if (InstrumentAPI.support(surgeonFlag, "45")) {
            surgeonFlag!!.`surgeon$dispatch`("45", arrayOf<Any?>(this))
            return
        }
        if (listenAdapter != null) {
        }

    }

    override fun onVideoFullScreen() {
        if (InstrumentAPI.support(surgeonFlag, "46")) {
            surgeonFlag!!.`surgeon$dispatch`("46", arrayOf<Any?>(this))
            return
        }
        if (listenAdapter != null) {
        }
    }

    override fun onVideoNormalScreen() {
        if (InstrumentAPI.support(surgeonFlag, "47")) {
            surgeonFlag!!.`surgeon$dispatch`("47", arrayOf<Any?>(this))
            return
        }
        if (listenAdapter != null) {
        }
    }

    override fun onVideoProgressChanged(totalDuration: Int, currentPosition: Int, bufferPosition: Int) {
        if (InstrumentAPI.support(surgeonFlag, "48")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "48",
                arrayOf<Any?>(
                    this,
                    totalDuration,
                    currentPosition,
                    bufferPosition
                )
            )
            return
        }
        if (listenAdapter != null) {
            // Progress values are forwarded unchanged to the registered listener, if there is one.
            listenAdapter!!.onVideoProgressChanged(totalDuration, currentPosition, bufferPosition)
        }
    }

    fun resetVideo(item: PageLoadParams?) {
        if (InstrumentAPI.support(surgeonFlag, "32")) {
            surgeonFlag!!.`surgeon$dispatch`("32", arrayOf<Any?>(this, item))
            return
        }
        // With no player or no params, nothing happens. Otherwise the player is paused, rewound
        // and given the item's mediaUrl, while visibility and the isPlaying and isPause flags are
        // left alone.
        if (mDwInstance == null || item == null) {
            return
        }
        mDwInstance!!.pauseVideo()
        mDwInstance!!.seekTo(0)
        val mediaItem = item.item
        if (mediaItem != null) {
            mDwInstance?.setVideoUrl(mediaItem.mediaUrl)
        }
    }

    fun rePlay() {
        if (InstrumentAPI.support(surgeonFlag, "35")) {
            surgeonFlag!!.`surgeon$dispatch`("35", arrayOf<Any?>(this))
            return
        }
        // This acts only after a pause callback. It hides the play icon even when no player exists
        // and, unlike play, does not hide the cover or track the click.
        if (!isPause) {
            return
        }
        mPlayIcon?.visibility = View.INVISIBLE

        if (mDwInstance == null) {
            return
        }

        if (mDwInstance!!.view != null) {
            mDwInstance!!.view.visibility = View.VISIBLE
        }
        mDwInstance!!.playVideo()
    }
}
