/*
 * Picks the card component class for a piece of flipper data by its render type.
 */
package com.alibaba.wireless.flipper.components

import android.content.Context

import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.types.RenderType

/**
 * 按渲染类型创建 Weex2、Cybert Component，其余类型使用 H5 Component
 */
open class DefaultComponentFactory : IComponentFactory {
    override fun create(context: Context, data: FlipperComponentData): CardComponent<FlipperComponentData> {
        // Passes the enum ordinal, so createByType's viewType is compared against RenderType
        // ordinals.
        return createByType(context, data.renderType.ordinal)
    }

    override fun createByType(context: Context, viewType: Int): CardComponent<FlipperComponentData> {
        // Any value other than the WEEX or CYBERT ordinal, H5 included, falls through to an H5
        // card.
        return when(viewType) {
            RenderType.WEEX.ordinal -> Weex2RecycleCardComponent(context)
            RenderType.CYBERT.ordinal -> CybertCardComponent(context)
            else -> H5CardComponent(context)
        }
    }
}
