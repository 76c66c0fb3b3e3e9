/*
 * Shows a list of MediaBean items as ViewPager pages, each either a photo or an inline video.
 * instantiateItem takes a pooled view or inflates a new one, then has its ViewHolder bind the
 * bean. Binding a video builds a new DWHighVideoInstance, and destroyItem releases that player
 * before the view goes back into the pool. setPrimaryItem tracks which holder is on screen so that
 * leaving a page pauses its video. Playback, cover and icon state are shared between the holder,
 * the static companion handlers and VideoLifecycleAdapter.
 */
package com.alibaba.wireless.mediabrowser.page.preview.adapter

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.page.preview.fragment.MediaPreviewFragment
import com.taobao.avplayer.DWAspectRatio
import com.taobao.avplayer.DWHighVideoInstance
import com.taobao.avplayer.DWInstanceType
import app.support.ScreenUtils
import app.mediabrowser.ui.ImageDisplayHelper
import com.taobao.taopai.business.image.adaptive.image.ImageOptions
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedList

/**
 * 图片预览适配器
 */
class MediaPreviewAdapter(
    private val context: FragmentActivity?,
    private val mediaList: List<MediaBean>
) : PagerAdapter() {

    /**
     * One set of image options, built once and passed to every photo bind.
     */
    private val config = ImageOptions.Builder()
        .build()

    /**
     * Weak references to every holder ever created, so releaseHolders can reach holders still
     * attached to the pager without this list keeping them alive.
     */
    private val holderRefs = ArrayList<WeakReference<ViewHolder>>()
    /**
     * Pool of views removed by destroyItem and taken again in FIFO order by instantiateItem; only
     * views tagged with a ViewHolder are ever offered.
     */
    private val recycledViews = LinkedList<Any>()
    /**
     * Holder of the page last passed to setPrimaryItem; pausePlayback acts on it.
     */
    private var currentHolder: ViewHolder? = null
    private var clickListener: View.OnClickListener? = null
    /**
     * Notified by togglePlayback and VideoLifecycleAdapter when playback starts or stops; it can
     * also be set through setVideoPreviewListener.
     */
    var videoListener: VideoPreviewListener? = null

    /**
     * Releases the players of pooled views, then of every holder still reachable, then the current
     * one. A holder reached twice does nothing the second time, because release sets player to
     * null.
     */
    fun releaseHolders() {
        // 释放缓存的 View
        for (view in recycledViews) {
            if (view is View) {
                val holder = view.tag as? ViewHolder
                holder?.release()
            }
        }

        // 释放所有 holder
        for (ref in holderRefs) {
            ref.get()?.release()
        }

        recycledViews.clear()
        currentHolder?.release()
    }

    fun setItemClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    fun setVideoPreviewListener(listener: VideoPreviewListener?) {
        videoListener = listener
    }

    /**
     * 暂停当前视频播放
     */
    fun pausePlayback() {
        currentHolder?.pause()
    }

    /**
     * Releasing here means pooled views hold no player; bind creates a fresh one when the view is
     * reused.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        val holder = view.tag as? ViewHolder
        holder?.release()
        container.removeView(view)
        recycledViews.offer(view) // 放入缓存池
    }

    override fun getCount(): Int = mediaList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val bean = mediaList[position]

        var view: View
        val holder: ViewHolder

        // A pooled view's tag is always a ViewHolder, because only views created and tagged below
        // ever reach the pool.
        if (recycledViews.isNotEmpty()) {
            // 复用旧 View
            view = recycledViews.poll() as View
            holder = view.tag as ViewHolder
        } else {
            // 创建新 View
            view = LayoutInflater.from(context).inflate(
                R.layout.layout_gallery_media_item,
                null
            )
            holder = ViewHolder(view)
            view.tag = holder
            holderRefs.add(WeakReference(holder))
        }

        // Runs on both paths, so a reused holder is rebound and gets a new player for the new
        // bean.
        holder.bind(bean)
        container.addView(view)
        return view
    }

    /**
     * ViewPager calls this repeatedly with the same page, so the old holder is paused only when
     * the holder actually changes. Swiping from page 0 to page 1 pauses holder 0 and makes holder
     * 1 current.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // 当前页面发生变化
        val view = `object` as? View
        val holder = view?.tag as? ViewHolder
        if (holder !== currentHolder) {
            currentHolder?.pause()
        }
        currentHolder = holder
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * 视频预览监听接口
     */
    interface VideoPreviewListener {
        fun onStart()
        fun onStop()
    }

    /**
     * ViewHolder：处理单个媒体项（图片或视频）
     */
    inner class ViewHolder(view: View?) {
        private val photoView: ImageView? = view?.findViewById(R.id.iv_gallery_photo)

        init {
            view?.findViewById<FrameLayout>(R.id.fl_video_container)
        }

        private val videoContainer: FrameLayout? = view?.findViewById(R.id.gallery_video_container)
        private val playIcon: View? = view?.findViewById(R.id.iv_video_play_icon)
        private val thumbnailView: ImageView? = view?.findViewById(R.id.gallery_video_thumbnail)

        /**
         * Null until showVideo runs and again after release; the companion handlers read it
         * directly.
         */
        var player: DWHighVideoInstance? = null

        /**
         * Shows either the video views or the photo view, never both, then fills the visible one.
         */
        fun bind(bean: MediaBean) {
            val isVideo = bean.isVideo

            // 图片和视频都显示各自的 photoView / videoContainer
            if (isVideo) {
                videoContainer?.visibility = View.VISIBLE
                playIcon?.visibility = View.VISIBLE
                thumbnailView?.visibility = View.VISIBLE
                photoView?.visibility = View.GONE

                showVideo(bean)
            } else {
                videoContainer?.visibility = View.GONE
                playIcon?.visibility = View.GONE
                thumbnailView?.visibility = View.GONE
                photoView?.visibility = View.VISIBLE

                showPhoto(bean)
            }
        }

        /**
         * 显示图片
         */
        private fun showPhoto(bean: MediaBean) {
            // Photo taps are forwarded to the adapter's clickListener, if one is set.
            photoView?.setOnClickListener({ v ->
                onPhotoClick(this@MediaPreviewAdapter, v)
            })
            photoView?.let {
                ImageDisplayHelper.displayImage(bean, it, config)
            }
        }

        /**
         * 显示视频（内联播放）
         */
        private fun showVideo(bean: MediaBean) {
            // 1. 创建播放器参数
            val builder = DWHighVideoInstance.HighInstanceBuilder(context as? Activity)
            // Autoreplay, centre-fit scaling and no built-in controls; the bean path is used as
            // the URL here and again as the local path below.
            val videoParams = builder.params
            videoParams.autoReplay = true
            videoParams.aspectRatio = DWAspectRatio.DW_FIT_CENTER
            videoParams.instanceType = DWInstanceType.VIDEO
            videoParams.showControls = false
            videoParams.videoUrl = bean.path

            // 计算尺寸
            val screenWidth = ScreenUtils.getScreenWidth(context)
            val screenHeight = ScreenUtils.getScreenHeight(context)
            val params = FrameLayout.LayoutParams(screenWidth, screenHeight, Gravity.CENTER)

            if (bean.width > 0 && bean.height > 0) {
                val ratio: Float = if ((bean.rotation % 180) == 0) {
                    bean.height.toFloat() / bean.width.toFloat()
                } else {
                    bean.width.toFloat() / bean.height.toFloat()
                }
                if (ratio > 4f / 3f) {
                    val heightLarger = screenHeight.toDouble()
                    val heightSmaller = (screenWidth * ratio).toDouble()
                    params.height = (if (heightLarger > heightSmaller) heightSmaller else heightLarger).toInt()
                }
            }

            builder.setWidth(screenWidth)
            builder.setHeight(params.height)
            videoParams.videoPath = bean.path
            videoParams.localVideo = true

            // 2. 创建播放器
            player = DWHighVideoInstance(videoParams)

            // 3. 获取 VideoView 并添加到容器
            val videoView = player?.videoView
            // Clears the video view left from the previous bind of a reused item.
            videoContainer?.removeAllViews()
            videoContainer?.addView(videoView, params)

            // 4. 设置播放器事件监听（在 player 设置完成后）
            player?.videoLifecycleListener = VideoLifecycleAdapter(this, this@MediaPreviewAdapter)

            // 5. 显示封面
            thumbnailView?.visibility = View.VISIBLE

            // 6. 点击封面
            thumbnailView?.setOnClickListener({ v ->
                handleVideoTap(this, v)
            })

            // 7. 点击播放器控制播放/暂停
            videoView?.setOnClickListener({ v ->
                togglePlayback(this, this@MediaPreviewAdapter, v)
            })

            // 8. 显示播放图标
            playIcon?.visibility = View.VISIBLE

            // 9. 显示封面图片
            thumbnailView?.let {
                ImageDisplayHelper.displayImageThumbnail2(
                    bean,
                    it,
                    null
                )
            }
        }

        /**
         * 暂停视频播放
         */
        fun pause() {
            // 1：播放中
            if (player?.getStatus() == 1) {
                player?.onPause()
                playIcon?.visibility = View.VISIBLE
            }
        }

        /**
         * 释放资源
         */
        fun release() {
            // Pauses and destroys the player, then drops it; the next bind builds a new one.
            player?.onPause()
            player?.onDestroy()
            player = null
        }

        fun getPlayIcon(): View? = playIcon
        fun getThumbnailView(): ImageView? = thumbnailView
    }

    companion object {
        /**
         * 切换播放/暂停
         */
        fun togglePlayback(holder: ViewHolder, adapter: MediaPreviewAdapter, view: View) {
            val player = holder.player

            val state = player?.getStatus()
            when (state) {
                1 -> {
                    // 正在播放 → 暂停
                    player?.onPause()
                    holder.getPlayIcon()?.visibility = View.VISIBLE
                    adapter.videoListener?.onStop()
                }
                2 -> {
                    // 已暂停 → 播放
                    player?.onStart()
                    holder.getPlayIcon()?.visibility = View.GONE
                    adapter.videoListener?.onStart()
                }
                else -> {
                    // 其他状态，忽略
                }
            }
        }

        /**
         * 点击图片
         */
        fun onPhotoClick(adapter: MediaPreviewAdapter, view: View) {
            // 调用外部点击监听器
            adapter.clickListener?.onClick(view)
        }

        /**
         * 点击封面
         */
        fun handleVideoTap(holder: ViewHolder, view: View) {
            // Passes the cover tap to the player; the cover and icon are hidden later, through the
            // lifecycle callbacks.
            holder.player?.onClick()
        }
    }
}
