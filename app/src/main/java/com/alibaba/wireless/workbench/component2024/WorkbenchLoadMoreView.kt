/*
 * Shows a "load more" footer for list items whose cardType is "footer" and, when tapped, asks for
 * more records by posting a WorkbenchLoadMoreEvent on the default EventBus. Every constructor ends
 * in init, which inflates the layout and caches the child views that onUpdate later fills in. A
 * tap logs a click, hides the label row and shows the progress bar. Only onUpdate switches the
 * label back on and the progress bar off.
 */
package com.alibaba.wireless.workbench.component2024

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.renderer.INativeComponent
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.workbench.v2.vm.WorkbenchLoadMoreEvent

import de.greenrobot.event.EventBus

import java.util.HashMap

import logging.AppLog

import ui.page.PageRenderWrapper

class WorkbenchLoadMoreView : FrameLayout, INativeComponent {

    private var tv: TextView? = null
    private var ll: LinearLayout? = null
    private var llProgressBar: LinearLayout? = null
    private var iv: ImageView? = null
    private var container: FrameLayout? = null


    constructor(context: Context) : super(context) {
        init(null, 0, context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(attrs, 0, context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr){
        init(attrs, defStyleAttr, context)
    }

    /**
     * Builds the click-tracking args. Callers pass "" for a missing shop id or spm-cnt, and
     * arg1_none_prefix is always "true".
     */
    private fun dataTrack(shopId :String,spm_cnt :String): HashMap<String,String> {
        val map = HashMap<String,String>()
        map["shop_id"] = shopId
        map["spm-cnt"] = spm_cnt
        map["arg1_none_prefix"] = "true"
        return map;
    }
    /**
     * Child views are found with safe casts, so a missing or mismatched id leaves its field null
     * and later calls on it do nothing. The root container's height is set to 28dp after
     * inflation.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int, context: Context) {
        View.inflate(context, R.layout.layout_loadmore, this)
        tv = findViewById<View>(R.id.tv_load_more) as? TextView
        ll = findViewById<View>(R.id.liner_load_more) as? LinearLayout
        iv = findViewById<View>(R.id.iv_new_arrived_expand) as? ImageView
        llProgressBar = findViewById<View>(R.id.ll_load_more_progress_bar) as? LinearLayout
        container = findViewById<View>(R.id.layout_load_more) as? FrameLayout
        val params = container?.layoutParams as? FrameLayout.LayoutParams
        params?.height = DensityUtil2.dpToPx(28f)
        container?.layoutParams = params
    }

    override fun onDestroy(context: Context) {

    }

    /**
     * A missing cardData object makes a `!!` throw. The catch below then logs it before the text
     * and click listener are set, so the view keeps whatever it showed for its previous item.
     */
    override fun onUpdate(context: Context, itemModel: ItemModel) {
        val cardType = itemModel.data?.getString("cardType")
        if (cardType != "footer") {
            return
        }
        try {
            val rest = itemModel.data?.getJSONObject("cardData")!!.getString("restItems")
            val recordIndex = itemModel.data?.getJSONObject("cardData")!!.getString("recordIndex")
            val id = itemModel.data?.getJSONObject("cardData")!!.getString("recordId")
            // The shop id and spm-cnt come from trackInfo.uiTrackInfo.click.args. The safe-call
            // chain yields null if any level is missing.
            val shopId = itemModel.data?.getJSONObject("trackInfo")?.getJSONObject("uiTrackInfo")?.getJSONObject("click")?.getJSONObject("args")?.getString("shop_id")
            val spm_cnt = itemModel.data?.getJSONObject("trackInfo")?.getJSONObject("uiTrackInfo")?.getJSONObject("click")?.getJSONObject("args")?.getString("spm-cnt")
            val spm = itemModel.data?.getJSONObject("cardData")!!.getString("spm")
            var viewName: String? = itemModel.data?.getJSONObject("trackInfo")?.getString("arg1")
            // rest is the format argument of work_load_more_text, giving the remaining-items count
            // shown on the label.
            tv?.text = context.getString(R.string.work_load_more_text, rest)
            ll?.visibility = VISIBLE
            llProgressBar?.visibility = GONE
            // The fallback tracking name is used when trackInfo.arg1 is absent or empty.
            if (TextUtils.isEmpty(viewName)) viewName = "/1688.buyer_workbench.shangxin.more"
            ll?.setOnClickListener {
                DataTrack.getInstance().viewClick("", viewName, dataTrack(shopId ?:"",spm_cnt ?:""))
                // The row is hidden before posting. A GONE view takes no clicks, so further taps
                // are blocked until onUpdate binds again.
                ll?.visibility = GONE
                llProgressBar?.visibility = VISIBLE
                // itemModel.hashCode() identifies which footer raised the event; the scene name, the
                // page params' "sceneName", is empty unless the context is a PageRenderWrapper.
                EventBus.getDefault().post(WorkbenchLoadMoreEvent(itemModel.hashCode(), id, recordIndex, spm,(context as? PageRenderWrapper)?.getParamsModel()?.get("sceneName") ?: ""))
            }

        } catch (e: Exception) {
            AppLog.errorText("", e.toString())
        }

    }
}
