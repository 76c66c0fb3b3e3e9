package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean

/**
 * Changes in the image search's right filter panel: a price range typed or picked (with whether
 * any price is now set) and a minimum order quantity typed for a filter child.
 */
interface OnPriceAndQuantityChange {
    fun onPriceChange(level: Int, isSelected: Boolean, priceStart: String, priceEnd: String)
    fun onQuantityBeginChange(quantityBegin: String, level: Int, child: ImageFilterBean)
}
