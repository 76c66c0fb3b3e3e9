/*
 * String identifiers for the product tab and the factory tab.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.common

object ImageSearchConstants {
    const val TAB_PRODUCT = "productTab"
    const val TAB_FACTORY = "factoryTab"
}
