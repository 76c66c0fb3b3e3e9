/*
 * Wraps the older load-more view so it can run as a native component. On each update, the
 * component's JSON is wrapped in an ItemModel and passed to the legacy view, and then the footer's
 * button is rebound. A click on that button logs a click, swaps the button for a progress bar, and
 * posts a load-more event on the default EventBus. onDestroy is passed straight to the legacy
 * view.
 */
package com.alibaba.wireless.workbench.v3.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.v1.CyberV1Context
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.workbench.component2024.WorkbenchLoadMoreView
import com.alibaba.wireless.workbench.v2.vm.WorkbenchLoadMoreEvent
import de.greenrobot.event.EventBus

class WorkbenchLoadMoreV3Adapter(context: Context) : FrameLayout(context), INativeComponent {

    private val legacyView = WorkbenchLoadMoreView(context)

    init {
        addView(legacyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // With no data, neither the legacy view nor the click listener is updated, so any listener
        // from an earlier update stays in place.
        val data = component.data ?: return
        val itemModel = ItemModel(data = data)
        legacyView.onUpdate(context, itemModel)
        // The listener is bound after the legacy update, and setOnClickListener replaces any
        // earlier one, so this handler is the one that stays.
        bindV3ClickListener(data, cyberContext, component)
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        legacyView.onDestroy(context)
    }

    /**
     * For footer cards, makes the legacy view's "load more" button track the click,
     * show the progress bar and post a load-more event.
     */
    private fun bindV3ClickListener(json: JSONObject, context: CyberContext, component: Component) {
        val cardType = json.getString("cardType")
        if (cardType != "footer") return

        // Without cardData no listener is bound. Each field read below can still be null on its
        // own.
        val cardData = json.getJSONObject("cardData") ?: return
        val recordId = cardData.getString("recordId")
        val recordIndex = cardData.getString("recordIndex")
        val spm = cardData.getString("spm")
        
        val trackInfo = json.getJSONObject("trackInfo")
        val uiTrackInfo = trackInfo?.getJSONObject("uiTrackInfo")
        val clickArgs = uiTrackInfo?.getJSONObject("click")?.getJSONObject("args")
        // Any missing level in the trackInfo/uiTrackInfo/click/args path gives an empty string
        // here.
        val shopId = clickArgs?.getString("shop_id") ?: ""
        val spmCnt = clickArgs?.getString("spm-cnt") ?: ""
        // A null or empty arg1 falls back to the fixed default. For example, "" becomes
        // "/1688.buyer_workbench.shangxin.more".
        val arg1 = json.getJSONObject("trackInfo")?.getString("arg1")
            ?.takeIf { it.isNotEmpty() } ?: "/1688.buyer_workbench.shangxin.more"

        val currentContext = context as? CyberV1Context
        // Only a CyberV1Context supplies sceneName. Any other context sends "".
        val sceneName = currentContext?.params?.get("sceneName") ?: ""
        val clickArg1 = arg1

        // If the view is missing or is not a LinearLayout, the click is left unbound.
        val linerLoadMore = legacyView.findViewById<View>(R.id.liner_load_more) as? LinearLayout ?: return
        val progressBar = legacyView.findViewById<View>(R.id.ll_load_more_progress_bar)

        // The listener keeps the values read at bind time, and a later update rebinds it with
        // fresh ones.
        linerLoadMore.setOnClickListener {
            // 发送点击埋点
            DataTrack.getInstance().viewClick(
                "",
                clickArg1,
                mapOf(
                    "shop_id" to shopId,
                    "spm-cnt" to spmCnt,
                    "arg1_none_prefix" to "true"
                )
            )

            // The button cannot be tapped again while it is hidden.
            linerLoadMore.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE

            // The event carries this component's hash code as hashCode, so a receiver can
            // tell which footer asked for more.
            EventBus.getDefault().post(
                WorkbenchLoadMoreEvent(
                    hashCode = component.hashCode(),
                    recordId = recordId,
                    recordIndex = recordIndex,
                    spm = spm,
                    sceneName = sceneName
                )
            )
        }
    }
}
