/*
 * Picks which offer a marquee row shows for a given index and reports whether there is anything to
 * rotate through. With a single item, the index cycles over that item's offers; with several
 * items, it cycles over the items and takes the first offer of each. The chosen offer, the item's
 * track info, the top-level spmd and the adapter's double-column flag are passed to the row
 * holder. hasMoreItem follows the same split.
 */
package com.alibaba.wireless.home.component.centralcontrol.benefit

import android.view.View
import logging.AppLogger
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.centralcontrol.marquee.BaseMarqueeAdapter
import com.alibaba.wireless.home.component.centralcontrol.marquee.IRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

class BenefitMarqueeAdapter : BaseMarqueeAdapter<CentralControlDo.OfferInfo>() {

    override fun getRowViewHolder(rootView: View): IRowViewHolder<CentralControlDo.OfferInfo> {
        return BenefitRowViewHolder(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.central_control_right_benefit_area
    }

    /**
     * Example: one item with three offers binds offer 4 % 3 = 1 at index 4, while five items bind
     * the first offer of item 7 % 5 = 2 at index 7.
     */
    override fun bindData(index: Int, holder: IRowViewHolder<CentralControlDo.OfferInfo>) {
        mData?.items?.let {
            if (it.isNullOrEmpty()) {
                return
            }

            var data: CentralControlDo.OfferInfo? = null
            var trackInfoDo: TrackInfoDo? = null

            // 只有一项
            if (it.size == 1) {
                val offerInfos = it[0].offerInfos
                trackInfoDo = it[0].trackInfo
                if (offerInfos.isNotEmpty()) {
                    data = offerInfos[index % offerInfos.size]
                    AppLogger.info(TAG, "[bindData] item size = 1, index = ${index % offerInfos.size}")
                } else {
                    AppLogger.info(TAG, "[bindData] item size = 1, but offerInfos is empty")
                }
            } else {
                it[index % it.size].let { item ->
                    trackInfoDo = item.trackInfo
                    if (item.offerInfos.isNullOrEmpty()) {
                        AppLogger.warn(TAG, "[bindData] item size > 1, but offerInfos is empty")
                    } else {
                        data = item.offerInfos[0]
                        AppLogger.info(TAG, "[bindData] item size > 1, index = ${index % it.size}")
                    }
                }
            }

            // The holder is called even when data stayed null because the chosen item had no
            // offers, and BenefitRowViewHolder then hides its label.
            holder.bindData(data, trackInfoDo, mData.trackInfo?.spmd, "", mIsDoubleColumn)
        }
    }

    /**
     * Rotation needs at least two things to show: several items, or one item with two or more
     * offers.
     */
    override fun hasMoreItem(): Boolean {
        if (mData == null || mData.items.isNullOrEmpty()) {
            return false
        }

        if (mData.items.size > 1) {
            return true
        }

        val items = mData.items?.get(0)?.offerInfos
        // A single item with zero or one offer has nothing to cycle, so the marquee stays still.
        if (items.isNullOrEmpty() || items.size <= 1) {
            return false
        }

        return true
    }

    companion object {

        const val TAG = "BenefitMarqueeAdapter"
    }
}
