/*
 * Holds an offer compare view and two AI listeners that the caller supplies. It removes the
 * floating entry view from a root layout, and it pushes an offer id and a picture from an event's
 * "fields" object into the compare view.
 */
package com.alibaba.wireless.melvitro.entry

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.melvitro.view.OrderOfferComparesView

class OrderListEntry {
    @JvmField val offerView: OrderOfferComparesView?
    @JvmField val showListener: OnAIShowListener?
    @JvmField val moveListener: OnAIMoveListener?

    constructor(context: Context, compareView: OrderOfferComparesView?, aiShowListener: OnAIShowListener?, aiMoveListener: OnAIMoveListener?) {
        offerView = compareView
        showListener = aiShowListener
        moveListener = aiMoveListener
    }

    interface OnAIMoveListener {
        fun onAIMove(yDirection: Float, xDirection: String?, dragView: EntryFloatView?)
    }

    interface OnAIShowListener {
        fun onAIShow(showAi: Boolean?)
    }

    fun removeFloatView(rootView: RelativeLayout) {
        // The method returns quietly when the root has no view with this id. It only closes the
        // banner and removes the view when that view is an EntryFloatView.
        val aiFloatView: View = rootView.findViewById(R.id.melvitro_entry_float_view_id) ?: return
        if (aiFloatView is EntryFloatView) {
            aiFloatView.closeBannerNow()
            rootView.removeView(aiFloatView)
        }
    }

    fun updateCompareData(event: JSONObject?) {
        try {
            // The method does nothing unless the event has a "fields" key. Any exception thrown
            // while reading the fields is printed and then swallowed.
            if(event?.contains("fields") == true){
                var field = event?.getJSONObject("fields")
                var offerId: String = ""
                var picUrl: String = ""
                if(field?.contains("offerId") == true){
                    // A missing key leaves the value as an empty string. Any value found is turned
                    // into text through string interpolation.
                    offerId = "${field?.get("offerId")}"
                }
                if(field?.contains("pic") == true){
                    picUrl = "${field?.get("pic")}"
                }
                // The compare view still gets the call when both keys are missing, and in that
                // case both values are empty strings.
                this.offerView?.setCompareData(offerId, picUrl)
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun prepareRootView(rootView: RelativeLayout) {
    }

}
