/*
 * Shows a video cover image and lazily creates a TBDWInstance player above it, then swaps between
 * the cover and the player's surface as playback starts, pauses, fails or completes. bindData
 * loads the cover and wires clicks. createVideoView checks the PageLoadParams and resolves an
 * Activity, then runs createVideoViewReal on the main thread; that calls initVideoView to build
 * the player and inserts its view, still invisible. play, rePlay and togglePlayerState drive
 * playback. The player's lifecycle callbacks keep isPlaying and isPause current and forward to one
 * registered VideoEventListener. Clicks toggle playback when the parent is tagged as the light-off
 * container, and otherwise open the item through the adapter listener.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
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

import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bigimage.MainAdapter
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem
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
import state.bean.EnabledState
import videoplayer.VideoEventListener
import videoplayer.VideoParams
import com.taobao.phenix.intf.Phenix

import de.greenrobot.event.EventBus

import java.util.HashMap

/**
 * Receives its own player's lifecycle callbacks because initVideoView passes this to
 * setVideoLifecycleListener.
 */
class ReuseVideoView : FrameLayout, IDWVideoLifecycleListener {
    /**
     * Holds the player's internal time TextView once hidePlayTimeComponent has shrunk it. While it
     * is non-null that routine does not run again; it is cleared on failure and in destroy so a
     * later call retries.
     */
    private var currentPlayTime: TextView? = null

    /**
     * Play button from the inflated layout; several methods dereference it with !!, so init must
     * have found it.
     */
    private var mPlayIcon: ImageView? = null

    private var mMuteView: ImageView? = null

    /**
     * Null until createVideoViewReal builds a player and again after destroy; createVideoView
     * refuses while it is set, so this view holds at most one player at a time.
     */
    private var mDwInstance: TBDWInstance? = null

    /**
     * Pager position from bindData, sent with the play-icon tracking and passed to onItemClick
     * from the player root click.
     */
    private var clickPosition: Int = 0

    @JvmField
    var mContext: Context? = null

    /**
     * Stored by createVideoView even when it rejects the params, so setVideoPosition, play and
     * togglePlayerState always see the latest params passed in.
     */
    private var reuseConfiguration: PageLoadParams? = null

    /**
     * A single listener slot; registering replaces any earlier listener.
     */
    private var listenAdapter: VideoEventListener? = null

    /**
     * 是否静音，默认静音
     */
    private var mMute = true

    /**
     * Cover shown while the player surface is hidden; it is also the click target before a player
     * exists.
     */
    private var mCover: PerformanceImageView? = null

    private var videoFrom: VideoFrom? = null

    private var onItemClickListener: MainAdapter.OnItemClickListener? = null

    /**
     * Created on the first initVideoView and reused afterwards; each later setup overwrites only
     * the fields it sets.
     */
    private var mBuilder: TBDWInstance.TBBuilder? = null

    @JvmField
    var spmC = ""

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Inflates the layout straight into this FrameLayout; the player view is later inserted at
     * child index 1, so the mute icon and play icon are brought to the front whenever they must
     * sit above it.
     */
    private fun init(context: Context?) {
        mContext = context
        inflate(
            context,
            R.layout.container_reuse_video_view,
            this
        )
        mPlayIcon = findViewById(R.id.play_icon)
        mMuteView = findViewById(R.id.iv_mute)
        mCover = findViewById(R.id.video_cover)
        // Tapping the play icon starts or resumes playback, sets VideoHolder.enabled and tracks
        // the click with clickPosition.
        mPlayIcon!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                play()
                VideoHolder.enabled = (true)
                val params: MutableMap<String, String> = HashMap()
                params["position"] = "" + clickPosition
                OfferDetailTracker.trackClickWithArgs(
                    mContext,
                    "/1688.od_offerdetail.mainpic.video/play",
                    params
                )
            }
        })
    }

    /**
     * Needs an existing player. It sets the icon from mMute, then registers a listener so that
     * both mMute and the icon follow every mute change the player reports.
     */
    private fun initMuteView() {
        if (mDwInstance != null && mMuteView != null) {
            if (mMute) {
                mMuteView!!.setBackgroundResource(R.drawable.od_ng_video_icon_muted)
            } else {
                mMuteView!!.setBackgroundResource(R.drawable.od_ng_video_icon_not_muted)
            }
            mDwInstance!!.setIDWMutedChangeListener { isMuted ->
                mMute = isMuted
                if (isMuted) {
                    mMuteView!!.setBackgroundResource(R.drawable.od_ng_video_icon_muted)
                } else {
                    mMuteView!!.setBackgroundResource(R.drawable.od_ng_video_icon_not_muted)
                }
            }
            mMuteView!!.visibility = View.VISIBLE

            // Moves the icon to the last child so it draws above the player view added at index 1.
            mMuteView!!.bringToFront()
            // The click only posts an EnabledState carrying the inverse of the player's current
            // mute flag; nothing changes here until the player reports a mute change through the
            // listener above.
            mMuteView!!.setOnClickListener {
                val event = EnabledState()
                event.setEnabled(!mDwInstance!!.isMute)
                EventBus.getDefault().post(event)
            }
        }
    }

    fun setVideoFrom(from: VideoFrom?) {
        videoFrom = from
    }

    /**
     * Called on every pager bind to refresh the position and listener. If the cover view is
     * missing it stops after storing them; bindVideoClick only takes effect when a player already
     * exists.
     */
    fun bindData(
        position: Int,
        onItemClickListener: MainAdapter.OnItemClickListener?,
        inBigPager: Boolean,
        item: PageItem?,
        service: ImageService?,
        typeFlag: Int
    ) {
        clickPosition = position
        this.onItemClickListener = onItemClickListener
        if (mCover == null) {
            return
        }
        bindVideoClick()
        loadImage(mCover!!, inBigPager, item, service, typeFlag)
        // Inside the light-off container a cover tap toggles playback; elsewhere it records the
        // cover's screen location into the params and opens the item at this position.
        mCover!!.setOnClickListener { v: View ->
            if (isLightOff) {
                togglePlayerState()
            } else {
                if (onItemClickListener != null) {
                    setVideoPosition(v)
                    onItemClickListener.onItemClick(position)
                }
            }
        }
    }

    /**
     * Sizes the cover to full width and a height equal to the screen width, or 4/3 of it in the
     * big pager; for a 1080 px screen that is 1080 or 1440. The image request is optimised for
     * that same size.
     */
    private fun loadImage(
        imageView: PerformanceImageView,
        inBigPager: Boolean,
        item: PageItem?,
        service: ImageService?,
        typeFlag: Int
    ) {
        val width = DensityUtil2.getScreenWidth()
        var height = DensityUtil2.getScreenWidth()
        if (inBigPager) {
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setBackgroundColor(Color.WHITE)
            height = width * 4 / 3
        }

        imageView.layoutParams = getMainImageLayoutParams(typeFlag, height)
        if (imageView.visibility != View.VISIBLE) {
            imageView.visibility = View.VISIBLE
        }

        if (item == null) {
            return
        }
        val url = item.coverImage
        // The tag keeps the last loaded URL, so rebinding the same item does not reload the image;
        // service must be non-null whenever the URL changes.
        if (!TextUtils.isEmpty(url) && url != imageView.tag) {
            val imageUrl =
                service!!.optimizeUrl(url, width, height, imageView)

            Phenix.instance().load(imageUrl)
                .addLoaderExtra("od_banner", "30011")
                .releasableDrawable(true)
                .placeholder(R.drawable.od_ng_big_image_placeholder)
                .scaleFromLarge(true)
                .into(imageView)
            imageView.setTag(url)
        }
    }

    /**
     * Stores the view's on-screen x in widthHint and y in heightHint of the current params; does
     * nothing when no params have been set.
     */
    private fun setVideoPosition(view: View) {
        val configuration = reuseConfiguration ?: return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        configuration.widthHint = location[0]
        configuration.heightHint = location[1]
    }

    private fun getMainImageLayoutParams(typeFlag: Int, height: Int): LayoutParams {
        return LayoutParams(
            LayoutParams.MATCH_PARENT, height
        )
    }

    /**
     * Depth-first search in child order; returns the first TextureView found at any depth, or
     * null.
     */
    private fun findTextureView(group: ViewGroup?): TextureView? {
        if (group == null) {
            return null
        }
        val childCount = group.childCount
        for (i in 0 until childCount) {
            val child = group.getChildAt(i)
            if (child is TextureView) {
                return child
            } else if (child is ViewGroup) {
                val found = findTextureView(child)
                if (found != null) {
                    return found
                }
            }
        }
        return null
    }

    /**
     * 捕获视频
     */
    fun captureVideo(): BitmapDrawable? {
        // Returns the current frame as a drawable, or null when there is no player, no TextureView
        // in its view tree, or an empty bitmap.
        var output: BitmapDrawable? = null
        if (mDwInstance == null) {
            return null
        }
        var targetView: TextureView? = null
        val videoView = mDwInstance!!.view
        if (videoView is TextureView) {
            targetView = videoView
        } else if (videoView is ViewGroup) {
            targetView = findTextureView(videoView)
        }
        if (targetView != null) {
            // TextureView.getBitmap returns null when its surface is not yet available, which the
            // check below also covers.
            val bitmap = targetView.bitmap
            if (bitmap != null && bitmap.byteCount > 0) {
                output = BitmapDrawable(targetView.context.resources, bitmap)
            }
        }

        return output
    }

    /**
     * 创建视频组件
     *
     * @param configuration
     */
    fun createVideoView(configuration: PageLoadParams?): Boolean {
        // Returns true only when player creation has been started. It returns false for invalid
        // params, an existing player, a null context or no reachable Activity.
        if (!checkIllegal(configuration) || mDwInstance != null) {
            reuseConfiguration = configuration
            return false
        }

        reuseConfiguration = configuration
        val context = reuseConfiguration!!.context
        mContext = context
        if (context == null) {
            return false
        }
        var activity: Activity? = null
        if (context is Activity) {
            activity = context
        } else if (context is ContextWrapper) {
            val wrap: ContextWrapper = context
            if (wrap.baseContext is Activity) {
                activity = wrap.baseContext as Activity
            }
        }
        if (activity == null) {
            return false
        }
        // The play icon appears before the player exists so the user can start playback once it is
        // ready.
        mPlayIcon!!.visibility = VISIBLE
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createVideoViewReal(activity)
        } else {
            // Off the main thread creation is posted, so true is returned before mDwInstance is
            // set.
            Handler_.getMainHandler().post(Runnable { createVideoViewReal(activity) })
        }
        return true
    }

    /**
     * Builds VideoParams from the params' item and creates the player, hides its built-in chrome,
     * and inserts its view invisibly behind the cover. It then records the setup time and wires
     * mute handling.
     */
    private fun createVideoViewReal(activity: Activity) {
        val startRenderTime = System.currentTimeMillis()
        val item = reuseConfiguration!!.item
        val params = VideoParams()
        params.mediaId = if (null == item) "" else item.mediaId
        params.mediaUrl = if (null == item) "" else item.mediaUrl
        params.bizType = "TBVideo"

        // These are this view's current width and height, which are 0 before layout;
        // checkVideoInfo then replaces them with the screen size.
        params.width = width
        params.height = height
        params.startPosition = 0

        initVideoView(activity, params)
        val instance = mDwInstance ?: return
        // Preparation is asynchronous; onVideoPrepared later applies the stored mute state.
        instance.asyncPrepareVideo()
        instance.hideMiniProgressBar()
        instance.hideController()
        instance.hideCloseView()
        instance.hideGoodsListView()
        instance.hideTopEventView()
        instance.showOrHideInteractive(false)

        // Called again here because bindData may have run before the player existed, when
        // bindVideoClick returned early.
        bindVideoClick()

        val params1 =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val realView = instance.view ?: return
        // addView throws if the view still has a parent, so it is detached first.
        ODUtils.removeFromParent(realView)
        // Stays invisible with the cover showing until showVideoView runs from play or
        // onVideoPlay.
        realView.visibility = View.INVISIBLE
        hidePlayTimeComponent()
        addView(realView, 1, params1)

        //统计性能
        val sessionId: String = PerformanceKeys.getSessionId()
        val endTime = System.currentTimeMillis()
        val renderTime = endTime - startRenderTime
        PerformanceUtils.putDurationPerformanceStageValue(sessionId, "playerInit", renderTime)

        // Must run after mDwInstance is set, since initMuteView does nothing without a player.
        initMuteView()
    }

    /**
     * 绑定视频点击事件
     */
    private fun bindVideoClick() {

        val dwInstance = mDwInstance
        if (dwInstance == null || onItemClickListener == null) {
            return
        }

        dwInstance.setRootViewClickListener {
            if (isLightOff) {
                togglePlayerState()
                return@setRootViewClickListener true
            }
            if (onItemClickListener != null) {
                // Passes this whole view, not the cover, when recording the screen location.
                setVideoPosition(this)
                onItemClickListener!!.onItemClick(clickPosition)
            }
            false
        }
    }

    /**
     * Configures the shared builder from params and creates the player. mediaId takes priority
     * over mediaUrl; if both are empty neither is set.
     */
    private fun initVideoView(activity: Activity?, params: VideoParams?) {
        if (params == null || activity == null) {
            Log.e("CBUDWVideoPlayer", "params is inValid!!")
            return
        }
        mContext = activity
        if (mBuilder == null) {
            mBuilder = TBDWInstance.TBBuilder(
                activity
            )
        }
        checkVideoInfo(params)
        val builder: TBDWInstance.TBBuilder = mBuilder!!
        builder.setBizCode(params.tab)
        if (!TextUtils.isEmpty(params.mediaId)) {
            builder.setVideoId(params.mediaId)
        } else if (!TextUtils.isEmpty(params.mediaUrl)) {
            builder.setVideoUrl(params.mediaUrl)
        }
        builder.setVideoSource(params.bizType)
        builder.setWidth(params.width)
        builder.setHeight(params.height)
        builder.setPlayScenes("community")
        builder.setDWInstanceType(DWInstanceType.VIDEO)
        val startPosition = params.startPosition
        // A start position of 0 or less leaves the builder's start position unset.
        if (startPosition > 0) {
            builder.setStartPos(startPosition.toLong())
        }
        builder.setVideoAspectRatio(DWAspectRatio.DW_FIT_CENTER)
        // Looping is off, so the end of a video reaches onVideoComplete.
        builder.setVideoLoop(false)
        mDwInstance = builder.create()
        mDwInstance!!.hideCloseView()
        mDwInstance!!.hideController()
        mDwInstance!!.setVideoLifecycleListener(this)
    }

    /**
     * Fills any missing value with a default; for example a width of 0 becomes the screen width
     * read when the companion was initialised.
     */
    private fun checkVideoInfo(params: VideoParams) {
        if (TextUtils.isEmpty(params.tab)) {
            params.tab = "cbu_tab2"
        }
        if (TextUtils.isEmpty(params.bizType)) {
            params.bizType = "TBVideo"
        }
        if (params.width <= 0) {
            params.width = DEFAULT_VIDEO_WIDTH
        }
        if (params.height <= 0) {
            params.height = DEFAULT_VIDEO_HEIGHT
        }
    }

    /**
     * True only when the direct parent is a View whose tag is the String "light_off_container".
     */
    private val isLightOff: Boolean
        get() {
            val parent = this.parent
            if (parent is View) {
                val tag = parent.getTag()
                if (tag is String) {
                    return TextUtils.equals("light_off_container", tag)
                }
            }
            return false
        }

    /**
     * Fades the icon out over 300 ms unless a fade on it has already started. At the end it sets
     * INVISIBLE and clears the animation, so the filled-after alpha of 0 does not keep the icon
     * hidden after it is made visible again.
     */
    private fun hidePlayIcon() {
        if (mPlayIcon == null) {
            return
        }
        val animation = mPlayIcon!!.animation
        if (animation == null || !animation.hasStarted()) {
            val animation1 = setupAlphaAnimation(false)
            animation1.setAnimationListener(object : AnimationCallbacks() {
                override fun onAnimationEnd(animation: Animation) {
                    mPlayIcon!!.visibility = INVISIBLE
                    mPlayIcon!!.clearAnimation()
                }
            })
            mPlayIcon!!.startAnimation(animation1)
        }
    }

    private fun setupAlphaAnimation(show: Boolean): Animation {
        val animation: Animation
        // fillAfter keeps the final alpha once the animation ends.
        if (show) {
            animation = AlphaAnimation(0f, 1f)
        } else {
            animation = AlphaAnimation(1f, 0f)
        }
        animation.setDuration(300L)
        animation.setFillAfter(true)
        return animation
    }

    /**
     * Switches from the cover to the player surface; the icon fades rather than hiding at once.
     */
    private fun showVideoView() {
        hidePlayIcon()
        val dwInstance = mDwInstance
        if (dwInstance != null) {
            val videoView = dwInstance.view
            videoView?.visibility = VISIBLE
        }
        mCover?.visibility = GONE
    }

    /**
     * Reverse of showVideoView: pauses, shows the cover, and hides the surface. The play icon is
     * shown again only when a player exists.
     */
    fun hideVideoView() {
        if (mDwInstance != null) {
            mDwInstance!!.pauseVideo()
        }
        if (mPlayIcon != null && mDwInstance != null) {
            mPlayIcon!!.visibility = VISIBLE
        }
        mCover?.visibility = VISIBLE
        if (mDwInstance != null) {
            val videoView = mDwInstance!!.view
            videoView?.visibility = INVISIBLE
        }
    }

    fun getOdVideoView(): DWInstance? {
        return mDwInstance
    }

    /**
     * Relies on the isPlaying flag kept by the lifecycle callbacks, not on a query to the player.
     */
    fun pause() {
        if (mDwInstance != null && mPlayIcon != null && isPlaying) {
            mDwInstance!!.pauseVideo()
        }
    }

    /**
     * Stored as well as applied, so the next onVideoPrepared reapplies it and a player created
     * later starts with it.
     */
    fun setMute(isMute: Boolean) {
        mMute = isMute
        mDwInstance?.mute(isMute)
    }

    /**
     * Set by onVideoPause and cleared by onVideoStart and destroy; play uses it to choose between
     * resuming and starting from the URL.
     */
    private var isPause = false

    /**
     * Swaps in the surface first. After a pause it resumes and tracks; otherwise it loads the
     * item's mediaUrl and starts. With no URL only the view swap happens.
     */
    fun play() {
        showVideoView()
        val instance = mDwInstance ?: return
        if (isPause) {
            OfferDetailTracker.trackClickWithArgs(
                context,
                "/1688.od_offerdetail.blackpic.video/play",
                null
            )
            instance.playVideo()
        } else {
            if (reuseConfiguration != null) {
                val item = reuseConfiguration!!.item
                if (item != null && !TextUtils.isEmpty(item.mediaUrl)) {
                    instance.setVideoUrl(item.mediaUrl)
                    instance.start()
                }
            }
        }
    }

    /**
     * Resumes only after a pause and sends no tracking. The cover is not hidden here, only when
     * the player reports onVideoPlay and showVideoView runs.
     */
    fun rePlay() {

        if (!isPause) return

        mPlayIcon?.visibility = INVISIBLE

        val instance = mDwInstance
        if (instance == null) {
            return
        }

        if (instance.view != null) {
            instance.view!!.visibility = View.VISIBLE
        }
        instance.playVideo()
    }

    /**
     * Pauses and releases the player and resets state, so a later createVideoView can build a new
     * player; mBuilder is kept for reuse.
     */
    fun destroy() {
        if (mDwInstance != null) {
            mDwInstance!!.pauseVideo()
            mDwInstance!!.destroy()
        }
        mDwInstance = null
        currentPlayTime = null
        isPause = false
        mContext = null
    }

    /**
     * True by default, which makes hidePlayTimeComponent return at once until
     * setShowPlayCurrentTime(false) is called.
     */
    private var isShowPlayCurrentTime = true

    // 通过反射取到播放器内部的当前播放时间控件，并把它的尺寸置零以隐藏
    private fun hidePlayTimeComponent() {

        try {
            if (isShowPlayCurrentTime) return
            if (currentPlayTime != null) return
            if (mDwInstance == null) return
            var field = DWInstance::class.java.getDeclaredField("mDWVideoController")
            field.setAccessible(true)
            val mDWVideoController = field[mDwInstance]
            if (mDWVideoController == null) return
            field = Class.forName("com.taobao.avplayer.DWVideoController")
                .getDeclaredField("mDWPlayerControlViewController")
            field.setAccessible(true)
            val mDWPlayerControlViewController = field[mDWVideoController]
            if (mDWPlayerControlViewController == null) return
            field =
                Class.forName("com.taobao.avplayer.DWPlayerControlViewController")
                    .getDeclaredField("mDWSmallBarViewController")
            field.setAccessible(true)
            val mDWSmallBarViewController = field[mDWPlayerControlViewController]
            if (mDWSmallBarViewController == null) return
            val smallBarConstant = DWSmallBarViewController.a
            field = DWSmallBarViewController::class.java.getDeclaredField("mCurrentPlayTime")
            field.setAccessible(true)
            currentPlayTime = field[mDWSmallBarViewController] as TextView?
            if (currentPlayTime == null) return
            val layoutParams = currentPlayTime!!.layoutParams
            // Without layout params there is nothing to shrink, so the reference is dropped and a
            // later call tries again.
            if (layoutParams == null) {
                currentPlayTime = null
                return
            }
            layoutParams.width = 0
            layoutParams.height = 0
            currentPlayTime!!.layoutParams = layoutParams
            currentPlayTime!!.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
            currentPlayTime = null
        }

    }

    fun setShowPlayCurrentTime(showPlayCurrentTime: Boolean) {
        isShowPlayCurrentTime = showPlayCurrentTime
    }

    /**
     * Pauses, rewinds to 0 and loads the given item's URL without changing the stored params,
     * visibility or the play icon.
     */
    fun resetVideo(configuration: PageLoadParams?) {
        if (mDwInstance != null && configuration != null) {
            mDwInstance!!.pauseVideo()
            mDwInstance!!.seekTo(0)
            val item = configuration.item
            if (item != null && mDwInstance != null) {
                mDwInstance!!.setVideoUrl(item.mediaUrl)
            }
        }
    }

    fun getCover(): ImageView? {
        return mCover
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // && binds tighter than ||, so this skips zero sizes and calls where both dimensions are
        // unchanged.
        if (w <= 0 || h <= 0 || w == oldw && h == oldh) {
            return
        }
        val instance = mDwInstance ?: return
        hidePlayTimeComponent()
        // Passes the new size to the player and retries hiding the time view, whose layout may
        // have been rebuilt.
        instance.setFrame(w, h)
    }

    /**
     * Chooses by the isPlaying flag. A pause brings the icon above the player; a play happens only
     * when the item has a mediaUrl. A tracking event naming the action is sent either way.
     */
    fun togglePlayerState() {

        val instance = mDwInstance
        val icon = mPlayIcon

        if (instance == null || icon == null) {
            return
        }
        var pvSpm = "a262eq.8239380/24V2.blackpic.video/"
        var trackUrl = "/1688.od_offerdetail.blackpic.video/"
        if (isPlaying) {
            instance.pauseVideo()
            icon.bringToFront()
            icon.visibility = VISIBLE
            trackUrl += "pause"
            pvSpm += "pause"
        } else {
            if (reuseConfiguration != null) {
                val item = reuseConfiguration!!.item
                if (item != null && !TextUtils.isEmpty(item.mediaUrl)) {
                    instance.playVideo()
                    icon.visibility = GONE
                }
            }
            pvSpm += "play"
            trackUrl += "play"
        }
        val params: MutableMap<String, String> = HashMap()
        params["spm-cnt"] = pvSpm
        OfferDetailTracker.trackClickWithArgs(context, trackUrl, params)
    }

    /**
     * Set true by onVideoStart and onVideoPlay and false by onVideoPause, onVideoError and
     * onVideoComplete.
     */
    private var isPlaying = false

    fun registerVideoStatusListener(listener: VideoEventListener?) {
        listenAdapter = listener
    }

    fun unRegisterVideoStatusListener(listener: VideoEventListener?) {
        // Clears the slot whatever listener is passed.
        listenAdapter = null
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    override fun onVideoStart() {
        // A fresh start clears isPause, so a later play after completion loads the URL again
        // instead of resuming.
        isPlaying = true
        isPause = false
    }

    override fun onVideoPause(isClicked: Boolean) {
        isPlaying = false
        // Marks the pause so the next play resumes the loaded video instead of reloading it.
        isPause = true

        if (listenAdapter != null) {
            listenAdapter!!.onVideoPause(isClicked)
        }
    }

    override fun onVideoPlay() {
        isPlaying = true

        // The surface replaces the cover whenever the player reports playback, including resumes
        // started by rePlay.
        showVideoView()
    }

    override fun onVideoSeekTo(targetPosition: Int) {
        if (listenAdapter != null) {
            listenAdapter!!.onVideoSeekTo(targetPosition)
        }
    }

    override fun onVideoPrepared(instance: Any?) {
        // Each prepared video gets the stored mute state, which is muted unless setMute or the
        // mute listener changed it.
        mDwInstance?.mute(mMute)

        if (listenAdapter != null) {
            listenAdapter!!.onVideoPrepared(instance)
        }
    }

    override fun onVideoNormalScreen() {
        if (listenAdapter != null) {
            listenAdapter!!.onVideoNormalScreen()
        }
    }

    override fun onVideoError(instance: Any?, errorCode: Int, extra: Int) {
        isPlaying = false
        if (listenAdapter != null) {
            listenAdapter!!.onVideoError(instance, errorCode, extra)
        }

        // Falls back to the cover with the play icon after notifying the listener.
        hideVideoView()
    }

    override fun onVideoFullScreen() {
        if (listenAdapter != null) {
            listenAdapter!!.onVideoFullScreen()
        }
    }

    override fun onVideoClose() {
        if (listenAdapter != null) {
            listenAdapter!!.onVideoClose()
        }
    }

    /**
     * Pausing here depends on isPlaying still being true, so the player is paused and the icon
     * is shown above it without a click being tracked. The rewind and hideVideoView then leave
     * the cover showing at position 0.
     */
    override fun onVideoComplete() {
        val icon = mPlayIcon
        if (isPlaying && mDwInstance != null && icon != null) {
            mDwInstance!!.pauseVideo()
            icon.bringToFront()
            icon.visibility = VISIBLE
        }
        isPlaying = false
        mDwInstance?.seekTo(0)
        // The listener is told about completion after the rewind to 0 and before the cover
        // returns.
        if (listenAdapter != null) {
            listenAdapter!!.onVideoComplete()
        }

        hideVideoView()
    }

    override fun onVideoInfo(instance: Any?, infoType: Int, extra: Int) {

        if (listenAdapter != null) {
            listenAdapter!!.onVideoInfo(instance, infoType, extra)
        }
    }

    override fun onVideoProgressChanged(
        currentPosition: Int,
        duration: Int,
        percent: Int
    ) {
        if (listenAdapter != null) {
            listenAdapter!!.onVideoProgressChanged(currentPosition, duration, percent)
        }
    }

    /**
     * True only when params, its item, its context and the item's mediaUrl are all non-null; an
     * empty URL still passes.
     */
    private fun checkIllegal(params: PageLoadParams?): Boolean {
        return !(params == null || params.item == null || params.context == null || params.item!!.mediaUrl == null)
    }

    /**
     * Empty start and repeat handlers, so an anonymous subclass overrides only onAnimationEnd.
     */
    abstract class AnimationCallbacks : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationRepeat(animation: Animation) {}
    }

    companion object {
        /**
         * Read once, when the companion is first initialised, and not refreshed afterwards.
         */
        private val DEFAULT_VIDEO_WIDTH: Int = DensityUtil2.getScreenWidth()

        private val DEFAULT_VIDEO_HEIGHT: Int = DensityUtil2.getScreenHeight()

        /**
         * 提取视频ID
         *
         * @param url url
         * @return 视频id 失败此处返回""
         */
        @JvmStatic
        fun extractVideoId(url: String?): String {
            // Returns the part of the last non-empty path segment before its first dot;
            // "a/b/12345.mp4" gives "12345" and "a/b/" gives "b". Empty input returns "".
            if (TextUtils.isEmpty(url)) {
                return ""
            }
            val list = url!!.split("/".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
            if (list.isEmpty()) {
                return ""
            }

            // A segment made only of dots splits into no pieces, so slices[0] throws and the catch
            // leads to "".
            try {
                val slices =
                    list[list.size - 1].split("\\.".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                return slices[0]
            } catch (e: Exception) {
            }
            return ""
        }

        @JvmStatic
        fun takeScreenshot(view: View): Bitmap {
            // Draws the view at its current size into a new ARGB_8888 bitmap; Bitmap.createBitmap
            // throws when width or height is 0, so the view must already be laid out.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
