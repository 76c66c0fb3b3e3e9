/*
 * Binds management-entry images to image views through an image service that is looked up on first
 * use and then shared by every call. The fixed-asset loaders bind constant URLs, and loadIcon
 * falls back to a default icon. loadSizedIcon first sizes the view from the width and height
 * written into the URL as tps-W-H, then binds the image.
 */
package com.alibaba.wireless.buyerorder.util

import android.widget.ImageView
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.util.DensityUtil2
import service.ServiceLocator

/**
 * 订单列表管理入口图标加载工具。
 *
 * Image service and TPS dimension regex are created lazily and shared across binds.
 */
object ManagementIconLoader {
    val imageService by lazy {
        ServiceLocator.get(ImageService::class.java)
    }

    private val tpsDimensionRegex by lazy {
        Regex("tps-(\\d+)-(\\d+)")
    }

    fun loadIcon(view: ImageView, url: String?) {
        imageService.bindImage(
            view,
            url?.ifEmpty { null }
                ?: "https://cdn.example/img/management-icon-tps-72-72.png"
        )
    }

    fun loadSizedIcon(imageView: ImageView, url: String?) {
        // For a URL containing tps-100-30, the width is 46 * 100 / 30 = 153dp after integer
        // division.
        val (width, height) = getTpsSize(url)
        // Height is fixed at 46dp; width follows the aspect ratio encoded in the URL.
        val layoutWidth = if (width > 0 && height > 0) {
            (46 * width / height)
        } else {
            46
        }
        // The view must already carry layout params, and reassigning them makes the new size
        // apply.
        imageView.layoutParams = imageView.layoutParams.apply {
            this.width = DensityUtil2.dipToPixel(layoutWidth.toFloat())
            this.height = DensityUtil2.dipToPixel(46f)
        }
        // A null or empty URL still gets the 46dp square size, but no image is bound.
        url?.ifEmpty { null }?.let { imageService.bindImage(imageView, it) }
    }

    fun loadBannerImage(view: ImageView) {
        val url = "https://cdn.example/img/management-banner-tps-996-288.png"
        imageService.bindImage(view, url)
    }

    fun loadDividerImage(view: ImageView) {
        val url = "https://cdn.example/img/management-divider-tps-1124-32.png"
        imageService.bindImage(view, url)
    }

    /**
     * 从 URL 中的 `tps-宽-高` 片段提取宽高，未匹配时返回 (0, 0)。
     */
    private fun getTpsSize(url: String?): Pair<Int, Int> {
        if (url.isNullOrEmpty()) return 0 to 0
        val match = tpsDimensionRegex.find(url) ?: return 0 to 0
        val (width, height) = match.destructured
        return (width.toIntOrNull() ?: 0) to (height.toIntOrNull() ?: 0)
    }
}
