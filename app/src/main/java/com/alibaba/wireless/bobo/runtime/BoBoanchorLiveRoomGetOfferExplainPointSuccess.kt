/*
 * Renders explain points from a JSON array. The room's parent view is made visible and cleared,
 * then one new BoboAnchorExplainPointView gets a point for each element, built from its text and
 * color, and is added as the parent's only child.
 */
package com.alibaba.wireless.bobo.runtime

import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.core.optString
import com.alibaba.wireless.bobo.ui.BoboAnchorExplainPointView

class BoBoanchorLiveRoomGetOfferExplainPointSuccess(
    private val room: BoBoanchorLiveRoom
): (JSONArray) -> Unit {
    override fun invoke(data: JSONArray) {
        room.parentView?.visibility = View.VISIBLE
        if (room.parentView != null) {
            // Clearing first means repeated calls replace the old point view instead of stacking
            // new ones.
            room.parentView?.removeAllViews()
            val boboAnchorExplainPointView = BoboAnchorExplainPointView(room.context)
            data.forEach {
                // An element that is not a JSONObject becomes null here and is still passed on.
                val item = it as? JSONObject
                val color = item.optString("color")
                boboAnchorExplainPointView.addPoint(item.optString("text"), color)
            }
            room.parentView?.addView(boboAnchorExplainPointView)
            room.parentView?.invalidate()
        }
    }
}
