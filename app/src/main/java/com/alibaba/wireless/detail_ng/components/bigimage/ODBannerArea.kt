/*
 * Renders the detail page's big-image banner area: a media pager, a shape or industry-shape
 * selector and a title view above a blurred strip. onUpdate stores the component JSON in data and
 * calls updateView. updateView parses that JSON into a MainImagerModel, shows at most one of the
 * two selector views, wires the title's measure callback and then hands the model to the banner.
 * This view's height is the screen width divided by the image ratio, plus blurHeight;
 * lastBigImgRatio and blurHeight hold these values, and updateHeight and updateBlurHeight rewrite
 * them. Every method but the constructor first forwards to a registered ISurgeon hook when that
 * hook supports the method's id.
 */
package com.alibaba.wireless.detail_ng.components.bigimage

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.components.industryshape.IndustryShapeView
import com.alibaba.wireless.detail_ng.components.shape.ShapeView
import com.alibaba.wireless.detail_ng.components.title.ODTitleView
import com.alibaba.wireless.detail_ng.performance.PerformanceTracker
import com.alibaba.wireless.detail_ng.performance.ViewInflater
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.util.DensityUtil2
import app.detail3.AppHolder
import com.alibaba.wireless.detail_ng.Constant
import logging.GlobalFlags

class ODBannerArea : ConstraintLayout, INativeComponent {
    /**
     * Width-to-height ratio of the image last applied by updateHeight; 1.0 gives a square area,
     * and 0.75 gives an area taller than wide.
     */
    private var lastBigImgRatio = 1.0f
    /**
     * Height added to the image height; it starts at a constant default and becomes title height
     * plus selector height plus padding once the title is measured.
     */
    private var blurHeight: Int = Constant.DEFAULT_BLUR_HEIGHT;
    private var bannerView: MediaPageViewV2? = null
    private var industryShapeView: IndustryShapeView? = null
    private var shapeView: ShapeView? = null
    private var titleView: ODTitleView? = null
    /**
     * Guards the one-time blur and ratio setup in the first updateView.
     */
    private var initBanner = false
    constructor(context: Context, cyberContext: CyberContext) : super(context) {
        initView()
    }

    private fun initView() {
        // When the hook supports this method's id, the call is handed to it and the body below is
        // skipped.
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`!!, "3")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any>(this))
            return
        }
        updateHeight(1f)
        // The non-null casts below throw if an id is absent from the inflated layout or bound to
        // another view type.
        ViewInflater(context).inflate(R.layout.od_banner_area_layout, this)
        bannerView = findViewById<View>(R.id.banner_view) as MediaPageViewV2
        shapeView = findViewById<View>(R.id.shape_view) as ShapeView
        industryShapeView = findViewById<View>(R.id.industry_shape_view) as IndustryShapeView
        titleView = findViewById<View>(R.id.title_view) as ODTitleView
    }
    /**
     * True only when the hosting DetailActivity's referer equals SYNC_DATA; the selector and title
     * exposure events are sent only then. The activity is taken from the context itself or from a
     * single ContextWrapper level.
     */
    private fun isRealData(): Boolean {
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`!!, "7")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf<Any>(this)) as Boolean
        }
        var activity: Activity? = null
        if (context is Activity) {
            activity = context as Activity
        } else if (context is ContextWrapper) {
            val baseContext: Context? = (context as ContextWrapper).baseContext
            if (baseContext is Activity) {
                activity = baseContext
            }
        }
        if (activity is DetailActivity) {
            val referer = activity.detailContext?.referer
            if (referer != null && "SYNC_DATA".equals(referer)) {
                return true
            }
        }
        return false
    }

    /**
     * 大图宽:高，
     *
     * @param lastBigImgRatio 图片比例
     */
    fun updateHeight(lastBigImgRatio: Float) {
        if (`$surgeonFlag` != null && InstrumentAPI.support(
                `$surgeonFlag`!!,
                "8"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf<Any>(this, lastBigImgRatio))
            return
        }
        // An unchanged ratio needs no relayout, so this returns before touching layout params or
        // the stored ratio.
        if (lastBigImgRatio == this.lastBigImgRatio) {
            return
        }
        // Example: on a 1080 px wide screen with ratio 0.75, height is 1440; with blurHeight 200,
        // totalHeight is 1640.
        val height = (DensityUtil2.getScreenWidth() / lastBigImgRatio).toInt();
        val totalHeight = blurHeight + height;
        // FrameLayout params are created when none are set yet; otherwise only the height changes
        // and a layout pass is requested.
        if (getLayoutParams() == null) {
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, totalHeight);
            setLayoutParams(layoutParams);
        } else {
            getLayoutParams().height = totalHeight;
            requestLayout();
        }
        this.lastBigImgRatio = lastBigImgRatio;
    }

    /**
     * Sets the height to the image height for the stored ratio plus extraHeight; unlike
     * updateHeight it skips the unchanged-value check and leaves lastBigImgRatio as it is.
     */
    fun updateBlurHeight(extraHeight: Int) {
        if (`$surgeonFlag` != null && InstrumentAPI.support(
                `$surgeonFlag`!!,
                "9"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("9", arrayOf<Any>(this, extraHeight))
            return
        }
        val height = (DensityUtil2.getScreenWidth() / lastBigImgRatio).toInt() + extraHeight;
        if (getLayoutParams() == null) {
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            setLayoutParams(layoutParams);
        } else {
            getLayoutParams().height = height;
            requestLayout();
        }

    }

    private fun updateView() {
        if (`$surgeonFlag` != null && InstrumentAPI.support(
                `$surgeonFlag`!!,
                "6"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf<Any>(this))
            return
        }
        // When parsing yields null, the raw component JSON is reported as banner_error and the
        // update stops.
        val imageModel =
            JSON.toJavaObject(data.getJSONObject("data"), MainImagerModel::class.java)
        if (imageModel == null) {
            val map = HashMap<String, String?>()
            map["componentData"] = data.getJSONObject("data")?.toString()
            PerformanceTracker.reportError(context, "banner_error", map)
            return
        }
        // Every update starts the banner at the first item.
        imageModel.initPosition = 0;//重置首次点击位置
        // Chooses which of the two title views is used and hides the other; titleView is
        // reassigned on each update.
        if (imageModel.isSupportTitleFold) {
            titleView = findViewById<View>(R.id.over_sea_title_view) as ODTitleView
            findViewById<View>(R.id.title_view).visibility = GONE
        } else {
            titleView = findViewById<View>(R.id.title_view) as ODTitleView
            findViewById<View>(R.id.over_sea_title_view).visibility = GONE
        }
        if (data.containsKey("trackInfo")) {
            imageModel.setTrackInfo(
                JSON.toJavaObject(
                    data.getJSONObject("trackInfo"),
                    TrackInfoDo::class.java
                )
            )
        }
        // shapeHeight feeds the blur height. The two selector branches need skuNames to be null
        // and non-null respectively, so at most one of them sets it.
        var shapeHeight = 0;
        // The plain shape selector needs no SKU names, more than one SKU image and a non-private
        // offer.
        if (imageModel.getSkuNames() == null && imageModel.getSkuImages() != null && imageModel.getSkuImages().size > 1 && !imageModel.isPrivacy) {
            shapeView?.visibility = View.VISIBLE
            shapeView?.setData(imageModel)
            shapeHeight = Constant.SHAPE_HEIGHT
            if (isRealData()) {
                shapeView?.commitExposureEvent()
            }
        } else {
            shapeView?.visibility = View.GONE
        }
        // The industry selector needs more than one SKU name and a non-private offer.
        if (imageModel.getSkuNames() != null && imageModel.getSkuNames().size > 1 && !imageModel.isPrivacy) {
            industryShapeView?.visibility = View.VISIBLE
            industryShapeView?.setData(imageModel)
            shapeHeight = Constant.INDUSTRY_SHAPE_HEIGHT
            if (isRealData()) {
                industryShapeView?.commitExposureEvent()
            }
        } else {
            industryShapeView?.visibility = View.GONE
        }
        bannerView?.setInitPosition(imageModel.initPosition)
        if (imageModel.getOfferTitleInfo() != null) {
            titleView?.visibility = View.VISIBLE
            // Runs when the title reports its measured height. Example: a title of 150 with shape
            // height 60 and padding 20 gives 230. Only a value that differs from blurHeight
            // resizes the banner and this view.
            titleView?.measureCallback = { height: Int ->
                val totalHeight = height + shapeHeight + Constant.BLUR_PADDING_HEIGHT;
                if (totalHeight != blurHeight) {
                    blurHeight = totalHeight
                    bannerView?.setBlurHeight(blurHeight)
                    // The ratio is 0.75 for isIswlImage images and 1.0 otherwise.
                    updateHeight(if (imageModel.isIswlImage) 0.75f else 1.0f)
                    updateBlurHeight(blurHeight)
                }
            }
            // The offer id is copied into the title info before the title view receives it.
            imageModel.offerTitleInfo?.setOfferId(imageModel.offerId)
            titleView?.setData(imageModel.offerTitleInfo)
            if (isRealData()) {
                titleView?.commitExposureEvent()
            }
            // An empty title is still shown, but it is reported as title_empty with the raw
            // component JSON.
            if (TextUtils.isEmpty(imageModel.offerTitleInfo?.title)) {
                val map = HashMap<String, String?>()
                map["componentData"] = data.getJSONObject("data")?.toString()
                PerformanceTracker.reportError(context, "title_empty", map)
            }

        }
        // First update only: applies the current blur height and ratio before any later title
        // measurement changes them.
        if (!initBanner) {
            initBanner = true
            bannerView?.setBlurHeight(blurHeight)
            updateHeight(if (imageModel.isIswlImage) 0.75f else 1.0f)
        }
        bannerView?.setData(imageModel)

    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        if (`$surgeonFlag` != null && InstrumentAPI.support(
                `$surgeonFlag`!!,
                "5"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "5",
                arrayOf<Any>(this, context, cyberContext, component)
            )
            return
        }
        try {
            // The component is marked for forced update before any early return below.
            component.isForceUpdate = true
            if (component.getData() == null) {
                return
            }
            data = component.getData()
            // When the page was opened with skuSwitchRefresh set to true, data is stored but the
            // views are not rebuilt.
            if (context is DetailActivity) {
                val params = context.detailContext?.queryParams
                val refreshSkuPrice = params?.get("skuSwitchRefresh")
                if ("true" == refreshSkuPrice) {
                    return
                }
            }
            updateView()
        } catch (e: Exception) {
            if (GlobalFlags.isDebuggable()) {
                throw e
            }
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        if (`$surgeonFlag` != null && InstrumentAPI.support(
                `$surgeonFlag`!!,
                "4"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any>(this, context, cyberContext))
            return
        }
        Log.e("TAG", "onDestroy: " )
        // Releases the banner and both selector views.
        bannerView?.destroy()
        shapeView?.onDestroy()
        industryShapeView?.onDestroy()

    }

    /**
     * Component JSON assigned by onUpdate before updateView reads it; reading it earlier throws.
     */
    lateinit var data: JSONObject

    /**
     * Returns the ratio last applied by updateHeight, 1.0 until a different one is set.
     */
    fun getLastRatio(): Float {
        if (`$surgeonFlag` != null && InstrumentAPI.support(
                `$surgeonFlag`!!,
                "10"
            )
        ) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("10", arrayOf<Any>(this)) as Float
        }
        return lastBigImgRatio
    }

    companion object {

        /**
         * Hook checked at the start of each method; while it is null, every method runs its own
         * body.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
        const val NAME = "detail_image_banner_area"
    }
}
