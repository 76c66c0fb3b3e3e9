/*
 * Adapts a list of banner entries into full-size pages for a RecyclerView-backed pager, showing
 * each as a video, a live stream, a VR image or a plain image. The adapter keeps its own copy of
 * the list, and setData replaces it. onBindViewHolder picks the presentation from the entry's type
 * string. Each init method sets the visibility of the image, video, VR icon and live mask views,
 * so a page never shows a leftover view. Image and live taps open the entry's linkUrl through
 * Navn.
 */
package com.alibaba.wireless.shop.banner

import android.animation.ValueAnimator
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.shop.entity.BannerBean
import com.alibaba.wireless.shop.media.ShopComponentInfo
import com.alibaba.wireless.shop.media.ShopVideoView
import com.alibaba.wireless.widget.SafeLottieAnimationView
import service.ServiceLocator

/**
 *  轮播banner的ViewPager适配器
 */
public class BannerViewPagerAdapter() :
    RecyclerView.Adapter<BannerViewPagerAdapter.ViewHolder>() {

    /**
     * Holds the four overlapping views of one page, and lets the owner pause or start that page's
     * video.
     */
    public class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        public var imageView: ImageView =
            itemView.findViewById(R.id.iv)
        public var videoView: ShopVideoView = itemView.findViewById(R.id.tv)
        public var vrIcon: SafeLottieAnimationView =
            itemView.findViewById(R.id.vr_mask)
        public var liveMaskLayout: LinearLayout =
            itemView.findViewById(R.id.live_mask)
        public var liveMaskLottie: SafeLottieAnimationView =
            itemView.findViewById(R.id.live_lottie)

        public fun pauseVideo() {
            videoView.pause()
        }

        public fun startVideo() {
            videoView.play()
        }
    }

    public companion object {
        /** The live mask's click step (its listener and detail.bannervideo.LiveClickListener). */
        @JvmStatic
        public fun handleLiveClick(bannerBean: BannerBean, holder: ViewHolder, v: View?) {
            val linkUrl = bannerBean.linkUrl
            if (linkUrl != null) {
                Navn.from(holder.liveMaskLayout.context).to(Uri.parse(linkUrl))
            }
        }

        public const val VR_LOTTIE: String =
            "https://g.alicdn.com/ani-assets/3ab063e03029d21a94b1c604ea18d116/0.0.1/lottie.json"

        public const val VR_ICON: String =
            "https://gw.alicdn.com/imgextra/i2/O1CN01XoSuUk25prdvDG1RO_!!6000000007576-1-tps-300-300.gif"
        public const val LIVE_ICON_LOTTIE: String =
            "https://g.alicdn.com/ani-assets/0e21dc93063c581e782ab140e2cb148f/0.0.1/lottie.json"

    }

    /**
     * Not read or written anywhere in this adapter.
     */
    public var curIndex = 0
    /**
     * Set only by the list constructor. With the no-arg constructor it stays null, and every
     * bindImage call is skipped.
     */
    private var mImageService: ImageService? = null
    private val banners: MutableList<BannerBean> = ArrayList()

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter.
     */
    public constructor(list: List<BannerBean>) : this() {
        this.mImageService = ServiceLocator.get(ImageService::class.java)
        banners.addAll(list)
    }

    public fun setData(list: List<BannerBean>) {
        banners.clear()
        banners.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so the pool reuses a holder only for the same
        // position.
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_view_pager, parent, false)
        val params = itemView.layoutParams
        // Overrides the layout file's size so every page fills the pager.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        itemView.layoutParams = params
        return ViewHolder(itemView)
    }

    public fun isLive(pos: Int): Boolean {
        // Out-of-range positions return false instead of throwing, so callers may pass any index.
        // isVR and isVideo follow the same rule.
        return if (pos >= 0 && pos < banners.size) {
            "live" == banners[pos].type
        } else {
            false
        }
    }

    private fun initLive(holder: ViewHolder, position: Int) {
        holder.imageView.visibility = View.GONE
        holder.vrIcon.visibility = View.GONE
        holder.videoView.visibility = View.VISIBLE
        holder.liveMaskLayout.visibility = View.VISIBLE
        val bannerBean = banners[position]
        val info = ShopComponentInfo()
        info.context = holder.videoView.context
        info.liveBean = bannerBean.liveBean
        info.linkUrl = bannerBean.linkUrl
        holder.videoView.initData(info)
        // Starts the looping live animation only if it is not already running, so a rebind does
        // not restart it.
        if (!holder.liveMaskLottie.isAnimating) {
            holder.liveMaskLottie.setAnimationFromUrl(LIVE_ICON_LOTTIE)
            holder.liveMaskLottie.repeatCount = ValueAnimator.INFINITE
            holder.liveMaskLottie.playAnimation()
        }
        holder.liveMaskLayout.setOnClickListener { v -> handleLiveClick(bannerBean, holder, v) }
    }

    public fun isVR(pos: Int): Boolean {
        return if (pos >= 0 && pos < banners.size) {
            "factoryVR" == banners[pos].type
        } else {
            false
        }
    }

    private fun initVR(holder: ViewHolder, bannerBean: BannerBean) {
        holder.imageView.visibility = View.VISIBLE
        holder.vrIcon.visibility = View.VISIBLE
        // The overlay icon is made non-clickable. Navigation is left to the image's click
        // listener.
        holder.vrIcon.isClickable = false
        holder.videoView.visibility = View.GONE
        holder.liveMaskLayout.visibility = View.GONE
        mImageService?.bindImage(holder.imageView, bannerBean.imageUrl)
        // Same guard as initLive: the looping VR animation is loaded and started only once per
        // holder.
        if (!holder.vrIcon.isAnimating) {
            holder.vrIcon.setAnimationFromUrl(VR_LOTTIE)
            holder.vrIcon.repeatCount = ValueAnimator.INFINITE
            holder.vrIcon.playAnimation()
        }
        holder.imageView.setOnClickListener {
            val linkUrl = bannerBean.linkUrl
            if (linkUrl != null) {
                Navn.from(holder.videoView.context).to(Uri.parse(linkUrl))
            }
        }
    }

    public fun isVideo(pos: Int): Boolean {
        return if (pos >= 0 && pos < banners.size) {
            "factoryBossShowVideo" == banners[pos].type
        } else {
            false
        }
    }

    private fun initVideo(holder: ViewHolder, position: Int) {
        holder.imageView.visibility = View.GONE
        holder.vrIcon.visibility = View.GONE
        holder.liveMaskLayout.visibility = View.GONE
        holder.videoView.visibility = View.VISIBLE
        val bannerBean = banners[position]
        val info = ShopComponentInfo()
        info.context = holder.videoView.context
        // Video entries fill itemBean from videoBean, while live entries fill liveBean. The video
        // view gets one or the other.
        info.itemBean = bannerBean.videoBean
        info.linkUrl = bannerBean.linkUrl
        holder.videoView.initData(info)
    }

    private fun initDefault(holder: ViewHolder, bannerBean: BannerBean) {
        holder.imageView.visibility = View.VISIBLE
        holder.videoView.visibility = View.GONE
        holder.vrIcon.visibility = View.GONE
        holder.liveMaskLayout.visibility = View.GONE
        // If the image service is null, the image view keeps whatever it showed before.
        mImageService?.bindImage(holder.imageView, bannerBean.imageUrl)
        holder.imageView.setOnClickListener {
            val linkUrl = bannerBean.linkUrl
            if (linkUrl != null) {
                Navn.from(holder.videoView.context).to(Uri.parse(linkUrl))
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bannerBean = banners[position]
        // The type checks run in a fixed order, and any unmatched type falls back to a plain
        // image. For example, the types ["factoryBossShowVideo", "live", "other"] bind as video,
        // live and default at positions 0, 1 and 2.
        if (isVideo(position)) {
            initVideo(holder, position)
        } else if (isLive(position)) {
            initLive(holder, position)
        } else if (isVR(position)) {
            initVR(holder, bannerBean)
        } else {
            initDefault(holder, bannerBean)
        }
    }

    override fun getItemCount(): Int {
        return banners.size
    }
}
