/*
 * Base view holder that rejects a null view when constructed and keeps the position set by
 * bindViewHolder.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter

import android.view.View
import androidx.annotation.NonNull

internal abstract class QViewHolder(itemView: View?) {

    var mPosition: Int = 0
    var mLevel: Int = 0

    @NonNull
    var itemView: View

    init {
        if (itemView == null) {
            throw IllegalArgumentException("itemView may not be null")
        }
        this.itemView = itemView
    }
}
