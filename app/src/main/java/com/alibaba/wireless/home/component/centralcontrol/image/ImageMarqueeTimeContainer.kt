/*
 * Plugs the image marquee into the timed marquee container. It caps the container's space at 58dp
 * and supplies an ImageMarqueeAdapter, so the rows show OfferInfo pictures.
 */
package com.alibaba.wireless.home.component.centralcontrol.image

import android.content.Context
import android.util.AttributeSet
import com.alibaba.wireless.home.component.centralcontrol.marquee.BaseMarqueeAdapter
import com.alibaba.wireless.home.component.centralcontrol.marquee.MarqueeTimeContainer
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.utils.DxMeasureUtils

class ImageMarqueeTimeContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :  MarqueeTimeContainer<CentralControlDo.OfferInfo>(context, attrs, defStyleAttr){
    init {
        // 58dp equals the small image square in ImageRowViewHolder, which is 56 + 2 dp.
        setMaxSpace(DxMeasureUtils.dpToPixel(58f))
    }

    override fun getMarqueeAdapter(): BaseMarqueeAdapter<CentralControlDo.OfferInfo>? {
        // Each call builds a new adapter, so callers do not share adapter state.
        return ImageMarqueeAdapter()
    }
}
