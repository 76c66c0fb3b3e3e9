/*
 * Connects the benefit adapter to the generic timed marquee container for OfferInfo rows and sets
 * the gap between two rows to 16dp, converted to pixels.
 */
package com.alibaba.wireless.home.component.centralcontrol.benefit

import android.content.Context
import android.util.AttributeSet
import com.alibaba.wireless.home.component.centralcontrol.marquee.BaseMarqueeAdapter
import com.alibaba.wireless.home.component.centralcontrol.marquee.MarqueeTimeContainer
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.utils.DxMeasureUtils

class BenefitMarqueeTimeContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : MarqueeTimeContainer<CentralControlDo.OfferInfo>(context, attrs, defStyleAttr) {

    /**
     * A new adapter instance is returned on every call.
     */
    override fun getMarqueeAdapter(): BaseMarqueeAdapter<CentralControlDo.OfferInfo>? {
        return BenefitMarqueeAdapter()
    }

    init {
        // 两项间距16dp
        setMaxSpace(DxMeasureUtils.dpToPixel(16.0f))
    }
}
