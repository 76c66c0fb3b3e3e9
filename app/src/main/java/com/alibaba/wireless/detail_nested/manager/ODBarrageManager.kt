package com.alibaba.wireless.detail_nested.manager

import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_flow.widge.ODFloatingBarrageView

/**
 * The barrage of the offer detail page ("detail" scene) and of its main image ("image" scene):
 * a floating barrage view in the given container, fed with the items of the offer data's
 * "barrageList" array. show and hide toggle the container; without items nothing is shown.
 */
class ODBarrageManager(
    private val container: FrameLayout?,
    private val offerDetailData: DXOfferDetailData?,
    private val scene: String
) {
    private var offerId: String? = null
    private var barrageView: ODFloatingBarrageView? = null

    init {
        val items = offerDetailData?.globalData?.getJSONArray("barrageList")
        if (container != null && items != null && items.isNotEmpty()) {
            barrageView = ODFloatingBarrageView(container.context).also {
                container.addView(it, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                it.setData(ArrayList<Any>(items))
            }
        }
    }

    fun setOfferId(offerId: String?) {
        this.offerId = offerId
    }

    fun show() {
        if (barrageView != null) {
            container?.visibility = View.VISIBLE
        }
    }

    fun hide() {
        container?.visibility = View.GONE
    }
}
