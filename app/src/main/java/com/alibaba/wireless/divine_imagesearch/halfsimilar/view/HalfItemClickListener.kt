/*
 * Callback for taps on a thumbnail, receiving the tapped view holder.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view

interface HalfItemClickListener {
    fun onClick(holder: HalfThumbnailViewHolder)
}
