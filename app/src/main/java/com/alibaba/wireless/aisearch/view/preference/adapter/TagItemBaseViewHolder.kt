/*
 * Base holder that keeps a non-null tag item view and the last bound position; passing null throws
 * IllegalArgumentException from the require check.
 */
package com.alibaba.wireless.aisearch.view.preference.adapter

import com.alibaba.wireless.aisearch.view.preference.AIPreferenceTagItemView

/**
 * 注意: tagLypt使用AIPreferenceTagItemView作为布局
 */
abstract class TagItemBaseViewHolder(itemView: AIPreferenceTagItemView?) {
    var mPosition: Int = 0
    var itemView: AIPreferenceTagItemView

    init {
        require(itemView != null) { "itemView may not be null" }
        this.itemView = itemView
    }
}
