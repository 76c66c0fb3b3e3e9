/*
 * Supplies a marquee container typed to central-control items: it sets a 62dp maximum space,
 * converted to pixels, when it is built, and hands the base container a description adapter.
 */
package com.alibaba.wireless.home.component.centralcontrol.description

import android.content.Context
import android.util.AttributeSet
import com.alibaba.wireless.home.component.centralcontrol.marquee.BaseMarqueeAdapter
import com.alibaba.wireless.home.component.centralcontrol.marquee.MarqueeTimeContainer
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.utils.DxMeasureUtils

class DescriptionMarqueeTimeContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MarqueeTimeContainer<CentralControlDo.Item>(context, attrs, defStyleAttr) {
    init {
        setMaxSpace(DxMeasureUtils.dpToPixel(62f))
    }

    /**
     * A new adapter is built on every call, so no state is shared between calls.
     */
    override fun getMarqueeAdapter(): BaseMarqueeAdapter<CentralControlDo.Item>? {
        return DescriptionMarqueeAdapter()
    }
}
