/*
 * String keys for filter parameters: tab code, URL and vertical product flag.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.common

object FilterConstants {
    const val TAB_CODE = "tabCode"
    const val URL = "url"
    const val VERTICAL_PRODUCT_FLAG = "verticalProductFlag"
}
