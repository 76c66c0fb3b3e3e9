/*
 * Inflates a banner layout holding a MediaBannerView and an AlbumView and keeps this view's height
 * in step with the banner content. onUpdate stores the component JSON in data and calls
 * updateView. updateView converts data.newContent into a MediaBannerModel, passes it to both child
 * views and picks the album height. updateHeight sets the height to screen width divided by an
 * image ratio, plus that album height. It caches the last height, ratio and album height so that
 * repeated calls with the same result skip layout. data is lateinit, so onUpdate must assign it
 * before updateView or reportError read it.
 */
package com.alibaba.wireless.detail_ng.components.bigimage

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.components.bigimagev2.MediaBannerView
import com.alibaba.wireless.detail_ng.components.bigimagev2.album.AlbumView
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel
import com.alibaba.wireless.detail_ng.performance.PerformanceTracker
import com.alibaba.wireless.detail_ng.performance.ViewInflater
import com.alibaba.wireless.util.DensityUtil2
import banner.AlbumHeights
import debug.isDebuggable
import java.util.HashMap

/**
 * 详情的Banner
 */
class ODBannerAreaV2 : ConstraintLayout, INativeComponent {

    companion object {
        const val NAME = "detail_image_banner_area_V2"
    }

    private var bannerView: MediaBannerView? = null
    private var albumView: AlbumView? = null
    /**
     * Ratio last applied by updateHeight, exposed as lastRatio; when only the album height
     * changes, updateView applies it again.
     */
    private var lastBigImgRatio = 0F
    /**
     * False until the first model is applied. That first update takes its ratio from the first
     * banner item, and later updates recompute the height only when the album height changes.
     */
    private var initBanner = false
    private var lastAlbumHeight = 0
    /**
     * Starts at the multi-album height, so the initial updateHeight(1f) from initView already
     * includes it.
     */
    private var albumHeight = AlbumHeights.multiAlbum()
    private var lastHeight = 0

    val lastRatio: Float
        get() = lastBigImgRatio

    lateinit var data: JSONObject

    constructor(context: Context, cyberContext: CyberContext) : super(context) {
        initView()
    }

    private fun initView() {
        // Runs before inflation so the view has a square-image height before any data arrives; for
        // example, screen width 1080 at ratio 1 gives 1080 plus albumHeight.
        updateHeight(1f)
        ViewInflater(context).inflate(R.layout.od_banner_area_layout_v2, this)
        bannerView = findViewById<View>(R.id.banner_view) as MediaBannerView
        albumView = findViewById<View>(R.id.album_view) as AlbumView
    }

    private fun isRealData(): Boolean {
        // Unwraps only one ContextWrapper level; an Activity wrapped more deeply resolves to null.
        val activity: Activity? = when (context) {
            is Activity -> context as Activity
            is ContextWrapper -> {
                val wrapper = context as ContextWrapper
                if (wrapper.baseContext is Activity) {
                    wrapper.baseContext as Activity
                } else {
                    null
                }
            }
            else -> null
        }
        // True only for a DetailActivity whose detail context has referer "SYNC_DATA"; every other
        // host skips the error report.
        return activity is DetailActivity
                && activity.getDetailContext()?.referer == "SYNC_DATA"
    }

    private fun reportError() {
        if (isRealData()) {
            val params: HashMap<String, String?> = HashMap()
            params["componentData"] = data.getJSONObject("data")?.toString()
            PerformanceTracker.reportError(context, "banner_error", params)
        }
    }

    private fun updateView() {
        val bannerInfo = data.getJSONObject("data")
        // A missing data or newContent object leads to a null model, which is reported and leaves
        // both child views unchanged.
        val model = JSON.toJavaObject(
            bannerInfo?.getJSONObject("newContent"),
            MediaBannerModel::class.java
        )
        if (model == null) {
            reportError()
            return
        }

        bannerView?.setData(model)
        // The album strip is shown only for more than one album, and the matching height is stored
        // for updateHeight to add.
        if (model.getAlbumSize() > 1) {
            albumView?.setVisibility(View.VISIBLE)
            albumView?.setData(model)
            albumHeight = AlbumHeights.multiAlbum()
        } else {
            albumHeight = AlbumHeights.singleAlbum()
            albumView?.setVisibility(View.GONE)
        }

        if (!initBanner) {
            initBanner = true
            val firstBanner = model.findBannerItemInPosition(0)
            // With screen width 1080, a big-image first item gives 1080 / 0.75 = 1440 px plus
            // albumHeight; otherwise 1080 plus albumHeight.
            updateHeight(if (firstBanner != null && firstBanner.getBigImage()) 0.75f else 1f)
        } else if (albumHeight != lastAlbumHeight) {
            // Keeps the previous image ratio and changes only the album part, for example when
            // switching between single and multi album.
            updateHeight(lastBigImgRatio)
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        bannerView?.destroy()
        albumView?.destroy()
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        try {
            // Set before the null check, so it applies even when there is no data.
            component.setForceUpdate(true)
            if (component.getData() == null) {
                return
            }
            data = component.getData()
            // Only a context that is itself a DetailActivity is checked here, unlike the
            // unwrapping done in isRealData.
            if (context is DetailActivity) {
                val params = context.getDetailContext()?.queryParams
                val skuSwitchRefresh = params?.get("skuSwitchRefresh")
                // a refresh caused by switching SKU leaves the banner as it is
                if (skuSwitchRefresh == "true") {
                    return
                }
            }
            updateView()
        } catch (e: Exception) {
            if (isDebuggable()) {
                throw e
            }
        }
    }

    fun updateHeight(bigImgRatio: Float) {
        val height = (DensityUtil2.screenWidth() / bigImgRatio).toInt() + albumHeight
        // An unchanged height also leaves lastBigImgRatio and lastAlbumHeight untouched, even if
        // the ratio passed in differs.
        if (height == lastHeight) {
            return
        }
        // On the first call from initView there are no params yet, so full-width params are
        // created with the computed height.
        if (layoutParams == null) {
            setLayoutParams(
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    height
                )
            )
        } else {
            layoutParams.height = height
            requestLayout()
        }
        lastHeight = height
        lastBigImgRatio = bigImgRatio
        lastAlbumHeight = albumHeight
    }

}
