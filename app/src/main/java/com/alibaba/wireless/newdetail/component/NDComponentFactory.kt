/*
 * Extends the default flipper component factory so WEEX render type cards become
 * NDWeex2RecycleComponent, while every other view type falls through to the default factory.
 */
package com.alibaba.wireless.newdetail.component

import android.content.Context

import com.alibaba.wireless.flipper.components.CardComponent
import com.alibaba.wireless.flipper.components.DefaultComponentFactory
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.types.RenderType

/**
 * 详情页定制Component
 */
class NDComponentFactory : DefaultComponentFactory() {
    override fun createByType(context: Context, viewType: Int): CardComponent<FlipperComponentData> {
        // viewType is matched against the enum ordinal, so it must come from RenderType.ordinal.
        return if (viewType == RenderType.WEEX.ordinal) {
            NDWeex2RecycleComponent(context)
        } else {
            super.createByType(context, viewType)
        }
    }
}
