/*
 * Manages one video page of a banner pager: setData builds a ReuseVideoViewV2 from the media
 * state, and the containers map ties pager positions to the view groups that can host that single
 * video view. attachVideoToGroup and bindContainer move the view between those groups. Playback
 * calls go to the video view, and drag and enter/exit animation calls go to the DragDismissLayout
 * the view was last attached to. captureSnapshot shows a still frame while the video is not
 * playing, and attachVideoToGroup removes it again. Every method first asks InstrumentAPI.support
 * with the companion flag and its own key; when that is true, the call is handed to the flag's
 * dispatch and the body is skipped.
 */
package detail.bannervideo

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.Nullable
import app.detail4.DetailPageState
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.components.bigimagev2.BannerPagerAdapter
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.lightoff.reuse.ComponentType
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout
import com.alibaba.wireless.detail_ng.lightoffv2.reuse.ReuseVideoViewV2
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.avplayer.DWInstance

class VideoBannerItem : BannerItem() {

    /**
     * The one video view this item owns. It is created only by setData when the media has both a
     * model and a context; while it is null, the playback and drag methods do nothing.
     */
    @JvmField
    var videoView: ReuseVideoViewV2? = null
    /**
     * Maps a pager position, which may be null, to the group hosting the video there. release sets
     * it to null, so calls that use containers!! afterwards will throw.
     */
    var containers: HashMap<Int?, ViewGroup?>? = HashMap()
    /**
     * Result of the last createVideoView call; ensureVideoCreated retries only while this is
     * false.
     */
    var videoCreated = false
    /**
     * The group the video view sat in before attachVideoToGroup moved it with explicit layout
     * params. captureSnapshot shows the still frame there, and attachVideoToGroup later removes it
     * from there.
     */
    var parentGroup: ViewGroup? = null
    var dragLayout: DragDismissLayout? = null
    var snapshotView: ImageView? = null
    /**
     * Copied from the item model in bindData; it switches the drag bounds height between four
     * thirds of the screen width and the width itself.
     */
    var bigImage = false

    /**
     * Destroys the video view and then the drag layout, and nulls every reference, so a second
     * release finds nothing left to destroy.
     */
    override fun release() {
        if (InstrumentAPI.support(`$surgeonFlag`, "25")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("25", arrayOf(this))
            return
        }
        videoView?.let {
            it.destroy()
            videoView = null
        }
        containers?.let {
            it.clear()
            containers = null
        }
        dragLayout?.let {
            it.destroy()
            dragLayout = null
        }
        parentGroup = null
        snapshotView = null
    }

    override fun isDragEnabled(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "14")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("14", arrayOf(this)) as Boolean
        }
        return true
    }

    @Nullable
    override fun getDragBounds(): Rect? {
        // Two dispatch keys are checked in order; the first one supported decides the result.
        if (InstrumentAPI.support(`$surgeonFlag`, "29")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("29", arrayOf(this)) as Rect?
        }
        if (InstrumentAPI.support(`$surgeonFlag`, "28")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("28", arrayOf(this)) as Rect?
        }
        // Bounds start at the state's x and y. For example, with a 1080 px screen and bigImage
        // set, integer math gives a height of 4*1080/3 = 1440, so a state at (0, 200) yields
        // Rect(0, 200, 1080, 1640). state must already be set by setData, or state!! throws.
        val width = DensityUtil2.getScreenWidth()
        val height = when {
            bigImage -> {
                4 * DensityUtil2.getScreenWidth() / 3
            }
            else -> {
                DensityUtil2.getScreenWidth()
            }
        }
        val current = state!!
        val x = current.x
        val y = current.y
        return Rect(x, y, x + width, y + height)
    }

    override fun getComponentType(): ComponentType {
        if (InstrumentAPI.support(`$surgeonFlag`, "24")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("24", arrayOf(this)) as ComponentType
        }
        return ComponentType.VIDEO
    }

    fun isVideoCreated(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this)) as Boolean
        }
        return videoCreated
    }

    /**
     * Stores data as the state, then decides videoCreated. When the model and context are present,
     * a new ReuseVideoViewV2 is built on data.context and createVideoView's result is kept.
     * Otherwise the result is false and videoView is left unchanged.
     */
    fun setData(data: MediaModel) {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, data))
            return
        }
        state = data
        // Key "4" replaces the whole creation decision, while key "6" replaces only the
        // model-and-context check.
        videoCreated = if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this, data)) as Boolean
        } else {
            val isVideoSupported = when {
                InstrumentAPI.support(`$surgeonFlag`, "6") -> {
                    `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf(this, data)) as Boolean
                }
                data.model != null && data.context != null -> {
                    true
                }
                else -> {
                    false
                }
            }
            val reuseVideo = when {
                isVideoSupported -> {
                    videoView = ReuseVideoViewV2(data.context)
                    videoView!!.createVideoView(data)
                }
                else -> {
                    false
                }
            }
            reuseVideo
        }
    }

    fun hideVideo() {
        if (InstrumentAPI.support(`$surgeonFlag`, "18")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("18", arrayOf(this))
            return
        }
        videoView?.hideVideoView()
    }

    fun pause() {
        if (InstrumentAPI.support(`$surgeonFlag`, "22")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("22", arrayOf(this))
            return
        }
        videoView?.pause()
    }

    fun play() {
        if (InstrumentAPI.support(`$surgeonFlag`, "21")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("21", arrayOf(this))
            return
        }
        videoView?.play()
    }

    fun ensureVideoCreated() {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf(this))
            return
        }
        // Retries creation with the current state; with no video view it stays false.
        if (!videoCreated) {
            videoView?.let {
                videoCreated = it.createVideoView(state)
            }
        }
    }

    // 截取当前视频画面作为占位图
    fun captureSnapshot() {
        // Does nothing while the state is playing. Failures from state!! or videoView!! are caught
        // and only printed, so a missing view just means no snapshot is shown.
        if (InstrumentAPI.support(`$surgeonFlag`, "11")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("11", arrayOf(this))
            return
        }
        try {
            if (state!!.playing) {
                return
            }
            val drawable = videoView!!.captureVideo()
            showSnapshot(parentGroup, drawable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showSnapshot(group: ViewGroup?, drawable: BitmapDrawable?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "12")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("12", arrayOf(this, group, drawable))
            return
        }

        group ?: return

        (snapshotView?.parent as? ViewGroup)?.removeView(snapshotView)
        snapshotView = ImageView(group.context)
        // Reusing the video view's layout params makes the still cover the same area. Index -1
        // appends it above the video.
        val layoutParams = videoView!!.layoutParams
        snapshotView!!.scaleType = ImageView.ScaleType.FIT_CENTER
        snapshotView!!.setImageDrawable(drawable)
        group.addView(snapshotView, -1, layoutParams)
    }

    fun replay() {
        if (InstrumentAPI.support(`$surgeonFlag`, "20")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("20", arrayOf(this))
            return
        }
        videoView?.rePlay()
    }

    fun isPlaying(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "19")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("19", arrayOf(this)) as Boolean
        }
        // Reports not playing when no video view exists.
        videoView ?: return false
        return videoView!!.isPlaying
    }

    fun getVideoView(): ReuseVideoViewV2? {
        if (InstrumentAPI.support(`$surgeonFlag`, "26")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("26", arrayOf(this)) as ReuseVideoViewV2?
        }
        return videoView
    }

    override fun setContentInitScreenLocation(sourceBound: Rect) {
        if (InstrumentAPI.support(`$surgeonFlag`, "30")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("30", arrayOf(this, sourceBound))
            return
        }
        dragLayout?.setTargetViewInitScreenLocation(sourceBound)
    }

    override fun setDragPullListener(pullListener: DragDismissLayout.PullListener) {
        if (InstrumentAPI.support(`$surgeonFlag`, "31")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("31", arrayOf(this, pullListener))
            return
        }
        dragLayout?.setPullListener(pullListener)
    }

    override fun startEnterAnimation() {
        if (InstrumentAPI.support(`$surgeonFlag`, "32")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("32", arrayOf(this))
            return
        }
        dragLayout?.startEnterAnimation()
    }

    override fun startExitAnimation(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "33")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("33", arrayOf(this)) as Boolean
        }
        // Returns false when no drag layout has been attached.
        return dragLayout?.startExitAnimation() ?: false
    }

    fun bindContainer(position: Int?, viewGroup: ViewGroup?, bottomMargin: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf(this, position, viewGroup, bottomMargin))
            return
        }
        // The group is recorded even when no video view exists yet, so a later attach can find it
        // by position.
        viewGroup ?: return
        containers!!.put(position, viewGroup)
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        lp.bottomMargin = bottomMargin
        val videoView = videoView ?: return
        // An Android view can have only one parent, so it must leave its old group before addView,
        // which would otherwise throw.
        ODUtils.removeFromParent(videoView)
        viewGroup.tag = "od_container"
        viewGroup.addView(videoView, lp)
    }

    fun putContainer(group: ViewGroup?, position: Int?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf(this, position, group))
            return
        }
        // Only records the group; unlike bindContainer, it does not move the video view.
        containers!!.put(position, group)
    }

    fun bindData(
        index: Int,
        listener: BannerPagerAdapter.OnItemClickListener?,
        itemModel: BannerItemModel,
        imageService: ImageService?,
        bottomMargin: Int
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "15")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "15",
                arrayOf(this, index, listener, itemModel, imageService, bottomMargin)
            )
            return
        }
        // Set before the view check so getDragBounds follows the current model even without a
        // video view; imageService!! throws if it is null while a view exists.
        bigImage = itemModel.bigImage
        videoView?.let {
            it.bindData(index, listener, itemModel, imageService!!, bottomMargin)
            // Existing frame layout params get the new bottom margin in place.
            val lp = it.layoutParams as FrameLayout.LayoutParams? ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            lp.bottomMargin = bottomMargin
        }
    }

    fun getVideoInstance(): DWInstance? {
        if (InstrumentAPI.support(`$surgeonFlag`, "27")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("27", arrayOf(this)) as DWInstance?
        }
        // Null when no video view was created.
        return videoView?.odVideoView
    }

    fun showInContainer(position: Int, bottomMargin: Int, skipAnim: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "16")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "16",
                arrayOf(this, position, skipAnim, bottomMargin)
            )
            return
        }
        // Positions with no registered group are ignored.
        val viewGroup = containers!![position] ?: return
        viewGroup.setBackgroundColor(Color.BLACK)
        attachVideoToGroup(position, viewGroup, null, bottomMargin)

        var surface: DetailPageState? = null
        val context = viewGroup.context
        // Finds the activity either as the context itself or as the base of a ContextWrapper one
        // level deep; any deeper wrapping yields null.
        val activity = when {
            context is Activity -> {
                context
            }
            context is ContextWrapper && context.baseContext is Activity -> {
                context.baseContext as Activity
            }
            else -> {
                null
            }
        }
        if (activity is DetailContextProvider) {
            surface = activity.detailContext
        }
        // The slide-in is skipped, and the view reset to translationY 0, when skipAnim is set,
        // when the page state reports not visible, or when the state is already loaded. With no
        // DetailContextProvider the surface is null, and only state.loaded decides. For example,
        // skipAnim false, a visible page and loaded false let the animation run.
        if (skipAnim || when {
                InstrumentAPI.support(`$surgeonFlag`, "17") -> {
                    `$surgeonFlag`!!.`surgeon$dispatch`("17", arrayOf(this, surface)) as Boolean
                }
                surface?.isVisible() == false -> {
                    true
                }
                else -> {
                    state!!.loaded
                }
            }
        ) {
            videoView!!.translationY = 0F
            return
        }

        if (InstrumentAPI.support(`$surgeonFlag`, "23")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("23", arrayOf(this, videoView))
            return
        }
        val videoView = videoView ?: return
        ObjectAnimator.ofFloat(videoView, "alpha", 0f, 1f)
        // Slides the view up from 600 px below its place to 0 over 300 ms.
        val transAnim = ObjectAnimator.ofFloat(videoView, "translationY", 600f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.playTogether(transAnim)
        animatorSet.start()
    }

    // 将视频视图移入指定容器
    fun attachVideoToGroup(
        position: Int?,
        group: ViewGroup,
        lp: FrameLayout.LayoutParams?,
        bottomMargin: Int
    ) {
        // The view is moved only if it exists. A position already in containers keeps its earlier
        // group, because the map is written only for new keys.
        if (InstrumentAPI.support(`$surgeonFlag`, "9")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "9",
                arrayOf(this, position, group, lp, bottomMargin)
            )
            return
        }
        val videoView = videoView ?: return
        when {
            containers!!.containsKey(position) -> {
            }
            else -> {
                containers!!.put(position, group)
            }
        }
        when {
            // parentGroup is updated only when explicit params are passed and the view currently
            // has a parent.
            videoView.parent is ViewGroup -> {
                val videoParent = videoView.parent as ViewGroup
                lp?.let {
                    parentGroup = videoParent
                }
            }
            else -> {
            }
        }
        // A passed lp is used as is and bottomMargin is ignored; otherwise a MATCH_PARENT frame
        // with that bottom margin is built.
        val layoutParams = lp ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            this.bottomMargin = bottomMargin
        }
        ODUtils.removeFromParent(videoView)
        group.addView(videoView, layoutParams)
        (group as? DragDismissLayout)?.let {
            it.setTargetView(videoView)
            dragLayout = it
        }
        val videoParent = parentGroup
        when {
            InstrumentAPI.support(`$surgeonFlag`, "10") -> `$surgeonFlag`!!.`surgeon$dispatch`(
                "10",
                arrayOf(this, videoParent)
            )
            // The still frame is removed from the previous parent only when one is known and the
            // video is not playing; this requires state to be set.
            videoParent == null || state!!.playing -> {
            }
            else -> {
                videoParent.removeView(snapshotView)
            }
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        @JvmStatic
        fun create(): VideoBannerItem {
            // Builds a plain new item unless the dispatch supplies one.
            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>()) as VideoBannerItem
            }
            return VideoBannerItem()
        }
    }
}
