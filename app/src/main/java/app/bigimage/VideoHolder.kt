/*
 * Holds one video page of the big-image pager. setup builds a ReuseVideoView from the load params,
 * and the view is then moved between containers registered per page position, sometimes into a
 * DragDismissLayout that drives drag, enter and exit animations. parentContainer and coverImage
 * are shared between calls: attachVideo records the video's previous parent when layout params are
 * passed, showCover puts a captured frame into that parent, and the next attachVideo removes that
 * cover. release destroys the video and drag layout and drops every reference.
 */
package app.bigimage

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView

import com.alibaba.wireless.detail_ng.components.bigimage.MainAdapter
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.lightoff.reuse.ComponentType
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseVideoView
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.avplayer.DWInstance

import app.detail4.DetailPageState

class VideoHolder : ItemHolder() {

    var dragLayout: DragDismissLayout? = null
    /**
     * Set by bindData, including when no video view exists; when true, getTargetRect uses a 4:3
     * height instead of a square.
     */
    var tallLayout = false
    var parentContainer: ViewGroup? = null
    var coverImage: ImageView? = null

    @JvmField
    var videoView: ReuseVideoView? = null

    /**
     * After this, containers is null, so registerContainer and attachContainer would throw if
     * called on this holder again.
     */
    override fun release() {
        if (videoView != null) {
            videoView!!.destroy()
            videoView = null
        }
        if (containers != null) {
            containers!!.clear()
            containers = null
        }
        if (dragLayout != null) {
            dragLayout!!.destroy()
            dragLayout = null
        }
        parentContainer = null
        coverImage = null
    }

    /**
     * Left is the width hint, top is the height hint, width is the screen width, and height is
     * that width or width*4/3. With screen width 1080, widthHint 0 and heightHint 200, a tall
     * layout gives Rect(0, 200, 1080, 1640) and a square one gives bottom 1280. setup must have
     * set state first.
     */
    override fun getTargetRect(): Rect? {
        val leftOffset = state!!.widthHint
        if (tallLayout) {
            return Rect(leftOffset, state!!.heightHint, leftOffset + DensityUtil2.getScreenWidth(), state!!.heightHint + DensityUtil2.getScreenWidth() * 4 / 3)
        }
        return Rect(leftOffset, state!!.heightHint, leftOffset + DensityUtil2.getScreenWidth(), state!!.heightHint + DensityUtil2.getScreenWidth())
    }

    override fun getComponentType(): ComponentType {
        return ComponentType.VIDEO
    }

    /**
     * Keys are page positions and may be null. registerContainer and attachContainer overwrite an
     * entry, but attachVideo only adds one when the key is absent.
     */
    var containers: HashMap<Int?, ViewGroup?>? = HashMap()

    /**
     * Holds the result of createVideoView; setup resets it, and ensureVideoView retries while it
     * is false.
     */
    var videoCreated = false

    /**
     * Grabs the current frame and shows it as a cover in parentContainer. Any exception is printed
     * and swallowed, so no cover appears; a null parentContainer also shows nothing.
     */
    fun captureCover() {
        try {
            val bitmap = videoView!!.captureVideo()
            showCover(parentContainer, bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun registerContainer(container: ViewGroup?, position: Int?) {
        containers!![position] = container
    }

    /**
     * A null container is ignored and not even registered. The video is detached first because an
     * Android view can have only one parent.
     */
    fun attachContainer(position: Int?, container: ViewGroup?, bottom: Int) {
        if (container == null) return
        containers!![position] = container
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.bottomMargin = bottom
        if (videoView != null) {
            ODUtils.removeFromParent(videoView)
            container.tag = "od_container"
            container.addView(videoView, layoutParams)
        }
    }

    /**
     * The layout params found or built here only get a new bottom margin; they are not assigned
     * back to the view.
     */
    fun bindData(position: Int, onItemClickListener: MainAdapter.OnItemClickListener?, isTall: Boolean, item: PageItem?, imageService: ImageService?, bottomHeight: Int) {
        tallLayout = isTall
        if (videoView != null) {
            videoView!!.bindData(position, onItemClickListener, isTall, item, imageService, bottomHeight)
            var layoutParams = videoView!!.layoutParams as LayoutParams?
            if (layoutParams == null) {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }
            layoutParams.bottomMargin = bottomHeight
        }
    }

    fun getPlayer(): DWInstance? {
        if (videoView != null) {
            return videoView!!.getOdVideoView()
        }
        return null
    }

    fun getVideoView(): ReuseVideoView? {
        return videoView
    }

    fun hideVideo() {
        if (videoView != null) {
            videoView!!.hideVideoView()
        }
    }

    /**
     * Must run before getTargetRect, ensureVideoView or a failed-creation retry, since those read
     * the state stored here. No view is built unless both item and context are present.
     */
    fun setup(params: PageLoadParams) {
        state = params

        // 数据和上下文都有时才创建视频控件
        videoCreated = false
        if (params.item != null && params.context != null) {
            videoView = ReuseVideoView(params.context!!)
            videoCreated = videoView!!.createVideoView(params)
        }
    }

    val isVideoCreated: Boolean
        get() = videoCreated

    val isPlaying: Boolean
        get() {
            if (videoView == null) return false
            return videoView!!.isPlaying()
        }

    fun pause() {
        if (videoView != null) {
            videoView!!.pause()
        }
    }

    fun play() {
        if (videoView != null) {
            videoView!!.play()
        }
    }

    /**
     * Reuses the existing view and the state saved by setup; it does nothing when there is no
     * view.
     */
    fun ensureVideoView() {
        if (!videoCreated) {
            if (videoView != null) {
                videoCreated = videoView!!.createVideoView(state)
            }
        }
    }

    fun attachVideo(position: Int?, dst: ViewGroup?, layoutParams: LayoutParams?, bottomMargin: Int) {
        if (videoView == null) return

        if (!containers!!.containsKey(position)) {
            containers!![position] = dst
        }

        var bottomParams = layoutParams

        // 传入了布局参数时，记住视频当前的父控件，用于放置cover
        val oldParent = videoView!!.parent
        // parentContainer changes only when the caller passes layout params. showVideo passes
        // null, so the previously recorded parent is kept.
        if (oldParent is ViewGroup) {
            if (bottomParams != null) {
                parentContainer = oldParent
            }
        }
        // Without caller params, the video fills the destination minus the given bottom margin.
        if (bottomParams == null) {
            bottomParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            bottomParams.bottomMargin = bottomMargin
        }
        ODUtils.removeFromParent(videoView)
        // dst must be non-null here, or this throws.
        dst!!.addView(videoView, bottomParams)
        // A non-draggable destination leaves any earlier dragLayout in place.
        if (dst is DragDismissLayout) {
            dragLayout = dst
            dragLayout!!.setTargetView(videoView)
        }

        // 视频attach后移除视频上面的cover
        val coverParent = parentContainer
        if (coverParent != null) {
            coverParent.removeView(coverImage)
        }
    }

    /**
     * Returns silently when no container is registered at this position.
     */
    fun showVideo(position: Int, bottomMargin: Int, complete: Boolean) {
        val dst = containers!![position] ?: return
        dst.setBackgroundColor(Color.BLACK)
        attachVideo(position, dst, null, bottomMargin)

        var detailContext: DetailPageState? = null
        val ctx = dst.context
        var activity: Activity? = null
        // Only one level of ContextWrapper is unwrapped when looking for the Activity.
        if (ctx is Activity) {
            activity = ctx
        } else {
            if (ctx is ContextWrapper) {
                val cw = ctx
                if (cw.baseContext is Activity) {
                    activity = cw.baseContext as Activity
                }
            }
        }
        if (activity is DetailContextProvider) {
            detailContext = (activity as DetailContextProvider).detailContext
        }
        // The entry slide runs only for an incomplete show while the page state is missing or
        // visible. Otherwise translationY is reset to 0, so a video left partway through a slide
        // snaps into place.
        if (!complete && shouldShowCoverAtFirst(detailContext)) {
            val view = videoView
            show3DAnim(view)
        } else {
            videoView!!.setTranslationY(0f)
        }
    }

    /**
     * A missing state counts as visible.
     */
    protected fun shouldShowCoverAtFirst(state: DetailPageState?): Boolean {
        return state == null || state.isVisible()
    }

    private fun show3DAnim(view: ReuseVideoView?) {
        if (view == null) return
        val alphaIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        // The video rises from 600 px below its place to 0 over the 300 ms duration set below.
        val translationIn = ObjectAnimator.ofFloat(view, "translationY", 600f, 0f)
        val set = AnimatorSet()
        set.duration = 300
        set.playTogether(translationIn)
        set.start()
    }

    /**
     * The cover reuses the video's layout params to cover the same area. Index -1 appends it, so
     * it draws above earlier children. videoView must exist.
     */
    fun showCover(container: ViewGroup?, bitmap: BitmapDrawable?) {
        if (container == null) return
        coverImage = ImageView(container.context)
        val layoutParams = videoView!!.layoutParams
        coverImage!!.scaleType = ImageView.ScaleType.FIT_CENTER
        coverImage!!.setImageDrawable(bitmap)
        container.addView(coverImage, -1, layoutParams)
    }

    override fun canDrag(): Boolean {
        return true
    }

    /**
     * This and the other drag hooks below do nothing until attachVideo has placed the video in a
     * DragDismissLayout.
     */
    override fun setContentInitScreenLocation(rect: Rect?) {
        if (dragLayout != null) {
            dragLayout!!.setTargetViewInitScreenLocation(rect)
        }
    }

    override fun setDragPullListener(listener: DragDismissLayout.PullListener?) {
        if (dragLayout != null) {
            dragLayout!!.setPullListener(listener)
        }
    }

    /**
     * The video stands where the pager shows it: the target rect.
     */
    override fun getContentScreenRect(): Rect? {
        return getTargetRect()
    }

    override fun startEnterAnimation() {
        if (dragLayout != null) {
            dragLayout!!.startEnterAnimation()
        }
    }

    /**
     * Returns false when there is no drag layout, so the caller knows no exit animation ran.
     */
    override fun startExitAnimation(): Boolean {
        if (dragLayout != null) {
            return dragLayout!!.startExitAnimation()
        }
        return false
    }

    fun replayVideo() {
        if (videoView != null) {
            videoView!!.rePlay()
        }
    }

    companion object {
        @JvmField
        var enabled = false

        /** True until the user moves the big-image pager off its first page. */
        @JvmField
        var firstPlay = true

        @JvmStatic
        fun create5(): VideoHolder {
            return VideoHolder()
        }
    }
}
