/*
 * Adapts offer data to the image marquee. ImageMarqueeAdapter decides which OfferInfo a marquee
 * position shows and passes it to an ImageRowViewHolder built on the right-image-area layout.
 * Along with the offer it passes the tracking info, the component spmd, a fallback target URL and
 * the double-column flag. Rotation is only worthwhile when hasMoreItem finds more than one item,
 * or one item with several offers.
 */
package com.alibaba.wireless.home.component.centralcontrol.image

import android.view.View
import co.AppLogger
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.centralcontrol.marquee.BaseMarqueeAdapter
import com.alibaba.wireless.home.component.centralcontrol.marquee.IRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

class ImageMarqueeAdapter : BaseMarqueeAdapter<CentralControlDo.OfferInfo>() {

    // A single item rotates through its offers; several items rotate through the items, each showing its first offer
    override fun bindData(position: Int, holder: IRowViewHolder<CentralControlDo.OfferInfo>?) {
        // These start as null and stay null for any branch that finds nothing, and the holder is
        // still bound with them; a null offer makes the holder hide its image.
        var data: CentralControlDo.OfferInfo? = null
        var trackInfoDo: TrackInfoDo? = null
        var defaultTargetUrl: String? = null
        mData?.items?.also { items ->
            if (items.isNotEmpty()) {
                val size: Int = items.size
                if (size == 1) {
                    val offerInfos = items.first().offerInfos
                    data = offerInfos.takeIf { it.isNotEmpty() }?.let {
                        // Worked example: one item with 3 offers at position 4 gives 4 % 3 = 1, so
                        // the second offer shows.
                        val index = position % offerInfos.size
                        AppLogger.info(TAG, "[bindData] item size = 1, index = $index")
                        offerInfos[index]
                    }.also { if (it == null) AppLogger.error(TAG, "[bindData] item size = 1, but offerInfos is empty") }
                    trackInfoDo = items.first().trackInfo
                    defaultTargetUrl = items.first().targetUrl
                } else {
                    // Worked example: 3 items at position 5 gives 5 % 3 = 2, so the third item's
                    // first offer shows.
                    val index = position % size
                    items[index]?.let { item ->
                        trackInfoDo = item.trackInfo
                        item.offerInfos?.also { offerInfos ->
                            data = offerInfos.takeIf { it.isNotEmpty() }?.let {
                                defaultTargetUrl = item.targetUrl
                                AppLogger.info(TAG, "[bindData] item size > 1, index = $index")
                                offerInfos.first()
                            }.also { if (it == null) AppLogger.error(TAG, "[bindData] item size > 1, but offerInfos is empty") }
                        } ?: AppLogger.error(TAG, "[bindData] item size > 1, but offerInfos is empty")
                    } ?: AppLogger.error(TAG, "[bindData] item size > 1, but item is null")
                }
                // The double-column flag becomes the holder's isBigImage flag, which selects the
                // larger image square.
                holder?.bindData(data, trackInfoDo, mData.trackInfo?.spmd, defaultTargetUrl, mIsDoubleColumn)
            }
        }
    }

    override fun getRowViewHolder(rootView: View): IRowViewHolder<CentralControlDo.OfferInfo> {
        return ImageRowViewHolder(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.central_control_right_image_area
    }

    /**
     * Returns false for null or empty items. It returns true for two or more items, or for a
     * single item with two or more offers.
     */
    override fun hasMoreItem(): Boolean {
        return mData?.items?.takeIf { it.isNotEmpty() }?.run {
            size > 1 || first().offerInfos?.size ?: 0 > 1
        } ?: false
    }

    companion object {
        const val TAG = "ImageMarqueeAdapter"
    }
}
