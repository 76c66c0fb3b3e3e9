/*
 * Base class for navigation-bar icon views that read their icon URLs, type and tracking info from
 * a JSON object, both at construction and on each updateView. createView must run before anything
 * shows: it adds a centered 32dp image, sends clicks to trackClick and then to the subclass's
 * onItemClick, and starts in transparent status. toTransStatus and toNormalStatus switch the image
 * between iconUp and iconDown, and exposeView and trackClick build the same spm path from type.
 */
package com.alibaba.wireless.detail_ng.components.navbar.icon

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.uikit.extend.feature.view.TUrlImageView
import app.track.OfferDetailTracker

abstract class BaseNavIcon(context: Context, data: JSONObject) : FrameLayout(context) {

    /**
     * Stays null until createView runs, so a status switch before that changes nothing.
     */
    var iconImage: TUrlImageView? = null

    var data: JSONObject = data

    var type: String = ""

    // shown in transparent status
    var iconUp: String = ""

    // shown in normal status
    var iconDown: String = ""

    var selectedIconUp: String = ""

    var selectedIconDown: String = ""

    var businessData: JSONObject? = null

    var trackInfo: TrackInfoDo? = null

    init {
        // type, iconUp and iconDown default to "" when their key is missing, like the selected
        // icons.
        this.type = data.getString("type") ?: ""
        this.iconUp = data.getString("iconUp") ?: ""
        this.iconDown = data.getString("iconDown") ?: ""
        this.businessData = data.getJSONObject("businessData")
        // Null when businessData or its trackInfo key is missing; tracking then passes null args.
        this.trackInfo =  businessData?.getObject("trackInfo", TrackInfoDo::class.java)
        this.selectedIconUp = data.getString("selectedIconUp") ?: ""
        this.selectedIconDown = data.getString("selectedIconDown") ?: ""
    }

    /**
     * Replaces the data, rereads every field except type, then reports an exposure; type keeps its
     * constructor value, so the tracking path stays the same.
     */
    open fun updateView(newData: JSONObject) {
        this.data = newData
        this.iconUp = newData.getString("iconUp") ?: ""
        this.iconDown = newData.getString("iconDown") ?: ""
        this.businessData = newData.getJSONObject("businessData")
        this.selectedIconUp = newData.getString("selectedIconUp") ?: ""
        this.selectedIconDown = newData.getString("selectedIconDown") ?: ""
        this.trackInfo =  businessData?.getObject("trackInfo", TrackInfoDo::class.java)
        exposeView()
    }

    open fun createView() {
        iconImage = TUrlImageView(context)
        val layoutParams = LayoutParams(DensityUtil2.dp2px(32f), DensityUtil2.dp2px(32f))
        layoutParams.gravity = Gravity.CENTER
        addView(iconImage, layoutParams)
        setOnClickListener {
            trackClick()
            onItemClick()
        }
        // Starts in transparent status, so iconUp is shown first.
        this.toTransStatus()
    }

    open fun exposeView() {
        // For type "cart" this gives "/1688.od_offerdetail.head.cart".
        val spmd = "/1688.od_offerdetail.head.$type"
        val spm = trackInfo?.getClickArgs(spmd)
        // spm-cnt is added to the args map only when trackInfo exists.
        spm?.put("spm-cnt", trackInfo?.spmd)
        OfferDetailTracker.trackExposeWithArgs(context, spmd, spm)
    }

    open fun trackClick() {
        val spmd = "/1688.od_offerdetail.head.$type"
        val spm = trackInfo?.getClickArgs(spmd)
        spm?.put("spm-cnt", trackInfo?.spmd)
        OfferDetailTracker.trackClickWithArgs(context, spmd, spm)
    }

    open fun toTransStatus() {
        iconImage?.setImageUrl(iconUp)
    }

    open fun toNormalStatus() {
        iconImage?.setImageUrl(iconDown)
    }

    abstract fun onItemClick()

    /**
     * Does nothing by default; CartNavIcon overrides it to leave the event bus.
     */
    open fun onDestroy() {

    }

}
