/*
 * Picks a fragment-based page adapter only for full-screen PAGE items with a FragmentActivity
 * context, and uses a card adapter in every other case.
 */
package com.alibaba.wireless.flipper.adapter

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.flipper.types.ItemType

/**
 * Adapter 工厂类
 */
open class DefaultAdapterFactory : IAdapterFactory {
    override fun createAdapter(
        context: Context,
        isFullScreen: Boolean,
        itemType: ItemType,
    ): RecyclerView.Adapter<*> {
        return if (isFullScreen) {
            // A non-FragmentActivity context falls back to the card adapter, since
            // FragmentStateAdapter needs an activity.
            if (itemType == ItemType.PAGE && context is FragmentActivity) {
                BaseFlipperPageAdapter(context)
            } else {
                BaseFlipperCardAdapter(context)
            }
        } else {
            BaseFlipperCardAdapter(context)
        }
    }
}
