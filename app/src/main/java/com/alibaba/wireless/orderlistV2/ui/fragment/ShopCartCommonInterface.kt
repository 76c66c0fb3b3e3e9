/*
 * Exposes a shop-cart page's PageInfo and spm string, both of which may be null.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.wireless.orderlist.page.PageInfo

interface ShopCartCommonInterface {
    val pageInfo: PageInfo?
    val pageSpm: String?
}
