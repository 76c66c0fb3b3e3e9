package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

/**
 * 分区条目点击监听
 */
fun interface ItemClickListener {
    /**
     * 点击事件，被回调时通过参数将触发点击的条目传出
     */
    fun onClick(holder : ThumbnailViewHolder)
}
