/*
 * Supplies the pages of a ViewPager that shows a media set full-screen, each page a
 * DragDismissLayout holding either a banner item's video view with a seek bar or its photo view.
 * instantiateItem reads the BannerItemModel at a position to pick the video or image branch, moves
 * the item's own view into the page, and slides it into place with translationY animations whose
 * distances come from updateItemSize. itemCount, mediaSet and currentPosition should be set before
 * updateItemSize runs, or itemHeight and translationOffset keep their zero defaults and no video
 * animation plays. Video items are kept by position for getVideoItem, while image long-clicks and
 * zoom changes go to the image menu and scaleListener.
 */
package com.alibaba.wireless.detail_ng.lightoffv2.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.RectF
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import app.url.BlackPicActionMenu
import app.videocontrol.PlayerSeekListener
import app.videocontrol.VideoPlayerListener
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel
import com.alibaba.wireless.detail_ng.lightoff.VideoFrom
import com.alibaba.wireless.detail_ng.lightoff.widget.VideoSeekBar
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.photopicker.photoview.PhotoView
import com.alibaba.wireless.util.DensityUtil2
import detail.bannervideo.BannerItem
import detail.bannervideo.MediaSet
import detail.bannervideo.VideoBannerItem
import service.ServiceLocator

class LightOffPagerAdapterV2(private val mContext: Context) : PagerAdapter() {

    private val imageService: ImageService =
        ServiceLocator.get(ImageService::class.java) as (ImageService)

    /**
     * Receives the zoomed width ratio computed in onImageScaleChanged; it can be replaced only
     * through setScaleListenter.
     */
    var scaleListener: OnImageScaleListener? = null
        private set

    var mediaSet: MediaSet? = null

    /**
     * Besides gating updateItemSize, this value is subtracted from the header height there and
     * added to the container's top padding, both in pixels.
     */
    var itemCount = 0

    /**
     * Filled by the video branch of instantiateItem under the page position and read back by
     * getVideoItem; destroyItem leaves it unchanged.
     */
    private val videoItems = HashMap<Int, VideoBannerItem>()
    private val screenWidth: Int = DensityUtil2.getScreenWidth()
    private val statusBarHeight: Int = DensityUtil2.getStatusBarHeight()
    /**
     * Starts at the full screen width and is narrowed only when updateItemSize clamps the height.
     */
    private var itemWidth: Int = DensityUtil2.getScreenWidth()
    /**
     * Zero means no size has been computed yet, in which case the video layout falls back to
     * WRAP_CONTENT.
     */
    private var itemHeight = 0

    /**
     * Distance the video slides down from the top; while it stays 0 the video branch skips its
     * animation.
     */
    private var translationOffset = 0

    var currentPosition = -1

    /**
     * Only the first animated video page gets a 300 ms slide; later pages use a zero duration and
     * jump straight to their position.
     */
    private var videoAnimationPending = true
    /**
     * Lets only the first image page that reaches the animation check slide in.
     */
    private var imageAnimationPending = true
    private var topPaddingEnabled = false

    private var onItemClickListener: OnLightOffItemClickListener? = null

    init {
        videoAnimationPending = true
    }

    fun setOnItemClickListener(listener: OnLightOffItemClickListener?) {
        onItemClickListener = listener
    }

    fun initCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun enableTopPadding() {
        topPaddingEnabled = true
    }

    /**
     * Derives the page size from the model at currentPosition: big images are 3:4, others square,
     * both limited to twice the header height. With a 1080 px screen, 72 px status bar and
     * itemCount 5, the header is 480 - 72 - 5 = 403, so the limit is 806; a square item clamps to
     * 806 by 806, a big image to 604 by 806, and translationOffset becomes 480 - 403 = 77.
     */
    fun updateItemSize() {
        if (itemCount <= 0) return

        val model = getBannerItemModel(currentPosition)
        val isBigImage = model?.bigImage ?: false

        val expectedHeight = if (isBigImage) {
            (DensityUtil2.getScreenWidth() * 4 / 3)
        } else {
            DensityUtil2.getScreenWidth()
        }

        // Returning here also leaves itemWidth as it was, so a width clamped earlier stays in
        // effect.
        if (expectedHeight == itemHeight) return

        itemHeight = expectedHeight

        val headerHeight = screenWidth * 4 / 9 - statusBarHeight - itemCount
        val maxHeight = headerHeight * 2

        if (itemHeight > maxHeight) {
            itemHeight = maxHeight
            itemWidth = if (isBigImage) itemHeight * 3 / 4 else itemHeight
        }

        if (itemCount > 0) {
            // Places the item's vertical centre four ninths of the screen width below the top.
            translationOffset = screenWidth * 4 / 9 - itemHeight / 2
        }
    }

    /**
     * Yields null when there is no set, no item list, or the position is negative or past the end;
     * the cast to T is unchecked, so a wrong T fails only where the caller uses the result.
     */
    fun <T : BannerItem> getMediaItem(position: Int): T? {
        if (this.mediaSet != null && this.mediaSet!!.items != null && position > -1) {
            val items = this.mediaSet!!.items
            return if (position >= items.size) {
                null
            } else {
                this.mediaSet!!.getItem(position) as T
            }
        } else {
            return null
        }
    }

    fun setScaleListenter(scaleListenter: OnImageScaleListener?) {
        this.scaleListener = scaleListenter
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return if (mediaSet?.items != null) mediaSet!!.items.size else 0
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and re-create every page on
     * notifyDataSetChanged, so new sizes and padding are applied again.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Only detaches the page; the video or photo view inside it still belongs to its banner item.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Builds a page by moving an existing media view into a freshly inflated DragDismissLayout,
     * adding a seek bar for video, then applying container padding.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.od_ng_item_media_show, container, false)

        // The inflated layout's root must be a DragDismissLayout, otherwise this cast throws.
        val drager = view as DragDismissLayout
        val model = this.getBannerItemModel(position)

        if (model != null && model.isVideo) {
            if (this.mediaSet != null) {
                val bannerItem = this.mediaSet!!.getItem(position)
                if (bannerItem is VideoBannerItem) {
                    val item = bannerItem as VideoBannerItem
                    var videoView = item.videoView
                    if (videoView != null) {
                        videoView!!.setShowPlayCurrentTime(false)
                        videoView!!.setVideoFrom(VideoFrom.FROM_LIGH_OFF)
                    }
                    var layoutParams = FrameLayout.LayoutParams(
                        itemWidth,
                        if (itemHeight == 0) ViewGroup.LayoutParams.WRAP_CONTENT else itemHeight
                    )
                    layoutParams.gravity = Gravity.TOP

                    drager.tag = "light_off_container"
                    item.attachVideoToGroup(this.hashCode(), drager, layoutParams, 0)

                    val seekBar = VideoSeekBar(mContext)
                    seekBar.id = R.id.light_off_seekbar_id
                    val defaultSize = DensityUtil2.dpToPx(1f)
                    val progressSize = DensityUtil2.dpToPx(6f)
                    seekBar.setDefaultSize(defaultSize)
                    seekBar.setTouchSize(progressSize)
                    seekBar.progress = 0
                    seekBar.setOnSlideChangeListener(PlayerSeekListener(item))
                    // The listener is registered only when both the player instance and the view
                    // exist, and the maximum is set only for a positive duration, so otherwise the
                    // bar keeps its default range.
                    if (item.getVideoInstance() != null && item.videoView != null) {
                        val duration = item.getVideoInstance()!!.duration
                        if (duration > 0) {
                            seekBar.maxProgress = duration.toInt()
                        }
                        item.videoView!!.registerVideoStatusListener(VideoPlayerListener(seekBar, item))
                    }

                    seekBar.setSeekBarHeight(DensityUtil2.dpToPx(30f))

                    val barLayoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    barLayoutParams.gravity = Gravity.TOP
                    barLayoutParams.leftMargin = DensityUtil2.dpToPx(10f)
                    barLayoutParams.rightMargin = DensityUtil2.dpToPx(10f)

                    drager.addView(seekBar, barLayoutParams)
                    this.videoItems[position] = item
                    // The video moves down by translationOffset and the seek bar by
                    // translationOffset plus itemHeight, which puts the bar just under the video;
                    // with 77 and 806 the bar ends up at 883 px.
                    if (videoView != null && translationOffset > 0) {
                        val from = translationOffset.toFloat()
                        val to = (translationOffset + itemHeight).toFloat()

                        if (from != 0f) {
                            val animX = ObjectAnimator.ofFloat(videoView, "translationY", 0f, from)
                            val animSeek: ObjectAnimator? = if (seekBar != null && to > 0f) {
                                ObjectAnimator.ofFloat(seekBar, "translationY", 0f, to)
                            } else null

                            val set = AnimatorSet()
                            if (videoAnimationPending) set.duration = 300
                            else set.duration = 0
                            if (animSeek != null) set.playTogether(animX, animSeek)
                            else set.playTogether(animX)
                            set.start()

                            videoAnimationPending = false
                        }
                    }
                }
            }

        } else if (model != null && model.isImage) {
            if (this.mediaSet != null) {
                val bannerItem = this.mediaSet!!.getImageItem(position)
                if (bannerItem != null) {
                    val imageItem = bannerItem
                    val photoView = imageItem.getImageView()
                    val lp = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    lp.gravity = Gravity.TOP
                    if (photoView != null) {
                        // Half the screen width not taken by the item; with 1080 and 806 this is
                        // 137, and the photo slides from -137 to 0.
                        val offset = (DensityUtil2.getScreenWidth() - itemHeight) / 2

                        val layoutParams = if (photoView.layoutParams == null)
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        else photoView.layoutParams as FrameLayout.LayoutParams

                        // Clears any bottom margin left on a reused photo view before it is added
                        // again.
                        layoutParams.bottomMargin = 0
                        photoView.layoutParams = layoutParams

                        imageItem.addToLayout(this.hashCode(), drager, lp, onItemClickListener, position)
                        imageItem.bindImage(model)

                        // Skipped when the view already sits at that offset, or once an earlier
                        // image page has cleared imageAnimationPending.
                        if (photoView.translationY != offset.toFloat() && imageAnimationPending) {
                            val translation = offset.toFloat()
                            if (translation != 0f) {
                                val animX = ObjectAnimator.ofFloat(
                                    photoView,
                                    "translationY",
                                    -translation,
                                    0f
                                )
                                animX.duration = 300
                                animX.start()
                            }
                        }

                        photoView.setOnLongClickListener { v -> onItemLongClick(position, v) }
                        photoView.setOnMatrixChangeListener { rect -> onImageScaleChanged(rect) }

                        // Cleared even when no animation ran, so later image pages never animate.
                        imageAnimationPending = false
                    }
                }
            }
        }

        // Padding is applied to the whole pager container each time any page is created, so the
        // last call decides it for all pages.
        if (topPaddingEnabled) {
            container.setPadding(0, statusBarHeight + itemCount, 0, 0)
        } else {
            container.setPadding(0, 0, 0, 0)
        }
        // Index 0 puts the new page beneath any views already in the container.
        container.addView(drager, 0)
        return drager
    }

    /**
     * Returns null when no video page has been created yet, for negative positions, or for
     * positions whose page was never a video.
     */
    fun getVideoItem(position: Int): VideoBannerItem? {
        if (videoItems.size < 1) return null
        if (position < 0) return null
        return videoItems[position]
    }

    /**
     * Yields null only when the set, its item list or the item's state has no value; the position
     * itself must be within the list.
     */
    private fun getBannerItemModel(position: Int): BannerItemModel? {
        return mediaSet?.items?.get(position)?.state?.model
    }

    /**
     * Shows the image menu for the pressed picture together with every non-empty image URL in the
     * set, in set order; returning true consumes the long press.
     */
    private fun onItemLongClick(position: Int, v: View): Boolean {
        val bannerItemModel = getBannerItemModel(position)
        if (mediaSet != null && mediaSet!!.items != null) {
            val picUrl = bannerItemModel?.imageUrl
            val list = ArrayList<String>()
            for (item in mediaSet!!.items) {
                val model = item.state.model
                if (model.isImage && !TextUtils.isEmpty(model.imageUrl)) {
                    list.add(model.imageUrl)
                }
            }
            BlackPicActionMenu.showImageMenu(
                this@LightOffPagerAdapterV2.mContext,
                v,
                picUrl,
                list,
                true
            )
        }
        return true
    }

    /**
     * Reports how wide the displayed image is relative to the screen; a rect from 0 to 2160 on a
     * 1080 px screen gives 2.0, and abs keeps the ratio positive for a reversed rect.
     */
    private fun onImageScaleChanged(rect: RectF) {
        val a = (rect.right - rect.left) / DensityUtil2.getScreenWidth()
        val width = Math.abs(a)
        if (this.scaleListener != null) {
            scaleListener?.onScale(width)
        }
    }

    /**
     * Handed to image items in addToLayout along with the page position.
     */
    interface OnLightOffItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnImageScaleListener {
        fun onScale(scale: Float)
    }

    interface OnImageTapListener {
        fun onTap(photoView: PhotoView?, x: Float, y: Float, scale: Float)
    }

}
